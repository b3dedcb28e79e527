/*
 * Immutable search query: page limit and offset, filtered by license id.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class SearchDevicesRequest {
    Integer limit;
    Integer offset;
    Long license;
}
