/*
 * Four range codes, last30 through last365, that Gson maps to and from these constants; toString
 * returns the same code.
 */
package com.zallavik.management.dto;

import com.google.gson.annotations.SerializedName;

public enum Range {
    @SerializedName("last30") LAST30("last30"),
    @SerializedName("last60") LAST60("last60"),
    @SerializedName("last180") LAST180("last180"),
    @SerializedName("last365") LAST365("last365");

    private String range;

    Range(String range) {
        this.range = range;
    }

    @Override
    public String toString() {
        return range.toLowerCase();
    }
}
