package br.com.garvizo.rest.model;

/**
 * Implementação de uma modelagem do response de uma requisição de autenticação no servidor.
 */

public class ResponseLogin {
    public String access_token;
    public String token_type;
    public int expires_in;
}
