/*
 * Immutable license search request whose fields are filter and paging values, built only through a
 * Lombok builder. builder() hands out an anonymous builder subclass whose build() first runs
 * prebuild(), which checks orderBy against the static orderByOptions list and then folds
 * sortDescending into orderBy. Fields marked @SerializeAs carry an explicit key string, such as
 * "customer_name__icontains", alongside the Java field name.
 */
package com.zallavik.management.dto.request;

import com.zallavik.internal.utils.SerializeAs;
import com.zallavik.management.exceptions.ZallaVikSortingException;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder(toBuilder = true)
public class SearchLicensesRequest {
    Integer limit;
    Integer offset;
    String orderBy;
    @SerializeAs("id__in")
    String idIn;
    Integer company;
    Integer customerId;
    String customerEmail;
    @SerializeAs("customer_company_name__icontains")
    String customerCompanyNameContains;
    @SerializeAs("customer_reference__icontains")
    String customerReferenceContains;
    @SerializeAs("customer_name__icontains")
    String customerNameContains;
    @SerializeAs("license_key__startswith")
    String licenseKeyStartsWith;
    @SerializeAs("license_key__icontains")
    String licenseKeyContains;
    String licenseKey;
    @SerializeAs
    Boolean licenseKeyIsNull;
    @SerializeAs("license_user__true_email__startswith")
    String licenseUserEmailStartsWith;
    @SerializeAs("license_user__true_email__icontains")
    String licenseUserEmailContains;
    @SerializeAs("license_user__true_email")
    String licenseUserEmail;
    @SerializeAs("order__store_id__startswith")
    String orderStoreIdStartsWith;
    @SerializeAs("order__store_id__icontains")
    String orderStoreIdContains;
    @SerializeAs("order__store_id")
    String orderStoreId;
    @SerializeAs("note__icontains")
    String noteContains;
    Boolean isAnyFloating;
    /**
     * Not a filter in its own right: prebuild() reads it only to prefix orderBy with "-", and
     * transient keeps it out of Java serialization.
     */
    transient boolean sortDescending;

    /**
     * One static, mutable list shared by every instance and builder, filled once by the static
     * block; prebuild() matches orderBy against it with an exact, case-sensitive contains().
     */
    private static List<String> orderByOptions = new ArrayList<>();

    static {
        orderByOptions.add("id");
        orderByOptions.add("status");
        orderByOptions.add("customer__email");
        orderByOptions.add("customer__company_name");
        orderByOptions.add("customer__reference");
        orderByOptions.add("active_up_to_date_devices");
        orderByOptions.add("created_at");
        orderByOptions.add("updated_at");
        orderByOptions.add("active");
        orderByOptions.add("enabled");
        orderByOptions.add("time_activated");
        orderByOptions.add("time_disabled");
        orderByOptions.add("max_activations");
        orderByOptions.add("times_activated");
        orderByOptions.add("valid_duration");
        orderByOptions.add("validity_period");
        orderByOptions.add("license_type");
        orderByOptions.add("enable_maintenance_period");
        orderByOptions.add("maintenance_duration");
        orderByOptions.add("maintenance_period");
        orderByOptions.add("is_trial");
        orderByOptions.add("max_consumptions");
        orderByOptions.add("total_consumptions");
        orderByOptions.add("subscription_id");
        orderByOptions.add("last_check");
        orderByOptions.add("prevent_vm");
        orderByOptions.add("allow_overages");
        orderByOptions.add("max_overages");
        orderByOptions.add("reset_consumption");
        orderByOptions.add("consumption_period");
        orderByOptions.add("trial_days");
        orderByOptions.add("is_floating");
        orderByOptions.add("is_floating_cloud");
        orderByOptions.add("floating_users");
        orderByOptions.add("note");
        orderByOptions.add("max_license_users");
        orderByOptions.add("order");
        orderByOptions.add("order_item");
        orderByOptions.add("license_key");
        orderByOptions.add("disabled_user");
    }

    /**
     * Lombok's toBuilder() creates a plain SearchLicensesRequestBuilder rather than this subclass,
     * so a builder from toBuilder() skips prebuild() and keeps orderBy exactly as copied, "-"
     * prefix included.
     */
    public static SearchLicensesRequestBuilder builder() {
        return new SearchLicensesRequestBuilder() {
            @Override
            public SearchLicensesRequest build() throws ZallaVikSortingException {
                // add the prebuild() call into the build() method
                prebuild();
                // Runs only after prebuild() has returned without throwing, so the built object
                // always holds the rewritten orderBy.
                return super.build();
            }
        };
    }

    public static class SearchLicensesRequestBuilder {

        /**
         * After construction of Builder's fields we do validation and preparation
         *
         * @throws ZallaVikSortingException throws exception if incorrect ordering field is provided
         */
        void prebuild() throws ZallaVikSortingException {
            // check if provided from user for sorting field is available
            if ((orderBy != null) && (!orderByOptions.contains(orderBy))) {
                // The exception receives both the rejected value and the full list of allowed
                // names.
                throw new ZallaVikSortingException(orderBy, orderByOptions);
            }

            // handle descending sort order
            if ((orderBy != null) && (sortDescending)) {
                // Rewrites the builder's own field: orderBy "created_at" with sortDescending true
                // becomes "-created_at". The check runs first, so "-created_at" passed in directly
                // is rejected, and a second build() on the same builder would see the prefixed
                // value and throw.
                orderBy = "-" + orderBy;
            }
        }
    }
}
