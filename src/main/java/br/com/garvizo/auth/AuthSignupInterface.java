/*
 * Callbacks reporting whether signup succeeded, passing the user on success.
 */
package br.com.garvizo.auth;

public interface AuthSignupInterface {
    void onSignup(UserModel currentUser);
    void onSignupFail();
}
