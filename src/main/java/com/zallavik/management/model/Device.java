/*
 * Immutable device record covering variables, lifecycle timestamps, host and network details,
 * virtual machine flags and license; Lombok's @Value makes fields private and final with generated
 * getters and constructor.
 */
package com.zallavik.management.model;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.List;

import lombok.Value;

@Value
public class Device {

    Long id;

    List<BackOfficeDeviceVariable> deviceVariables;
    ZonedDateTime createdAt;
    ZonedDateTime updatedAt;
    String hardwareId;
    ZonedDateTime timeActivated;
    ZonedDateTime timeDeactivated;
    LocalDate validityPeriod;
    boolean deviceActive;
    String type;
    String os;
    String sdkBuildVersion;
    ZonedDateTime lastCheck;
    String appVer;
    String hostname;
    String ip;
    String externalIp;
    String macAddress;
    /**
     * Lombok names this field's getter isVm(), not isIsVm().
     */
    boolean isVm;
    String vmInfo;
    ZonedDateTime floatingLastSeen;
    boolean floatingInUse;
    boolean blacklisted;
    DeviceLicense license;
}
