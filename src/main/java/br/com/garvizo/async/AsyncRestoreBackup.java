/*
 * Replaces the app's local propostas.sqlite with the copy stored in Dropbox, off the UI thread,
 * and reports a Portuguese status message to a RestoreBackupCallback. A client is built from the
 * token that DropboxService reads, and the local file must already exist. The download goes into a
 * temporary file beside it, and only a finished download is renamed over the database. Each kind
 * of failure maps to its own error code in the message instead of being thrown.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.garvizo.service.DropboxService;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncRestoreBackup extends AsyncTask<Void, Void, String> {

    static final int REQUEST_LINK_TO_DBX = 0;

    private Context mContext;
    private RestoreBackupCallback mCallback;
    private DbxClientV2 mDbxClient;

    public AsyncRestoreBackup(Context context, RestoreBackupCallback callback){
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Void... arg0){

        String ret;

        try {
            DropboxService dropbox = new DropboxService();
            mDbxClient = dropbox.getClient(dropbox.getAccessDropboxToken(mContext));
            final String file = "propostas.sqlite";
            // The parent of getFilesDir is the app's data directory, so this path points into the
            // databases folder where Android keeps SQLite files.
            final String filePath = mContext.getFilesDir().getParent() + "/databases/" + file;

            // fails with an IOException if the local database file does not exist
            new FileInputStream(filePath).close();
            // The download writes into a temporary file that then replaces the database file.
            File tmp = new File(filePath + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);

            // Download the file.
            FileMetadata metadata;
            // The stream is closed in finally so the temp file handle is released even when the
            // download throws.
            try {
                metadata = mDbxClient.files().download("/" + file).download(out);
            } finally {
                out.close();
            }
            // renameTo returns false instead of throwing, so a failed replace is turned into an
            // IOException and ends in the 00386 message.
            if (!tmp.renameTo(new File(filePath))) {
                throw new IOException("Could not replace " + filePath);
            }
            Log.d("AsyncRestoreBackup", "Name of created file: " + metadata.getName());
            ret = "Backup restaurado com sucesso.";
            Log.d("Download Status", "Success");
        } catch (DbxException e) {
            e.printStackTrace();
            ret = "Erro 00385. Falha na conexão com o Dropbox.";
        } catch (IOException e) {
            e.printStackTrace();
            ret = "Erro 00386. Falha na conexão com o Dropbox.";
        } catch (Exception e){
            e.printStackTrace();
            ret = "Erro 00387. Falha na conexão com o Dropbox.";
        }

        return ret;
    }

    @Override
    protected void onPostExecute(String result){
        super.onPostExecute(result);

        mCallback.onFinish(result);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams.
     */
    private void restore(InputStream in, FileOutputStream out) throws IOException {
        byte[] buff = new byte[1024];
        int read = in.read(buff);

        while(read != -1){
            out.write(buff, 0, read);
            read = in.read(buff);
            Log.d("Reading bytes", "The actual byte is: " + read);
        }
        in.close();
        out.close();
    }

    /**
     * Returns true only for an HTTP 200 response. Any IOException, including a connect timeout
     * after 10000 ms, gives false. It opens a network connection, so it must not run on the main
     * thread.
     */
    public boolean isReachable() {

        try {
            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(10000);
            urlc.connect();

            return (urlc.getResponseCode() == 200);
        } catch (IOException e) {
            return false;
        }

    }

    public interface RestoreBackupCallback {
        public void onFinish(String mess);
    }
}
