/*
 * Immutable order record for JSON mapping; Lombok's @Value supplies getters, equality and an
 * all-args constructor.
 */
package com.zallavik.management.model;

import com.google.gson.annotations.SerializedName;
import com.zallavik.model.order.OrderType;

import java.time.ZonedDateTime;
import java.util.List;

import lombok.Value;

@Value
public class Order {

    Long id;

    /**
     * Gson maps this field to the JSON key order_items.
     */
    @SerializedName("order_items")
    List<BackOfficeOrderItem> backOfficeOrderItems;
    BackOfficeCustomer customer;
    Boolean hasActiveLicenses;
    ZonedDateTime createdAt;
    ZonedDateTime updatedAt;
    /**
     * Gson maps this field to the JSON key store_id.
     */
    @SerializedName("store_id")
    String clientOrderId;
    OrderType type;
    Boolean isTest;
    Boolean isTrial;
    String downloadId;
    String language;
    String campaignParams;
    Integer company;
}
