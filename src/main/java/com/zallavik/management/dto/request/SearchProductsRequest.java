/*
 * Carries paging, sort and archive-filter settings for a product search; builder() returns a
 * builder whose build() first runs prebuild, which checks orderBy against the static option list
 * and prefixes "-" when sortDescending is set.
 */
package com.zallavik.management.dto.request;

import com.zallavik.management.exceptions.ZallaVikSortingException;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * ZallaVik search products request model class.
 */
@Value
@Builder(toBuilder = true)
public class SearchProductsRequest {

  Integer limit;
  Integer offset;
  String orderBy;
  boolean isArchived;

  transient boolean sortDescending;

  private static List<String> orderByOptions = new ArrayList<>();

  static {
    // The only accepted sort key; any other non-null orderBy makes build throw.
    orderByOptions.add("is_archived");
  }

  public static SearchProductsRequestBuilder builder() {
    return new SearchProductsRequestBuilder() {
      @Override
      public SearchProductsRequest build() throws ZallaVikSortingException {
        // Runs before super.build(), so the built object holds the final key, e.g. "is_archived"
        // with sortDescending becomes "-is_archived".
        prebuild();
        return super.build();
      }
    };
  }

  public static class SearchProductsRequestBuilder {

    // Rejects unknown sort keys and marks descending order with a leading "-".
    void prebuild() throws ZallaVikSortingException {
      if (orderBy != null && !orderByOptions.contains(orderBy)) {
        throw new ZallaVikSortingException(orderBy, orderByOptions);
      }
      if (orderBy != null && sortDescending) {
        orderBy = "-" + orderBy;
      }
    }
  }
}
