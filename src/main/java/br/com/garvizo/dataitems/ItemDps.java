/*
 * Holds one health-declaration question tied to a product code. It stores the question's id,
 * number and text, and two flags saying whether an answer is required for a positive or a negative
 * reply. Every field is a plain String with no parsing or checking.
 */
package br.com.garvizo.dataitems;

public class ItemDps extends ItemBase {
	private String cdProduto;
	private String idQuestao;
	private String nrQuestao;
	private String dsQuestao;
	private String dvExigeRespostaSePositivo;
	private String dvExigeRespostaSeNegativo;

	public ItemDps(int id, String displayText, DataItemType dataItemType) {
		super(id, displayText, dataItemType);
	}

	public String getCdProduto() {
		return cdProduto;
	}

	public void setCdProduto(String cdProduto) {
		this.cdProduto = cdProduto;
	}

	public String getIdQuestao() {
		return idQuestao;
	}

	public void setIdQuestao(String idQuestao) {
		this.idQuestao = idQuestao;
	}

	public String getNrQuestao() {
		return nrQuestao;
	}

	public void setNrQuestao(String nrQuestao) {
		this.nrQuestao = nrQuestao;
	}

	public String getDsQuestao() {
		return dsQuestao;
	}

	public void setDsQuestao(String dsQuestao) {
		this.dsQuestao = dsQuestao;
	}

	/**
	 * The flag is kept as raw text. Callers decide which values mean an answer is required.
	 */
	public String getDvExigeRespostaSePositivo() {
		return dvExigeRespostaSePositivo;
	}

	public void setDvExigeRespostaSePositivo(String dvExigeRespostaSePositivo) {
		this.dvExigeRespostaSePositivo = dvExigeRespostaSePositivo;
	}

	public String getDvExigeRespostaSeNegativo() {
		return dvExigeRespostaSeNegativo;
	}

	public void setDvExigeRespostaSeNegativo(String dvExigeRespostaSeNegativo) {
		this.dvExigeRespostaSeNegativo = dvExigeRespostaSeNegativo;
	}
}
