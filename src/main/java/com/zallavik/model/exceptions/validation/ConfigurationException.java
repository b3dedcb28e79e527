package com.zallavik.model.exceptions.validation;

import com.zallavik.model.exceptions.ZallaVikException;

/**
 * Thrown when a configuration or request is not valid.
 */
public class ConfigurationException extends ZallaVikException {

    public ConfigurationException(String message) {
        super(message);
    }
}
