/*
 * Immutable pairing of a product feature with its consumption cap and count.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class BackOfficeLicenseFeature {
    Long id;
    ProductFeature productFeature;
    int maxConsumption;
    int totalConsumptions;
}
