package br.com.garvizo.util;

/**
 * Inherits the ValidaBancoCoop check unchanged; it adds no members.
 */
public class ValidaBancoUniprime extends ValidaBancoCoop {}
