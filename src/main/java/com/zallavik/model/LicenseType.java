/*
 * License kinds. Gson reads and writes each constant as its lowercase SerializedName string, with
 * a hyphen in time-limited.
 */
package com.zallavik.model;

import com.google.gson.annotations.SerializedName;

public enum LicenseType {
    @SerializedName("perpetual") PERPETUAL,
    @SerializedName("time-limited") TIME_LIMITED,
    @SerializedName("subscription") SUBSCRIPTION,
    @SerializedName("consumption") CONSUMPTION
}
