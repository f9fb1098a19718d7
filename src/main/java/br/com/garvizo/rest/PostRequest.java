/*
 * Extends GetRequest with the POST method plus a caller-supplied body and content type, so
 * responses are parsed exactly as they are for GET.
 */
package br.com.garvizo.rest;

import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POST form of GetRequest: also sends the caller's body with its content type.
 */
public class PostRequest<T> extends GetRequest<T> {

    private final String body;
    private final String contentType;

    public PostRequest(String url, Class<T> clazz, Map<String, String> headers, String body, String contentType,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, clazz, headers, listener, errorListener);
        this.body = body;
        this.contentType = contentType;
    }

    @Override
    public byte[] getBody() {
        // The body is always encoded as UTF-8, whatever charset contentType names.
        return body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }
}
