/*
 * Holds one coverage line of a quote: its type code, insured amount, premium and rate. It also
 * records whether the line belongs to the main insured or the spouse. Only the premium and the
 * long type text can change after construction.
 */
package br.com.garvizo.dataitems;

public class ItemCobertura {
	private PersonType personType;
	private String tipo;
	private String tipoExtenso;
	private double importSegurada;
	private double premio;
	private double taxa;

	public String getTipoExtenso() {
		return tipoExtenso;
	}

	public void setTipoExtenso(String tipoExtenso) {
		this.tipoExtenso = tipoExtenso;
	}

	public ItemCobertura(String tipo, double impSegurada, double premio, double taxa, PersonType personType) {
		this.tipo = tipo;
		this.importSegurada = impSegurada;
		this.premio = premio;
		this.personType = personType;
		this.taxa = taxa;
	}

	/**
	 * This constructor sets no rate, so getTaxa returns 0.0 for coverages built this way.
	 */
	public ItemCobertura(String tipo, double importSegurada, double premio, PersonType personType) {
		this.tipo = tipo;
		this.importSegurada = importSegurada;
		this.premio = premio;
		this.personType = personType;
	}
	
	public  double getImportSegurada() {
		return importSegurada;
	}
	public  double getPremio() {
		return premio;
	}
	public String getTipo() {
		return tipo;
	}

	public PersonType getPersonType() {
		return personType;
	}

	public double getTaxa() {
		return taxa;
	}

	public void setPremio(double premio) {
		this.premio = premio;
	}

	/**
	 * Tells whether a coverage line applies to the main insured (TITULAR) or to the spouse
	 * (CONJUGE).
	 */
	public enum PersonType {
		TITULAR,
		CONJUGE
	}
}
