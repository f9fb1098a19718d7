/*
 * Three no-argument actions, the same names CoverCallback also declares.
 */
package br.com.garvizo.interfaces;

public interface DpsCallback {
	public void saveCalculo();
	public void deleteCalculo();
	public void updateStatusCalculo();
}
