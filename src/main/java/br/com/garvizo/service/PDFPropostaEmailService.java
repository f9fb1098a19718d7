/*
 * Opens a share chooser with one saved proposal PDF attached and the given address as recipient.
 */
package br.com.garvizo.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.garvizo.R;

import java.util.ArrayList;

public class PDFPropostaEmailService {
    PDFPropostaStorageService pdfPropStorService = new PDFPropostaStorageService();

    /**
     * Abre o seletor de aplicativos para enviar o PDF salvo por e-mail.
     */
    public void startEmailIntent(Context context, String pdfName, String email) {
        ArrayList<Uri> uris = new ArrayList<>();
        // ACTION_SEND_MULTIPLE takes its attachments as an ArrayList in EXTRA_STREAM, here holding
        // the single URI from the storage service.
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        uris.add(pdfPropStorService.retrieveUriForPdfName(context, pdfName));
        sendIntent.setType("message/rfc822");

        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// activity started not from within an Activity

        final Intent intent = Intent.createChooser(sendIntent, context.getString(R.string.action_send_pdf));
        // The chooser is the intent actually started, so it needs NEW_TASK as well when the
        // context is a service such as PDFBackgroundService.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
