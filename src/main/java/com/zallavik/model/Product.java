/*
 * Immutable product built by a builder and identified by name and short code.
 */
package com.zallavik.model;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class Product {
    String productName;
    String shortCode;
}
