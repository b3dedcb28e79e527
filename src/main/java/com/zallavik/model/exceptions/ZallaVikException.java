/*
 * Unchecked root exception of the SDK, built from either a message or a cause.
 */
package com.zallavik.model.exceptions;

/**
 * Base exception of the SDK.
 */
public class ZallaVikException extends RuntimeException {

    public ZallaVikException(String message) {
        super(message);
    }

    public ZallaVikException(Throwable cause) {
        super(cause);
    }
}
