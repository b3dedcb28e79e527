package com.zallavik;

import com.zallavik.model.ConsumptionPeriod;
import com.zallavik.model.CustomField;
import com.zallavik.model.Customer;
import com.zallavik.model.LicenseFeature;
import com.zallavik.model.LicenseType;
import com.zallavik.model.Product;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.function.Predicate;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Aggregated data about a license
 *
 */

@Getter
@Builder
@EqualsAndHashCode
@ToString
public final class LicenseData {

    private final String licenseSignature;
    private final LicenseType licenseType;
    private final boolean isTrial;
    private final List<LicenseFeature> productFeatures;
    private final List<CustomField> customFields;
    private final ZonedDateTime validityPeriod;
    private final ZonedDateTime maintenancePeriod;
    private final int maxActivations;
    private final int timesActivated;
    private final int transferCount;
    private final boolean preventVm;
    private final Customer customer;
    private final Product productDetails;

    // consumption data
    private final Integer totalConsumptions;
    private final Integer maxConsumptions;
    private final boolean allowOverages;
    private final int maxOverages;
    private final Boolean resetConsumption;
    private final ConsumptionPeriod consumptionPeriod;

    // floating license data
    private final boolean isFloatingCloud;
    private final Boolean isFloating;
    private final int floatingUsers;
    private final int floatingTimeout;
    private final Integer floatingInUseDevices;
    private final Boolean floatingInUse;

    /**
     * Returns whether the license has expired
     *
     * @return {@code true} when the license has expired, {@code false} otherwise
     */
    public boolean isExpired() {
        // Perpetual and subscription licenses never expire unless they are trials. A trial of
        // either type falls through to the validity date check.
        if ((this.licenseType == LicenseType.PERPETUAL || this.licenseType == LicenseType.SUBSCRIPTION) && !this.isTrial) {
            return false;
        }

        //Consumption can't expire
        if (this.licenseType == LicenseType.CONSUMPTION) {
            // Consumption licenses never expire, even when marked as trial.
            return false;
        }

        // A null validity period makes this throw.
        return ZonedDateTime.now()
                .isAfter(this.getValidityPeriod());
    }

    /**
     * Returns whether the license has the specified feature
     *
     * @param feature the desired feature
     * @return {@code true} when the license has the specified feature, {@code false} otherwise
     */
    public boolean hasFeature(String feature) {
        // The code match is exact and case-sensitive. A null feature throws once any feature is
        // checked.
        Predicate<LicenseFeature> featurePredicate = licenseFeature -> feature.equals(licenseFeature.getCode());
        return this.hasFeaturesDefined(featurePredicate);
    }

    /**
     * Returns whether the license has a feature with feature_type 'consumption'
     *
     * @param feature the desired feature
     * @return {@code true} when the license has a feature specified feature with feature_type consumption,
     *            {@code false} otherwise
     */
    public boolean hasConsumptionFeature(String feature) {
        Predicate<LicenseFeature> hasFeature =
                licenseFeature -> feature.equals(licenseFeature.getCode());
        Predicate<LicenseFeature> isConsumption =
                licenseFeature -> "consumption".equals(licenseFeature.getFeatureType());
        // The code and the "consumption" type must both match on the same feature entry.
        return this.hasFeaturesDefined(hasFeature.and(isConsumption));
    }

    private boolean hasFeaturesDefined(Predicate<LicenseFeature> predicate) {
        // A null feature list counts as having no features.
        if (productFeatures == null) {
            return false;
        }
        return productFeatures.stream().anyMatch(predicate);
    }

    /**
     * Returns the number of days left before the license runs out
     *
     * @return number of days before the license expires
     */
    public long daysRemaining() {
        // Unlike isExpired, a non-trial subscription is not exempt here and counts down to its
        // validity date. Integer.MAX_VALUE, widened to long, stands for "no end".
        if ((this.licenseType == LicenseType.PERPETUAL || this.licenseType == LicenseType.CONSUMPTION) && !this.isTrial) {
            return Integer.MAX_VALUE;
        }

        // Whole days are truncated, so 36 hours left gives 1. The value turns negative once the
        // date has passed.
        return ChronoUnit.DAYS.between(ZonedDateTime.now(), this.validityPeriod);
    }
}
