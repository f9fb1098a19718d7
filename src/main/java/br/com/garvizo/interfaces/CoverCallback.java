/*
 * Callback for calculation actions; sendSimulacao comes with and without an action string.
 */
package br.com.garvizo.interfaces;

public interface CoverCallback {
	void saveCalculo();
	void novoCalculo();
	void deleteCalculo();
	void sendSimulacao(String action);
	void updateStatusCalculo();
	void sendSimulacao();
}
