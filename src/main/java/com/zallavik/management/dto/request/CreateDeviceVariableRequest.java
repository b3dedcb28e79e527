/*
 * Immutable request built by a builder: device id, variable and value.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class CreateDeviceVariableRequest {
    Long device;
    String variable;
    String value;
}
