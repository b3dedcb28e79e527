/*
 * Stand-in for the AWS and Azure instance metadata services, for runs and tests on this machine only:
 * it plays one platform at a time and reports the instance id it was given. It is not the real service.
 *
 *   java stubs/MetadataStub.java aws|azure PORT INSTANCE_ID
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MetadataStub {

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static volatile String platform;
    private static volatile String instanceId;

    public static void main(String[] args) throws IOException {
        play(args[0], args[2]);
        start(Integer.parseInt(args[1]));
        System.out.println("Metadata stand-in playing " + args[0] + " on http://127.0.0.1:" + args[1]);
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", MetadataStub::handle);
        server.start();
        return server;
    }

    /** Sets the platform the stand-in plays ("aws" or "azure") and the instance id it reports. */
    public static void play(String platform, String instanceId) {
        MetadataStub.platform = platform;
        MetadataStub.instanceId = instanceId;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Headers headers = exchange.getRequestHeaders();
        int status = 404;
        String body = "Not found";
        if (platform.equals("aws") && route.equals("PUT /latest/api/token")) {
            status = headers.containsKey("X-aws-ec2-metadata-token-ttl-seconds") ? 200 : 400;
            body = status == 200 ? UUID.randomUUID().toString() : "Missing token TTL";
            TOKENS.add(body);
        } else if (platform.equals("aws") && route.equals("GET /latest/meta-data/instance-id")) {
            String token = headers.getFirst("X-aws-ec2-metadata-token");
            status = token == null || TOKENS.contains(token) ? 200 : 401;
            body = status == 200 ? instanceId : "Unauthorized";
        } else if (platform.equals("azure") && route.equals("GET /metadata/instance/compute/vmId")) {
            String query = exchange.getRequestURI().getQuery();
            status = "true".equals(headers.getFirst("Metadata")) && query != null && query.contains("api-version=")
                    ? 200 : 400;
            body = status == 200 ? instanceId : "Bad request";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
