package br.com.garvizo.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.database.SupportDbHelper;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Updates the support database to the copy shipped in the assets (SupportDbHelper replaces the
 * installed one when its version table holds a lower version) and keeps the time of the last
 * sync in the preferences. A sync is due on first use and after more than 7 days.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final String PREFS = "br.com.garvizo.update";
    private static final String KEY_LAST_SYNC = "last_sync";

    private static UpdateManager instance;
    private Context mContext;

    private UpdateManager() {
    }

    /**
     * The context given is kept until the next call: its activity shows the dialogs.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null)
            instance = new UpdateManager();
        instance.mContext = context;
        return instance;
    }

    private SharedPreferences getPrefs() {
        return mContext.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isFirstSync() {
        return !getPrefs().contains(KEY_LAST_SYNC);
    }

    /**
     * Whole days since the last sync, 0 when there was none.
     */
    public int getLastSync() {
        if (isFirstSync())
            return 0;
        return Days.daysBetween(new DateTime(getPrefs().getLong(KEY_LAST_SYNC, 0)), DateTime.now()).getDays();
    }

    /**
     * @param force    update even when no sync is due (menu, start of MainActivity, which has
     *                 already checked); false after login, which updates only when one is due
     * @param interativo ask the user before updating and show the outcome; false for the silent
     *                 first sync
     */
    public void checkForUpdate(boolean force, final boolean interativo) {
        if (!force && !isFirstSync() && getLastSync() <= 7)
            return;
        final Context context = mContext;
        if (interativo) {
            new AlertConfirmDialog(context, "Deseja atualizar a base de dados?",
                    context.getString(R.string.seguros_unimed),
                    context.getString(R.string.button_cancelar), "Atualizar",
                    new AlertConfirmDialog.AlertConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            new UpdateTask(context, true).execute();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        } else {
            new UpdateTask(context, false).execute();
        }
    }

    private static int readVersion(SupportDbHelper helper) {
        try {
            helper.openDataBase();
            return helper.getDbVersion();
        } catch (Exception e) {
            return 0;
        } finally {
            helper.close();
        }
    }

    /**
     * Gives the installed version after the update, or -1 when it failed.
     */
    private static class UpdateTask extends AsyncTask<Void, Void, Integer> {

        private final Context mContext;
        private final boolean mMostrar;
        private int mVersaoAnterior;

        UpdateTask(Context context, boolean mostrar) {
            mContext = context;
            mMostrar = mostrar;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            SupportDbHelper helper = new SupportDbHelper(mContext.getApplicationContext());
            try {
                mVersaoAnterior = readVersion(helper);
                helper.createDataBase();
                return readVersion(helper);
            } catch (Exception | Error e) {
                Log.e(TAG, "Falha ao atualizar a base de dados", e);
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer versao) {
            String msg;
            if (versao < 0) {
                msg = "Não foi possível atualizar a base de dados.";
            } else {
                mContext.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong(KEY_LAST_SYNC, System.currentTimeMillis()).apply();
                msg = versao > mVersaoAnterior
                        ? "Base de dados atualizada (versão " + versao + ")."
                        : "A base de dados já está atualizada (versão " + versao + ").";
            }
            if (mMostrar && !((Activity) mContext).isFinishing())
                new AlertDialog(mContext, msg, mContext.getString(R.string.seguros_unimed)).show();
        }
    }
}
