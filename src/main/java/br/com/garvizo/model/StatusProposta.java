/*
 * Holds the outcome of a proposal status lookup: number, status code, integration id and
 * occurrence list. The short constructor fills the integration id with zero and the occurrences
 * with a new empty list.
 */
package br.com.garvizo.model;

import br.com.garvizo.dataitems.ItemOcorrencia;

import java.util.ArrayList;

/**
 * Classe que contem os principais dados de uma consulta de uma Proposta de Seguro.
 */
public class StatusProposta {

    private int idIntegracao;
    private long numeroProposta;
    private int status;
    private ArrayList<ItemOcorrencia> ocorrencias;

    public StatusProposta(long numero, int codStatus, int idIntegracao, ArrayList<ItemOcorrencia> ocorrencias) {

        setNumeroProposta(numero);
        setStatus(codStatus);
        setIdIntegracao(idIntegracao);
        // The list is kept as passed, not copied, so later changes by the caller show here, and a
        // null argument leaves getOcorrencias returning null.
        setOcorrencias(ocorrencias);
    }

    public StatusProposta(long numero, int codStatus) {

        setNumeroProposta(numero);
        setStatus(codStatus);
        setIdIntegracao(0);
        // Unlike the four-argument form, this path guarantees a non-null list.
        setOcorrencias(new ArrayList<>());
    }

    public int getIdIntegracao() {
        return idIntegracao;
    }

    public void setIdIntegracao(int idIntegracao) {
        this.idIntegracao = idIntegracao;
    }

    public long getNumeroProposta() {
        return numeroProposta;
    }

    public void setNumeroProposta(long numeroProposta) {
        this.numeroProposta = numeroProposta;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ItemOcorrencia> getOcorrencias() {
        return ocorrencias;
    }

    public void setOcorrencias(ArrayList<ItemOcorrencia> ocorrencias) {
        this.ocorrencias = ocorrencias;
    }
}
