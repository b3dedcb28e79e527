/*
 * Immutable request built by a builder, carrying a list of LicenseFeaturePatch entries.
 */
package com.zallavik.management.dto.request;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class PatchLicenseFeaturesRequest {
    List<LicenseFeaturePatch> productFeatures;
}
