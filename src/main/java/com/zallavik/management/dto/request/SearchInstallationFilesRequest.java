/*
 * Immutable query by product; toBuilder copies it with a new limit or offset.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder(toBuilder = true)
public class SearchInstallationFilesRequest {
    Integer limit;
    Integer offset;
    Long product;
}
