/*
 * Immutable customer record: id, email, first and last name, company and reference.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class BackOfficeCustomer {
    Long id;
    String email;
    String firstName;
    String lastName;
    String companyName;
    String reference;
}
