/*
 * Dialog result callback: confirm delivers an Android Bundle, cancel delivers nothing.
 */
package br.com.garvizo.interfaces;

import android.os.Bundle;

public interface DialogBundleCallback {
	public void confirmDialog(Bundle data);
	public void cancelDialog();
}
