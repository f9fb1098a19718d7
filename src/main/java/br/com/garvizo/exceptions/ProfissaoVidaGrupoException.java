package br.com.garvizo.exceptions;

/**
 * Exception Classe para validação da profissão quanto é Vida Grupo Serit.
 */
@SuppressWarnings("ALL")
public class ProfissaoVidaGrupoException extends Exception {

}
