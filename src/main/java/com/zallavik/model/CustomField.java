/*
 * Immutable name and value pair for a custom field, built by a builder.
 */
package com.zallavik.model;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class CustomField {
    String name;
    String value;
}
