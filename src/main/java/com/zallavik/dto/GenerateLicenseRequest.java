package com.zallavik.dto;

import lombok.Builder;
import lombok.Value;

/**
 * Asks for new license keys for a product.
 */
@Value
@Builder
public class GenerateLicenseRequest {

    /**
     * Short code of the product.
     */
    String product;

    Integer quantity;
}
