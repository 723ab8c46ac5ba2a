/*
 * Builds one shared Retrofit proxy for the REST endpoints when the class is first loaded. It uses
 * an OkHttp client with 60-second connect and read timeouts and Gson for JSON bodies. Callers only
 * read the proxy through getApi, so every request shares the same client and base URL.
 */
package com.belrorio.getaround.network;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    /**
     * Set once in the static block before any caller can reach getApi; if that block throws, the
     * class fails to initialise instead.
     */
    private static RestInterface api = null;

    static {
        final OkHttpClient.Builder client = new OkHttpClient.Builder();

        // Both client timeouts are 60 seconds, validated before being stored in milliseconds
        final TimeUnit timeoutUnit = TimeUnit.SECONDS;
        if (60L < 0L) {
            throw new IllegalArgumentException("timeout < 0");
        }
        if (timeoutUnit == null) {
            throw new IllegalArgumentException("unit == null");
        }
        // 60 seconds converts to 60000 ms, well inside the int range that the next check enforces,
        // so neither error branch fires.
        final long timeoutMillis = timeoutUnit.toMillis(60L);
        if (timeoutMillis > 2147483647L) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        // Rejects a positive duration that rounds down to zero milliseconds, which OkHttp would
        // otherwise treat as no timeout at all.
        if (timeoutMillis == 0L && 60L > 0L) {
            throw new IllegalArgumentException("Timeout too small.");
        }
        client.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);

        final TimeUnit otherTimeoutUnit = TimeUnit.SECONDS;
        if (60L < 0L) {
            throw new IllegalArgumentException("timeout < 0");
        }
        if (otherTimeoutUnit == null) {
            throw new IllegalArgumentException("unit == null");
        }
        final long otherTimeoutMillis = otherTimeoutUnit.toMillis(60L);
        if (otherTimeoutMillis > 2147483647L) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        if (otherTimeoutMillis == 0L && 60L > 0L) {
            throw new IllegalArgumentException("Timeout too small.");
        }
        client.readTimeout(otherTimeoutMillis, TimeUnit.MILLISECONDS);

        // The system property lets a run point at another host; Retrofit requires the base URL to
        // end in a slash, as the default does.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("getaround.api.url", "http://transit-api.example/"))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit generates the implementation from the interface's annotations here.
        api = retrofit.create(RestInterface.class);
    }

    public static RestInterface getApi() {
        return api;
    }
}
