/*
 * Checks cloud node-lock keys and local machine info against a metadata HTTP server started by
 * MetadataStub. The server is started once for the class, and the zallavik.metadata.url system
 * property is pointed at it before any test runs. CloudPlatformService reads that property only in
 * its constructor, and getInstance builds that singleton once per JVM. Each test scripts the
 * server's reply with MetadataStub.play before asking a strategy for its key.
 */
package com.zallavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zallavik.identity.HardwareIdStrategy;
import com.zallavik.internal.hardware.HardwareInfo;
import com.zallavik.internal.hardware.MachineInfo;
import com.zallavik.model.exceptions.infrastructure.cloudcheck.WrongPlatformException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.MetadataStub;

class CloudAndMachineTest {

    private static HttpServer server;

    @BeforeAll
    static void startStandIn() throws Exception {
        server = MetadataStub.start(0);
        // The port is read back from the running server rather than taken from the 0 passed to
        // start.
        System.setProperty("zallavik.metadata.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopStandIn() {
        server.stop(0);
    }

    @Test
    void nodeLockOnAws() {
        // When the reply is scripted as AWS, both the AWS strategy and the auto strategy return
        // the same instance id.
        MetadataStub.play("aws", "i-0abc123");
        assertEquals("i-0abc123", HardwareIdStrategy.AWS_NODE_LOCK.getKey());
        assertEquals("i-0abc123", HardwareIdStrategy.AUTO_NODE_LOCK.getKey());
    }

    @Test
    void nodeLockOnAzure() {
        // When the reply is scripted as Azure, the auto strategy still yields the vm id, but the
        // AWS strategy fails with WrongPlatformException. This is the same fallback that
        // CloudPlatformService.getAutoInstanceId makes.
        MetadataStub.play("azure", "vm-42");
        assertEquals("vm-42", HardwareIdStrategy.AZURE_NODE_LOCK.getKey());
        assertEquals("vm-42", HardwareIdStrategy.AUTO_NODE_LOCK.getKey());
        assertThrows(WrongPlatformException.class, HardwareIdStrategy.AWS_NODE_LOCK::getKey);
    }

    @Test
    void machineInfoOfThisMachine() {
        MachineInfo info = HardwareInfo.getMachineInfo();
        assertFalse(info.getHostname().isBlank());
        assertFalse(info.getOsVersion().isBlank());
        // String.matches needs the whole string to fit, so getIpAddresses must hold exactly one
        // dotted IPv4 address. The MAC must be six lowercase hex pairs joined by colons.
        assertTrue(info.getIpAddresses().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"), info.getIpAddresses());
        assertTrue(info.getMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"), info.getMacAddress());
    }
}
