/*
 * Immutable, builder-made request adding a named custom field with a default value to a product.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class CreateProductCustomFieldRequest {

    private String name;
    private String defaultValue;
    private Long product;
}
