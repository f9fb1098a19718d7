package br.com.garvizo.exceptions;

/**
 * Exception Classe para validação da profissão quando é Vida Premiável.
 */
@SuppressWarnings("ALL")
public class ProfissaoVidaPremiavelException extends Exception {

}
