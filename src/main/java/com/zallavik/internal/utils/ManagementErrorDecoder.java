package com.zallavik.internal.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallavik.model.exceptions.ZallaVikException;
import com.zallavik.model.exceptions.infrastructure.InfrastructureException;

import feign.Response;
import feign.codec.ErrorDecoder;
import feign.gson.GsonDecoder;

/**
 * Turns an error answer of the Management API into a {@link ZallaVikException} with the server's message.
 */
public class ManagementErrorDecoder implements ErrorDecoder {

    private final GsonDecoder decoder;

    public ManagementErrorDecoder(GsonDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        // The reason phrase is kept when the body is empty or not JSON.
        String message = response.reason();
        try {
            // GsonDecoder answers a 404 with an empty value, so the body is read as a 200
            JsonElement body = (JsonElement) decoder.decode(response.toBuilder().status(200).build(), JsonElement.class);
            if (body instanceof JsonObject && ((JsonObject) body).has("detail")) {
                message = ((JsonObject) body).get("detail").getAsString();
            } else if (body != null) {
                message = body.toString();
            }
        } catch (Exception e) {
            // not a JSON body: keep the reason phrase
        }
        // For example, a 404 whose body has detail "No licenses with id 999." becomes "HTTP 404:
        // No licenses with id 999."
        message = "HTTP " + response.status() + ": " + message;
        // Only 5xx answers become InfrastructureException; 4xx and anything else become a plain
        // ZallaVikException.
        return response.status() >= 500 ? new InfrastructureException(message) : new ZallaVikException(message);
    }
}
