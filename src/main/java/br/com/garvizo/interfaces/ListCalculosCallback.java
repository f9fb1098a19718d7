/*
 * List listener: selection changes carry no data; edit and send receive a position.
 */
package br.com.garvizo.interfaces;

public interface ListCalculosCallback {

	public void onCalculoSelected();
	public void onCalculoUnSelected();
	public void onEditCalculo(int position);
	public void onSendCalculo(int position);
}
