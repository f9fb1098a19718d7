/*
 * Holds a named yield hypothesis as an ItemBase list item. The percentage is kept as a fraction,
 * such as 0.06 for the default "6% ao ano". Setting the name also replaces the display text.
 */
package br.com.garvizo.dataitems;

public class ItemHipRentabilidade extends ItemBase {

    private double mPercentage;

    private String mNomeHipotese;

    public ItemHipRentabilidade(int id, String displayText, ItemBase.DataItemType type) {
        super(id, displayText, type);
    }

    public ItemHipRentabilidade() {
        super(0, "6% ao ano", ItemBase.DataItemType.ITEM_HIP_RENTABILIDADE);
        setPercentage(0.06d);
    }

    /**
     * The int argument widens to a double unchanged, so passing 6 stores 6.0, while the
     * no-argument constructor stores 0.06.
     */
    public ItemHipRentabilidade(int id, String displayText, int percentage, ItemBase.DataItemType type) {
        super(id, displayText, type);
        setPercentage(percentage);
    }

    public double getPercentage() {
        return mPercentage;
    }

    public void setPercentage(double percentage) {
        mPercentage = percentage;
    }

    public String getNomeHipotese() {
        return mNomeHipotese;
    }

    /**
     * Stores the name and then passes the same value to ItemBase as the display text, so both
     * always match after this call.
     */
    public void setNomeHipotese(String nomeHipotese) {
        mNomeHipotese = nomeHipotese;
        super.setDisplayText(mNomeHipotese);
    }
}
