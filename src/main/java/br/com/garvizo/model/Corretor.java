/*
 * Mutable holder for broker data plus the logged-in user's name, id and SUSEP string. Every member
 * is a simple accessor except getTipoCorretorText, which turns the int type into a label.
 */
package br.com.garvizo.model;

public class Corretor {

	private String codCorretor;
	private String numeroSUSEP;
	private int codER;
	private int tipoCorretor;
	private String cnpjCpf;
	private String nomeExecutivo;
	private String nomeCorretor;
	private String nomeER;

	private String loggedUserName;
	private String loggedUserId;
	private String loggedUserSUSEP;
	
	/**
	 * Note the lowercase "l" in setloggedUserName and getloggedUserName, unlike the other
	 * logged-user accessors; callers must use this exact spelling.
	 */
	public void setloggedUserName(String s){
		loggedUserName = s;
	}
	
	public void setLoggedUserId(String s){
		loggedUserId = s;
	}
	
	public void setLoggedUserSUSEP(String s){
		loggedUserSUSEP = s;
	}
	
	public String getloggedUserName(){
		return loggedUserName;
	}
	
	public String getLoggedUserId(){
		return loggedUserId;
	}
	
	public String getLoggedUserSUSEP(){
		return loggedUserSUSEP;
	}

	public String getCodCorretor() {
		return codCorretor;
	}

	public void setCodCorretor(String codCorretor) {
		this.codCorretor = codCorretor;
	}

	/**
	 * Reads and writes the numeroSUSEP field despite the accessor name.
	 */
	public String getCodSusep() {
		return numeroSUSEP;
	}

	public void setCodSusep(String codSusep) {
		this.numeroSUSEP = codSusep;
	}

	public int getTipoCorretor() {
		return tipoCorretor;
	}

	public void setTipoCorretor(int tipoCorretor) {
		this.tipoCorretor = tipoCorretor;
	}
	
	public int getCodER() {
		return codER;
	}

	public void setCodER(int codER) {
		this.codER = codER;
	}

	public String getNomeExecutivo() {
		return nomeExecutivo;
	}

	public void setNomeExecutivo(String nomeExecutivo) {
		this.nomeExecutivo = nomeExecutivo;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public String getNomeCorretor() {
		return nomeCorretor;
	}

	public void setNomeCorretor(String nomeCorretor) {
		this.nomeCorretor = nomeCorretor;
	}

	public String getNomeER() {
		return nomeER;
	}

	public void setNomeER(String nomeER) {
		this.nomeER = nomeER;
	}

	/**
	 * Only 0 maps to "Física"; every other value, including codes outside the expected pair,
	 * yields "Jurídica".
	 */
	public String getTipoCorretorText() {
		return tipoCorretor == 0 ? "Física" : "Jurídica";
	}
	
}
