/*
 * Immutable reply naming an assigned license user by id and email.
 */
package com.zallavik.management.dto.response;

import lombok.Value;

@Value
public class LicenseAssignmentResponse {
    Integer licenseUserId;
    String email;
}
