/*
 * Dialog callback whose confirm and cancel both carry an int id.
 */
package br.com.garvizo.interfaces;

public interface DialogConfirmCallback {
	public void confirmDialog(int id);
	public void cancelDialog(int id);
}
