/*
 * Runs a sample session against the Management API. One configuration is shared by an OrderService
 * and a LicenseService. It collects products with paginateThroughAllProducts, generates two keys
 * for the first product and creates an order that carries them, then reads the order back and
 * searches licenses by its client order id.
 */
import com.zallavik.dto.GenerateLicenseRequest;
import com.zallavik.management.LicenseService;
import com.zallavik.management.ManagementConfiguration;
import com.zallavik.management.OrderService;
import com.zallavik.management.dto.request.SearchLicensesRequest;
import com.zallavik.management.dto.request.SearchProductsRequest;
import com.zallavik.management.model.BackOfficeProduct;
import com.zallavik.management.model.Order;
import com.zallavik.model.order.WebhookOrder;

import java.util.List;

/**
 * Lists the products, sells two keys of the first one and shows the new order and its licenses.
 * Arguments: the Management API URL and key.
 */
public class Example {

    public static void main(String[] args) {
        ManagementConfiguration configuration = ManagementConfiguration.builder()
                .managementURL(args[0]).managementKey(args[1]).build();
        OrderService orders = new OrderService(configuration);
        LicenseService licenses = new LicenseService(configuration);

        List<BackOfficeProduct> products = orders.paginateThroughAllProducts(SearchProductsRequest.builder().build());
        products.forEach(p -> System.out.println("Product " + p.getId() + ": " + p.getProductName() + " (" + p.getShortCode() + ")"));

        // Throws IndexOutOfBoundsException when the product search returns nothing.
        String code = products.get(0).getShortCode();
        String[] keys = orders.generateLicenseKeys(GenerateLicenseRequest.builder().product(code).quantity(2).build());
        System.out.println("Generated keys: " + String.join(", ", keys));

        // The client order id includes the current time in milliseconds, so repeated runs send
        // different ids.
        Long orderId = orders.createOrder(WebhookOrder.builder()
                .id("example-" + System.currentTimeMillis()).customerEmail("buyer@example.com")
                .items(List.of(WebhookOrder.WebhookOrderItem.builder().productCode(code).licenseKeys(keys).build()))
                .build()).getId();
        // createOrder yields only the id, so the order is fetched again to read its customer and
        // creation time.
        Order order = orders.getOrder(orderId);
        System.out.println("Order " + order.getId() + " (" + order.getClientOrderId() + ") for "
                + order.getCustomer().getEmail() + ", created " + order.getCreatedAt());

        // Prints what getResults holds for this single search call; no further pages are
        // requested.
        licenses.searchLicenses(SearchLicensesRequest.builder().orderStoreId(order.getClientOrderId()).build())
                .getResults().forEach(l -> System.out.println("License " + l.getId() + ": " + l.getLicenseKey()
                        + " on " + l.getProduct().getProductName() + ", " + l.getLicenseType()));
    }
}
