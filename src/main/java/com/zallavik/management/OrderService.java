package com.zallavik.management;

import com.zallavik.JsonSerialization;
import com.zallavik.dto.GenerateLicenseRequest;
import com.zallavik.management.api.ApiFactory;
import com.zallavik.management.api.ManagementAuthorizationService;
import com.zallavik.management.api.OrdersApi;
import com.zallavik.management.dto.Range;
import com.zallavik.management.dto.SearchResult;
import com.zallavik.management.dto.request.AddManagerToOrderRequest;
import com.zallavik.management.dto.request.CreateInstallationFileRequest;
import com.zallavik.management.dto.request.SearchInstallationFilesRequest;
import com.zallavik.management.dto.request.SearchOrdersRequest;
import com.zallavik.management.dto.request.SearchProductsRequest;
import com.zallavik.management.dto.response.CreateOrderResponse;
import com.zallavik.management.model.BackOfficeInstallationFile;
import com.zallavik.management.model.BackOfficeProduct;
import com.zallavik.management.model.Manager;
import com.zallavik.management.model.Order;
import com.zallavik.model.exceptions.ZallaVikException;
import com.zallavik.model.exceptions.infrastructure.InfrastructureException;
import com.zallavik.model.exceptions.validation.ConfigurationException;
import com.zallavik.model.order.WebhookOrder;

import feign.Response;
import feign.Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderService.class);

    private final ManagementAuthorizationService authorizationService;
    private final OrdersApi api;

    private final ProductCustomFieldsService productCustomFieldsService;

    /**
     * The same authorization service is handed to the API factory, so all order calls use this
     * configuration's key.
     */
    public OrderService(ManagementConfiguration configuration) {
        this.authorizationService = new ManagementAuthorizationService(configuration);
        this.api = ApiFactory.buildFeignForOrders(configuration, JsonSerialization.createGson(), authorizationService);
        // Custom field calls share this service's OrdersApi, so they use the same URL, key,
        // logging and proxy settings.
        this.productCustomFieldsService = new ProductCustomFieldsService(api);
    }

    public ProductCustomFieldsService productCustomFieldsService() {
        return productCustomFieldsService;
    }

    /**
     * Returns filtered information about orders.
     *
     * @param request The constructed request object with params
     * @return SearchResult containing the found orders
     * @throws ZallaVikException if it fails to search orders by provided search request
     */
    public SearchResult<Order> searchOrders(SearchOrdersRequest request) throws ZallaVikException {
        return api.searchOrders(request);
    }

    /**
     * Returns an Order by its ID
     *
     * @param id The ID of the order
     * @return The existing order object
     * @throws ZallaVikException if it fails to fetch the order by id
     */
    public Order getOrder(Long id) throws ZallaVikException {
        return api.getOrder(id);
    }

    /**
     * Exports orders as a CSV file to the given directory for the given time range.
     *
     * @param from                dateFrom
     * @param to                  dateTill
     * @param destinationDirectory the directory to where to save the file
     * @return The path of the saved csv file
     * @throws ZallaVikException if the export fails
     */
    public String exportToCsv(LocalDate from, LocalDate to, String destinationDirectory) throws ZallaVikException {
        // The file is named by the server's Content-Disposition header, not by the caller.
        Response response = api.exportToCsv(from, to);
        return saveCSV(destinationDirectory, response);
    }

    /**
     * Exports orders as a CSV file to the given directory for the given time range.
     *
     * @param range                Range for which to export the orders
     * @param destinationDirectory the directory to where to save the file
     * @return The path of the saved csv file
     * @throws ZallaVikException if the export fails
     */
    public String exportToCsv(Range range, String destinationDirectory) throws ZallaVikException {
        Response response = api.exportToCsv(range);
        return saveCSV(destinationDirectory, response);
    }

    /**
     * Generates license keys.
     *
     * @param request order request details
     * @return generated license keys.
     * @throws ZallaVikException if fails
     */
    public String[] generateLicenseKeys(GenerateLicenseRequest request) throws ZallaVikException {
        return api.generateLicenseKeys(request);
    }

    /**
     * Creates the order.
     *
     * @param order The order object which will be sent in the request body
     * @return The response for the created order
     * @throws ZallaVikException if order creation fails
     */
    public CreateOrderResponse createOrder(WebhookOrder order) throws ZallaVikException {
        return api.createOrder(order);
    }

    public Manager addManagerToOrder(Long orderId, AddManagerToOrderRequest request) {
        return api.addManagerToOrder(orderId, request);
    }

    // === PRODUCTS ===

    /**
     * Returns filtered information about products.
     *
     * @param request The constructed request object with params
     * @return SearchResult containing the found products
     * @throws ZallaVikException if it fails to search products by provided search request
     */
    public SearchResult<BackOfficeProduct> searchProducts(SearchProductsRequest request) throws ZallaVikException {
        return api.searchProducts(request);
    }

    /**
     * Returns a product by its ID
     *
     * @param id The ID of the product
     * @return The existing product
     * @throws ZallaVikException if it fails to fetch the product by id
     */
    public BackOfficeProduct getProduct(Long id) throws ZallaVikException {
        return api.getProduct(id);
    }

    // === INSTALLATION FILES ===

    /**
     * Searches installation files.
     *
     * @param request The constructed request object with params
     * @return SearchResult containing the found installation files
     * @throws ZallaVikException if it fails to search installation files by provided search request
     */
    public SearchResult<BackOfficeInstallationFile> searchInstallationFiles(SearchInstallationFilesRequest request)
            throws ZallaVikException {
        return api.searchInstallationFiles(request);
    }

    /**
     * Getting installation file by id.
     *
     * @param id installation file id
     * @return Returns installation file
     * @throws ZallaVikException if fails
     */
    public BackOfficeInstallationFile getInstallationFile(int id)
            throws ZallaVikException {
        return api.getInstallationFile(id);
    }

    /**
     * Creates an installation file.
     *
     * @param request create installation file request object.
     * @return Returns created installation
     * @throws ZallaVikException if fails
     */
    public BackOfficeInstallationFile createInstallationFile(CreateInstallationFileRequest request)
            throws ZallaVikException {
        return api.createInstallationFile(request);
    }

    // === HELPER METHODS ===

    public List<Order> paginateThroughAllOrders(SearchOrdersRequest request) throws ZallaVikException {
        // Fetches every page of orders into memory. The caller's request object is left unchanged,
        // because each step builds a new one through toBuilder(), which also keeps its other
        // filters. The loop ends on a null result, an empty page, or hasNext() false.
        List<Order> details = new ArrayList<>();

        while (true) {
            SearchResult<Order> searchResult = searchOrders(request);

            if (searchResult == null || searchResult.getResults().isEmpty()) {
                break;
            }

            details.addAll(searchResult.getResults());

            if (!searchResult.hasNext()) {
                break;
            }

            // The next offset and limit come from the server's result. If either is missing while
            // hasNext() is true, a ZallaVikException ends the whole call and the pages already
            // fetched are dropped.
            request = request.toBuilder()
                    .offset(searchResult.getNextOffset()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();

            request = request.toBuilder()
                    .limit(searchResult.getNextLimit()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();
        }

        return details;
    }

    /**
     * Same loop as for orders, over products.
     */
    public List<BackOfficeProduct> paginateThroughAllProducts(SearchProductsRequest request)
            throws ZallaVikException {
        List<BackOfficeProduct> details = new ArrayList<>();

        while (true) {
            SearchResult<BackOfficeProduct> searchResult = searchProducts(request);

            if (searchResult == null || searchResult.getResults().isEmpty()) {
                break;
            }

            details.addAll(searchResult.getResults());

            if (!searchResult.hasNext()) {
                break;
            }

            request = request.toBuilder()
                    .offset(searchResult.getNextOffset()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();

            request = request.toBuilder()
                    .limit(searchResult.getNextLimit()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();
        }

        return details;
    }

    /**
     * Same loop as for orders, over installation files.
     */
    public List<BackOfficeInstallationFile> paginateThroughAllInstallationFiles(SearchInstallationFilesRequest request)
            throws ZallaVikException {
        List<BackOfficeInstallationFile> details = new ArrayList<>();

        while (true) {
            SearchResult<BackOfficeInstallationFile> searchResult = searchInstallationFiles(request);

            if (searchResult == null || searchResult.getResults().isEmpty()) {
                break;
            }

            details.addAll(searchResult.getResults());

            if (!searchResult.hasNext()) {
                break;
            }

            request = request.toBuilder()
                    .offset(searchResult.getNextOffset()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();

            request = request.toBuilder()
                    .limit(searchResult.getNextLimit()
                            .orElseThrow(() -> new ZallaVikException("Something went wrong."))
                    ).build();
        }

        return details;
    }

    /**
     * Checks that file resolves strictly inside an existing directory. A null directory, a missing
     * path or a regular file throws ConfigurationException.
     */
    private File getPath(String directory, String file) {
        if (directory == null) {
            throw new ConfigurationException("Target directory must be specified");
        }

        Path directoryPath = Paths.get(directory);
        if (directoryPath == null || !directoryPath.toFile().exists() || !directoryPath.toFile().isDirectory()) {
            throw new ConfigurationException("Target directory must be specified and must exist");
        }

        // Both paths are made absolute and normalized before comparing. This way "../x.csv" is
        // rejected as outside the directory, and "" or "." is rejected as the directory itself.
        Path basePath = directoryPath.toAbsolutePath().normalize();
        Path targetPath = basePath.resolve(file).normalize();
        if (!targetPath.startsWith(basePath) || targetPath.equals(basePath)) {
            throw new ConfigurationException("Export file name must resolve inside the target directory");
        }

        // Built from the directory as given, so a relative directory yields a relative path in the
        // returned string.
        return Paths.get(directory, file).toFile();
    }

    private String saveCSV(String destination, Response response) {
        // The file name is the text between the first pair of double quotes. For the header list
        // [attachment; filename="orders.csv"], toString() then split gives "orders.csv" at index
        // 1.
        String filename = response.headers().get("Content-Disposition").toString().split("\"")[1];
        File targetFile = getPath(destination, filename);
        try {
            // The whole body is read into memory as UTF-8 before writing.
            String data = Util.toString(response.body().asReader(StandardCharsets.UTF_8));
            // An existing file with the same name is overwritten.
            Files.write(targetFile.toPath(), data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log.error("Error while saving order export csv file: ", e);
            throw new InfrastructureException(e);
        }

        return targetFile.toString();
    }
}
