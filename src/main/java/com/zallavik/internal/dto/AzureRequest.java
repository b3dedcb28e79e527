package com.zallavik.internal.dto;

import feign.Param;

/**
 * Query of Azure's instance metadata call.
 */
public class AzureRequest {

    @Param("api-version")
    private final String apiVersion = "2021-02-01";

    private final String format = "text";
}
