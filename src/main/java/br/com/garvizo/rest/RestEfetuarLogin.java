/*
 * Queues a form-encoded password-grant login POST to a fixed token URL on the app's request queue,
 * parsed into ResponseLogin. The body matches the one LoginRequest builds, but here it goes
 * through PostRequest with an explicit Content-Type header.
 */
package br.com.garvizo.rest;

import android.content.Context;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.rest.model.ResponseLogin;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RestEfetuarLogin {
    public static String URL = "https://203.0.113.17:8887/token";

    public void execute(Context context, String user, String password,
                        Response.Listener<ResponseLogin> listener, Response.ErrorListener errorListener) {
        RequestQueue queue = SegUnimedApp.getInstance(context).getRequestQueue();

        // Example: user "ana" and password "p&1" give
        // "grant_type=password&username=ana&password=p%261"; a null value is sent as the text
        // "null".
        StringBuilder body = new StringBuilder().append("grant_type=password").append("&username=")
                .append(encode(user)).append("&password=").append(encode(password));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        PostRequest<ResponseLogin> request = new PostRequest<>(
                URL, ResponseLogin.class, headers, body.toString(), "application/x-www-form-urlencoded", listener, errorListener);

        queue.add(request);
    }

    // Codifica o valor para o corpo application/x-www-form-urlencoded
    private static String encode(String value) {
        try {
            // Every Java platform must support UTF-8, so the raw-value fallback in the catch is
            // not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
