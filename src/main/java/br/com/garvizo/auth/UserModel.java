package br.com.garvizo.auth;

import br.com.garvizo.rest.model.ResponseLogin;

/**
 * The signed-in user: the token the API handed out, when it expires, and who it belongs to.
 * Kept as JSON in the app's preferences.
 */
public class UserModel {

    private String id;
    private String userName;
    private String accessToken;
    private long expireAt;

    public UserModel(ResponseLogin responseLogin) {
        this.accessToken = responseLogin.access_token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }
}
