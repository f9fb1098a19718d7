/*
 * Shows the signature screen for a proposta, with either its stored signature image or a drawing
 * pad. It saves a newly drawn signature to the local database and then asks whether the PDF should
 * go by e-mail. onCreate reads the extras set by newIntent into fields that the click handlers and
 * observers share. Saving runs on an io thread, and the dialog then runs on the main thread and
 * asks for write-external-storage permission under one of two request codes. The matching observer
 * opens MainActivity, finishes, and starts PDFBackgroundService only on a full grant; its
 * subscription is kept in mDisposables, disposed in onStop and re-attached in onStart.
 */
package br.com.garvizo.view.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.meltatia.rxp.domain.PermissionPack;
import br.com.meltatia.rxp.domain.PermissionRequests;
import br.com.meltatia.rxp.prompt.IPermissionPromptContinuable;
import br.com.meltatia.rxp.prompt.fragment.PermissionPromptFragment;
import br.com.meltatia.rxp.utils.SimpleObserver;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.Singleton;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.interfaces.DialogConfirmCallback;
import br.com.garvizo.model.None;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.service.PDFBackgroundService;
import br.com.garvizo.util.BitmapUtil;
import br.com.garvizo.util.GoogleAnalyticsHelper;

import com.github.gcacace.signaturepad.views.SignaturePad;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SignatureActivity extends AppCompatActivity implements DialogConfirmCallback {
    private static final String TAG = "SignatureActivity";
    /**
     * Each of the two request codes is paired with its own observer, both in onStart and in
     * showDialogSendByEmail, so a permission answer reaches the observer that passes the matching
     * e-mail flag to the PDF service.
     */
    private static final int PERM_EXT_STORAGE_PDF_WITH_EMAIL = 100001;
    private static final int PERM_EXT_STORAGE_PDF_WITHOUT_EMAIL = 100002;
    private static final String ARG_ID_CALCULO = TAG + ".ARG_ID_CALCULO";
    private static final String ARG_ID_PRODUTO = TAG + ".ARG_ID_PRODUTO";
    private static final String ARG_EMAIL = TAG + ".ARG_EMAIL";
    private static final String ARG_VALOR_PREMIO = TAG + ".ARG_VALOR_PREMIO";
    private static final String ARG_NUMERO_TRANSACAO = TAG + ".ARG_NUMERO_TRANSACAO";
    private static final String ARG_FREQUENCIA = TAG + ".ARG_FREQUENCIA";
    private static final String ARG_USUARIO = TAG + ".ARG_USUARIO";
    private static final String ARG_SIGNATURE = TAG + ".ARG_SIGNATURE";
    private static final String ARG_JA_ASSINADA = TAG + ".ARG_JA_ASSINADA";
    private SignaturePad mSignaturePad;
    private Button mClearButton;
    private ImageView mSig;
    private Button mCancelButton;
    private Button mSaveButton;
    /**
     * True when the proposta was already signed. Drawing then leaves the save and clear buttons as
     * they are, and the save button only leaves the screen.
     */
    private boolean mPropostaAssinada;
    private long propostaId;
    private long cdProduto;
    /**
     * Holds the stored signature bytes from the intent, and later whatever saveAssinatura returns;
     * the observers pass this value to PDFBackgroundService. The clear and cancel handlers set it
     * to null.
     */
    private byte[] signatureStream;
    private IPermissionPromptContinuable mPermPrompt;
    private TextView mMensagem;
    private String email;
    private double valorPremio;
    private String frequencia;
    private String usuario;
    /**
     * Sent to MainActivity under the "REQUEST_TRANSMISSAO" extra each time a permission answer
     * arrives.
     */
    private final int REQUEST_TRANSMISSAO = 201;
    private String numeroTransacao;
    /**
     * Replaced rather than reused in onStop, because a disposed CompositeDisposable immediately
     * disposes anything added to it later.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Takes a proposta loaded in full: getItemPeriodicidade() and getCorretor() are dereferenced
     * directly.
     */
    public static Intent newIntent(Context context, Proposta proposta) {
        // onCreate reads these extras back, and missing ones default there to 0, 0d, false or
        // null.
        final Intent mIntent = new Intent(context, SignatureActivity.class);
        mIntent.putExtra(ARG_ID_CALCULO, proposta.getId());
        mIntent.putExtra(ARG_ID_PRODUTO, proposta.getCdProduto());
        mIntent.putExtra(ARG_EMAIL, proposta.getEmail());
        mIntent.putExtra(ARG_VALOR_PREMIO, proposta.getValorPremio());
        mIntent.putExtra(ARG_NUMERO_TRANSACAO, proposta.getNumProposta());
        mIntent.putExtra(ARG_FREQUENCIA, proposta.getItemPeriodicidade().getNomePeriodicidade());
        mIntent.putExtra(ARG_USUARIO, proposta.getCorretor().getCodCorretor());
        mIntent.putExtra(ARG_SIGNATURE, proposta.getSignature());
        mIntent.putExtra(ARG_JA_ASSINADA, proposta.jaAssinada());
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPermPrompt = PermissionPromptFragment.createOrRetrievePermissionPrompt(getSupportFragmentManager());
        setTitle(((SegUnimedApp) getApplication()).getProduto());
        propostaId = getIntent().getLongExtra(ARG_ID_CALCULO, 0);
        cdProduto = getIntent().getLongExtra(ARG_ID_PRODUTO, 0);
        email = getIntent().getStringExtra(ARG_EMAIL);
        signatureStream = getIntent().getByteArrayExtra(ARG_SIGNATURE);
        mPropostaAssinada = getIntent().getBooleanExtra(ARG_JA_ASSINADA, false);
        valorPremio = getIntent().getDoubleExtra(ARG_VALOR_PREMIO, 0d);
        numeroTransacao = getIntent().getStringExtra(ARG_NUMERO_TRANSACAO);
        frequencia = getIntent().getStringExtra(ARG_FREQUENCIA);
        usuario = getIntent().getStringExtra(ARG_USUARIO);
        // Publishes the proposta id through the shared Singleton, where code outside this screen
        // can read it.
        Singleton.getInstance().setIdProposta(propostaId);

        mClearButton = (Button) findViewById(R.id.clear_button);
        mCancelButton = (Button) findViewById(R.id.cancel_Button);
        mSaveButton = (Button) findViewById(R.id.save_button);
        mMensagem = (TextView) findViewById(R.id.mensagem);
        mSig = (ImageView) findViewById(R.id.sign);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                // On an already signed proposta a stroke changes nothing, so save keeps acting as
                // a back button.
                if (!mPropostaAssinada) {
                    mClearButton.setEnabled(true);
                    mSaveButton.setEnabled(true);
                }
            }

            @Override
            public void onClear() {
                // Clearing the pad disables save and clear again until the next stroke.
                mClearButton.setEnabled(false);
                mSaveButton.setEnabled(false);
            }
        });

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSignaturePad.clear();
                // Dropping the bytes and hiding the stored image makes saveAssinatura take the
                // pad's bitmap on the next save.
                signatureStream = null;
                mSig.setVisibility(View.GONE);
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSignaturePad.clear();
                signatureStream = null;
                mSig.setVisibility(View.GONE);
                onBackPressed();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For an already signed proposta nothing is saved, and the button only goes back.
                if (mPropostaAssinada) {
                    onBackPressed();
                } else {
                    sendAssinatura();
                }
            }
        });

        // A non-empty stored signature replaces the pad with its image and disables clear. A null
        // or empty one shows the pad and the message.
        if (signatureStream != null && signatureStream.length > 0) {
            Bitmap bitmap = BitmapUtil.getImage(signatureStream);
            mSignaturePad.setVisibility(View.GONE);
            mSig.setImageBitmap(bitmap);
            mSig.setVisibility(View.VISIBLE);
            mClearButton.setEnabled(false);
            mMensagem.setVisibility(View.GONE);
        } else {
            mSig.setVisibility(View.GONE);
            mSignaturePad.setVisibility(View.VISIBLE);
            mMensagem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start subscribes an observer again for both request codes, since onStop disposed
        // the previous subscriptions. An answer to a prompt made before the stop can then still
        // reach its matching observer.
        mPermPrompt.continuePromptPermissions(PERM_EXT_STORAGE_PDF_WITH_EMAIL, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                .subscribe(pdfServiceWithEmailObserver());
        mPermPrompt.continuePromptPermissions(PERM_EXT_STORAGE_PDF_WITHOUT_EMAIL, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                .subscribe(pdfServiceWithoutEmailObserver());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing stops the observers from acting while the activity is stopped. A fresh
        // composite is needed afterwards, because adding to a disposed one disposes the new
        // subscription at once.
        mDisposables.dispose();
        mDisposables.clear();
        mDisposables = new CompositeDisposable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signature, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes directly, without onBackPressed and without the cancel handler's
            // clearing.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Only a signature drawn on the pad (stored image hidden) is persisted
    private byte[] saveAssinatura(Context context, long propostaId) {
        // Starts as an empty array, so while the stored image is showing the caller gets zero
        // bytes and nothing is written to the database.
        byte[] stream = new byte[0];
        if (mSig.getVisibility() == View.GONE) {
            stream = BitmapUtil.getBitmapStream(mSignaturePad.getSignatureBitmap(), 90);
            PropostasDbDao dao = new PropostasDbDao(context);
            // The DAO is opened and closed for this single write, which sendAssinatura runs on the
            // io scheduler.
            dao.saveSignature(propostaId, stream);
            dao.close();
        }
        return stream;
    }

    private SimpleObserver<PermissionPack> pdfServiceWithEmailObserver() {
        return new SimpleObserver<PermissionPack>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(PermissionPack value) {
                // Android has answered, so this screen can now open MainActivity with
                // REQUEST_TRANSMISSAO and finish. A denied or partial grant starts no service.
                Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
                intent1.putExtra("REQUEST_TRANSMISSAO", REQUEST_TRANSMISSAO);
                startActivity(intent1);
                finish();
                if (!value.isAllGranted()) return;
                Intent mIntent = PDFBackgroundService.newIntent(SignatureActivity.this, propostaId, cdProduto, signatureStream, true);
                startService(mIntent);
            }
        };
    }

    private SimpleObserver<PermissionPack> pdfServiceWithoutEmailObserver() {
        return new SimpleObserver<PermissionPack>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(PermissionPack value) {
                // Follows the same sequence as the with-e-mail observer and differs only in
                // passing false as the last argument to PDFBackgroundService.newIntent.
                Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
                intent1.putExtra("REQUEST_TRANSMISSAO", REQUEST_TRANSMISSAO);
                startActivity(intent1);
                finish();
                if (!value.isAllGranted()) return;
                Intent mIntent = PDFBackgroundService.newIntent(SignatureActivity.this, propostaId, cdProduto, signatureStream, false);
                startService(mIntent);
            }
        };
    }

    public void sendAssinatura() {
        // Converts the premium to cents, and the cast truncates toward zero, so 150.5 becomes
        // 15050.
        long mLong = (long) (valorPremio * 100);
        SegUnimedApp.getInstance(this).sendClickAnalytics(GoogleAnalyticsHelper.getScreenAnalytics(cdProduto), "click", "Confirmar Assinatura", mLong);
        String trnId = numeroTransacao;
        SegUnimedApp.getInstance(this).sendValoresAnalytics(usuario, Long.toString(cdProduto), frequencia, valorPremio, "Confirmar Assinatura", trnId, 2, true);
        final Context context = getApplicationContext();
        final long idProposta = propostaId;
        // The buttons stay disabled while the signature is written, so a second tap cannot start
        // another save before the dialog appears.
        mSaveButton.setEnabled(false);
        mCancelButton.setEnabled(false);
        mClearButton.setEnabled(false);
        // The first observeOn moves the flatMap, and with it the database write, onto an io
        // thread. The second observeOn brings the dialog and the button re-enabling back to the
        // main thread.
        Observable.just(None.NONE).observeOn(Schedulers.io()).flatMap(new Function<None, ObservableSource<None>>() {
            @Override
            public ObservableSource<None> apply(None none) throws Exception {
                // The field is written here and read after the switch to the main thread, so the
                // observers later pass the freshly saved bytes to the service.
                signatureStream = saveAssinatura(context, idProposta);
                return Observable.just(none);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<None>() {
            @Override
            public void accept(None none) throws Exception {
                showDialogSendByEmail();
                mSaveButton.setEnabled(true);
                mCancelButton.setEnabled(true);
                mClearButton.setEnabled(true);
            }
        }).subscribe();
    }

    private void showDialogSendByEmail() {
        AlertConfirmDialog dialogBotoes = new AlertConfirmDialog(this,
                "Deseja enviar por e-mail?", getString(R.string.seguros_unimed),
                getString(R.string.no), getString(R.string.yes), new AlertConfirmDialog.AlertConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                // Confirming routes the grant to the with-e-mail observer, declining to the
                // without-e-mail one. Each observer leaves this screen once the answer arrives.
                mPermPrompt.promptPermissions(PERM_EXT_STORAGE_PDF_WITH_EMAIL, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                        .subscribe(pdfServiceWithEmailObserver());
            }

            @Override
            public void onCancel() {
                mPermPrompt.promptPermissions(PERM_EXT_STORAGE_PDF_WITHOUT_EMAIL, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                        .subscribe(pdfServiceWithoutEmailObserver());
            }
        });
        dialogBotoes.show();
    }

    @Override
    public void cancelDialog(int id) {

    }

    @Override
    public void confirmDialog(int id) {

    }
}
