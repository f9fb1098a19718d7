/*
 * Writes one `Proposta` to the local database in the background and then returns that same
 * instance to `SavePropostaCallback.onFinish` on the UI thread.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.Proposta;

public class AsyncSaveCalculo extends AsyncTask<Proposta, Void, Proposta> {

    public interface SavePropostaCallback {
        public void onFinish(Proposta proposta);
    }

    private Context mContext;
    private SavePropostaCallback mCallback;

    public AsyncSaveCalculo(Context context, SavePropostaCallback callback) {
        mContext = context;
        mCallback = callback;
    }


    @Override
    protected Proposta doInBackground(Proposta... proposta) {
        // Only the first argument is saved; calling `execute()` with no `Proposta` throws an
        // out-of-bounds exception here.
        Proposta p = proposta[0];

        PropostasDbDao dbDao = new PropostasDbDao(mContext);
        dbDao.saveProposta(p);
        dbDao.close();

        // Returns the instance that was passed in to the callback.
        return p;
    }

    @Override
    protected void onPostExecute(Proposta proposta) {
        super.onPostExecute(proposta);

        mCallback.onFinish(proposta);
    }
}
