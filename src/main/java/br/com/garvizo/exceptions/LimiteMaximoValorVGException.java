package br.com.garvizo.exceptions;

/**
 * Exception Classe para validação do Limite máximo VG SERIT quanto ao valor do capital segurado
 */
@SuppressWarnings("ALL")
public class LimiteMaximoValorVGException extends Exception {

}
