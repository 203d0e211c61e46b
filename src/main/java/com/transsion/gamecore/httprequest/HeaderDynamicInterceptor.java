/*
 * Keeps one static header map that add writes and that every request passing through the single
 * instance reads. intercept copies the request, sets each header on the copy and passes it on. The
 * map is read per request, so a header added later reaches all later requests on every client that
 * uses getInstance.
 */
package com.transsion.gamecore.httprequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the headers given to add, as they stand at the time, to every request. */
public final class HeaderDynamicInterceptor implements Interceptor {

    private static final HeaderDynamicInterceptor INSTANCE = new HeaderDynamicInterceptor();
    /**
     * ConcurrentHashMap lets add run while requests iterate over the map, and it rejects null
     * names and values with NullPointerException.
     */
    private static final Map<String, String> headers = new ConcurrentHashMap<>();

    private HeaderDynamicInterceptor() {
    }

    public static Interceptor getInstance() {
        return INSTANCE;
    }

    public static void add(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any value the request already has under that name, so the map's
            // value wins.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
