/*
 * Immutable settings made with a builder: the identity provider, which is AUTO_HARDWARE_ID unless
 * set, and a cacheHardwareID flag, which is false unless set.
 */
package com.zallavik;

import com.zallavik.identity.HardwareIdStrategy;

import lombok.Builder;
import lombok.Value;

/**
 * How the device identity is obtained.
 */
@Value
@Builder
public class BaseConfiguration {

    @Builder.Default
    IdentityProvider identityProvider = HardwareIdStrategy.AUTO_HARDWARE_ID;

    boolean cacheHardwareID;
}
