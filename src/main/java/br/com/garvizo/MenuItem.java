/*
 * Immutable value for one menu row: an id, main text, sub text and an ItemType kind; fields are
 * set only by the constructors.
 */
package br.com.garvizo;

public class MenuItem {

	private int id;
	private String mainText;
	private String subText;
	private ItemType type;
	
	public MenuItem (int id, String mainText, String subText, ItemType type) {
		this.id = id;
		this.mainText = mainText;
		this.subText = subText;
		this.type = type;
	}
	
	public MenuItem (int id, String mainText, ItemType type) {
		this.id = id;
		this.mainText = mainText;
		// The three-argument form stores an empty sub text rather than null, so getSubText never
		// returns null for items built this way.
		this.subText = new String();
		this.type = type;
	}
	
	public int getId() {
		return id;
	}
	public String getMainText() {
		return mainText;
	}	
	public String getSubText() {
		return subText;
	}
	
	public ItemType getType() {
		return type;
	}
	
	public enum ItemType {
		ITEM_SINGLE_LINE,
		ITEM_MULTI_LINE,
		ITEM_MULTI_LINE_LINK,
		ITEM_RETURN,
		ITEM_SINGLE_LINE_NEW
	}
}
