/*
 * Profession item for ItemBase lists. It carries class-body and branch codes and names, overall
 * capital bounds, and a list of Grupo entries. getLimit looks up a group's maximum capital in that
 * list, so the list has to be filled through setGrupos before limits mean anything. Setting the
 * branch name also sets the display text.
 */
package br.com.garvizo.dataitems;

import br.com.garvizo.model.Grupo;

import java.util.ArrayList;
import java.util.List;

public class ItemProfissao extends ItemBase {

    private int codOrgaoClasse;
    private int idRamoAtividade;
    private String nomeRamoAtividade;
    private String nomeOrgaoClasse;
    private double valorCapitalMax;
    private double valorCapitalMin;
    /**
     * Starts as an empty list, so getLimit returns 0 before setGrupos runs. setGrupos keeps the
     * caller's list reference itself, and passing null there makes getLimit throw.
     */
    private List<Grupo> grupos = new ArrayList<Grupo>();

    /**
     * The argument becomes the ItemBase id only; the separate idRamoAtividade field stays 0.
     */
    public ItemProfissao(int idRamoAtividade) {
        super(idRamoAtividade, "", DataItemType.ITEM_PROFISSAO);
    }

    public ItemProfissao() {
        super(0, "", DataItemType.ITEM_PROFISSAO);
    }

    /**
     * Does a linear scan and returns the first matching group's maximum. For example, with groups
     * 1 and 2 whose maximums are 50000 and 80000, getLimit(2) gives 80000 and getLimit(3) gives 0.
     * A missing group therefore reads the same as a zero limit.
     */
    public double getLimit(int numGrupo){
        for(Grupo g : this.grupos){
            if(g.getNumeroGrupo() == numGrupo)
                return g.getValorCapitalMax();
        }

        return 0d;
    }

    public int getIdRamoAtividade() {
        return idRamoAtividade;
    }

    public void setIdRamoAtividade(int idRamoAtividade) {
        this.idRamoAtividade = idRamoAtividade;
    }

    public List<Grupo> getGrupos() {
        return grupos;
    }

    public void setGrupos(List<Grupo> grupos) {
        this.grupos = grupos;
    }

    public int getCodOrgaoClasse() {
        return codOrgaoClasse;
    }

    public void setCodOrgaoClasse(int codOrgaoClasse) {
        this.codOrgaoClasse = codOrgaoClasse;
    }

    public String getNomeRamoAtividade() {
        return nomeRamoAtividade;
    }

    public void setNomeRamoAtividade(String nomeRamoAtividade) {
        super.setDisplayText(nomeRamoAtividade);
        this.nomeRamoAtividade = nomeRamoAtividade;
    }

    public String getNomeOrgaoClasse() {
        return nomeOrgaoClasse;
    }

    public void setNomeOrgaoClasse(String nomeOrgaoClasse) {
        this.nomeOrgaoClasse = nomeOrgaoClasse;
    }

    public double getValorCapitalMax() {
        return valorCapitalMax;
    }

    public void setValorCapitalMax(double valorCapitalMax) {
        this.valorCapitalMax = valorCapitalMax;
    }

    public double getValorCapitalMin() {
        return valorCapitalMin;
    }

    public void setValorCapitalMin(double valorCapitalMin) {
        this.valorCapitalMin = valorCapitalMin;
    }
}
