/*
 * Chooses how device IDs are obtained from the configuration: a caching wrapper when hardware-ID
 * caching is enabled, otherwise a wrapper that asks the provider on every call.
 */
package com.zallavik.identity;

import com.zallavik.BaseConfiguration;

public class DeviceCacheFactory {

    private DeviceCacheFactory(){}

    public static DeviceIdentity create(BaseConfiguration configuration) {
        if (configuration.isCacheHardwareID()) {
            return new HardwareIdCache(configuration.getIdentityProvider());
        }

        return new DirectHardwareId(configuration.getIdentityProvider());
    }

}
