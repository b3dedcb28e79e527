/*
 * Order types; Gson maps NORMAL to and from the JSON string "normal".
 */
package com.zallavik.model.order;

import com.google.gson.annotations.SerializedName;

public enum OrderType {
    @SerializedName("normal") NORMAL
}
