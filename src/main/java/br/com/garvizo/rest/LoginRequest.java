/*
 * Volley string request that POSTs a form-encoded password-grant body with a username and password
 * to a caller-supplied URL. The credentials sit in fields and are read only when Volley asks for
 * the body, so setCredentials can still replace them before sending.
 */
package br.com.garvizo.rest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * Implementação de uma requisição de autenticação/login.
 */
public class LoginRequest extends StringRequest {
    public static String UNIMED_AUTH_ENDPOINT = "http://api.example/token";

    private static String grantType = "password";

    private String username, password;

    public LoginRequest(String url, String username, String password,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The retry policy set next allows one retry with backoff multiplier 0, so both attempts
        // time out after 10 000 ms.
        super(Method.POST, url, listener, errorListener);

        // Política de tentativas
        setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(10), /* 10 segundos */
                1,
                0
        ));

        setCredentials(username, password);
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Built from the current fields on each call; a null credential becomes the text "null",
        // and reserved characters are escaped, e.g. username "a b&c" becomes "a+b%26c".
        return ("grant_type=" + grantType +
                "&username=" + encode(username) +
                "&password=" + encode(password)).getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

    // Codifica o valor para o corpo application/x-www-form-urlencoded
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this raw-value fallback is not expected
            // to run.
            return String.valueOf(value);
        }
    }
}
