/*
 * Callback with two completion overloads, one receiving a list of Long values.
 */
package br.com.garvizo.interfaces;

import java.util.List;

public interface ConsultarStatusCallback{
	public void onFinishTask();
	public void onFinishTask(List<Long> propostasDownloadable);
}
