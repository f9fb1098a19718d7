/*
 * Queries PropostasDbDao on a background thread for a list of proposal numbers filtered by a fixed
 * situation, then reports to a ConsultarStatusCallback on the UI thread. The constructor flag
 * decides whether the list is passed on.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.interfaces.ConsultarStatusCallback;

import java.util.List;

public class AsyncConsultaServiceStatusPropostas extends
		AsyncTask<Context, Void, List<Long>> {

	private ConsultarStatusCallback mCallback;
	private boolean mCheckServerData = false;

	public AsyncConsultaServiceStatusPropostas(ConsultarStatusCallback callback,
			boolean checkServerData) {
		mCallback = callback;
		mCheckServerData = checkServerData;
	}

	public void setCallback(ConsultarStatusCallback callback) {
		mCallback = callback;
	}

	@Override
	protected List<Long> doInBackground(Context... params) {
		// Without a Context array no query runs and the result is null.
		if (params == null) {
			return null;
		}
		List<Long> nums = new PropostasDbDao(params[0])
				.getRangeNumPropostasBySituacao(5);
		return nums;
	}

	@Override
	protected void onPostExecute(List<Long> result) {
		super.onPostExecute(result);
		if (mCallback != null) {
			// With checkServerData false the list is dropped and the no-argument onFinishTask is
			// called; a null callback, as after setCallback(null), skips reporting entirely.
			if (mCheckServerData) {
				mCallback.onFinishTask(result);
			} else {
				mCallback.onFinishTask();
			}
		}
	}

}
