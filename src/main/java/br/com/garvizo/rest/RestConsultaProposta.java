/*
 * Asks the server for proposal status in two ways, both queued on the app's Volley request queue.
 * The first GETs one proposal from a fixed endpoint whose URL ends in the proposal id and a
 * per-user hash from RestUtil, and answers with a ResponseEmissao. The second POSTs a JSON list of
 * ids to the app's configured API base URL and answers with the raw JSONObject; its nested request
 * class adds the Bearer token as a header.
 */
package br.com.garvizo.rest;

import android.content.Context;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.rest.model.ResponseEmissao;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe reponsável pela execução da consulta de proposta.
 */
public class RestConsultaProposta {
    public static String UNIMED_CONSULTAR_PROPOSTA_ENDPOINT = "http://api.example/api/propostas/status";
    private SegUnimedApp app;

    public RestConsultaProposta(SegUnimedApp app) {
        this.app = app;
    }

    public void execute(
            Context context,
            UserModel user,
            long idProposta,
            Response.Listener<ResponseEmissao> listener,
            Response.ErrorListener errorListener) {
        /* Montando a URL de consulta */
        StringBuilder url = new StringBuilder(RestConsultaProposta.UNIMED_CONSULTAR_PROPOSTA_ENDPOINT)
                .append("/").append(String.valueOf(idProposta)).append("/").append(RestUtil.getHash(user));

        app.getRequestQueue().
                add(new GetRequest<>(url.toString(), ResponseEmissao.class, null, listener, errorListener));
    }

    public void execute(List<Long> ids, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Only the API base URL is read from this instance; the request queue and the user come
        // from the app given to the constructor.
        SegUnimedApp app = SegUnimedApp.getInstance(this.app.getApplicationContext());
        String url = app.getUnimedApiUrl() + "/api/propostas/status";

        String accessToken = this.app.getCurrentUser().getAccessToken();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("Content-Type", "application/json");

        Gson gson = new Gson();
        JSONObject params = new JSONObject();
        try {
            // An empty list sends {"Propostas":[]}; if put throws, the stack trace is printed and
            // the request is still sent without that key.
            params.put("Propostas", new JSONArray(ids));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConsultaStatusRequest request =
                new ConsultaStatusRequest(url,
                        this.app.getCurrentUser(),
                        params,
                        listener,
                        errorListener);

        this.app.getRequestQueue().add(request);
    }

    /**
     * POSTs the proposal numbers with the user's Bearer token; the answer is read as a JSONObject.
     */
    static class ConsultaStatusRequest extends JsonObjectRequest {

        private final UserModel user;

        ConsultaStatusRequest(String url, UserModel user, JSONObject params,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, params, listener, errorListener);
            this.user = user;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            // Volley reads this when it sends the request, so the token is whatever the user
            // object holds at that moment; the JSON content type comes from JsonObjectRequest's
            // own body content type.
            headers.put("Authorization", "Bearer " + user.getAccessToken());
            return headers;
        }
    }
}
