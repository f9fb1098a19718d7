/*
 * Dialog callback: confirm delivers two Calendar values, dataIni and dataFim; cancel nothing.
 */
package br.com.garvizo.interfaces;

import java.util.Calendar;

public interface DialogDatesCallback {
	public void confirmDialog(Calendar dataIni, Calendar dataFim);
	public void cancelDialog();
}
