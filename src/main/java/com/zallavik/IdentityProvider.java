package com.zallavik;

/**
 * Provides the key that identifies this device.
 */
public interface IdentityProvider {

    String getKey();
}
