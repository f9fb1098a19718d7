/*
 * Holds one economic activity entry for selection lists, with its CNAE code, acceptance text and
 * per-product flags kept as strings. The activity text doubles as the item's display text.
 */
package br.com.garvizo.dataitems;

public class ItemAtividade extends ItemBase {
	
	private String CNAE;
	public String getCNAE() {
		return CNAE;
	}
	public void setCNAE(String cNAE) {
		CNAE = cNAE;
	}
	
	private String atividade;
	public String getAtividade() {
		return atividade;
	}
	/**
	 * Also updates the inherited display text, so lists show the activity name.
	 */
	public void setAtividade(String atividade) {
		this.atividade = atividade;
		setDisplayText(atividade);
	}
	
	private String aceitacao;
	public void setAceitacao(String aceitacao) {
		this.aceitacao = aceitacao;
	}
	public String getAceitacao() {
		return aceitacao;
	}
	
	private String globalVida;
	public String getGlobalVida() {
		return globalVida;
	}
	public void setGlobalVida(String globalVida) {
		this.globalVida = globalVida;
	}
	
	private String multivida;
	public String getMultiVida() {
		return multivida;
	}
	public void setMultiVida(String multivida) {
		this.multivida = multivida;
	}
		 


	public ItemAtividade(int id, String displayText, DataItemType dataItemType) {
		super(id, displayText, dataItemType);
	}
}
