/*
 * Writes, reads, locates and prunes proposal PDFs kept in the app's private files directory as
 * pdf/PDF_PROPOSTA_<name>.pdf, exposed through a FileProvider whose authority comes from a string
 * resource. createPDF takes a styled document and its content from a VidaPDF generator, which
 * getPdfGenerator picks by product code, and tracks in-flight writes in a shared static counter.
 * Callers reuse the same name to get bytes, a URI or an existence check, and
 * removeFilesOlderThanFiveDays deletes stale files.
 */
package br.com.garvizo.service;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import br.com.garvizo.R;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.ExceptionLogger;
import br.com.garvizo.vida.VidaPDF;
import br.com.garvizo.vida.individual.vgseritap.PropostaAdesaoVGSeritPDF;
import br.com.garvizo.vida.individual.vgseritap.VGSeritPDF;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service reponsável pela criação e armazenamento dos PDFs das propostas.
 */

public class PDFPropostaStorageService {

    private static final String TAG = PDFPropostaStorageService.class.getName();

    /**
     * Contador de PDFs sendo escritos no disco no momento.
     */
    private static volatile AtomicInteger pendingWrites = new AtomicInteger(0);
    private static final String PATH_PREFIX = "PDF_PROPOSTA_";
    private static final String PATH_DIR = "pdf";

    private String getAbsoluteDir(Context context) {
        return context.getFilesDir() + "/" + PATH_DIR + "/";
    }

    /**
     * Example: name "abc" maps to <filesDir>/pdf/PDF_PROPOSTA_abc.pdf.
     */
    private String asAbsolutePath(Context context, String pdfName) {
        return getAbsoluteDir(context) + PATH_PREFIX + pdfName + ".pdf";
    }

    /**
     * getFilesDir creates the files directory when needed, so mkdir only has to add the single pdf
     * level; its result is ignored.
     */
    private void createDirIfNotExists(Context context) {
        File dir = new File(context.getFilesDir(), PATH_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public byte[] getFileAsBytes(Context context, String pdfName) {
        File file = null;
        byte[] bytesArray = null;

        try {
            // Recuperar arquivo
            file = new File(asAbsolutePath(context, pdfName));

            // A missing file reports length 0. The stream constructor then throws
            // FileNotFoundException, which is logged and rethrown as a RuntimeException.
            bytesArray = new byte[(int) file.length()];

            //read file into bytes[]
            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(bytesArray); //read file into bytes[]
            } finally {
                fis.close();
            }

        } catch (Exception ex) {
            ExceptionLogger.createExceptionLogEntry(context, ex);
            throw new RuntimeException(ex);
        }

        return bytesArray;
    }

    public <P extends Proposta> Uri createPDF(@NonNull final Context context, @NonNull VidaPDF<P> vidaPDF,
                                              @NonNull String pdfName) {
        final Document document = vidaPDF.getStyledDocument();
        createDirIfNotExists(context);

        String path = asAbsolutePath(context, pdfName);

        // Contabiliza a escrita em andamento
        pendingWrites.incrementAndGet();

        try {
            File file = new File(path);
            // The writer must be attached to the document before open() so that the content
            // generatePDF adds goes to the file.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            vidaPDF.generatePDF(writer, document);


            // The finally block closes the document before the caller receives this URI, so the
            // PDF is finished by then.
            Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file);
            pendingWrites.decrementAndGet();
            return uri;
        } catch (IOException | DocumentException ex) {
            // Balances the earlier increment on this failure path; the error is logged and
            // rethrown unchecked, and the finally block still closes the document.
            pendingWrites.decrementAndGet();
            ExceptionLogger.createExceptionLogEntry(context, ex);
            throw new RuntimeException(ex);
        } finally {
            document.close();
        }
    }

    /**
     * Retorna um uri para o arquivo sem validar a existência dele
     */
    public Uri retrieveUriForPdfName(@NonNull final Context context, @NonNull final String pdfName) {
        return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority),
                new File(asAbsolutePath(context, pdfName)));
    }

    public VidaPDF<?> getPdfGenerator(Context context, long produto, Proposta proposta) {
        // Codes 100 and 20 match PropostaService's; both branches cast to VGSeritAPModel, so
        // another Proposta type fails with ClassCastException, and any other code is logged and
        // thrown.
        if (produto == 100L) {
            return VGSeritPDF.getInstance(context, (VGSeritAPModel) proposta);
        } else if (produto == 20L) {
            return PropostaAdesaoVGSeritPDF.getInstance(context, (VGSeritAPModel) proposta);
        } else {
            ExceptionLogger.createExceptionLogEntry(context, new RuntimeException("Produto n\u00e3o suportado: " + produto));
            throw new RuntimeException("Produto n\u00e3o suportado: " + produto);
        }
    }

    public boolean pdfExists(@NonNull final Context context, @NonNull String pdfName) {
        String path = asAbsolutePath(context, pdfName);
        return (new File(path)).exists();
    }


    public void removeFilesOlderThanFiveDays(final Context context) {
        // Running this first makes the directory exist, so list() returns an array rather than
        // null.
        createDirIfNotExists(context);

        String absolutePath = context.getFilesDir() + "/" + PATH_DIR;
        File path = new File(absolutePath);
        String[] files = path.list();
        // Taken once so that every file is compared against the same cutoff.
        long currentTime = (new Date()).getTime();

        for (String file : files) {
            // Only names containing the prefix are considered; other files in the directory are
            // kept.
            if (file.contains(PATH_PREFIX)) {
                File pdfFile = new File(getAbsoluteDir(context), file);

                if (pdfFile.exists()) {
                    long fileCreatedOn = pdfFile.lastModified();

                    // The window is 5 × 24 × 60 × 60 000 = 432 000 000 ms; a file last modified
                    // 432 000 001 ms before currentTime is deleted, and one exactly 432 000 000 ms
                    // old is kept.
                    if (fileCreatedOn < currentTime - (5 * 24 * 60 * 60000L)) {
                        pdfFile.delete();
                    }
                }
            }
        }
    }


}
