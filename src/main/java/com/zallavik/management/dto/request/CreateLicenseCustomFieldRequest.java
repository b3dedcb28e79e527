/*
 * Immutable request giving one license a value for a product custom field; building without
 * license or productCustomField throws NullPointerException.
 */
package com.zallavik.management.dto.request;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

@Value
@Builder
public class CreateLicenseCustomFieldRequest {

    private String value;
    private @NonNull Long license;
    private @NonNull Integer productCustomField;
}
