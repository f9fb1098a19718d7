/*
 * Applies status results to the local database in the background. For each `StatusProposta` it
 * updates the stored status by proposal number. It then replaces that proposal's occurrences: it
 * deletes them all and inserts the new ones. The callback fires only when at least one status was
 * passed.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemOcorrencia;
import br.com.garvizo.interfaces.ConsultarStatusCallback;
import br.com.garvizo.model.StatusProposta;

public class AsyncUpdateStatusPropostas extends AsyncTask<StatusProposta, Void, Boolean> {

    Context mContext;
    ConsultarStatusCallback mCallback;

    public AsyncUpdateStatusPropostas(Context context, ConsultarStatusCallback callback) {
        mCallback = callback;
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(StatusProposta... params) {
        // With no arguments nothing is written and `false` is returned, so `onPostExecute` skips
        // the callback.
        if(params.length == 0) {
            return false;
        }

        PropostasDbDao dbDao = new PropostasDbDao(mContext);
        for(StatusProposta s : params) {
            dbDao.updatePropostaStatus(s.getStatus(), Long.valueOf(s.getNumeroProposta()));
            // Deleting before inserting makes the stored occurrences match the latest list
            // exactly. Without the delete, repeated runs would pile up duplicates.
            dbDao.deleteAllOcorrenciasFromNumProposta(s.getNumeroProposta());
            for(ItemOcorrencia o : s.getOcorrencias()) {
                dbDao.insertOcorrenciaFromNumProposta(o);
            }
        }
        dbDao.close();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // `onFinishTask` is called only after a run that processed at least one status.
        if(aBoolean) {
            mCallback.onFinishTask();
        }
    }
}
