/*
 * Declares the order, product, installation file and product custom field endpoints as a Feign
 * interface that ApiFactory binds to the management API URL. Path ids, query-map objects and body
 * parameters are handled as in LicensesApi. Most methods return JSON decoded into model types. The
 * two CSV export methods instead return Feign's raw Response.
 */
package com.zallavik.management.api;

import com.zallavik.dto.GenerateLicenseRequest;
import com.zallavik.management.dto.Range;
import com.zallavik.management.dto.SearchResult;
import com.zallavik.management.dto.request.AddManagerToOrderRequest;
import com.zallavik.management.dto.request.CreateInstallationFileRequest;
import com.zallavik.management.dto.request.CreateProductCustomFieldRequest;
import com.zallavik.management.dto.request.SearchInstallationFilesRequest;
import com.zallavik.management.dto.request.SearchOrdersRequest;
import com.zallavik.management.dto.request.SearchProductCustomFieldsRequest;
import com.zallavik.management.dto.request.SearchProductsRequest;
import com.zallavik.management.dto.request.UpdateProductCustomFieldRequest;
import com.zallavik.management.dto.response.CreateOrderResponse;
import com.zallavik.management.model.BackOfficeInstallationFile;
import com.zallavik.management.model.BackOfficeProduct;
import com.zallavik.management.model.BackOfficeProductCustomField;
import com.zallavik.management.model.Manager;
import com.zallavik.management.model.Order;
import com.zallavik.model.order.WebhookOrder;

import feign.Param;
import feign.QueryMap;
import feign.RequestLine;
import feign.Response;

import java.time.LocalDate;

public interface OrdersApi {

    // Order endpoints
    @RequestLine("GET /orders/")
    SearchResult<Order> searchOrders(@QueryMap SearchOrdersRequest request);

    @RequestLine("GET /orders/{id}/")
    Order getOrder(@Param("id") Long id);

    /**
     * Both dates are expanded through toString, which puts ISO year-month-day text in the query
     * string. The returned feign.Response is not decoded, so the caller reads the CSV from its
     * body and must close it to release the connection.
     */
    @RequestLine("GET /orders/export/?from={from}&to={to}")
    Response exportToCsv(@Param("from") LocalDate from, @Param("to") LocalDate to);

    /**
     * This overload sends a Range value instead of explicit dates. The query value comes from the
     * Range's string form.
     */
    @RequestLine("GET /orders/export/?range={range}")
    Response exportToCsv(@Param("range") Range range);

    /**
     * The request object is sent as query parameters on a GET, and the JSON array reply decodes to
     * one String per generated key.
     */
    @RequestLine("GET /orders/generate_license/")
    String[] generateLicenseKeys(@QueryMap GenerateLicenseRequest request);

    /**
     * The whole WebhookOrder is serialised by Gson as the JSON request body.
     */
    @RequestLine("POST /orders/create_order/")
    CreateOrderResponse createOrder(WebhookOrder order);

    @RequestLine("POST /orders/{id}/add_manager/")
    Manager addManagerToOrder(@Param("id") Long orderId, AddManagerToOrderRequest request);

    // Product endpoints
    @RequestLine("GET /products/")
    SearchResult<BackOfficeProduct> searchProducts(@QueryMap SearchProductsRequest request);

    @RequestLine("GET /products/{id}/")
    BackOfficeProduct getProduct(@Param("id") Long id);

    // Installation Files endpoints
    @RequestLine("GET /installation-files/")
    SearchResult<BackOfficeInstallationFile> searchInstallationFiles(@QueryMap SearchInstallationFilesRequest request);

    /**
     * Installation file and product custom field ids are primitive int, so no null id can be
     * passed, unlike the Long ids used for orders and products.
     */
    @RequestLine("GET /installation-files/{id}/")
    BackOfficeInstallationFile getInstallationFile(@Param("id") int id);

    @RequestLine("POST /installation-files/")
    BackOfficeInstallationFile createInstallationFile(CreateInstallationFileRequest request);

    // Product Custom Fields endpoints
    @RequestLine("GET /product-custom-fields/")
    SearchResult<BackOfficeProductCustomField> searchProductCustomFields(
            @QueryMap SearchProductCustomFieldsRequest request);

    @RequestLine("GET /product-custom-fields/{id}/")
    BackOfficeProductCustomField getProductCustomField(@Param("id") int id);

    @RequestLine("POST /product-custom-fields/")
    BackOfficeProductCustomField createProductCustomField(CreateProductCustomFieldRequest request);

    @RequestLine("PATCH /product-custom-fields/{id}/")
    BackOfficeProductCustomField updateProductCustomField(
            @Param("id") int id, UpdateProductCustomFieldRequest request);

    @RequestLine("DELETE /product-custom-fields/{id}/")
    void deleteProductCustomField(@Param("id") int id);
}
