/*
 * Immutable custom field of a product: id, name, default value and product id.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class BackOfficeProductCustomField {
    Integer id;
    String name;
    String defaultValue;
    Long product;
}
