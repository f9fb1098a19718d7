package br.com.garvizo.exceptions;

/**
 * Exception Classe para validação da profissão quando é Vida Grupo Serit com DIT.
 */
@SuppressWarnings("ALL")
public class ProfissaoMaxDitException extends Exception {

}
