/*
 * Runs OrderService and its ProductCustomFieldsService against a local HTTP server from
 * ManagementStub, covering order search, pagination, CSV export, key generation with order
 * creation, products, installation files, custom fields and a refused API key. One server and one
 * service are built once and shared by every test, and nothing is reset between tests, so records
 * one test makes stay visible to the others. That is why each test uses its own store ids and
 * emails, and why totals are exact only for collections no test adds to.
 */
package com.zallavik.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zallavik.dto.GenerateLicenseRequest;
import com.zallavik.management.dto.Environment;
import com.zallavik.management.dto.Range;
import com.zallavik.management.dto.request.AddManagerToOrderRequest;
import com.zallavik.management.dto.request.CreateInstallationFileRequest;
import com.zallavik.management.dto.request.CreateProductCustomFieldRequest;
import com.zallavik.management.dto.request.SearchInstallationFilesRequest;
import com.zallavik.management.dto.request.SearchOrdersRequest;
import com.zallavik.management.dto.request.SearchProductCustomFieldsRequest;
import com.zallavik.management.dto.request.SearchProductsRequest;
import com.zallavik.management.dto.request.UpdateProductCustomFieldRequest;
import com.zallavik.management.model.BackOfficeInstallationFile;
import com.zallavik.management.model.BackOfficeProduct;
import com.zallavik.management.model.BackOfficeProductCustomField;
import com.zallavik.management.model.Order;
import com.zallavik.model.exceptions.ZallaVikException;
import com.zallavik.model.exceptions.validation.ConfigurationException;
import com.zallavik.model.order.WebhookOrder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ManagementStub;

class OrderServiceTest {

    private static HttpServer server;
    private static OrderService orders;

    /**
     * The key is a parameter so that wrongApiKeyIsRefused can point a second service at the same
     * server with a key it rejects.
     */
    static ManagementConfiguration configuration(HttpServer server, String key) {
        return ManagementConfiguration.builder()
                .managementURL("http://127.0.0.1:" + server.getAddress().getPort() + "/").managementKey(key).build();
    }

    @BeforeAll
    static void startStandIn() throws Exception {
        // Port 0 lets the OS pick a free port; the server accepts only this key, so the service
        // below must send the same one.
        server = ManagementStub.start(0, "test-key");
        orders = new OrderService(configuration(server, "test-key"));
    }

    @AfterAll
    static void stopStandIn() {
        server.stop(0);
    }

    /** Generates two keys of the product and sells them in a new order; returns the order's id. */
    static Long sell(OrderService orders, String product, String storeId, String email) {
        // Both keys go onto one item, so each sold order has one item carrying two keys.
        String[] keys = orders.generateLicenseKeys(GenerateLicenseRequest.builder().product(product).quantity(2).build());
        return orders.createOrder(WebhookOrder.builder().id(storeId).customerEmail(email)
                .items(List.of(WebhookOrder.WebhookOrderItem.builder().productCode(product).licenseKeys(keys).build()))
                .build()).getId();
    }

    private static Order newOrder(String storeId, String email) {
        // Fetches the order again by id, so callers get the full record with customer and items
        // rather than just the id.
        return orders.getOrder(sell(orders, "studio", storeId, email));
    }

    @Test
    void searchesOrdersWithFilterAndSortAndGetsOne() {
        // The orders are added out of alphabetical order, and an ascending sort would put search-a
        // first, so only a descending sort on store_id gives the expected list.
        newOrder("search-b", "grace@example.com");
        newOrder("search-a", "grace@example.com");
        // The filter is upper case while the stored emails are lower case, so it matches only if
        // the contains filter ignores case.
        List<Order> found = orders.searchOrders(SearchOrdersRequest.builder().customerEmailContains("GRACE@")
                .orderBy("store_id").sortDescending(true).build()).getResults();

        assertEquals(List.of("search-b", "search-a"),
                found.stream().map(Order::getClientOrderId).collect(Collectors.toList()));
        // Order 42, its customer and product 1 are expected in the server's starting data; no test
        // creates them.
        Order order = orders.getOrder(42L);
        assertEquals("ada@example.com", order.getCustomer().getEmail());
        assertEquals(1L, order.getBackOfficeOrderItems().get(0).getProduct());
    }

    @Test
    void paginatesThroughAllOrders() {
        newOrder("page-1", "page@example.com");
        newOrder("page-2", "page@example.com");
        // With a page size of 1, the service must follow one page per order to gather the whole
        // collection.
        List<Order> all = orders.paginateThroughAllOrders(SearchOrdersRequest.builder().limit(1).build());
        int count = orders.searchOrders(SearchOrdersRequest.builder().build()).getCount();

        // At least the two orders above plus order 42; orders from other tests may raise it.
        assertTrue(count >= 3);
        // Comparing distinct ids with the total reveals any page that was read twice or skipped.
        assertEquals(count, all.stream().map(Order::getId).distinct().count());
    }

    @Test
    void exportsOrdersToCsv(@TempDir Path directory) throws Exception {
        Order order = newOrder("export-1", "zoë@example.com");
        LocalDate today = LocalDate.now();

        // The span from yesterday to tomorrow still holds today's order if the server dates it in
        // UTC and the local date is a day off.
        String byDates = orders.exportToCsv(today.minusDays(1), today.plusDays(1), directory.toString());
        String csv = Files.readString(Path.of(byDates));
        assertTrue(csv.contains(order.getId() + ",export-1,zoë@example.com,normal"), csv);
        // The store-1001 order is expected to be dated outside this span, so its absence shows
        // that the dates filter the rows.
        assertFalse(csv.contains("store-1001"), csv);
        String byRange = orders.exportToCsv(Range.LAST30, directory.toString());
        assertTrue(Files.readString(Path.of(byRange)).contains("export-1"));
        assertThrows(ConfigurationException.class,
                () -> orders.exportToCsv(Range.LAST30, directory.resolve("missing").toString()));
    }

    @Test
    void generatesKeysAndCreatesOrderWithManager() {
        Order order = newOrder("webhook-1", "buyer@example.com");

        assertEquals("webhook-1", order.getClientOrderId());
        assertEquals("buyer@example.com", order.getCustomer().getEmail());
        // Exactly one match holds only while every test uses a distinct store id.
        assertEquals(1, orders.searchOrders(SearchOrdersRequest.builder().clientOrderId("webhook-1").build()).getCount());
        assertEquals("boss@example.com", orders.addManagerToOrder(order.getId(),
                AddManagerToOrderRequest.builder().email("boss@example.com").build()).getEmail());
        assertThrows(ZallaVikException.class, () -> orders.generateLicenseKeys(
                GenerateLicenseRequest.builder().product("unknown").quantity(1).build()));
    }

    @Test
    void searchesGetsAndPaginatesProducts() {
        List<BackOfficeProduct> products = orders.searchProducts(SearchProductsRequest.builder()
                .orderBy("is_archived").build()).getResults();
        // No test creates products, so this exact total rests only on the starting data.
        assertEquals(2, products.size());
        BackOfficeProduct studio = orders.getProduct(1L);
        assertEquals("studio", studio.getShortCode());
        // The feature is read by index, so render must be the second feature of product 1.
        assertEquals("render", studio.getProductFeatures().get(1).getCode());
        assertEquals(2, orders.paginateThroughAllProducts(SearchProductsRequest.builder().limit(1).build()).size());
    }

    @Test
    void installationFiles() {
        BackOfficeInstallationFile created = orders.createInstallationFile(CreateInstallationFileRequest.builder()
                .product(2L).environment(Environment.LINUX64).version("2.0.0").releaseDate("2026-12-01")
                .fullLink("https://downloads.example.com/cloud-2.0.0.tar.gz").build());

        // getInstallationFile takes an int id, hence intValue on the Long id.
        assertEquals(Environment.LINUX64, orders.getInstallationFile(created.getId().intValue()).getEnvironment());
        // Only the file just created may come back, so the starting data must hold no file for
        // product 2.
        assertEquals(List.of(created.getId()), orders.searchInstallationFiles(SearchInstallationFilesRequest.builder()
                .product(2L).build()).getResults().stream().map(BackOfficeInstallationFile::getId).collect(Collectors.toList()));
        assertTrue(orders.paginateThroughAllInstallationFiles(SearchInstallationFilesRequest.builder().limit(1).build())
                .size() >= 2);
    }

    @Test
    void productCustomFields() {
        ProductCustomFieldsService fields = orders.productCustomFieldsService();
        BackOfficeProductCustomField created = fields.create(CreateProductCustomFieldRequest.builder()
                .name("seats").defaultValue("5").product(1L).build());

        assertEquals("seats", fields.get(created.getId()).getName());
        assertEquals("10", fields.update(created.getId(), UpdateProductCustomFieldRequest.builder()
                .name("seats").defaultValue("10").build()).getDefaultValue());
        assertEquals(2, fields.search(SearchProductCustomFieldsRequest.builder().product(1L).build()).getCount());
        // The total across all products is counted before the created field is deleted below.
        assertEquals(3, fields.paginate(SearchProductCustomFieldsRequest.builder().limit(1).build()).size());
        fields.delete(created.getId());
        assertThrows(ZallaVikException.class, () -> fields.get(created.getId()));
    }

    @Test
    void wrongApiKeyIsRefused() {
        OrderService wrong = new OrderService(configuration(server, "wrong-key"));
        ZallaVikException error = assertThrows(ZallaVikException.class, () -> wrong.getOrder(42L));
        // The message combines the HTTP status with the server's detail text.
        assertEquals("HTTP 401: Invalid API key.", error.getMessage());
    }
}
