package com.zallavik.model.order;

import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * An order placed in the vendor's store.
 */
@Value
@Builder
public class WebhookOrder {

    /**
     * The store's order id.
     */
    String id;

    String customerEmail;

    /**
     * Each item lists its own keys.
     */
    List<WebhookOrderItem> items;

    @Value
    @Builder
    public static class WebhookOrderItem {

        /**
         * Short code of the product.
         */
        String productCode;

        /**
         * One item can carry several license keys.
         */
        String[] licenseKeys;
    }
}
