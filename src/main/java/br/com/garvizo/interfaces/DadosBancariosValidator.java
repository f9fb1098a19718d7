/*
 * Single check: returns whether dv matches the given agencia and conta.
 */
package br.com.garvizo.interfaces;

public interface DadosBancariosValidator {
	boolean validaDVConta(String agencia, String conta, String dv);
}
