package com.zallavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zallavik.management.ManagementConfiguration;
import com.zallavik.management.dto.request.CreateInstallationFileRequest;
import com.zallavik.management.dto.request.SearchLicensesRequest;
import com.zallavik.management.dto.request.SearchOrdersRequest;
import com.zallavik.management.dto.request.SearchProductsRequest;
import com.zallavik.management.dto.request.UpdateLicenseRequest;
import com.zallavik.management.exceptions.ZallaVikSortingException;
import com.zallavik.model.exceptions.ZallaVikException;
import com.zallavik.model.exceptions.validation.ConfigurationException;

import org.junit.jupiter.api.Test;

/**
 * Checks the rules that builders enforce when build() is called. A configuration without a key, a
 * proxy without a port, unknown sort fields, wrongly formatted dates and conflicting license
 * update settings each raise an exception. Valid input comes back in the form the server expects,
 * such as a leading minus for descending order.
 */
class RequestRulesTest {

    @Test
    void configurationNeedsKeyAndProxyPort() {
        // A configuration with no managementKey is rejected with ConfigurationException.
        assertThrows(ConfigurationException.class, () -> ManagementConfiguration.builder().build());
        // Setting proxyHost without proxyPort is rejected.
        assertThrows(ConfigurationException.class,
                () -> ManagementConfiguration.builder().managementKey("key").proxyHost("proxy").build());
        // Without an explicit API URL, the configuration falls back to the hosted default address.
        assertEquals("https://saas.zallavik.com/api/v1/",
                ManagementConfiguration.builder().managementKey("key").build().getApiUrl());
    }

    @Test
    void searchRequestsCheckOrderingAndMarkDescending() {
        // price is not an allowed sort field for orders, licenses or products, so each builder
        // throws ZallaVikSortingException.
        assertThrows(ZallaVikSortingException.class, () -> SearchOrdersRequest.builder().orderBy("price").build());
        assertThrows(ZallaVikSortingException.class, () -> SearchLicensesRequest.builder().orderBy("price").build());
        assertThrows(ZallaVikSortingException.class, () -> SearchProductsRequest.builder().orderBy("price").build());

        // sortDescending puts a minus before the field name, so created_at becomes -created_at.
        // The same holds for license_key and is_archived.
        assertEquals("-created_at",
                SearchOrdersRequest.builder().orderBy("created_at").sortDescending(true).build().getOrderBy());
        assertEquals("-license_key",
                SearchLicensesRequest.builder().orderBy("license_key").sortDescending(true).build().getOrderBy());
        assertEquals("-is_archived",
                SearchProductsRequest.builder().orderBy("is_archived").sortDescending(true).build().getOrderBy());
        // Without sortDescending, the field is kept exactly as given.
        assertEquals("id", SearchLicensesRequest.builder().orderBy("id").build().getOrderBy());
    }

    @Test
    void installationFileNeedsIsoReleaseDate() {
        // A slash-separated day/month/year date is rejected. A year-month-day date passes and is
        // returned unchanged.
        assertThrows(ZallaVikException.class,
                () -> CreateInstallationFileRequest.builder().releaseDate("10/12/2026").build());
        assertEquals("2026-12-10",
                CreateInstallationFileRequest.builder().releaseDate("2026-12-10").build().getReleaseDate());
    }

    @Test
    void licenseUpdateRules() {
        // A license cannot be both floating and floating-cloud.
        assertThrows(ConfigurationException.class,
                () -> UpdateLicenseRequest.builder().isFloating(true).isFloatingCloud(true).build());
        // trialDays alone is rejected; as the last line shows, it is accepted once isTrial is
        // true.
        assertThrows(ConfigurationException.class, () -> UpdateLicenseRequest.builder().trialDays(7).build());
        // This maintenanceDuration value is rejected on its own.
        assertThrows(ConfigurationException.class,
                () -> UpdateLicenseRequest.builder().maintenanceDuration("1y").build());
        assertEquals(7, UpdateLicenseRequest.builder().trialDays(7).isTrial(true).build().getTrialDays());
    }
}
