package com.zallavik.model.exceptions.infrastructure;

import com.zallavik.model.exceptions.ZallaVikException;

/**
 * Thrown when a server, the network or the file system fails.
 */
public class InfrastructureException extends ZallaVikException {

    public InfrastructureException(String message) {
        super(message);
    }

    public InfrastructureException(Throwable cause) {
        super(cause);
    }
}
