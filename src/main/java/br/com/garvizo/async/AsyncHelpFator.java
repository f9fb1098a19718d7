/*
 * Looks up a help factor through SupportDbDao on a background thread, using seven string
 * arguments, and delivers the resulting ItemFator to a RetrieveHelpCallback on the UI thread.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemFator;

public class AsyncHelpFator extends AsyncTask<String, Void, ItemFator> {
    private Context mContext;
    private RetrieveHelpCallback mCallback;
    RetrieveHelpCallback callback;

    public AsyncHelpFator(Context context, RetrieveHelpCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected ItemFator doInBackground(String... item) {
        SupportDbDao dao = new SupportDbDao(mContext);
        // Expects at least seven entries. Entries 0 and 1 are parsed as floats, and a non-numeric
        // value makes parseFloat throw NumberFormatException. Entries 2 to 5 pass through
        // unchanged. Entry 6 becomes true only for "true" in any letter case, and false for
        // anything else.
        float taxa = Float.parseFloat(item[0]);
        float idade = Float.parseFloat(item[1]);
        boolean tipoIdade = Boolean.parseBoolean(item[6]);

        ItemFator fatorItem = dao.fetchHelpFatorFromPercent(
                taxa,
                idade,
                item[2],
                item[3],
                item[4],
                item[5],
                tipoIdade
        );

        // A new DAO is opened for each task and closed before the result is returned.
        dao.close();
        return fatorItem;
    }

    @Override
    protected void onPostExecute(ItemFator itemFator){
        super.onPostExecute(itemFator);

        mCallback.onFinish(itemFator);

    }

    public interface RetrieveHelpCallback{
        public void onFinish(ItemFator fatorItem);
    }
}
