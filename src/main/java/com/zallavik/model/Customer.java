/*
 * Immutable customer details built by a builder: email, first and last name, and company.
 */
package com.zallavik.model;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class Customer {
    String email;
    String firstName;
    String lastName;
    String companyName;
}
