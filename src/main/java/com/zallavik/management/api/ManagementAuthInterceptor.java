/*
 * OkHttp interceptor that rebuilds each outgoing request with headers from
 * ManagementAuthorizationService, then passes it down the chain.
 */
package com.zallavik.management.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the Management API headers to each request.
 */
public class ManagementAuthInterceptor implements Interceptor {

    private final ManagementAuthorizationService authorizationService;

    public ManagementAuthInterceptor(ManagementAuthorizationService authorizationService) {
        this.authorizationService = authorizationService;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        // Headers are generated again for every request, and header() replaces any earlier value
        // with the same name.
        authorizationService.generateHeaders().forEach(request::header);
        return chain.proceed(request.build());
    }
}
