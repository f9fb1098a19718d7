package br.com.garvizo.exceptions;

/**
 * Exception Classe para validação do capital segurado
 */
@SuppressWarnings("ALL")
public class CapitalSeguradoException extends Exception {

}
