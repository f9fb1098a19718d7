/*
 * Plain holder for three proposal counts, each read and set on its own with no derived value or
 * check.
 */
package br.com.garvizo.model;

/**
 * Holds the received, used and available proposal quantities.
 */
public class PropostaRange {

    /**
     * No setter touches another count, so keeping available, used and received consistent is left
     * to callers.
     */
    private long qtdRecebida;
    private long qtdDisponivel;
    private long qtdUtilizada;

    public long getQtdRecebida() {
	return qtdRecebida;
    }

    public long getQtdUtilizada() {
	return qtdUtilizada;
    }

    public long getQtdDisponivel() {
	return qtdDisponivel;
    }

    public void setQtdRecebida(long qtdRecebida) {
	this.qtdRecebida = qtdRecebida;
    }

    public void setQtdUtilizada(int qtdUtilizada) {
	this.qtdUtilizada = qtdUtilizada;
    }

    public void setQtdDisponivel(long qtdDisponivel) {
	this.qtdDisponivel = qtdDisponivel;
    }

}
