/*
 * Delegates search, get, create, update and delete for product custom fields straight to an
 * OrdersApi client. Its paginate method repeats search page by page and gathers every result into
 * one list.
 */
package com.zallavik.management;

import com.zallavik.management.api.OrdersApi;
import com.zallavik.management.dto.SearchResult;
import com.zallavik.management.dto.request.CreateProductCustomFieldRequest;
import com.zallavik.management.dto.request.SearchProductCustomFieldsRequest;
import com.zallavik.management.dto.request.UpdateProductCustomFieldRequest;
import com.zallavik.management.model.BackOfficeProductCustomField;
import com.zallavik.model.exceptions.ZallaVikException;

import java.util.ArrayList;
import java.util.List;

public class ProductCustomFieldsService {

    private final OrdersApi api;

    /**
     * Package-private; OrderService passes in its own OrdersApi, so both classes share one client.
     */
    ProductCustomFieldsService(OrdersApi api) {
        this.api = api;
    }

    public SearchResult<BackOfficeProductCustomField> search(SearchProductCustomFieldsRequest request)
            throws ZallaVikException {
        return api.searchProductCustomFields(request);
    }

    public BackOfficeProductCustomField get(Integer id) throws ZallaVikException {
        return api.getProductCustomField(id);
    }

    public BackOfficeProductCustomField create(CreateProductCustomFieldRequest request) throws ZallaVikException {
        return api.createProductCustomField(request);
    }

    public BackOfficeProductCustomField update(Integer id, UpdateProductCustomFieldRequest request)
            throws ZallaVikException {
        return api.updateProductCustomField(id, request);
    }

    public void delete(Integer id) throws ZallaVikException {
        api.deleteProductCustomField(id);
    }

    public List<BackOfficeProductCustomField> paginate(SearchProductCustomFieldsRequest request)
            throws ZallaVikException {
        List<BackOfficeProductCustomField> details = new ArrayList<>();

        // Each round sends the current request, then replaces it with the offset and limit that
        // the server reports for the next page.
        while (true) {
            SearchResult<BackOfficeProductCustomField> searchResult = search(request);

            // A null result or an empty page ends the loop quietly, so a search with no matches
            // returns an empty list.
            if (searchResult == null || searchResult.getResults().isEmpty()) {
                break;
            }

            details.addAll(searchResult.getResults());

            // Results are added before this check, so the last page is kept.
            if (!searchResult.hasNext()) {
                break;
            }

            // For example, a request with offset 0 and limit 50 whose page reports next offset 50
            // becomes offset 50. If hasNext is true but the offset or limit is missing,
            // ZallaVikException is thrown and the pages gathered so far are lost.
            request = request.toBuilder()
                    .offset(searchResult.getNextOffset()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();

            // The limit is taken from the server as well, so a page size the server changes is
            // carried into the next request.
            request = request.toBuilder()
                    .limit(searchResult.getNextLimit()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();
        }

        return details;
    }
}
