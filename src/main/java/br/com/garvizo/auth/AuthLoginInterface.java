/*
 * Callbacks reporting a login result: the logged-in user or an error message.
 */
package br.com.garvizo.auth;

public interface AuthLoginInterface {
    void onLogin(UserModel currentUser);
    void onLoginFail(String errorMessage);
}
