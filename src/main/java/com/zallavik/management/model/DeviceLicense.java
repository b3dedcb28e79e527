/*
 * Immutable license reference: numeric id and license key string.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class DeviceLicense {
    Long id;
    String licenseKey;
}
