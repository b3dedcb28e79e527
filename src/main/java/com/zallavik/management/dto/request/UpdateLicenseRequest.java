/*
 * Builds an immutable set of optional license settings through a Lombok builder whose hand-written
 * build method throws ConfigurationException for contradictory or incomplete combinations. Every
 * field is boxed, so null marks a setting left unset.
 */
package com.zallavik.management.dto.request;

import com.zallavik.model.exceptions.validation.ConfigurationException;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class UpdateLicenseRequest {

    Integer maxActivations;
    Integer maxConsumptions;
    Boolean allowOverages;
    Integer maxOverages;
    Boolean resetConsumption;
    String consumptionPeriod;
    Boolean isTrial;
    Integer trialDays;
    Boolean enableMaintenancePeriod;
    String maintenanceDuration;
    Boolean isFloating;
    Boolean isFloatingCloud;
    Integer floatingUsers;
    String validDuration;
    String validityPeriod;
    Boolean preventVm;
    Boolean enabled;
    Integer totalConsumptions;

    /**
     * Lombok fills in this builder's setters but keeps this build method, so the checks below run
     * on every built request.
     */
    public static class UpdateLicenseRequestBuilder {

        public UpdateLicenseRequest build() throws ConfigurationException {
            // Boolean.TRUE.equals treats null as false, so only both flags set to true fail; true
            // with null passes.
            if (Boolean.TRUE.equals(isFloating) && Boolean.TRUE.equals(isFloatingCloud)) {
                throw new ConfigurationException("You must not set both isFloating and isFloatingCloud attributes to true.");
            }
            // For example, trialDays 30 with isTrial null fails, while isTrial false with
            // trialDays 30 passes.
            if ((trialDays != null || validityPeriod != null || validDuration != null) && isTrial == null) {
                throw new ConfigurationException("When updating trialDays, validityPeriod or validDuration, then isTrial needs to be set to true or false.");
            }
            if (maintenanceDuration != null && enableMaintenancePeriod == null) {
                throw new ConfigurationException("When updating maintenanceDuration, enableMaintenancePeriod must be set to either true or false.");
            }
            // Arguments must follow field declaration order to match the constructor Lombok
            // generates, since same-typed fields could be swapped unnoticed.
            return new UpdateLicenseRequest(maxActivations,
                    maxConsumptions,
                    allowOverages,
                    maxOverages,
                    resetConsumption,
                    consumptionPeriod,
                    isTrial,
                    trialDays,
                    enableMaintenancePeriod,
                    maintenanceDuration,
                    isFloating,
                    isFloatingCloud,
                    floatingUsers,
                    validDuration,
                    validityPeriod,
                    preventVm,
                    enabled,
                    totalConsumptions);
        }
    }
}
