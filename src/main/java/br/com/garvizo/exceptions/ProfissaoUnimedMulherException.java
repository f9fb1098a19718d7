package br.com.garvizo.exceptions;

/**
 * Exception classe para validação da profissão quando é Vida Grupo Unimed Mulher
 */
@SuppressWarnings("ALL")
public class ProfissaoUnimedMulherException extends Exception {

}
