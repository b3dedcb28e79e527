/*
 * Supplies the Api-Key authorization and JSON content-type headers for management requests,
 * reading the key from the configuration.
 */
package com.zallavik.management.api;

import com.zallavik.management.ManagementConfiguration;

import java.util.Map;
import java.util.TreeMap;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AllArgsConstructor
public class ManagementAuthorizationService {
    private static final Logger log = LoggerFactory.getLogger(ManagementAuthorizationService.class);

    private final ManagementConfiguration configuration;

    public Map<String, String> generateHeaders() {
        // A TreeMap keeps the header names in sorted order.
        Map<String, String> headers = new TreeMap<>();
        return addSignatureToHeaders(headers);
    }

    /**
     * Writes into the caller's map and returns it, replacing any existing Authorization or
     * Content-Type entries. An unmodifiable map would throw here.
     */
    public Map<String, String> addSignatureToHeaders(final Map<String, String> headers) {

        log.debug("Authorization: Api-Key ****");

        headers.put("Authorization", "Api-Key " + configuration.getManagementKey());
        headers.put("Content-Type", "application/json");

        return headers;
    }
}
