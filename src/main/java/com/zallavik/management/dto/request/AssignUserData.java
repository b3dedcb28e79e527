/*
 * Immutable, builder-made entry pairing one email with a manager flag.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class AssignUserData {

    private String email;

    private boolean isManager;
}
