/*
 * Immutable license user: id, email and an isManager flag that can be null.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class LicenseUser {
    Integer id;
    String email;
    Boolean isManager;
}
