/*
 * Appends a timestamped stack trace to error_log.txt in the app's files directory, and reads the
 * whole file back as text. registerExceptionHandler installs a default handler that writes the
 * entry and then hands the throwable to the handler installed before it, so the usual crash
 * handling still runs. Both file methods synchronize on the class, so readLog never sees an entry
 * that is only half written.
 */
package br.com.garvizo.util;

import android.content.Context;
import android.util.Log;

import br.com.garvizo.SegUnimedApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records exceptions (time, stack trace with class and message) in a file of the app's files
 * directory, read back by ErrorLogActivity.
 */
public class ExceptionLogger {

    private static final String TAG = "ExceptionLogger";
    private static final String LOG_FILE = "error_log.txt";

    public static void registerExceptionHandler(final SegUnimedApp app) {
        // The old handler is captured before it is replaced, so the new handler can pass the
        // throwable on to it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                createExceptionLogEntry(app, e);
                if (previous != null)
                    previous.uncaughtException(thread, e);
            }
        });
    }

    /**
     * All recorded entries, oldest first; an empty string when nothing was recorded.
     */
    public static synchronized String readLog(Context context) {
        File file = new File(context.getFilesDir(), LOG_FILE);
        if (!file.exists())
            return "";
        // The buffer is sized from the file length. The loop reads until the buffer is full or the
        // stream ends, because a single read may return fewer bytes.
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            int lidos = 0;
            try {
                while (lidos < bytes.length) {
                    int n = in.read(bytes, lidos, bytes.length - lidos);
                    if (n < 0) break;
                    lidos += n;
                }
            } finally {
                in.close();
            }
            return new String(bytes, 0, lidos, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Falha ao ler o log de erros", e);
            return "";
        }
    }

    public static synchronized void createExceptionLogEntry(Context context, Throwable e) {
        String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        try {
            // The second FileWriter argument opens the file in append mode, so each entry goes
            // after the earlier ones.
            PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), LOG_FILE), true));
            out.println("[" + data + "]");
            e.printStackTrace(out);
            out.println();
            out.close();
        } catch (IOException ex) {
            Log.e(TAG, "Falha ao gravar o log de erros", ex);
        }
    }
}
