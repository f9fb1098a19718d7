/*
 * Single callback that receives the chosen ItemBase.
 */
package br.com.garvizo.interfaces;

import br.com.garvizo.dataitems.ItemBase;

public interface SelectedItemCallBack {
	void onItemSelected(ItemBase item);
}
