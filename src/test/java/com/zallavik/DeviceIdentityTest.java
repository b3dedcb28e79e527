package com.zallavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallavik.identity.DeviceCacheFactory;
import com.zallavik.identity.DeviceIdentity;
import com.zallavik.identity.HardwareIdStrategy;

import org.junit.jupiter.api.Test;

/**
 * Checks how DeviceCacheFactory turns a BaseConfiguration into a DeviceIdentity. With
 * cacheHardwareID set, the first id is kept; without it, each getDeviceId asks the identity
 * provider again. The test also covers which strategy the default configuration uses.
 */
class DeviceIdentityTest {

    private static DeviceIdentity identity(boolean cached) {
        return DeviceCacheFactory.create(BaseConfiguration.builder()
                .identityProvider(HardwareIdStrategy.ONCE_PER_PROCESS).cacheHardwareID(cached).build());
    }

    @Test
    void cachedIdStaysDirectIdIsAskedAgain() {
        DeviceIdentity cached = identity(true);
        assertEquals(cached.getDeviceId(), cached.getDeviceId());
        DeviceIdentity direct = identity(false);
        // assertNotEquals can only hold if the provider hands out a different key on each call and
        // nothing in between keeps it.
        assertNotEquals(direct.getDeviceId(), direct.getDeviceId());
    }

    @Test
    void hardwareIdIsTheDefaultAndStableOnThisMachine() {
        // An empty configuration yields a 64-character lowercase hex key. It equals
        // AUTO_HARDWARE_ID's key, so that strategy acts as the default on this machine.
        String key = DeviceCacheFactory.create(BaseConfiguration.builder().build()).getDeviceId();
        assertTrue(key.matches("[0-9a-f]{64}"), key);
        assertEquals(key, HardwareIdStrategy.AUTO_HARDWARE_ID.getKey());
    }
}
