package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Contains paging and filtering parameters for searching product custom fields.
 */
@Builder(toBuilder = true)
@ToString
@Getter
@EqualsAndHashCode
public final class SearchProductCustomFieldsRequest {

    private final Integer limit;

    private final Integer offset;

    /**
     * Product to filter by. It is a wrapper type, so it can stay unset.
     */
    private final Long product;

}
