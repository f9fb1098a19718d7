package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.garvizo.service.DropboxService;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * This class creates a copy of the local database and save it to the dropbox account.
 *
 */
public class AsyncSaveBackup extends AsyncTask<Void, Void, String> {

    /**
     * Interface definition for a callback to be invoked when the task is completed.
     */
    public interface SaveBackupCallback {

        /**
         * Called when the task is completed.
         * @param message String with the result message of the backup.
         */
        void onFinish(String message);

    }

    private DbxClientV2 mDbxClient;
    private Context mContext;
    private SaveBackupCallback mCallback;

    /**
     * Creates a new instance of AsyncSaveBackup.
     *
     * @param context Context in which the task is running.
     * @param callback Interface definition for a callback to be invoked when the task is completed.
     */
    public AsyncSaveBackup(Context context, SaveBackupCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Uploads the local database file and turns every outcome into a user-facing message.
     * Exceptions never reach the caller; each kind gets its own error code.
     */
    @Override
    protected String doInBackground(Void... params) {

        String message;

        try {
            DropboxService dropboxService = new DropboxService();
            mDbxClient = dropboxService.getClient(dropboxService.getAccessDropboxToken(mContext));

            // The parent of the files directory is the app data directory, and the database sits
            // in its databases folder.
            String uri = mContext.getFilesDir().getParent() + "/databases/propostas.sqlite";

            // OVERWRITE replaces any earlier backup at the same path in the account root, so only
            // the latest copy is kept.
            FileInputStream fis = new FileInputStream(uri);
            FileMetadata metadata;
            try {
                // Upload the file.
                metadata = mDbxClient.files().uploadBuilder("/" + "propostas.sqlite")
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(fis);
            } finally {
                fis.close();
            }

            // Log the success.
            Log.d("AsyncSaveBackup", "Name of created file: " + metadata.getName());
            Log.d("Upload Status", "Success");

            // Set callback message.
            message = "Backup gerado com sucesso.";

        } catch (DbxException e) {
            // Catch order matters. Dropbox errors give 00382 and I/O errors give 00383, including
            // a missing database file. Anything else gives 00384, and that catch-all must stay
            // last.
            e.printStackTrace();
            // Set callback error message.
            message = "Erro 00382. Falha na conexão com o Dropbox.";
        } catch (IOException e) {
            e.printStackTrace();
            // Set callback error message.
            message = "Erro 00383. Falha na conexão com o Dropbox.";
        } catch (Exception e) {
            e.printStackTrace();
            // Set callback error message.
            message = "Erro 00384. Falha na conexão com o Dropbox.";
        }

        return message;
    }

    @Override
    protected void onPostExecute(String resultMessage) {
        super.onPostExecute(resultMessage);

        // Runs on the UI thread, so the callback may update views directly.
        mCallback.onFinish(resultMessage);
    }
}
