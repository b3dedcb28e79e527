/*
 * Immutable custom field record with its id, name and default value.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class BackOfficeCustomField {
    Long id;
    String name;
    String defaultValue;
}
