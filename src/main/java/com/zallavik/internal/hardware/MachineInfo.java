package com.zallavik.internal.hardware;

import lombok.Builder;
import lombok.Value;

/**
 * Machine information object.
 */
@Value
@Builder
public class MachineInfo {

    /**
     * Mac address for the machine.
     */
    String macAddress;

    /**
     * Ip address for the machine.
     */
    String ipAddresses;

    /**
     * Operating system information for the machine.
     */
    String osVersion;

    /**
     * Hostname (address) for the machine.
     */
    String hostname;

    /**
     * Virtual machine information.
     */
    String vmInfo;

    /**
     * Null and empty both mean not a VM; any other text means VM detection found one.
     */
    public boolean isVM() {
        return vmInfo != null && !"".equals(vmInfo);
    }

}
