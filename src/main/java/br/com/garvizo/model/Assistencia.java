/*
 * Plain mutable holder for a name, a double premio and a nomeReduzido. The constructor routes all
 * three values through the setters, so any logic later added to a setter also applies at
 * construction.
 */
package br.com.garvizo.model;

public class Assistencia {
	private String assistencia;
	private double premio;
	private String nomeReduzido;

	public Assistencia(String nomeAssistencia, double premio, String nomeReduzido) {
		setAssistencia(nomeAssistencia);
		setPremio(premio);
		setNomeReduzido(nomeReduzido);
	}

	public String getAssistencia() {
		return this.assistencia;
	}

	public void setAssistencia(String assistencia) {
		this.assistencia = assistencia;
	}

	public double getPremio() {
		return premio;
	}

	public void setPremio(double premio) {
		this.premio = premio;
	}

	public String getNomeReduzido() {
		return nomeReduzido;
	}

	public void setNomeReduzido(String nomeReduzido) {
		this.nomeReduzido = nomeReduzido;
	}
}
