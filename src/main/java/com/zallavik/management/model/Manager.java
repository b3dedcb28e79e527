/*
 * Immutable manager record holding an id and an email address.
 */
package com.zallavik.management.model;

import lombok.Value;

@Value
public class Manager {
    Long id;
    String email;
}
