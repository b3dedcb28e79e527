/*
 * Derives a device key by joining the hardware UUID, processor ID, baseboard serial and first MAC
 * with "|". It hashes the UTF-8 bytes with SHA-256 and hex-encodes the 32-byte digest into 64
 * characters.
 */
package com.zallavik.identity.internal;

import com.zallavik.IdentityProvider;
import com.zallavik.internal.utils.Hex;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.jcajce.provider.digest.SHA256;

import oshi.SystemInfo;
import oshi.hardware.ComputerSystem;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;

/**
 * Key of this machine: a SHA-256 hash of its hardware facts, the same on every call.
 */
public class HardwareKeyProvider implements IdentityProvider {

    @Override
    public String getKey() {
        HardwareAbstractionLayer hardware = new SystemInfo().getHardware();
        ComputerSystem system = hardware.getComputerSystem();
        // Only the first listed interface counts, so a change in which interface comes first
        // changes the key.
        String mac = hardware.getNetworkIFs().stream().map(NetworkIF::getMacaddr).findFirst().orElse("");
        String facts = String.join("|", system.getHardwareUUID(),
                hardware.getProcessor().getProcessorIdentifier().getProcessorID(),
                system.getBaseboard().getSerialNumber(), mac);
        return Hex.bytesToHex(new SHA256.Digest().digest(facts.getBytes(StandardCharsets.UTF_8)));
    }
}
