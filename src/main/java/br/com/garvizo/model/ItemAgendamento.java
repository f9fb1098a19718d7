/*
 * ItemFator subtype with no members of its own; it only forwards its DataItemType.
 */
package br.com.garvizo.model;

import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;

public class ItemAgendamento extends ItemFator {
    public ItemAgendamento(ItemBase.DataItemType type) {
        super(type);
    }
}
