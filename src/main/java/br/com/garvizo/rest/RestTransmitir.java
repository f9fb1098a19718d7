/*
 * Sends a user's list of proposals to the API's /api/propostas endpoint as JSON and parses the
 * answer into ResponseEmissao. It blocks the calling thread for 800 ms and fills the headers and
 * body inside a try that drops any exception. It then serializes the body with nulls kept and
 * queues a PostRequest with a 10-second timeout and one retry.
 */
package br.com.garvizo.rest;

import android.content.Context;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.rest.model.ResponseEmissao;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Classe reponsável pela execução da emissão da proposta.
 */
public class RestTransmitir extends RestUtil {

    public void execute(Context context,
                        UserModel user,
                        List<HashMap<String, Object>> propostas,
                        Response.Listener<ResponseEmissao> listener,
                        Response.ErrorListener errorListener) {

        Map<String, String> headers = new HashMap<>();
        HashMap<String, Object> body = new HashMap<>();

        try {
            // If this sleep is interrupted, the catch swallows the exception and the request still
            // goes out with no headers, and the body serializes as {}.
            Thread.sleep(800);

            String token = "Bearer " + user.getAccessToken();
            // This is the language's display name in the default locale, e.g. "English" when the
            // default is en_US.
            String language = Locale.getDefault().getDisplayLanguage();
            /*
             * Montando o header
             */
            headers.put("Authorization", token);
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json");
            headers.put("Accept-Language", language);
            headers.put("X-App-Version", "1.3.2");
            headers.put("X-Platform", "Android");

            /*
             * Montando o corpo
             */
            body.put("IdCorretor", user.getId());
            body.put("Propostas", propostas);
            body.put("Origem", "Android");

        } catch (Exception e) {
        }

        SegUnimedApp app = SegUnimedApp.getInstance(context);
        String url = app.getUnimedApiUrl() + "/api/propostas";
        // serializeNulls keeps null map values as JSON null instead of dropping their keys.
        String jsonBody = new GsonBuilder()
                .serializeNulls()
                .create().toJson(body);
        RequestQueue queue = app.getRequestQueue();
        PostRequest<ResponseEmissao> request = new PostRequest<>(
                url, ResponseEmissao.class, headers, jsonBody, "application/json", listener, errorListener);

        // Multiplier 1 doubles the timeout on retry: the first attempt waits 10 000 ms and the
        // single retry waits 20 000 ms.
        DefaultRetryPolicy retry = new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(10), /* 10 segundos */
                1,
                1
        );
        request.setRetryPolicy(retry);

        queue.add(request);
    }
}
