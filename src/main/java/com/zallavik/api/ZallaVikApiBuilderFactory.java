/*
 * Helpers that add an optional HTTP proxy to an OkHttp builder and pick a Feign retry policy from
 * a flag.
 */
package com.zallavik.api;

import feign.Retryer;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.OkHttpClient;

public final class ZallaVikApiBuilderFactory {

    private ZallaVikApiBuilderFactory() {}

    public static OkHttpClient.Builder addProxySettings(String host, Integer port, OkHttpClient.Builder builder) {
        // The port is unboxed, so it must be non-null whenever a host is given.
        if (host != null) {
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
        }
        return builder;
    }

    public static Retryer getRetryer(boolean enableRetrying) {
        return enableRetrying ? new Retryer.Default() : Retryer.NEVER_RETRY;
    }
}
