/*
 * Gathers a machine description through OSHI. It collects the hostname, an OS string, the VM
 * detection result, and the first IPv4 address together with the MAC of that interface.
 */
package com.zallavik.internal.hardware;

import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.NetworkIF;
import oshi.software.os.OperatingSystem;

/**
 * OSHI library used.
 */
public final class HardwareInfo {

    private HardwareInfo() {

    }

    /**
     * Getting system information.
     *
     * @return - Machine information for given machine.
     */
    public static MachineInfo getMachineInfo() {
        SystemInfo systemInfo = new SystemInfo();
        List<NetworkIF> networkIFs = systemInfo.getHardware().getNetworkIFs();
        OperatingSystem operatingSystem = systemInfo.getOperatingSystem();
        MachineInfo.MachineInfoBuilder infoBuilder = MachineInfo.builder();
        infoBuilder.hostname(operatingSystem.getNetworkParams().getHostName());
        // The four OS parts are joined with single spaces; a null part would appear as the text
        // "null".
        String osVersion = operatingSystem.getManufacturer() + " " + operatingSystem.getFamily() + " "
                + operatingSystem.getVersionInfo().getCodeName() + " " + operatingSystem.getVersionInfo().getVersion();
        infoBuilder.osVersion(osVersion);
        infoBuilder.vmInfo(VMDetector.identifyVM());
        // Interfaces are scanned in the order OSHI returns them, and the method returns at the
        // first non-null IPv4 address. This makes the IP and MAC come from the same interface. If
        // no interface has an address, both fields stay null in the built object.
        for (NetworkIF net : networkIFs) {
            for (String addr : net.getIPv4addr()) {
                if (addr != null) {
                    infoBuilder.ipAddresses(addr);
                    infoBuilder.macAddress(net.getMacaddr());
                    return infoBuilder.build();
                }

            }
        }
        return infoBuilder.build();
    }
}
