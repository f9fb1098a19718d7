/*
 * Builds Dropbox API clients. The one-argument getClient supplies a fixed client identifier and
 * locale, and DropboxService supplies its own config. Both end in the two-argument form, which
 * reads a preference from a private preferences file. When that preference is present, it swaps in
 * an HTTP requestor that rewrites each URL before handing it to the SDK's standard requestor.
 */
package br.com.garvizo.service;

import android.content.Context;

import br.com.garvizo.Singleton;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;

import java.io.IOException;

public class DropboxClient {
    public static DbxClientV2 getClient(String accessToken) {
        // Create Dropbox client
        DbxRequestConfig config = new DbxRequestConfig("dropbox/sample-app", "en_US");
        return getClient(config, accessToken);
    }

    /**
     * Builds every Dropbox client of the app. When the preference "api-host" (e.g. "http://127.0.0.1:8080")
     * is set, all requests go to that address instead of Dropbox's hosts.
     */
    static DbxClientV2 getClient(DbxRequestConfig config, String accessToken) {
        final String host = Singleton.getInstance().app.getSharedPreferences(
                "br.com.garvizo.dropboxintegration", Context.MODE_PRIVATE).getString("api-host", null);
        if (host != null) {
            // copy() leaves the caller's config untouched; only the returned client uses the
            // rewriting requestor.
            config = config.copy().withHttpRequestor(new HttpRequestor() {
                private String at(String url) {
                    return url.replaceFirst("^https://[^/]+", host);
                }

                @Override
                public Response doGet(String url, Iterable<Header> headers) throws IOException {
                    return StandardHttpRequestor.INSTANCE.doGet(at(url), headers);
                }

                @Override
                public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
                    return StandardHttpRequestor.INSTANCE.startPost(at(url), headers);
                }

                @Override
                public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
                    return StandardHttpRequestor.INSTANCE.startPut(at(url), headers);
                }
            }).build();
        }
        return new DbxClientV2(config, accessToken);
    }
}
