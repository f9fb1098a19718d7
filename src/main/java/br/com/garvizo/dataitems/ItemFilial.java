/*
 * Holds a branch's code, number, active flag and responsible person as a selectable list item. The
 * branch name also becomes its display text.
 */
package br.com.garvizo.dataitems;

public class ItemFilial extends ItemBase {

	private int codFilial;
	private int numeroFilial;
	private int idResponsavel;
	private int dvAtivo;
	private String nomeFilial;
	private String nomeResponsavel;

	/**
	 * Display text stays empty until setNomeFilial is called.
	 */
	public ItemFilial(int id){
		super(id,"", DataItemType.ITEM_FILIAL);
	}

	/**
	 * Uses id 0 when the branch has no identifier yet.
	 */
	public ItemFilial(){
		super(0,"", DataItemType.ITEM_FILIAL);
	}

	public int getCodFilial() {
		return codFilial;
	}

	public void setCodFilial(int codFilial) {
		this.codFilial = codFilial;
	}

	public int getNumeroFilial() {
		return numeroFilial;
	}

	public void setNumeroFilial(int numeroFilial) {
		this.numeroFilial = numeroFilial;
	}

	public int getIdResponsavel() {
		return idResponsavel;
	}

	public void setIdResponsavel(int idResponsavel) {
		this.idResponsavel = idResponsavel;
	}

	public int getDvAtivo() {
		return dvAtivo;
	}

	public void setDvAtivo(int dvAtivo) {
		this.dvAtivo = dvAtivo;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	/**
	 * Also updates the inherited display text, so lists show the branch name.
	 */
	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
		super.setDisplayText(nomeFilial);
	}

	public String getNomeResponsavel() {
		return nomeResponsavel;
	}

	public void setNomeResponsavel(String nomeResponsavel) {
		this.nomeResponsavel = nomeResponsavel;
	}
}
