/*
 * Carries one address as plain mutable fields that callers fill through setters: street,
 * complement, street type, district, city and state as text, plus numeric keys for city, address
 * and state.
 */
package br.com.garvizo.model;

/**
 * An address found in cep.db for a CEP, with the keys of its city, street and state.
 */
public class Place {

	private String logradouro;
	private String complemento;
	/**
	 * May be null: AddressHelper treats a null type as a CEP covering a whole city and leaves the
	 * street and district for the user to type.
	 */
	private String tipo;
	private String bairro;
	private String cidade;
	private String uf;
	private int idCidade;
	private int idEndereco;
	/**
	 * Unlike the other two keys this is a long, so only this key can hold values beyond the int
	 * range.
	 */
	private long idEstado;

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public int getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(int idCidade) {
		this.idCidade = idCidade;
	}

	public int getIdEndereco() {
		return idEndereco;
	}

	public void setIdEndereco(int idEndereco) {
		this.idEndereco = idEndereco;
	}

	public void setIdEstado(long idEstado) {
		this.idEstado = idEstado;
	}
}
