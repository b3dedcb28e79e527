/*
 * Returns a Feign builder preset with an OkHttp client, SLF4J logging under the
 * CloudPlatformService logger name, and CloudPlatformErrorDecoder. Callers still pick the target
 * URL and interface.
 */
package com.zallavik.internal.clouddetection;

import com.zallavik.internal.services.CloudPlatformService;

import feign.Feign;
import feign.okhttp.OkHttpClient;
import feign.slf4j.Slf4jLogger;

public class MetaServerAPIFactory {
    private MetaServerAPIFactory() {
    }

    public static Feign.Builder getCloudPlatformApiBuilder() {
        return Feign.builder()
                .client(new OkHttpClient(new okhttp3.OkHttpClient.Builder().build()))
                .logger(new Slf4jLogger(CloudPlatformService.class))
                .errorDecoder(new CloudPlatformErrorDecoder());
    }

}
