/*
 * Stand-in for the ZallaVik Management API: an in-memory server for runs and tests on this machine only,
 * written from the SDK's calls (OrdersApi, LicensesApi and their request and response types). It is not the
 * real server. Its starting data is stubs/management-data.json, read from the working directory.
 *
 *   java -cp <gson jar> stubs/ManagementStub.java PORT API_KEY
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class ManagementStub {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final String[] LOOKUPS = {"__icontains", "__startswith", "__in"};

    private final String apiKey;
    private final Map<String, TreeMap<Long, JsonObject>> collections = new LinkedHashMap<>();
    private long lastId;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Management API stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free one) with its starting data. */
    public static HttpServer start(int port, String apiKey) throws IOException {
        ManagementStub stub = new ManagementStub(apiKey);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/", stub::handle);
        server.start();
        return server;
    }

    private ManagementStub(String apiKey) throws IOException {
        this.apiKey = apiKey;
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs", "management-data.json")))
                .getAsJsonObject();
        for (String name : data.keySet()) {
            for (JsonElement record : data.getAsJsonArray(name)) {
                long id = record.getAsJsonObject().get("id").getAsLong();
                collection(name).put(id, record.getAsJsonObject());
                lastId = Math.max(lastId, id);
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!("Api-Key " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                throw new StubError(401, "Invalid API key.");
            }
            String[] path = exchange.getRequestURI().getPath().substring("/api/v1/".length()).split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            Object answer = answer(exchange, exchange.getRequestMethod(), path, query, request);
            if (answer == null) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                send(exchange, exchange.getRequestMethod().equals("POST") && path.length == 1 ? 201 : 200,
                        answer instanceof String ? (String) answer : GSON.toJson(answer));
            }
        } catch (StubError e) {
            JsonObject error = new JsonObject();
            error.addProperty("detail", e.getMessage());
            send(exchange, e.status, error.toString());
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"detail\": \"Bad request: " + e.getClass().getSimpleName() + "\"}");
        }
    }

    private Object answer(HttpExchange exchange, String method, String[] path, Map<String, String> query,
                          JsonElement request) {
        String name = path[0];
        boolean hasId = path.length > 1 && path[1].matches("\\d+");
        JsonObject record = hasId ? find(name, Long.parseLong(path[1])) : null;
        String route = hasId ? "{id}" + (path.length > 2 ? "/" + path[2] : "") : path.length > 1 ? path[1] : "";
        switch (method + " " + name + "/" + route) {
            case "GET orders/generate_license":
                return generateLicenseKeys(query);
            case "POST orders/create_order":
                return createOrder(request.getAsJsonObject());
            case "GET orders/export":
                return export(exchange, query);
            case "POST orders/{id}/add_manager":
                return addTo(record, "managers", create("managers", request.getAsJsonObject()));
            case "POST licenses/disable_bulk":
                request.getAsJsonArray().forEach(id -> find("licenses", id.getAsLong()).addProperty("enabled", false));
                return message("Licenses disabled.");
            case "POST licenses/{id}/assign_user":
                return assignUser(record, request.getAsJsonObject());
            case "POST licenses/{id}/assign_users":
                JsonArray assigned = new JsonArray();
                request.getAsJsonObject().getAsJsonArray("emails")
                        .forEach(user -> assigned.add(assignUser(record, user.getAsJsonObject())));
                return assigned;
            case "POST licenses/{id}/unassign_user":
                long userId = request.getAsJsonObject().get("license_user_id").getAsLong();
                find("license-users", userId);
                collection("license-users").remove(userId);
                record.getAsJsonArray("license_users").asList().removeIf(u -> u.getAsJsonObject().get("id").getAsLong() == userId);
                return message("User unassigned.");
            case "POST licenses/{id}/disable":
                record.addProperty("enabled", false);
                return message("License disabled.");
            case "POST licenses/{id}/reset":
                record.addProperty("times_activated", 0);
                collection("devices").values().stream()
                        .filter(device -> device.getAsJsonObject("license").get("id").equals(record.get("id")))
                        .forEach(device -> set(device, "device_active", false, "time_deactivated", now()));
                return message("License reset.");
            case "POST license-users/{id}/set_password":
                record.addProperty("password", request.getAsJsonObject().get("password").getAsString());
                return message("Password set.");
            case "POST devices/{id}/reset":
                set(record, "device_active", false, "time_deactivated", now());
                return message("Device reset.");
            case "POST devices/{id}/blacklist":
                record.addProperty("blacklisted", true);
                return message("Device blacklisted.");
            default:
                break;
        }
        switch (method + " " + route) {
            case "GET ":
                return list(exchange, name, query);
            case "POST ":
                return create(name, request.getAsJsonObject());
            case "GET {id}":
                return record;
            case "PATCH {id}":
                return patch(name, record, request.getAsJsonObject());
            case "DELETE {id}":
                collection(name).remove(record.get("id").getAsLong());
                return null;
            default:
                break;
        }
        throw new StubError(404, "Not found.");
    }

    // === collections ===

    private TreeMap<Long, JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, key -> new TreeMap<>());
    }

    private JsonObject find(String name, long id) {
        JsonObject record = collection(name).get(id);
        if (record == null) {
            throw new StubError(404, "No " + name + " with id " + id + ".");
        }
        return record;
    }

    private JsonObject create(String name, JsonObject fields) {
        JsonObject record = fields.deepCopy();
        record.addProperty("id", ++lastId);
        set(record, "created_at", now(), "updated_at", now());
        collection(name).put(lastId, record);
        return record;
    }

    private JsonObject patch(String name, JsonObject record, JsonObject fields) {
        for (String field : fields.keySet()) {
            if (name.equals("licenses") && field.equals("product_features")) {
                // a feature patch names the product feature by its code and sets its max consumption
                for (JsonElement change : fields.getAsJsonArray(field)) {
                    for (JsonElement feature : record.getAsJsonArray(field)) {
                        if (feature.getAsJsonObject().getAsJsonObject("product_feature").get("code")
                                .equals(change.getAsJsonObject().get("product_feature"))) {
                            feature.getAsJsonObject().add("max_consumption",
                                    change.getAsJsonObject().get("max_consumption"));
                        }
                    }
                }
            } else {
                record.add(field, fields.get(field));
            }
        }
        record.addProperty("updated_at", now());
        return record;
    }

    /** Lists a collection: filters, order_by (a leading - for descending) and limit/offset pages. */
    private JsonObject list(HttpExchange exchange, String name, Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(DEFAULT_PAGE_SIZE)));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        List<JsonObject> found = collection(name).values().stream()
                .filter(record -> query.entrySet().stream().allMatch(filter -> matches(record, filter)))
                .collect(Collectors.toList());
        String orderBy = query.get("order_by");
        if (orderBy != null) {
            String field = orderBy.replaceFirst("^-", "");
            Comparator<JsonObject> order = (a, b) -> compare(text(resolve(a, field)), text(resolve(b, field)));
            found.sort(orderBy.startsWith("-") ? order.reversed() : order);
        }
        String page = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/v1/" + name + "/?limit=" + limit + "&offset=";
        JsonObject result = new JsonObject();
        result.addProperty("count", found.size());
        result.addProperty("next", offset + limit < found.size() ? page + (offset + limit) : null);
        result.addProperty("previous", offset > 0 ? page + Math.max(0, offset - limit) : null);
        JsonArray results = new JsonArray();
        found.stream().skip(offset).limit(limit).forEach(results::add);
        result.add("results", results);
        return result;
    }

    private static boolean matches(JsonObject record, Map.Entry<String, String> filter) {
        String field = filter.getKey();
        if (List.of("limit", "offset", "order_by").contains(field)) {
            return true;
        }
        String lookup = Arrays.stream(LOOKUPS).filter(field::endsWith).findFirst().orElse("");
        String actual = text(resolve(record, field.substring(0, field.length() - lookup.length())));
        String wanted = filter.getValue();
        if (actual == null) {
            return false;
        }
        switch (lookup) {
            case "__icontains":
                return actual.toLowerCase().contains(wanted.toLowerCase());
            case "__startswith":
                return actual.startsWith(wanted);
            case "__in":
                return Arrays.asList(wanted.split(",")).contains(actual);
            default:
                return actual.equals(wanted);
        }
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** Finds a field by its filter name: "customer__email" and "customer_email" both reach customer.email. */
    private static JsonElement resolve(JsonObject record, String name) {
        name = name.replace("__", "_");
        if (record.has(name)) {
            return record.get(name);
        }
        for (String field : record.keySet()) {
            if (name.startsWith(field + "_") && record.get(field).isJsonObject()) {
                return resolve(record.getAsJsonObject(field), name.substring(field.length() + 1));
            }
        }
        return null;
    }

    /** The comparable text of a value; a nested record stands for its id. */
    private static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonObject() ? text(value.getAsJsonObject().get("id"))
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    // === actions ===

    private JsonArray generateLicenseKeys(Map<String, String> query) {
        productByCode(query.get("product"));
        SecureRandom random = new SecureRandom();
        JsonArray keys = new JsonArray();
        for (int i = 0; i < Integer.parseInt(query.getOrDefault("quantity", "1")); i++) {
            StringBuilder key = new StringBuilder();
            for (int c = 0; c < 16; c++) {
                key.append(c > 0 && c % 4 == 0 ? "-" : "").append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            keys.add(key.toString());
        }
        return keys;
    }

    private JsonObject productByCode(String code) {
        return collection("products").values().stream()
                .filter(product -> product.get("short_code").getAsString().equals(code)).findFirst()
                .orElseThrow(() -> new StubError(400, "No product with short code " + code + "."));
    }

    /** Stores a store's order with its customer and items, and one license per key on the item's product. */
    private JsonObject createOrder(JsonObject webhook) {
        JsonObject customer = new JsonObject();
        customer.addProperty("email", webhook.get("customer_email").getAsString());
        customer = create("customers", customer);
        JsonObject fields = new JsonObject();
        set(fields, "store_id", webhook.get("id").getAsString(), "type", "normal");
        fields.add("customer", customer);
        fields.add("order_items", new JsonArray());
        JsonObject order = create("orders", fields);
        for (JsonElement element : webhook.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = productByCode(item.get("product_code").getAsString());
            JsonObject orderItem = new JsonObject();
            orderItem.add("product", product.get("id"));
            orderItem = addTo(order, "order_items", create("order-items", orderItem));
            for (JsonElement key : item.getAsJsonArray("license_keys")) {
                JsonObject license = new JsonObject();
                JsonObject licenseProduct = new JsonObject();
                licenseProduct.add("id", product.get("id"));
                licenseProduct.add("product_name", product.get("product_name"));
                license.add("product", licenseProduct);
                license.add("license_key", key);
                license.add("customer", customer);
                license.add("order", order.get("id"));
                license.add("order_item", orderItem.get("id"));
                license.add("order_store_id", order.get("store_id"));
                license.add("license_type", product.get("default_license_type"));
                license.add("max_activations", product.get("max_activations"));
                set(license, "enabled", true, "active", false);
                license.addProperty("times_activated", 0);
                license.add("license_users", new JsonArray());
                JsonArray features = new JsonArray();
                for (JsonElement productFeature : product.getAsJsonArray("product_features")) {
                    JsonObject feature = new JsonObject();
                    feature.addProperty("id", ++lastId);
                    feature.add("product_feature", productFeature);
                    feature.addProperty("max_consumption", 0);
                    feature.addProperty("total_consumptions", 0);
                    features.add(feature);
                }
                license.add("product_features", features);
                create("licenses", license);
            }
        }
        JsonObject response = new JsonObject();
        response.add("id", order.get("id"));
        return response;
    }

    private JsonObject assignUser(JsonObject license, JsonObject user) {
        JsonObject fields = new JsonObject();
        fields.add("email", user.get("email"));
        fields.addProperty("is_manager", user.has("is_manager") && user.get("is_manager").getAsBoolean());
        fields.add("license", license.get("id"));
        JsonObject created = create("license-users", fields);
        JsonObject assigned = new JsonObject();
        assigned.add("id", created.get("id"));
        assigned.add("email", created.get("email"));
        assigned.add("is_manager", created.get("is_manager"));
        license.getAsJsonArray("license_users").add(assigned);
        JsonObject response = new JsonObject();
        response.add("license_user_id", created.get("id"));
        response.add("email", created.get("email"));
        return response;
    }

    /** The orders created in a span (from/to dates, or range=lastN days) as a CSV attachment. */
    private String export(HttpExchange exchange, Map<String, String> query) {
        LocalDate to = query.containsKey("range") ? LocalDate.now(ZoneOffset.UTC) : LocalDate.parse(query.get("to"));
        LocalDate from = query.containsKey("range")
                ? to.minusDays(Long.parseLong(query.get("range").replace("last", ""))) : LocalDate.parse(query.get("from"));
        StringBuilder csv = new StringBuilder("id,store_id,customer_email,type,created_at\n");
        for (JsonObject order : collection("orders").values()) {
            LocalDate created = OffsetDateTime.parse(order.get("created_at").getAsString()).toLocalDate();
            if (!created.isBefore(from) && !created.isAfter(to)) {
                csv.append(String.join(",", order.get("id").getAsString(), order.get("store_id").getAsString(),
                        order.getAsJsonObject("customer").get("email").getAsString(), order.get("type").getAsString(),
                        order.get("created_at").getAsString())).append('\n');
            }
        }
        exchange.getResponseHeaders().add("Content-Disposition",
                "attachment; filename=\"orders_" + from + "_" + to + ".csv\"");
        exchange.getResponseHeaders().add("Content-Type", "text/csv");
        return csv.toString();
    }

    // === helpers ===

    private static JsonObject addTo(JsonObject record, String field, JsonObject value) {
        if (!record.has(field)) {
            record.add(field, new JsonArray());
        }
        record.getAsJsonArray(field).add(value);
        return value;
    }

    private static void set(JsonObject record, String field, Object value, String otherField, Object otherValue) {
        record.add(field, GSON.toJsonTree(value));
        record.add(otherField, GSON.toJsonTree(otherValue));
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).toString();
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static class StubError extends RuntimeException {
        private final int status;

        StubError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
