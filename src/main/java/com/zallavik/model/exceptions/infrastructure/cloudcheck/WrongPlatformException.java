package com.zallavik.model.exceptions.infrastructure.cloudcheck;

import com.zallavik.model.exceptions.infrastructure.InfrastructureException;

/**
 * Thrown when the metadata service does not belong to the requested cloud platform.
 */
public class WrongPlatformException extends InfrastructureException {

    public WrongPlatformException() {
        super("The machine is not running on the requested cloud platform");
    }
}
