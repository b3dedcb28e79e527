/*
 * Signals an unknown ordering parameter; the message quotes the rejected value and lists the
 * allowed options using List's toString.
 */
package com.zallavik.management.exceptions;

import com.zallavik.model.exceptions.ZallaVikException;

import java.util.List;

public class ZallaVikSortingException extends ZallaVikException {
    public ZallaVikSortingException(String wrongFilter, List<String> filters) {
        super("This ordering parameter " + wrongFilter + " doesn't exist. Use one of these filtering options: " + filters);
    }
}
