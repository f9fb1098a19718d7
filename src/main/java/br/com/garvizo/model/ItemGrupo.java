/*
 * Extends ItemBase with three more fields, cdProduto, idSub and nrDiaVencimento, which stay zero
 * until their setters are called. The constructor passes only the code, name and item type on to
 * ItemBase.
 */
package br.com.garvizo.model;

import br.com.garvizo.dataitems.ItemBase;

public class ItemGrupo extends ItemBase {

	private int cdProduto;
	private long idSub;
	private int nrDiaVencimento;


	public ItemGrupo(int cdGrupo, String nmGrupo, ItemBase.DataItemType dataItemType) {
		super(cdGrupo, nmGrupo, dataItemType);
	}

	public long getIdSub() {
		return idSub;
	}
	public void setIdSub(long idSub) {
		this.idSub = idSub;
	}
	public int getNrDiaVencimento() {
		return nrDiaVencimento;
	}
	public void setNrDiaVencimento(int nrDiaVencimento) {
		this.nrDiaVencimento = nrDiaVencimento;
	}

	public int getCdProduto() {
		return cdProduto;
	}

	public void setCdProduto(int cdProduto) {
		this.cdProduto = cdProduto;
	}
}
