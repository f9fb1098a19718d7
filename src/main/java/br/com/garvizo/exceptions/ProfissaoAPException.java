package br.com.garvizo.exceptions;

/**
 * Exception classe para validação da profissão quando é AP
 */
@SuppressWarnings("ALL")
public class ProfissaoAPException extends Exception {

}
