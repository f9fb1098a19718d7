/*
 * Produces a proposal number on a background thread and hands it to a GetNextNumPropostaCallback
 * on the UI thread through onFinish.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncGetNextNumProposta extends AsyncTask<Void, Void, Long> {

	public interface GetNextNumPropostaCallback {
		public void onFinish(Long number);

		public void onFail(String message);
	}

	private Context mContext;
	private GetNextNumPropostaCallback mCallback;

	public AsyncGetNextNumProposta(Context context,
			GetNextNumPropostaCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected Long doInBackground(Void... arg0) {

		// The value returned is the constant 1, read from no source.
		return 1L;

	}

	@Override
	protected void onPostExecute(Long number) {
		super.onPostExecute(number);
		// The callback must not be null; onFinish receives whatever doInBackground returned.
		mCallback.onFinish(number);
	}

}
