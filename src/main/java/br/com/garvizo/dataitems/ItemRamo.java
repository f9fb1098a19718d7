/*
 * Branch item for ItemBase lists. It holds a branch name, which setRamo mirrors into the display
 * text, and a numeric agravo value that is set separately.
 */
package br.com.garvizo.dataitems;

public class ItemRamo extends ItemBase{

    private String ramo;
    private double agravo;

    public ItemRamo(int id, String displayText, ItemBase.DataItemType type) {
        super(id, displayText, type);
    }

    public String getRamo() {
        return ramo;
    }

    public void setRamo(String ramo) {
        this.ramo = ramo;
        setDisplayText(ramo);
    }

    public double getAgravo() {
        return agravo;
    }

    public void setAgravo(double agravo) {
        this.agravo = agravo;
    }
}
