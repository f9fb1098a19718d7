/*
 * Holds one commission-factor entry as a list item. It stores the table and group codes, the
 * factor value and three percentages for total, brokerage and agency. The factor name set through
 * setNomeFatorComissao also becomes the display text. Each constructor starts with empty display
 * text.
 */
package br.com.garvizo.dataitems;

public class ItemFator extends ItemBase {

	private int idProdutoTabComissao;
	private int idGrpTabelaComissao;
	private int codTabComissao;
	private int dvAtivo;
	private String nomeFatorComissao;
	private String tipoPessoa;
	private String nomeGrpTabelaComissao;
	private double valorFator;
	private double percentual;
	private double percentualCorretagem;
	private double percentualAgenciamento;

	/**
	 * Lets the caller choose the item type. Display text stays empty until setNomeFatorComissao is
	 * called.
	 */
	public ItemFator(int id, DataItemType dataItemType) {
		super(id, "", dataItemType);
	}

	/**
	 * Same as above, but with id 0 for factors that have no identifier yet.
	 */
	public ItemFator(DataItemType dataItemType){
		super(0,"", dataItemType);
	}

	/**
	 * Without arguments the item type defaults to ITEM_FATO_JURIDICO and the id to 0.
	 */
	public ItemFator(){
		super(0,"", DataItemType.ITEM_FATO_JURIDICO);
	}

	public int getIdProdutoTabComissao() {
		return idProdutoTabComissao;
	}

	public void setIdProdutoTabComissao(int idProdutoTabComissao) {
		this.idProdutoTabComissao = idProdutoTabComissao;
	}

	public int getIdGrpTabelaComissao() {
		return idGrpTabelaComissao;
	}

	public void setIdGrpTabelaComissao(int idGrpTabelaComissao) {
		this.idGrpTabelaComissao = idGrpTabelaComissao;
	}

	public int getCodTabComissao() {
		return codTabComissao;
	}

	public void setCodTabComissao(int codTabComissao) {
		this.codTabComissao = codTabComissao;
	}

	public int getDvAtivo() {
		return dvAtivo;
	}

	public void setDvAtivo(int dvAtivo) {
		this.dvAtivo = dvAtivo;
	}

	public String getNomeFatorComissao() {
		return nomeFatorComissao;
	}

	/**
	 * Also updates the inherited display text, so lists show the factor name.
	 */
	public void setNomeFatorComissao(String nomeFatorComissao) {
		this.nomeFatorComissao = nomeFatorComissao;
		super.setDisplayText(nomeFatorComissao);
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getNomeGrpTabelaComissao() {
		return nomeGrpTabelaComissao;
	}

	public void setNomeGrpTabelaComissao(String nomeGrpTabelaComissao) {
		this.nomeGrpTabelaComissao = nomeGrpTabelaComissao;
	}

	public double getValorFator() {
		return valorFator;
	}

	public void setValorFator(double valorFator) {
		this.valorFator = valorFator;
	}

	public double getPercentual() {
		return percentual;
	}

	public void setPercentual(double percentual) {
		this.percentual = percentual;
	}

	public double getPercentualCorretagem() {
		return percentualCorretagem;
	}

	public double getPercentualAgenciamento() {
		return percentualAgenciamento;
	}

	public void setPercentualCorretagem(double percentualCorretagem) {
		this.percentualCorretagem = percentualCorretagem;
	}

	public void setPercentualAgenciamento(double percentualAgenciamento) {
		this.percentualAgenciamento = percentualAgenciamento;
	}
}
