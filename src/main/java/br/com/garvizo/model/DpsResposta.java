/*
 * Public-field triple; campoTag and resposta are Object, so readers must cast.
 */
package br.com.garvizo.model;

public class DpsResposta {

    public String campoTitulo;
    public Object campoTag;
    public Object resposta;

}
