/*
 * Consumption periods, which Gson reads and writes as lowercase names such as "monthly".
 */
package com.zallavik.model;

import com.google.gson.annotations.SerializedName;

public enum ConsumptionPeriod {
    @SerializedName("daily") DAILY,
    @SerializedName("weekly") WEEKLY,
    @SerializedName("monthly") MONTHLY,
    @SerializedName("annually") ANNUALLY
}
