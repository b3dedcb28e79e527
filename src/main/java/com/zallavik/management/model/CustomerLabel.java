/*
 * Immutable customer label whose name Gson maps from the JSON key label.
 */
package com.zallavik.management.model;

import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class CustomerLabel {
    int id;
    int labelId;

    @SerializedName("label")
    String labelName;

    String color;
}
