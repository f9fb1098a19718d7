package br.com.garvizo.model;

/**
 * A bank of the support table bancos: its number (zero-padded text, as stored) and name.
 */
public class Banco {

	private String numero;
	private String nome;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
