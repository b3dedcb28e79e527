/*
 * Immutable product feature: id, code, name and featureType as plain text.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class ProductFeature {
    Long id;
    String code;
    String name;
    String featureType;
}
