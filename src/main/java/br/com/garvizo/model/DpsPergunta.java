/*
 * Public-field record of one question: a number, five auxiliary texts, conjuge and titular flags
 * with their own texts, an ID with parent IDPai, and an initially empty answer list.
 */
package br.com.garvizo.model;

import java.util.ArrayList;

public class DpsPergunta {

    public String nrQuestao;
    public String esclarecimentoAuxi1;
    public String esclarecimentoAuxi2;
    public String esclarecimentoAuxi3;
    public String esclarecimentoAuxi4;
    public String esclarecimentoAuxi5;
    public boolean conjuge;
    public boolean titular;
    public int ID;
    public int IDPai;
    public String esclarecimentoConjuge;
    public String esclarecimentoTitular;
    public ArrayList<DpsResposta> respostas = new ArrayList<DpsResposta>();

}
