/*
 * Immutable reply that carries only a message text.
 */
package com.zallavik.management.dto.response;

import lombok.Value;

@Value
public class Response {
    String message;
}
