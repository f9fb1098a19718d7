/*
 * Fetches a PropostaRange for one product from PropostasDbDao off the UI thread and passes it to
 * GetNumPropostaCallback on the UI thread.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.PropostaRange;

public class AsyncGetPropostaRange extends AsyncTask<String, Void, PropostaRange> {
    private Context mContext;
    private GetNumPropostaCallback mCallback;

    public AsyncGetPropostaRange(Context context, GetNumPropostaCallback callback){
        mContext = context;
        mCallback = callback;
    }


    @Override
    protected PropostaRange doInBackground(String... produto) {
        PropostasDbDao dao = new PropostasDbDao(mContext);
        // Only the first argument is read, so extra products are ignored. Calling execute with
        // none throws ArrayIndexOutOfBoundsException.
        PropostaRange ret = dao.getPropostaRange(produto[0]);

        dao.close();

        return ret;
    }

    @Override
    protected void onPostExecute(PropostaRange propostaRange){
        super.onPostExecute(propostaRange);

        mCallback.onFinish(propostaRange);

    }

    /**
     * onFinish is called from onPostExecute, so it runs on the UI thread.
     */
    public interface GetNumPropostaCallback{
        void onFinish(PropostaRange propostaRange);
    }
}
