/*
 * Holds an immutable set of paging, filter and sort values for an order search, created through a
 * Lombok builder. The custom builder() returns a builder whose build() first runs prebuild, which
 * checks orderBy against the static whitelist and then folds sortDescending into orderBy as a "-"
 * prefix. Fields tagged with SerializeAs carry an alternate name in the annotation's value.
 */
package com.zallavik.management.dto.request;

import com.zallavik.internal.utils.SerializeAs;
import com.zallavik.management.exceptions.ZallaVikSortingException;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Contains paging, filtering and sorting parameters for fetching Orders.
 *
 * Following fields can be used to sort by:
 * <ul>
 *     <li>customer_email</li>
 *     <li>customer_first_name</li>
 *     <li>customer_last_name</li>
 *     <li>customer__company_name</li>
 *     <li>customer_company</li>
 *     <li>customer_reference</li>
 *     <li>company</li>
 *     <li>created_at</li>
 *     <li>updated_at</li>
 *     <li>store_id</li>
 *     <li>type</li>
 * </ul>
 *
 * Partial filtering by customer email is supported.
 */
@Builder(toBuilder = true)
@ToString
@Getter
@EqualsAndHashCode
public final class SearchOrdersRequest {

    private final Integer limit;

    private final Integer offset;

    private final String orderBy;

    private final Integer company;

    private final Integer customerId;

    private final String customerEmail;

    @SerializeAs(value = "customer__email__startswith")
    private final String customerEmailStartsWith;

    @SerializeAs(value = "customer__email__icontains")
    private final String customerEmailContains;

    @SerializeAs(value = "customer_company_name__icontains")
    private final String customerCompanyNameContains;

    @SerializeAs(value = "customer_company_name")
    private final String customerCompanyName;

    @SerializeAs(value = "customer_reference__icontains")
    private final String customerReferenceContains;

    @SerializeAs(value = "customer_name__icontains")
    private final String customerNameContains;

    @SerializeAs(value = "store_id")
    private final String clientOrderId;

    @SerializeAs(value = "store_id__startswith")
    private final String clientOrderIdStartsWith;

    @SerializeAs(value = "store_id__icontains")
    private final String clientOrderIdContains;

    @SerializeAs(value = "customer_label__in")
    private final String customerLabel;

    /**
     * Only read in prebuild; once it is folded into orderBy it is excluded from Java
     * serialization.
     */
    private final transient boolean sortDescending;

    /**
     * Filled once by the static block; lookups are a linear contains check with exact,
     * case-sensitive matching.
     */
    private static List<String> allowedOrderingFields = new ArrayList<>();

    static {
        allowedOrderingFields.add("store_id");
        allowedOrderingFields.add("created_at");
        allowedOrderingFields.add("updated_at");
        allowedOrderingFields.add("type");
        allowedOrderingFields.add("company");
        allowedOrderingFields.add("customer_first_name");
        allowedOrderingFields.add("customer_last_name");
        allowedOrderingFields.add("customer_email");
        allowedOrderingFields.add("customer__company_name");
        allowedOrderingFields.add("customer_company");
        allowedOrderingFields.add("customer_reference");
    }

    /**
     * Lombok does not generate builder() when it is declared by hand. toBuilder() creates the
     * builder directly instead of calling this method, so builds from it skip prebuild.
     */
    public static SearchOrdersRequestBuilder builder() {
        return new SearchOrdersRequestBuilder() {
            @Override
            public SearchOrdersRequest build() throws ZallaVikSortingException {
                prebuild();
                return super.build();
            }
        };
    }

    /**
     * Lombok fills in the fields, setters and build() of this partial declaration.
     */
    public static class SearchOrdersRequestBuilder {
        // Validates the sort field and prefixes it with "-" for descending order.
        void prebuild() throws ZallaVikSortingException {
            // A null orderBy means no sorting and passes; any other value must match a whitelist
            // entry exactly.
            if (this.orderBy != null && !SearchOrdersRequest.allowedOrderingFields.contains(this.orderBy)) {
                throw new ZallaVikSortingException(this.orderBy, SearchOrdersRequest.allowedOrderingFields);
            }

            // The check runs before the prefix is added, so "created_at" with sortDescending
            // becomes "-created_at". With a null orderBy, sortDescending has no effect.
            if (this.orderBy != null && this.sortDescending) {
                this.orderBy = "-" + this.orderBy;
            }
        }
    }
}
