/*
 * Immutable value of a product custom field set on one license.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class BackOfficeLicenseCustomField {
    Integer id;
    Long license;
    Integer productCustomField;
    String value;
}
