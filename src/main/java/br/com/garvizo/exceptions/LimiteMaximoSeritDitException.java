package br.com.garvizo.exceptions;

/**
 * Exception Classe para validação do Limite máximo Serit DIT
 */
@SuppressWarnings("ALL")
public class LimiteMaximoSeritDitException extends Exception {

}
