/*
 * Immutable variable of a device: its own id, device id, name and value.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class BackOfficeDeviceVariable {
    Long id;
    Long device;
    String variable;
    String value;
}
