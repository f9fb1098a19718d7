package br.com.garvizo.util;

import android.content.Context;

import br.com.garvizo.model.Proposta;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a JSON copy of each proposal being transmitted, under filesDir/propostas, named by the
 * proposal number and a suffix telling which stage wrote it.
 */
public class FileUtils {

    private static final String PATH_DIR = "propostas";

    /**
     * A failure to write is only logged, so it never stops the transmission.
     */
    public static void storeProposta(Context context, Proposta proposta, String sufixo) {
        File dir = new File(context.getFilesDir(), PATH_DIR);
        dir.mkdirs();
        File file = new File(dir, proposta.getNumProposta() + sufixo + ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new Gson().toJson(proposta).getBytes("UTF-8"));
        } catch (IOException e) {
            ExceptionLogger.createExceptionLogEntry(context, e);
        }
    }
}
