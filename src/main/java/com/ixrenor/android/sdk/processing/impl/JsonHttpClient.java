/*
 * Posts an object as UTF-8 JSON over HttpURLConnection, through the proxy when one is given, and
 * returns the body as text or, via post, parsed by Gson into a given class. One shared Gson
 * instance serialises requests and parses replies.
 */
package com.ixrenor.android.sdk.processing.impl;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JsonHttpClient {

    private static final Gson GSON = new Gson();

    private final Proxy proxy;

    public JsonHttpClient(Proxy aProxy) {
        proxy = aProxy;
    }

    public <T> T post(String aUrl, Object aRequest, Class<T> aResponseClass) {
        return GSON.fromJson(postRaw(aUrl, aRequest), aResponseClass);
    }

    public String postRaw(String aUrl, Object aRequest) {
        try {
            URL               url        = new URL(aUrl);
            HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(aRequest).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division keeps the status class, e.g. 201 gives 2 and passes, 404 gives 4
            // and throws with the code and URL.
            if (code / 100 != 2) {
                throw new IllegalStateException("HTTP " + code + " from " + aUrl);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked with the URL, so callers see
            // IllegalStateException for transport and HTTP errors alike.
            throw new IllegalStateException("Cannot post to " + aUrl, e);
        }
    }
}
