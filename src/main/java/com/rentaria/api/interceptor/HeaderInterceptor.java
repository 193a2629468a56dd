/*
 * OkHttp interceptor that copies every non-null entry of HeaderUtil.getHeaders onto the outgoing
 * request as a header, converting values with String.valueOf, then passes the rebuilt request on.
 */
package com.rentaria.api.interceptor;

import com.rentaria.util.HeaderUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client headers of HeaderUtil (token, user, device, statistics) to every request.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, Object> header : HeaderUtil.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                // addHeader appends rather than replaces, so a name already on the request ends up
                // with both values.
                builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
