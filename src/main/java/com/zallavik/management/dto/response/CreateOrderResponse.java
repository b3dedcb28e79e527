/*
 * Immutable reply to order creation, holding only the new order's id.
 */
package com.zallavik.management.dto.response;

import lombok.Value;

@Value
public class CreateOrderResponse {
    Long id;
}
