/*
 * Execution result contract: success reports a Boolean, failure a message string.
 */
package br.com.garvizo.interfaces;

public interface PropostaExecCallback {
	public void onFinishExec(Boolean bResult);
	public void onFailExec(String mensagem);
}
