/*
 * Holds a selection-list entry as a mutable id, display text and kind, with one DataItemType
 * constant for each kind of entry a list can hold; all three values are given to the constructor
 * and can be replaced afterwards.
 */
package br.com.garvizo.dataitems;

/**
 * Base of the entries shown in selection lists: an id, the text shown and the kind of entry.
 */
public class ItemBase {

	/**
	 * Constants are declared in this order, so anything that relies on ordinal() or on a values()
	 * index depends on it.
	 */
	public enum DataItemType {
		ITEM_BASE,
		ITEM_ATIVIDADE,
		ITEM_CORRETOR,
		ITEM_DPS,
		ITEM_FATOR,
		ITEM_FATOR_AGENCIAMENTO,
		ITEM_FATOR_CORRETAGEM,
		ITEM_FATOR_FISICA,
		ITEM_FATO_JURIDICO,
		ITEM_FILIAL,
		ITEM_FORMA_PAGAMENTO,
		ITEM_GRUPOS,
		ITEM_HIP_RENTABILIDADE,
		ITEM_PERIODICIDADE,
		ITEM_PERIODICIDADE_PREMIAVEL,
		ITEM_PERIODICIDADE_PREVIDENCIA,
		ITEM_PERIODO_RENDA,
		ITEM_PROFISSAO,
		ITEM_RAMO_ATIVIDADE
	}

	private int id;
	private String displayText;
	private DataItemType type;

	public ItemBase(int id, String displayText, DataItemType type) {
		this.id = id;
		this.displayText = displayText;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setType(DataItemType type) {
		this.type = type;
	}
}
