package com.zallavik.identity;

import com.zallavik.IdentityProvider;

public class HardwareIdCache implements DeviceIdentity {

    private final IdentityProvider provider;
    /**
     * Volatile so a value set under the lock is seen by readers that skip the lock.
     */
    private volatile String hardwareId;

    public HardwareIdCache(IdentityProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getDeviceId() {
        // Fast path takes no lock once the identifier is known.
        if (hardwareId == null) {
            return setupHardwareId();
        }
        return hardwareId;
    }

    private synchronized String setupHardwareId() {
        //if hardwareID was initialized by other thread while waiting for lock
        //return instance because other thread has already setup and cached hardwareId
        if (hardwareId != null) {
            return hardwareId;
        }

        // A null key is not kept, so the provider is asked again on the next call.
        hardwareId = provider.getKey();
        return hardwareId;
    }
}
