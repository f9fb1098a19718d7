/*
 * Android started service that turns each start intent into a proposal PDF on a background thread.
 * onStartCommand stamps the intent with its start id and pushes it into a PublishSubject. The
 * subscription made in onCreate receives intents on RxJava's io scheduler and runs
 * criarPropostaPDF. That method loads the proposal through PropostaService, has
 * PDFPropostaStorageService pick a generator and write the file, and may then open an e-mail
 * chooser through PDFPropostaEmailService. The newIntent factories build the start intents, and a
 * bound client gets the service instance through PDFBinder.
 */
package br.com.garvizo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import br.com.garvizo.R;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.util.ObjectUtils;
import br.com.garvizo.vida.VidaPDF;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

/**
 * Service reponsável pela criação de um PDF.
 */

public class PDFBackgroundService extends Service {

    private static final String TAG = PDFBackgroundService.class.getSimpleName();
    private static final String NOTIFICATION_CHANNEL_ID = TAG + ".NOTIFICATION";
    /**
     * Internal extra that carries onStartCommand's start id to the worker, which uses it as the
     * foreground notification id.
     */
    private static final String ARG_START_COMMAND_ID = TAG + "START_COMMAND_ID";
    private static final String ARG_ID_CALCULO = "ARG_ID_CALCULO";
    private static final String ARG_ID_PRODUTO = "ARG_ID_PRODUTO";
    private static final String ARG_SIGNATURE = "ARG_SIGNATURE";
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_SEND_BY_EMAIL = "ARG_SEND_BY_EMAIL";
    private final IBinder mBinder = new PDFBinder();
    /**
     * A PublishSubject delivers only to observers that are already subscribed; Android runs
     * onCreate before any onStartCommand, so the subscription exists before the first intent
     * arrives.
     */
    private final PublishSubject<Intent> mIntentSub = PublishSubject.create();
    private PropostaService mPropService = new PropostaService();
    private PDFPropostaStorageService mPdfPropStorService = new PDFPropostaStorageService();
    private PDFPropostaEmailService mPdfPropEmaiService = new PDFPropostaEmailService();

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    public class PDFBinder extends Binder {
        public PDFBackgroundService getService() {
            return PDFBackgroundService.this;
        }
    }

    /**
     * Without signature, e-mail or send flag, the worker gets a null signature and the flag's
     * default of true, so the chooser opens with the proposal's stored e-mail.
     */
    public static Intent newIntent(Context context, long idCalculo, long idProduto) {
        Intent intent = new Intent(context, PDFBackgroundService.class);
        intent.putExtra(ARG_ID_CALCULO, idCalculo);
        intent.putExtra(ARG_ID_PRODUTO, idProduto);
        return intent;
    }

    public static Intent newIntent(Context context, long idCalculo, long idProduto, byte[] signature, boolean sendAfterGeneration) {
        Intent intent = new Intent(context, PDFBackgroundService.class);
        intent.putExtra(ARG_ID_CALCULO, idCalculo);
        intent.putExtra(ARG_ID_PRODUTO, idProduto);
        intent.putExtra(ARG_SIGNATURE, signature);
        intent.putExtra(ARG_SEND_BY_EMAIL, sendAfterGeneration);
        return intent;
    }

    /**
     * The worker passes this e-mail extra to ObjectUtils.firstNonNull ahead of the proposal's
     * stored e-mail.
     */
    public static Intent newIntent(Context context, Proposta proposta, boolean sendEmailAfterGeneration) {
        Intent intent = new Intent(context, PDFBackgroundService.class);
        intent.putExtra(ARG_ID_CALCULO, proposta.getId());
        intent.putExtra(ARG_ID_PRODUTO, proposta.getCdProduto());
        intent.putExtra(ARG_EMAIL, proposta.getEmail());
        intent.putExtra(ARG_SIGNATURE, proposta.getSignature());
        intent.putExtra(ARG_SEND_BY_EMAIL, sendEmailAfterGeneration);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // observeOn moves the work off the main thread onto the io pool and delivers intents one
        // at a time, so PDFs are built one after another.
        mIntentSub
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Intent>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Intent intent) {
                        criarPropostaPDF(intent, intent.getIntExtra(ARG_START_COMMAND_ID, 0));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed delivers a null intent: nothing to build.
        if (intent == null)
            return START_STICKY_COMPATIBILITY;
        // Start ids are positive, and startForeground needs a non-zero notification id.
        intent.putExtra(ARG_START_COMMAND_ID, startId);
        mIntentSub.onNext(intent);
        return START_STICKY_COMPATIBILITY;
    }


    /**
     * The proposal is loaded and its generator chosen before startForeground, so the notification
     * can show the proponente. The chooser starts only after createPDF has written the file. A
     * missing proposal or an unsupported product code throws from the service calls before the
     * foreground step is reached.
     */
    private void criarPropostaPDF(Intent intent, int startId) {
        if (intent == null)
            return;

        // Missing extras read as 0, and id 0 is still looked up in the database.
        Long idCalculo = intent.getLongExtra(ARG_ID_CALCULO, 0);
        Long idProduto = intent.getLongExtra(ARG_ID_PRODUTO, 0);
        byte[] signature = intent.getByteArrayExtra(ARG_SIGNATURE);
        Proposta proposta = mPropService.getCalculoParaProduto(this, idCalculo, idProduto);
        VidaPDF<?> vidaPDF = mPdfPropStorService.getPdfGenerator(this, idProduto, proposta);
        vidaPDF.setSignature(signature);
        // The file becomes PDF_PROPOSTA_<uuid>.pdf; the e-mail service rebuilds the file's URI
        // from this same name.
        String pdfName = UUID.randomUUID().toString();
        Notification notification = buildForegroundNotification(proposta.getProponente());
        startForeground(startId, notification);
        mPdfPropStorService.createPDF(this, vidaPDF, pdfName);
        boolean sendPdfByEmail = intent.getBooleanExtra(ARG_SEND_BY_EMAIL, true);
        String email = ObjectUtils.firstNonNull(intent.getStringExtra(ARG_EMAIL), proposta.getEmail());

        if (sendPdfByEmail)
            mPdfPropEmaiService.startEmailIntent(this, pdfName, email);

        stopForeground(true);
    }

    private Notification buildForegroundNotification(String proponente) {
        // Android 8.0 and later require a channel; re-creating an existing channel only updates
        // its name and description, so doing it per PDF still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.chn_pdf_service);
            String description = getString(R.string.chn_pdf_service_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Ongoing, so the user cannot swipe the notification away while the PDF is written; below
        // Android 8.0 the channel id is ignored.
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setOngoing(true)
                .setContentTitle(getString(R.string.creating_pdf))
                .setContentText(proponente)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getString(R.string.creating_pdf))
                .build();
    }


}
