/*
 * Periodicity item for ItemBase lists. The constructor's argument becomes the ItemBase id, the
 * name doubles as display text, and a separate numeric value defaults to 1.
 */
package br.com.garvizo.dataitems;

public class ItemPeriocididade extends ItemBase {
    public int valorPeriodicidade = 1;

    private String nomePeriodicidade;

    /**
     * Separate from the ItemBase id; neither constructor fills it, so it stays 0 until
     * setCodPeriodo runs.
     */
    public int codPeriodo;

    /**
     * Display text starts empty and is filled only by setNomePeriodicidade.
     */
    public ItemPeriocididade() {
        super(0, "", ItemBase.DataItemType.ITEM_PERIODICIDADE);
    }

    public ItemPeriocididade(int codPeriodicidade) {
        super(codPeriodicidade, "", ItemBase.DataItemType.ITEM_PERIODICIDADE);
    }

    public int getCodPeriodo() {
        return codPeriodo;
    }

    public void setCodPeriodo(int codPeriodo) {
        this.codPeriodo = codPeriodo;
    }

    public int getValorPeriodicidade() {
        return valorPeriodicidade;
    }

    public void setValorPeriodicidade(int valorPeriodicidade) {
        this.valorPeriodicidade = valorPeriodicidade;
    }

    public String getNomePeriodicidade() {
        return nomePeriodicidade;
    }

    public void setNomePeriodicidade(String nomePeriodicidadeAux) {
        this.nomePeriodicidade = nomePeriodicidadeAux;
        super.setDisplayText(nomePeriodicidadeAux);
    }

}
