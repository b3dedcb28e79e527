package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

/**
 * ZallaVik unassign request model class.
 */
@Value
@Builder
public class UnassignRequest {

  /**
   * Boxed type, so a builder that never sets it yields null.
   */
  Integer licenseUserId;
}
