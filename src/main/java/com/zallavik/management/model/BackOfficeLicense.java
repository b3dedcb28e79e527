/*
 * Immutable data holder for one back-office license record. Lombok's @Value makes every field
 * private and final and generates getters, equals, hashCode and toString. @AllArgsConstructor
 * supplies one constructor taking all fields in declaration order, so reordering or adding fields
 * changes that constructor's signature.
 */
package com.zallavik.management.model;

import com.zallavik.model.LicenseType;

import java.time.ZonedDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * BackOfficeLicense class contains fields defining Back Office License attributes
 */
@Value
@AllArgsConstructor
public class BackOfficeLicense
{
	Long id;
	String status;
	Integer floatingInUseDevices;
	BackOfficeCustomer customer;
	List<BackOfficeLicenseFeature> productFeatures;
	LicenseUser[] licenseUsers;
	LicenseUser licenseUser;
	String orderStoreId;
	/**
	 * These two counts are primitive ints, unlike the boxed fields around them, so they can never
	 * be null and always hold a number.
	 */
	int activeUpToDateDevices;
	int totalActiveDevices;
	BackOfficeLicenseProduct product;
	ZonedDateTime createdAt;
	ZonedDateTime updatedAt;
	String licenseKey;
	Boolean active;
	Boolean enabled;
	ZonedDateTime timeActivated;
	ZonedDateTime timeDisabled;
	Integer maxActivations;
	Integer timesActivated;
	String validDuration;
	String validityPeriod;
	LicenseType licenseType;
	Boolean enableMaintenancePeriod;
	String maintenanceDuration;
	String maintenancePeriod;
	Boolean isTrial;
	Integer maxConsumptions;
	Integer totalConsumptions;
	String subscriptionId;
	ZonedDateTime lastCheck;
	Boolean preventVm;
	Boolean allowOverages;
	Integer maxOverages;
	Boolean resetConsumption;
	String consumptionPeriod;
	Integer trialDays;
	Boolean isFloating;
	Boolean isFloatingCloud;
	Integer floatingUsers;
	String note;
	Integer maxLicenseUsers;
	Long order;
	Long orderItem;
	Integer disabledUser;
}
