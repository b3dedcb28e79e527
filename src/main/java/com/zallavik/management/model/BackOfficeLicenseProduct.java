/*
 * Exposes a license's product name and id through Lombok-generated getters only.
 */
package com.zallavik.management.model;

import lombok.Getter;

@Getter
public class BackOfficeLicenseProduct {
    String productName;
    Long id;
}
