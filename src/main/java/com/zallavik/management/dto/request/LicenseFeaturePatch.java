/*
 * Immutable, builder-made pair of a product feature name and a maximum consumption value.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class LicenseFeaturePatch {

    private String productFeature;
    private Long maxConsumption;
}
