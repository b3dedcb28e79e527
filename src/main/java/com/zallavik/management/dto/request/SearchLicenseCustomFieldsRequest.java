/*
 * Immutable query for license custom fields: limit, offset and license id.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class SearchLicenseCustomFieldsRequest {
    Integer limit;
    Integer offset;
    Long license;
}
