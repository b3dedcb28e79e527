/*
 * Contract for reading a device ID; the implementations differ only in whether the value is
 * cached.
 */
package com.zallavik.identity;

public interface DeviceIdentity {

    String getDeviceId();

}
