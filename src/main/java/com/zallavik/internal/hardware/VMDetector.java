/*
 * Guesses the hypervisor from OSHI hardware data. It first looks for known substrings in
 * "manufacturer model", then checks each network interface's MAC against known prefixes. It
 * returns the first label found, or an empty string.
 */
package com.zallavik.internal.hardware;

import java.util.Map;

import oshi.SystemInfo;
import oshi.hardware.ComputerSystem;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;

/**
 * Names the hypervisor this machine runs on, if any.
 */
public final class VMDetector {

    private static final Map<String, String> VM_MODELS = Map.of(
            "VMware", "VMware", "VirtualBox", "VirtualBox", "KVM", "KVM", "QEMU", "QEMU", "Xen", "Xen",
            "Virtual Machine", "Hyper-V", "Parallels", "Parallels", "Amazon EC2", "Amazon EC2",
            "Google Compute Engine", "Google Compute Engine");

    private static final Map<String, String> VM_MAC_PREFIXES = Map.of(
            "00:50:56", "VMware", "00:0c:29", "VMware", "00:05:69", "VMware", "08:00:27", "VirtualBox",
            "00:15:5d", "Hyper-V", "00:16:3e", "Xen", "52:54:00", "KVM", "00:1c:42", "Parallels");

    private VMDetector() {}

    public static String identifyVM() {
        HardwareAbstractionLayer hardware = new SystemInfo().getHardware();
        ComputerSystem system = hardware.getComputerSystem();
        String model = system.getManufacturer() + " " + system.getModel();
        // Map.of has no fixed iteration order, so when the model text contains two keys, which
        // label wins is not fixed; matching is case-sensitive.
        for (Map.Entry<String, String> vm : VM_MODELS.entrySet()) {
            if (model.contains(vm.getKey())) {
                return vm.getValue();
            }
        }
        for (NetworkIF net : hardware.getNetworkIFs()) {
            // Lowercased because every prefix key is lowercase; for example 08:00:27:AB:CD:EF
            // becomes 08:00:27:ab:cd:ef and matches VirtualBox.
            String mac = net.getMacaddr().toLowerCase();
            for (Map.Entry<String, String> vm : VM_MAC_PREFIXES.entrySet()) {
                if (mac.startsWith(vm.getKey())) {
                    return vm.getValue();
                }
            }
        }
        return "";
    }
}
