/*
 * Immutable snapshot of a back-office product: licensing, trial, activation, floating, consumption
 * and maintenance settings, plus its features, custom fields and installation files. Lombok @Value
 * makes every field private final and generates an all-args constructor, getters, equals and
 * hashCode.
 */
package com.zallavik.management.model;

import com.zallavik.model.LicenseType;

import java.time.ZonedDateTime;
import java.util.List;

import lombok.Value;

@Value
public class BackOfficeProduct {
    Long id;
    Long[] upgradeFrom;
    List<ProductFeature> productFeatures;
    BackOfficeCustomField[] customFields;
    BackOfficeInstallationFile[] backOfficeInstallationFiles;
    ZonedDateTime createdAt;
    ZonedDateTime updatedAt;
    String productName;
    String shortCode;
    boolean active;
    String validDuration;
    boolean allowTrial;
    int trialDays;
    int maxActivations;
    boolean hardwareIdRequired;
    /**
     * Lombok keeps an is-prefixed boolean name as its getter, so this becomes isUpgrade(), as with
     * the other is-prefixed fields.
     */
    boolean isUpgrade;
    String subscriptionDuration;
    boolean enableMaintenancePeriod;
    String maintenanceDuration;
    boolean isFloating;
    boolean isFloatingCloud;
    int floatingUsers;
    int floatingTimeout;
    LicenseType defaultLicenseType;
    boolean isUserLocked;
    boolean isNodeLocked;
    int maxConsumptions;
    String authorizationMethod;
    boolean preventVm;
    boolean allowOverages;
    int maxOverages;
    boolean resetConsumption;
    String consumptionPeriod;
    boolean isArchived;
    int company;
}
