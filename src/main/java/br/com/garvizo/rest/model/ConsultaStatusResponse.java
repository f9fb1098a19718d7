/*
 * Data holder for a status answer: a list of StatusProposta entries.
 */
package br.com.garvizo.rest.model;

import br.com.garvizo.model.StatusProposta;

import java.util.List;

public class ConsultaStatusResponse {
    public List<StatusProposta> statusPropostas;
}
