/*
 * Fetches one ItemFilial by ID through SupportDbDao on a background thread and passes it to a
 * RetrieveFilialCallback on the UI thread.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemFilial;

public class AsyncRetrieveFilial extends AsyncTask<Long, Void, ItemFilial>{
    private Context mContext;
    private RetrieveFilialCallback mCallback;
    RetrieveFilialCallback callback;

    public AsyncRetrieveFilial(Context context, RetrieveFilialCallback callback){
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected ItemFilial doInBackground(Long... filialID){
        SupportDbDao dao = new SupportDbDao(mContext);
        // Only the first ID is used. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException.
        ItemFilial filial = dao.retrieveFiliais(filialID[0]);
        dao.close();

        return filial;
    }

    @Override
    protected void onPostExecute(ItemFilial filial){
        super.onPostExecute(filial);
        mCallback.onFinish(filial);
    }

    public interface RetrieveFilialCallback{
        public void onFinish(ItemFilial filial);
    }
}
