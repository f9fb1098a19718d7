/*
 * Mutable holder for a group number, an int dvAceita and a maximum capital value. The constructor
 * routes the values through the setters, and no field has its range checked.
 */
package br.com.garvizo.model;

public class Grupo {

	private int numeroGrupo;
	private int dvAceita;
	private double valorCapitalMax; 
	
	public Grupo(int numeroGrupo, int dvAceita, double valorCapitalMax) {
		
		this.setNumeroGrupo(numeroGrupo);
		this.setDvAceita(dvAceita);
		this.setValorCapitalMax(valorCapitalMax);
		
	}

	public int getNumeroGrupo() {
		return numeroGrupo;
	}

	public void setNumeroGrupo(int numeroGrupo) {
		this.numeroGrupo = numeroGrupo;
	}

	public int getDvAceita() {
		return dvAceita;
	}

	public void setDvAceita(int dvAceita) {
		this.dvAceita = dvAceita;
	}

	public double getValorCapitalMax() {
		return valorCapitalMax;
	}

	public void setValorCapitalMax(double valorCapitalMax) {
		this.valorCapitalMax = valorCapitalMax;
	}
	
	
	
}
