/*
 * Deletes stored proposals by id on a background thread through one PropostasDbDao. It then passes
 * a single combined success flag to a PropostaExecCallback on the UI thread.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.interfaces.PropostaExecCallback;

public class AsyncDeleteProposta extends AsyncTask<Long, Void, Boolean> {

	private Context mContext;
	private PropostaExecCallback mCallback;

	public AsyncDeleteProposta(Context context, PropostaExecCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected Boolean doInBackground(Long... ids) {
		boolean result = ids.length > 0;
		PropostasDbDao dao = new PropostasDbDao(mContext);
		for (Long id : ids) {
			// Any failed deletion makes the result false. With no ids the result is false.
			result &= dao.deletarProposta(id.toString());
		}
		dao.close();
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The callback must not be null; it receives false if there were no ids or if any deletion
		// failed.
		mCallback.onFinishExec(result);
	}

}
