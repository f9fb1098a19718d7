/*
 * Plain data holder whose public fields carry the values of a login response; it has no methods or
 * logic.
 */
package br.com.garvizo.model.responses;

public class EfetuarLoginResponse {
    public long idCorretor;
    public int codigoRetorno;
    public long susepRE;
    public boolean ativo;
    public String razaoSocial;
    public String tipoDePessoa;
    public long cnpj;
    public String conta;
    public long codigoCorretor; // Código do corretor
    public String email;
}
