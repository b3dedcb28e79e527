/*
 * Immutable page of results with a count and next and previous links; offset and limit are read
 * back from the query of the next link.
 */
package com.zallavik.management.dto;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.Value;

/**
 * One page of a search, with the link to the next page.
 */
@Value
public class SearchResult<T> {
    int count;
    String next;
    String previous;
    List<T> results;

    public boolean hasNext() {
        return next != null;
    }

    public Optional<Integer> getNextOffset() {
        return getNextParameter("offset");
    }

    public Optional<Integer> getNextLimit() {
        return getNextParameter("limit");
    }

    private Optional<Integer> getNextParameter(String name) {
        String query = next == null ? null : URI.create(next).getQuery();
        if (query == null) {
            return Optional.empty();
        }
        // Splits on "&" and on the first "=", then keeps the first pair whose name matches
        // exactly. A query of limit=100&offset=200 gives offset 200, and a non-numeric value
        // throws NumberFormatException.
        return Arrays.stream(query.split("&"))
                .map(parameter -> parameter.split("=", 2))
                .filter(parameter -> parameter.length == 2 && parameter[0].equals(name))
                .map(parameter -> Integer.valueOf(parameter[1]))
                .findFirst();
    }
}
