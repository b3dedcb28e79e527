/*
 * Builds Feign HTTP clients for the license and order management endpoints, both aimed at the same
 * configured API URL. Each public method calls buildBaseFeign for a builder that carries the
 * shared encoding, error handling, retry and OkHttp transport setup, then adds its own logger and
 * binds the interface. Each call builds a fresh OkHttp client, so the two APIs never share a
 * connection pool.
 */
package com.zallavik.management.api;

import com.google.gson.Gson;
import com.zallavik.api.ZallaVikApiBuilderFactory;
import com.zallavik.internal.utils.ManagementErrorDecoder;
import com.zallavik.internal.utils.SnakeCaseEncoder;
import com.zallavik.management.LicenseService;
import com.zallavik.management.ManagementConfiguration;
import com.zallavik.management.OrderService;

import feign.Feign;
import feign.Retryer;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;
import feign.slf4j.Slf4jLogger;

import okhttp3.OkHttpClient;

public class ApiFactory {

    /**
     * Only the static factory methods are meant to be used; no instances are created.
     */
    private ApiFactory() {}

    public static LicensesApi buildFeignForLicenses(
            ManagementConfiguration configuration,
            Gson gson,
            ManagementAuthorizationService managementAuthorizationService) {
        // The logger is named after LicenseService, so request logs for this client appear under
        // that category rather than under ApiFactory.
        return buildBaseFeign(configuration, gson, managementAuthorizationService)
                .logger(new Slf4jLogger(LicenseService.class))
                .target(LicensesApi.class, configuration.getApiUrl());
    }

    public static OrdersApi buildFeignForOrders(
            ManagementConfiguration configuration,
            Gson gson,
            ManagementAuthorizationService managementAuthorizationService) {
        return buildBaseFeign(configuration, gson, managementAuthorizationService)
                .logger(new Slf4jLogger(OrderService.class))
                .target(OrdersApi.class, configuration.getApiUrl());
    }

    private static Feign.Builder buildBaseFeign(
            ManagementConfiguration configuration,
            Gson gson,
            ManagementAuthorizationService managementAuthorizationService) {

        GsonDecoder gsonDecoder = new GsonDecoder(gson);
        // The auth interceptor sits on the OkHttp client, so it sees every request the built API
        // makes.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ManagementAuthInterceptor(managementAuthorizationService));

        // Proxy settings must be applied to the builder before build() below, because a built
        // OkHttpClient cannot be changed afterwards.
        httpClientBuilder = ZallaVikApiBuilderFactory.addProxySettings(
                configuration.getProxyHost(), configuration.getProxyPort(), httpClientBuilder);

        Retryer retryer = ZallaVikApiBuilderFactory.getRetryer(configuration.isEnableRetrying());

        return Feign.builder()
                .queryMapEncoder(new SnakeCaseEncoder())
                .logLevel(configuration.getRequestLogging())
                .errorDecoder(new ManagementErrorDecoder(gsonDecoder))
                .client(new feign.okhttp.OkHttpClient(httpClientBuilder.build()))
                .retryer(retryer)
                .decoder(gsonDecoder)
                .encoder(new GsonEncoder(gson));
    }
}
