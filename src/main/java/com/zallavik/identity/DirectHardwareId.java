/*
 * Passes each request straight to the identity provider without caching. With ONCE_PER_PROCESS as
 * the provider, each call therefore yields a new key.
 */
package com.zallavik.identity;

import com.zallavik.IdentityProvider;

public class DirectHardwareId implements DeviceIdentity {

    private final IdentityProvider identityProvider;

    public DirectHardwareId(IdentityProvider identityProvider) {
        this.identityProvider = identityProvider;
    }


    @Override
    public String getDeviceId() {
        return identityProvider.getKey();
    }
}
