/*
 * Holds the immutable settings for the management API client: base URL, API key, request logging
 * level, retry flag and an optional proxy host and port. It also derives the versioned API URL.
 * The static builder's build runs prebuild first, so a missing key, or a proxy host without a
 * port, throws ConfigurationException before any object is created.
 */
package com.zallavik.management;

import com.zallavik.model.exceptions.validation.ConfigurationException;

import feign.Logger;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder(builderMethodName = "")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class ManagementConfiguration {

    /**
     * Initialised and final, so Lombok leaves it out of the constructor and the builder, and the
     * version is always 1.
     */
    private final int managementAPIVersion = 1;

    @Builder.Default
    String managementURL = "https://saas.zallavik.com/";

    String managementKey;

    @Builder.Default
    Logger.Level requestLogging = Logger.Level.NONE;

    boolean enableRetrying;

    String proxyHost;
    Integer proxyPort;

    public String getApiUrl() {
        // Joins the parts without adding a separator, so managementURL must end in a slash; a base
        // ending in "/" gives that base followed by "api/v1/".
        return this.managementURL + "api/v" + getManagementAPIVersion() + "/";
    }

    public static ManagementConfigurationBuilder builder() {
        return new ManagementConfigurationBuilder() {
            @Override
            public ManagementConfiguration build() throws ConfigurationException {
                // Validation runs before the generated build, so an invalid setup throws instead
                // of producing an instance.
                prebuild();
                return super.build();
            }
        };
    }

    public static class ManagementConfigurationBuilder {
        void prebuild() throws ConfigurationException {
            if (managementKey == null) {
                throw new ConfigurationException("You must provide Management API key!");
            }

            // A port with no host passes; only a host with no port is rejected.
            if (proxyHost != null && proxyPort == null) {
                throw new ConfigurationException("You must provide a proxy port if you have a proxy host!");
            }
        }
    }
}
