/*
 * Immutable update built by a builder, carrying a custom field's name and default value.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class UpdateProductCustomFieldRequest {
    String name;
    String defaultValue;
}
