/*
 * Read-only premium entry for a coverage type. It holds a premium and a short name. Depending on
 * the constructor, it also holds either the insured capital or the insured amount and rate. Fields
 * that a constructor does not set stay at 0, and there are no setters.
 */
package br.com.garvizo.dataitems;

public class ItemPremio {

    private String tipo;
    private double premio;
    private String nomeReduzido;
    private double capitalSegurado;
    private double importanciaSegurada;
    private double taxa;

    public ItemPremio(String tipo, double premio, String nomeReduzido) {
        this.tipo = tipo;
        this.premio = premio;
        this.nomeReduzido = nomeReduzido;
    }

    /**
     * Fills the insured amount and rate; capitalSegurado stays 0.
     */
    public ItemPremio(String tipo, double premio, String nomeReduzido, double importanciaSegurada, double taxa) {
        this.tipo = tipo;
        this.premio = premio;
        this.nomeReduzido = nomeReduzido;
        this.importanciaSegurada = importanciaSegurada;
        this.taxa = taxa;
    }

    /**
     * Here the capital comes before the premium, unlike the other constructors, so the two doubles
     * must be passed in this order; importanciaSegurada and taxa stay 0.
     */
    public ItemPremio(String tipo, double capitalSegurado, double premio, String nomeReduzido) {
        this.tipo = tipo;
        this.premio = premio;
        this.nomeReduzido = nomeReduzido;
        this.capitalSegurado = capitalSegurado;
    }

    public double getPremio() {
        return premio;
    }

    public String getTipo() {
        return tipo;
    }

    public String getNomeReduzido() {
        return nomeReduzido;
    }

    public double getCapitalSegurado() {
        return capitalSegurado;
    }

    public double getImportanciaSegurada() {
        return importanciaSegurada;
    }

    public double getTaxa() {
        return taxa;
    }

    public enum PersonType {TITULAR, CONJUGE}
}
