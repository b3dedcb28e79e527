/*
 * Immutable order line holding its own id and a product id.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class BackOfficeOrderItem {
    Long id;
    Long product;
}
