/*
 * Logs in against the API's `/token` endpoint through the app's Volley request queue and keeps the
 * result as the app's current user. `login` queues a `LoginRequest` whose success listener parses
 * the JSON into `ResponseLogin`. It then builds a `UserModel` with an expiry stamp, copies the
 * username and id from any user already on the app, stores the new user and calls `onLogin`. The
 * error listener parses the response body into `ResponseError` and calls `onLoginFail`. `logOff`
 * only clears the app's current user.
 */
package br.com.garvizo.auth;

import android.content.Context;
import android.util.Log;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.rest.LoginRequest;
import br.com.garvizo.rest.model.ResponseError;
import br.com.garvizo.rest.model.ResponseLogin;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class Authenticator {

    private static final String SHARED_AUTH = "SharedAuthUnimed";

    private SegUnimedApp app;
    private Context context;
    private AuthLoginInterface callback;

    public Authenticator(SegUnimedApp app, Context context, AuthLoginInterface callback) {
        this.app = app;
        this.context = context;
        this.callback = callback;
    }

    public void login(String user, String psw) {
        // The base URL comes from `SegUnimedApp.getInstance(context)`, not from the `app` field
        // passed to the constructor.
        String url = SegUnimedApp.getInstance(context).getUnimedApiUrl() + "/token";

        LoginRequest r = new LoginRequest(url, user, psw, onSuccessfullLoginListener, onLoginErrorListener);

        // Returns immediately; the outcome arrives later through one of the two listeners below.
        app.getRequestQueue().add(r);
    }

    public void logOff() {
        app.setCurrentUser(null);
    }

    private void debugFail(String TAG, String msg, Context context) {
    }

    Response.Listener<String> onSuccessfullLoginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            Gson gson = new Gson();

            try {
                ResponseLogin responseLogin = gson.fromJson(response, ResponseLogin.class);
                UserModel usuario = new UserModel(responseLogin);
                // binding time stamp
                usuario.setExpireAt(System.currentTimeMillis() + responseLogin.expires_in);
                // When a user is already logged in, the new user takes that user's username and id
                // instead of whatever `UserModel(responseLogin)` set.
                if (app.getCurrentUser() != null) {
                    usuario.setUsername(app.getCurrentUser().getUserName());
                    usuario.setId(app.getCurrentUser().getId());
                }
                app.setCurrentUser(usuario);
                callback.onLogin(usuario);
            } catch (JsonSyntaxException e) {
                Log.d("LOGIN", "Login error. " + e.getMessage());
            }
        }
    };

    Response.ErrorListener onLoginErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                NetworkResponse response = error.networkResponse;
                // If Volley supplies no network response, as can happen on a timeout, this line
                // throws and the catch below reports `onLoginFail(null)`. Callers must accept a
                // null message.
                String errorData = new String(response.data);

                Log.d("LOGIN", "ERROR RESPONSE: " + errorData);

                ResponseError errorResp = new Gson().fromJson(errorData, ResponseError.class);
                Log.d("LOGIN", errorResp.error);
                callback.onLoginFail(errorResp.error);
            } catch (Exception e) {
                // resposta de erro ausente ou ilegível
                callback.onLoginFail(null);
            }
        }
    };
}
