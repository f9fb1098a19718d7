package br.com.garvizo.rest.model;

/**
 * Implementação de uma modelagem do response de uma requisição de emissão no servidor.
 */

public class ResponseEmissao {
    public static final String PROCESSANDO = "P";
    public static final String FINALIZADO = "F";
    public static final String ERRO = "E";

    public long idRequest;
    public String status;
    public String propostaJson;
}
