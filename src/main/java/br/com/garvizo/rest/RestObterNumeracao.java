/*
 * Queues a GET that carries the current user's Bearer token, asks for the proposal numbers of one
 * id, and parses the answer into ResponseNumeracao.
 */
package br.com.garvizo.rest;

import android.content.Context;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.rest.model.ResponseNumeracao;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class RestObterNumeracao {

    private SegUnimedApp app;

    public RestObterNumeracao(SegUnimedApp app) {
        this.app = app;
    }

    public void execute(
            Context context,
            String idCorretor,
            String token,
            Response.Listener<ResponseNumeracao> listener,
            Response.ErrorListener errorListener) {
        SegUnimedApp app = SegUnimedApp.getInstance(context);
        // The base URL is joined before formatting, so only the path's %s is filled; id "15" gives
        // base + "/api/corretores/15/numeros_proposta".
        String url = String.format(app.getUnimedApiUrl() + "/api/corretores/%s/numeros_proposta", idCorretor);

        // The header token is read from the current user of the app given to the constructor.
        String accessToken = this.app.getCurrentUser().getAccessToken();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("Content-Type", "application/json");

        GetRequest request = new GetRequest<>(
                url, ResponseNumeracao.class, headers, listener, errorListener
        );

        this.app.getRequestQueue().add(request);
    }
}
