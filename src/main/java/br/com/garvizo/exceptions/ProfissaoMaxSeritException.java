package br.com.garvizo.exceptions;

/**
 * Exception para validação da profissão quanto Vida Grupo Serit.
 */
@SuppressWarnings("ALL")
public class ProfissaoMaxSeritException extends Exception {
}
