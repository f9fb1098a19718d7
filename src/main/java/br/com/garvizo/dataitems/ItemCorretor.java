/*
 * Holds a broker's code, person type, SUSEP code, tax id and participation percentage as a
 * selectable list item. The broker name set through setNomeCorretor also becomes the display text.
 */
package br.com.garvizo.dataitems;

public class ItemCorretor extends ItemBase {

	private String codCorretor;
	private int codTipoPessoa;
	private String dvAtivo;
	private String nomeCorretor;
	private String codSusepe;
	private String cpfCnpj;
	private double percentualParticipacao;

	/**
	 * The display text starts empty and is filled only when setNomeCorretor is called.
	 */
	public ItemCorretor(int id) {
		super(id, "" , DataItemType.ITEM_CORRETOR);
	}

	/**
	 * Uses id 0 for brokers built before any identifier is known.
	 */
	public ItemCorretor(){
		super(0,"", DataItemType.ITEM_CORRETOR);
	}

	public String getCodCorretor() {
		return codCorretor;
	}

	public void setCodCorretor(String codCorretor) {
		this.codCorretor = codCorretor;
	}

	public int getCodTipoPessoa() {
		return codTipoPessoa;
	}

	public void setCodTipoPessoa(int codTipoPessoa) {
		this.codTipoPessoa = codTipoPessoa;
	}

	public String getDvAtivo() {
		return dvAtivo;
	}

	public void setDvAtivo(String dvAtivo) {
		this.dvAtivo = dvAtivo;
	}

	public String getNomeCorretor() {
		return nomeCorretor;
	}

	/**
	 * Also copies the name into the inherited display text, so selection lists show it.
	 */
	public void setNomeCorretor(String nomeCorretor) {
		this.nomeCorretor = nomeCorretor;
		super.setDisplayText(nomeCorretor);
	}

	public void setCodSusepe(String codSusepe) {this.codSusepe = codSusepe;}

	public String getCodSusepe() {return this.codSusepe;}

	public void setCpfCnpj(String cpfCnpj) {this.cpfCnpj = cpfCnpj;}

	public String getCpfCnpj() {return this.cpfCnpj;}

	public double getPercentualParticipacao() {
		return percentualParticipacao;
	}

	public void setPercentualParticipacao(double percentualParticipacao) {
		this.percentualParticipacao = percentualParticipacao;
	}
}
