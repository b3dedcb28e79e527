/*
 * Lists the operating-system targets an installation file can declare; Gson reads and writes each
 * constant under its short lowercase code, and toString returns that same code.
 */
package com.zallavik.management.dto;

import com.google.gson.annotations.SerializedName;

public enum Environment {
    @SerializedName("win") WINDOWS("win"),
    @SerializedName("win32") WINDOWS32("win32"),
    @SerializedName("win64") WINDOWS64("win64"),
    @SerializedName("mac") MAC("mac"),
    @SerializedName("linux") LINUX("linux"),
    @SerializedName("linux32") LINUX32("linux32"),
    @SerializedName("linux64") LINUX64("linux64");

    private String environment;

    Environment(String environment) {
        this.environment = environment;
    }

    @Override
    public String toString() {
        // Every stored code is already lowercase, so this returns it unchanged.
        return environment.toLowerCase();
    }
}
