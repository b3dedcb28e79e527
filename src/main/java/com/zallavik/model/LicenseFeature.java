/*
 * Immutable license feature. LicenseDataTest looks features up by code and, for consumption
 * features, by featureType.
 */
package com.zallavik.model;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class LicenseFeature {
    String code;
    String name;
    String featureType;
}
