/*
 * OkHttp interceptor that rewrites the request URL before it is sent. It may append
 * uploadNetease=true. When signing, it appends a millisecond timestamp and then a sign computed by
 * SignParams from the query so far plus a server entry holding the module name. The one-argument
 * constructor turns both options off, leaving the URL unchanged.
 */
package com.rentaria.api.interceptor;

import com.rentaria.api.sign.SignParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks for the chat server copy when uploadNetease is set, and signs the query when needSign is
 * set: "timestamp", and "sign" from SignParams over the query and the module name.
 */
public class SignInterceptor implements Interceptor {
    private final String serverModelName;
    private final boolean uploadNetease;
    private final boolean needSign;

    public SignInterceptor(String serverModelName, boolean uploadNetease, boolean needSign) {
        this.serverModelName = serverModelName;
        this.uploadNetease = uploadNetease;
        this.needSign = needSign;
    }

    public SignInterceptor(String serverModelName) {
        this(serverModelName, false, false);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        HttpUrl.Builder builder = url.newBuilder();
        if (uploadNetease) {
            builder.addQueryParameter("uploadNetease", "true");
        }
        if (needSign) {
            builder.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
            // The sign is computed over a URL that has the timestamp but no sign yet, so the
            // signed set is the final query minus sign itself.
            HttpUrl unsigned = builder.build();
            Map<String, String> params = new HashMap<>();
            params.put("server", serverModelName);
            // queryParameter returns only the first value, so a repeated name is signed by its
            // first value.
            for (String name : unsigned.queryParameterNames()) {
                params.put(name, unsigned.queryParameter(name));
            }
            builder.addQueryParameter("sign", SignParams.sign(params));
        }
        return chain.proceed(chain.request().newBuilder().url(builder.build()).build());
    }
}
