/*
 * Result contract: onFinish delivers a Proposta, onFail a message string.
 */
package br.com.garvizo.interfaces;

import br.com.garvizo.model.Proposta;

public interface GetJSONCallback {
    void onFinish(Proposta proposta);
    void onFail(String mensagem);
}
