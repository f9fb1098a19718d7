package br.com.garvizo.exceptions;

/**
 * Exception Classe para validação do Limite máximo VG SERIT quanto ao total de capital segurado
 */
@SuppressWarnings("ALL")
public class LimiteMaximoVGException extends Exception {


}
