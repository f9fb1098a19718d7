/*
 * Public-field record of one occurrence tied to a proposal number: a code, a description, help
 * text and a confirmable flag kept as a string.
 */
package br.com.garvizo.dataitems;

public class ItemOcorrencia {
    public int codigo;
    public String num_proposta;
    public String descricao;
    public String ajuda;
    public String confirmavel;

    public ItemOcorrencia(int codigo,
                          String num_proposta,
                          String descricao,
                          String ajuda,
                          String confirmavel){
        this.codigo = codigo;
        this.num_proposta = num_proposta;
        this.descricao = descricao;
        this.ajuda = ajuda;
        this.confirmavel = confirmavel;
    }

    /**
     * Leaves the code at 0 and every string null, the same values Java gives by default.
     */
    public ItemOcorrencia(){
        this.codigo = 0;
        this.confirmavel = null;
        this.ajuda = null;
        this.descricao = null;
        this.num_proposta = null;
    }
}
