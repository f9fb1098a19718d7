/*
 * Keeps the Dropbox access token in the same preferences file that DropboxClient reads. It builds
 * clients through DropboxClient, so that class's host override applies here as well.
 */
package br.com.garvizo.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;

public class DropboxService {
    public String getAccessDropboxToken(Context context) {
        // SharedPreferences onde o accessToken é guardado
        final SharedPreferences prefs = context.getSharedPreferences("br.com.garvizo.dropboxintegration", Context.MODE_PRIVATE);

        String secret = prefs.getString("access-token", null);
        if (secret == null) {
            /*
             * Caso nulo, tenta obter o token da autenticação e o guarda
             */
            String accessToken = Auth.getOAuth2Token();
            // getOAuth2Token yields null when no Dropbox sign-in result is available; the method
            // then stores nothing and returns null.
            if (accessToken != null) {
                // apply() writes to disk asynchronously, but in-memory reads of these preferences
                // see the value at once.
                prefs.edit().putString("access-token", accessToken).apply();
                secret = accessToken;
            }
        }

        return secret;
    }

    public DbxClientV2 getClient(String accessToken) {
        DbxRequestConfig config = new DbxRequestConfig("segunimedapp/dropbox");
        return DropboxClient.getClient(config, accessToken);
    }
}
