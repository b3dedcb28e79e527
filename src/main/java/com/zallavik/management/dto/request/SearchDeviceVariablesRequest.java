/*
 * Immutable search query: page limit and offset, filtered by device id.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class SearchDeviceVariablesRequest {
    Integer limit;
    Integer offset;
    Long device;
}
