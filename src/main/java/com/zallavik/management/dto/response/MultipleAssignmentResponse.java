/*
 * Immutable reply with a license user id and email, shaped like LicenseAssignmentResponse.
 */
package com.zallavik.management.dto.response;

import lombok.Value;

@Value
public class MultipleAssignmentResponse {
    Integer licenseUserId;
    String email;
}
