package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.interfaces.PropostaExecCallback;

/**
 * Deletes each given proposal id in turn.
 */
public class AsyncDeleteProposta extends AsyncTask<Long, Void, Boolean> {

	private Context mContext;
	private PropostaExecCallback mCallback;

	public AsyncDeleteProposta(Context context, PropostaExecCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected Boolean doInBackground(Long... ids) {
		boolean result = false;
		PropostasDbDao dao = new PropostasDbDao(mContext);
		for (Long id : ids) {
			// Only the last deletion's outcome is kept. With no ids the result is false.
			result = dao.deletarProposta(id.toString());
		}
		dao.close();
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		mCallback.onFinishExec(result);
	}

}
