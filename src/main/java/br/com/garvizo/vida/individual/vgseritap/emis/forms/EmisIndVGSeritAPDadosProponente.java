/*
 * Collects the proposer's personal, document, occupation, address and contact data for a proposal.
 * The data lives in a model object held by the application. onCreate restores three choice flags,
 * binds the views, attaches listeners and then calls loadData, which fills every field from that
 * model. Choice fields open scroll or list dialogs whose dismiss or selection handlers write the
 * text, switch dependent fields on or off and move focus. The OK button runs saveData, which first
 * calls checkData over the mandatory list plus extra validators; only when that passes does it
 * copy the fields into the model, reset dependent model choices, set result 3 and finish. The
 * static showViewDialog reuses the same layout as a read-only dialog built from the model.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.database.CepDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DatePickerDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.Place;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.AddressHelper;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps one reference per input view of the layout, plus the shared model and a few flags that
 * decide which dependent fields are shown. The screen is used for editing, while showViewDialog
 * reuses the layout without an instance.
 */
public class EmisIndVGSeritAPDadosProponente extends FormActivity2 {

    EditText mNomeTitular;
    EditText mCpfMf;
    EditText mDataNascimento;
    EditText mRenda;
    EditText mRelacionamentoUnimed;
    EditText mRelacionamentoUnimedOutro;
    EditText mDocTipo;
    EditText mDocNumero;
    EditText mDocOrgaoExpedidor;
    EditText mDocUF;
    EditText mDocExpedicao;
    EditText mEstadoCivil;
    EditText mSexo;
    EditText mProfissao;
    EditText mOcupacao;
    EditText mNaturezaOcupacao;
    EditText mNaturezaOcupacaoOutros;
    EditText mCodigoOrgaoClasse;
    EditText mNomeOrgaoClasse;
    EditText mLocalAtividadeProfissional;
    EditText mEndCEP;
    EditText mEndRua;
    EditText mEndNumero;
    EditText mEndComplemento;
    EditText mEndUF;
    EditText mEndBairro;
    EditText mEndCidade;
    EditText mEmail;
    EditText mTelefone;
    EditText mCelular;
    /**
     * The model obtained from the application, so other screens share it. loadData reads it and
     * saveData writes it, so edits reach the model only after a successful save.
     */
    VGSeritAPModel mModel;
    /**
     * Address lookup result. loadData seeds it with the model's stored ids, the CEP and street
     * focus callbacks replace it, and checkData reassigns it from AddressHelper.fillAddress.
     * saveData copies its city and address ids only when it is non-null.
     */
    protected Place mPlace;

    /**
     * Replaced by the model's item in loadData and by the item picked in the profession list
     * dialog; saveData stores whichever reference it holds at that moment.
     */
    ItemProfissao mItemProfissao = new ItemProfissao();

    /**
     * checkData walks this list in insertion order and returns at the first failure, so the user
     * is told about the earliest failing field only.
     */
    private ArrayList<EditText> mandatoryFields;

    /**
     * Set whenever the document type field loses focus, from whether it has text. After recreation
     * it makes loadData enable the four document detail fields even when they are empty.
     */
    boolean docTipoIsFilled;
    /**
     * True when the "Outro" relationship choice is active; loadData shows and enables the
     * free-text relationship field only in that case.
     */
    boolean relacionamentoUnimed;
    /**
     * True when the "Outros" occupation-nature choice is active; loadData shows and enables the
     * free-text nature field only in that case.
     */
    boolean naturezaOcupacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emis_ind_vg_ap_dados_proponente);

        // mEndCEPWatcher sets this flag back to true before any change to the CEP text.
        // configListeners attaches that watcher before loadData runs, so filling the CEP from the
        // model already sets it again.
        AddressHelper.oldCep = false;

        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        // Only three things survive recreation: whether "Outro"/"Outros" were shown and whether a
        // document type was set. The two choice flags are kept in fields, and loadData reads them
        // to decide whether the free-text fields are shown and enabled.
        if (savedInstanceState != null) {
            docTipoIsFilled = savedInstanceState.getBoolean("docTipoIsFilled");
            relacionamentoUnimed = savedInstanceState.getBoolean("relacionamentoUnimed");
            naturezaOcupacao = savedInstanceState.getBoolean("naturezaOcupacao");
        } else {
            docTipoIsFilled = false;
            // On a fresh start both flags come from the stored choice text, so a model saved with
            // "Outro" or "Outros" opens with the free-text field visible.
            relacionamentoUnimed = "Outro".equals(mModel.getRelacionamentoUnimed());
            naturezaOcupacao = "Outros".equals(mModel.getNaturezaOcupacao());
        }

        // The order matters. Listeners are attached before loadData, so the text that loadData
        // sets passes through the text watchers. Setting text does not fire the focus or click
        // listeners, so no dialog opens during loading.
        configUiObjects();
        configListeners();
        loadData();

        // Only checkData reads this list. Company code, company name, address complement, email
        // and phones are not listed; email and phones get their own validators in checkData.
        mandatoryFields = new ArrayList<>();

        mandatoryFields.add(mNomeTitular);
        mandatoryFields.add(mCpfMf);
        mandatoryFields.add(mDataNascimento);
        mandatoryFields.add(mRenda);
        mandatoryFields.add(mRelacionamentoUnimed);
        // Listed, but checkData skips it while it is disabled. It is disabled unless "Outro" was
        // chosen.
        mandatoryFields.add(mRelacionamentoUnimedOutro);
        // An empty document type is always accepted. The four document fields after it are
        // required only when the type has text.
        mandatoryFields.add(mDocTipo);
        mandatoryFields.add(mDocNumero);
        mandatoryFields.add(mDocOrgaoExpedidor);
        mandatoryFields.add(mDocUF);
        mandatoryFields.add(mDocExpedicao);
        mandatoryFields.add(mEstadoCivil);
        mandatoryFields.add(mSexo);
        mandatoryFields.add(mProfissao);
        mandatoryFields.add(mOcupacao);
        mandatoryFields.add(mNaturezaOcupacao);
        // Skipped by checkData while disabled. It is enabled only for the "Outros" choice.
        mandatoryFields.add(mNaturezaOcupacaoOutros);
        mandatoryFields.add(mLocalAtividadeProfissional);

        // The CEP gets its own branch in checkData. A partial value is rejected, and a complete
        // one triggers an address lookup before the emptiness check.
        mandatoryFields.add(mEndCEP);
        mandatoryFields.add(mEndRua);
        mandatoryFields.add(mEndNumero);
        mandatoryFields.add(mEndUF);
        mandatoryFields.add(mEndBairro);
        mandatoryFields.add(mEndCidade);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("docTipoIsFilled", docTipoIsFilled);
        // The two choice flags are derived from the field text at save time rather than from the
        // fields themselves. This way a choice made in the scroll dialog after onCreate survives
        // recreation.
        outState.putBoolean("relacionamentoUnimed", mRelacionamentoUnimed.getText().toString().equals("Outro"));
        outState.putBoolean("naturezaOcupacao", mNaturezaOcupacao.getText().toString().equals("Outros"));

        super.onSaveInstanceState(outState);
    }

    /**
     * Binds every input view by id and sets the input constraints: masks, length and case filters,
     * and digit-only keys.
     */
    @Override
    protected void configInputObjects() {
        mNomeTitular = (EditText) findViewById(R.id.nomeTitularEditText);
        mCpfMf = (EditText) findViewById(R.id.cpfMfEditText);
        mDataNascimento = (EditText) findViewById(R.id.dataNascimentoEditText);
        mRenda = (EditText) findViewById(R.id.rendaMensalEditText);
        mRelacionamentoUnimed = (EditText) findViewById(R.id.relacionamentoUnimedEditText);
        mRelacionamentoUnimedOutro = (EditText) findViewById(R.id.relacionamentoUnimedOutroEditText);
        mDocTipo = (EditText) findViewById(R.id.documentoTipoEditText);
        mDocNumero = (EditText) findViewById(R.id.documentoNumeroEditText);
        mDocOrgaoExpedidor = (EditText) findViewById(R.id.documentoOrgaoExpEditText);
        mDocUF = (EditText) findViewById(R.id.documentoUfEditText);
        mDocExpedicao = (EditText) findViewById(R.id.documentoExpedicaoEditText);
        mEstadoCivil = (EditText) findViewById(R.id.estadoCivilEditText);
        mSexo = (EditText) findViewById(R.id.sexoEditText);
        mProfissao = (EditText) findViewById(R.id.profissaoEditText);
        mOcupacao = (EditText) findViewById(R.id.ocupacaoEditText);
        mNaturezaOcupacao = (EditText) findViewById(R.id.naturezaOcupacaoEditText);
        mNaturezaOcupacaoOutros = (EditText) findViewById(R.id.naturezaOcupacaoOutrosEditText);
        mCodigoOrgaoClasse = (EditText) findViewById(R.id.codigoOrgaoClasseEditText);
        mNomeOrgaoClasse = (EditText) findViewById(R.id.nomeOrgaoClasseEditText);
        mLocalAtividadeProfissional = (EditText) findViewById(R.id.localAtividadeProfissionalEditText);
        mEndCEP = (EditText) findViewById(R.id.endCepEditText);
        mEndRua = (EditText) findViewById(R.id.endEnderecoEditText);
        mEndNumero = (EditText) findViewById(R.id.endNumeroEditText);
        mEndComplemento = (EditText) findViewById(R.id.endComplementoEditText);
        mEndUF = (EditText) findViewById(R.id.endUfEditText);
        mEndBairro = (EditText) findViewById(R.id.endBairroEditText);
        mEndCidade = (EditText) findViewById(R.id.endCidadeEditText);

        // This class never enables these three fields again. It only fills them in loadData and
        // clears them in the CEP callbacks and in showAlert.
        mEndUF.setEnabled(false);
        mEndBairro.setEnabled(false);
        mEndCidade.setEnabled(false);

        mEmail = (EditText) findViewById(R.id.emailEditText);
        mTelefone = (EditText) findViewById(R.id.telefoneEditText);
        mCelular = (EditText) findViewById(R.id.celularEditText);

        // Forces uppercase and caps the issuing body at 6 characters.
        mDocOrgaoExpedidor.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});

        // The mask turns 11 digits into 14 characters; for example, 12345678901 becomes
        // 123.456.789-01.
        mCpfMf.addTextChangedListener(Mask.getGenericMask("###.###.###-##", mCpfMf));
        mRenda.addTextChangedListener(Mask.getMoneyMask(mRenda));
        // The CEP mask yields 9 characters for 8 digits, for example 12345678 becomes 12345-678.
        // checkData relies on this, treating any non-empty length other than 9 as incomplete.
        mEndCEP.addTextChangedListener(Mask.getGenericMask("#####-###", mEndCEP));
        // Landline mask takes 10 digits, and the key listener limits typing to digits so the mask
        // never sees other characters.
        mTelefone.addTextChangedListener(Mask.getGenericMaskWithSpace("(##) ####-####", mTelefone));
        mTelefone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        mTelefone.setRawInputType(146);
        // The mobile mask takes one digit more than the landline mask, 11 digits in all.
        mCelular.addTextChangedListener(Mask.getGenericMaskWithSpace("(##) #####-####", mCelular));
        mCelular.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        mCelular.setRawInputType(146);
    }

    /**
     * Wires focus and click behaviour for each field plus the OK and back buttons. Choice fields
     * open dialogs, text fields mostly just force the soft keyboard.
     */
    private void configListeners() {


        // Date fields open the picker on focus gain and also on click, so tapping a field that
        // already has focus still opens it.
        mDataNascimento.setOnFocusChangeListener(datePickerDialogListener);
        mDataNascimento.setOnClickListener(datePicketDialogClickListener);

        mRenda.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        // Restricts email typing to ASCII letters, digits, 'ç' and the characters @ _ - . so
        // spaces and other symbols cannot be typed.
        mEmail.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklçzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM@_-."));
        mEmail.setRawInputType(145);

        mDocNumero.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        mDocOrgaoExpedidor.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        // On focus the window's soft input mode is set to always visible, which keeps the keyboard
        // up for this free-text field.
        mOcupacao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        mEndBairro.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        mEndCidade.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        // Only sets AddressHelper.oldCep before each CEP change; see mEndCEPWatcher.
        mEndCEP.addTextChangedListener(mEndCEPWatcher);

        // The street listener is given the CEP field. Its callbacks store a found Place, or clear
        // street, neighbourhood, city and UF when told to clear.
        mEndRua.setOnFocusChangeListener(Listeners.getEnderecoListener(this, mEndCEP, new Listeners.CepCallback() {
            @Override
            public void onPlace(Place place) {
                mPlace = place;
            }

            @Override
            public void onClear() {
                // Looks the views up again by id. These are the same views held in the fields, so
                // the clears affect the visible form.
                EditText EndEndereco = (EditText) findViewById(R.id.endEnderecoEditText);
                EditText EndBairro = (EditText) findViewById(R.id.endBairroEditText);
                EditText EndCidade = (EditText) findViewById(R.id.endCidadeEditText);
                EditText EndUF = (EditText) findViewById(R.id.endUfEditText);

                EndEndereco.setText(null);
                EndBairro.setText(null);
                EndCidade.setText(null);
                EndUF.setText(null);
            }
        }));

        // Same callbacks as the street listener, fired from the CEP field's focus changes.
        mEndCEP.setOnFocusChangeListener(Listeners.getCepListener(this, new Listeners.CepCallback() {
            @Override
            public void onPlace(Place place) {
                mPlace = place;
            }

            @Override
            public void onClear() {
                EditText EndEndereco = (EditText) findViewById(R.id.endEnderecoEditText);
                EditText EndBairro = (EditText) findViewById(R.id.endBairroEditText);
                EditText EndCidade = (EditText) findViewById(R.id.endCidadeEditText);
                EditText EndUF = (EditText) findViewById(R.id.endUfEditText);

                EndEndereco.setText(null);
                EndBairro.setText(null);
                EndCidade.setText(null);
                EndUF.setText(null);
            }
        }));

        // Both handlers share the same option list. The focus handler ignores disabled fields, and
        // the click handler covers taps on a field that already has focus.
        mNaturezaOcupacao.setOnFocusChangeListener(getFocusListener(CommonData.getNaturezaOcupacaoOptions()));
        mNaturezaOcupacao.setOnClickListener(getClickListener(CommonData.getNaturezaOcupacaoOptions()));

        // Shows the keyboard implicitly when the free-text occupation field gains focus, since it
        // is plain typed text.
        mNaturezaOcupacaoOutros.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    return;

                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mNaturezaOcupacaoOutros, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mLocalAtividadeProfissional.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        mDocExpedicao.setOnFocusChangeListener(datePickerDialogListener);
        mDocExpedicao.setOnClickListener(datePicketDialogClickListener);

        mRelacionamentoUnimed.setOnFocusChangeListener(getFocusListener(CommonData.getRelacionamentoUnimedOptions()));
        mRelacionamentoUnimed.setOnClickListener(getClickListener(CommonData.getRelacionamentoUnimedOptions()));

        mRelacionamentoUnimedOutro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard on focus gain rather than forcing it shown, so it
                    // depends on the keyboard's current state.
                    imm.toggleSoftInput(0,0);
                }
            }
        });

        // The document type dialog's dismiss handler enables or clears the four document detail
        // fields; see showScrollDialog.
        mDocTipo.setOnFocusChangeListener(getFocusListener(CommonData.getTipoDocumentoOptions()));
        mDocTipo.setOnClickListener(getClickListener(CommonData.getTipoDocumentoOptions()));

        mDocUF.setOnFocusChangeListener(getFocusListener(CommonData.getUfOptions()));
        mDocUF.setOnClickListener(getClickListener(CommonData.getUfOptions()));

        mEstadoCivil.setOnFocusChangeListener(getFocusListener(CommonData.getEstadoCivilOptions()));
        mEstadoCivil.setOnClickListener(getClickListener(CommonData.getEstadoCivilOptions()));

        mSexo.setOnFocusChangeListener(getFocusListener(CommonData.getSexoOption()));
        mSexo.setOnClickListener(getClickListener(CommonData.getSexoOption()));

        // The profession field uses a list dialog filled asynchronously instead of a fixed option
        // list; see getFocus and getClick.
        mProfissao.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PROFISSAO));
        mProfissao.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PROFISSAO));

        mEndUF.setOnFocusChangeListener(getFocusListener(CommonData.getUfOptions()));
        mEndUF.setOnClickListener(getClickListener(CommonData.getUfOptions()));

        mTelefone.setOnFocusChangeListener(Listeners.getTelefoneListener(this));

        // The mobile listener receives the OK button view.
        mCelular.setOnFocusChangeListener(Listeners.getCelularListener(this, findViewById(R.id.okButton)));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData changes nothing unless checkData passes.
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmisIndVGSeritAPDadosProponente.this.onBackPressed();
            }
        });
    }

    /**
     * Shows the model's proposer data read-only in a full-height untitled dialog that uses the
     * same layout. It needs no activity instance, only a context whose application is the app
     * class. No masks or listeners are attached, so values appear as stored, and only OK closes
     * it.
     */
    public static void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_emis_ind_vg_ap_dados_proponente);

        // The toolbar in the layout is hidden inside the dialog.
        Toolbar t = (Toolbar) dialog.findViewById(R.id.toolbar);
        t.setVisibility(View.GONE);

        EditText mNomeTitular = (EditText) dialog.findViewById(R.id.nomeTitularEditText);
        EditText mCpfMf = (EditText) dialog.findViewById(R.id.cpfMfEditText);
        EditText mDataNascimento = (EditText) dialog.findViewById(R.id.dataNascimentoEditText);
        EditText mRenda = (EditText) dialog.findViewById(R.id.rendaMensalEditText);
        EditText mRelacionamentoUnimed = (EditText) dialog.findViewById(R.id.relacionamentoUnimedEditText);
        EditText mRelacionamentoUnimedOutro = (EditText) dialog.findViewById(R.id.relacionamentoUnimedOutroEditText);
        EditText mDocTipo = (EditText) dialog.findViewById(R.id.documentoTipoEditText);
        EditText mDocNumero = (EditText) dialog.findViewById(R.id.documentoNumeroEditText);
        EditText mDocOrgaoExpedidor = (EditText) dialog.findViewById(R.id.documentoOrgaoExpEditText);
        EditText mDocUF = (EditText) dialog.findViewById(R.id.documentoUfEditText);
        EditText mDocExpedicao = (EditText) dialog.findViewById(R.id.documentoExpedicaoEditText);
        EditText mEstadoCivil = (EditText) dialog.findViewById(R.id.estadoCivilEditText);
        EditText mSexo = (EditText) dialog.findViewById(R.id.sexoEditText);
        EditText mProfissao = (EditText) dialog.findViewById(R.id.profissaoEditText);
        EditText mOcupacao = (EditText) dialog.findViewById(R.id.ocupacaoEditText);
        EditText mNaturezaOcupacao = (EditText) dialog.findViewById(R.id.naturezaOcupacaoEditText);
        EditText mNaturezaOcupacaoOutros = (EditText) dialog.findViewById(R.id.naturezaOcupacaoOutrosEditText);
        EditText mCodigoOrgaoClasse = (EditText) dialog.findViewById(R.id.codigoOrgaoClasseEditText);
        EditText mNomeOrgaoClasse = (EditText) dialog.findViewById(R.id.nomeOrgaoClasseEditText);
        EditText mLocalAtividadeProfissional = (EditText) dialog.findViewById(R.id.localAtividadeProfissionalEditText);
        EditText mEndCEP = (EditText) dialog.findViewById(R.id.endCepEditText);
        EditText mEndRua = (EditText) dialog.findViewById(R.id.endEnderecoEditText);
        EditText mEndNumero = (EditText) dialog.findViewById(R.id.endNumeroEditText);
        EditText mEndComplemento = (EditText) dialog.findViewById(R.id.endComplementoEditText);
        EditText mEndUF = (EditText) dialog.findViewById(R.id.endUfEditText);
        EditText mEndBairro = (EditText) dialog.findViewById(R.id.endBairroEditText);
        EditText mEndCidade = (EditText) dialog.findViewById(R.id.endCidadeEditText);
        EditText mEmail = (EditText) dialog.findViewById(R.id.emailEditText);
        EditText mTelefone = (EditText) dialog.findViewById(R.id.telefoneEditText);
        EditText mCelular = (EditText) dialog.findViewById(R.id.celularEditText);

        TextView mNaturezaOcupacaoOutrosLabel = (TextView) dialog.findViewById(R.id.naturezaOcupacaoOutrosTextView);

        // Reads the same shared model as the form, through the context's application.
        VGSeritAPModel model = ((SegUnimedApp)context.getApplicationContext()).getVgSeritApModel();

        mNomeTitular.setText(model.getNomeTitular());
        mCpfMf.setText(model.getCPF());
        mDataNascimento.setText(model.getDataNascimento());
        mRenda.setText(Mask.maskMoney(model.getRenda()));
        mRelacionamentoUnimed.setText(model.getRelacionamentoUnimed());
        mRelacionamentoUnimedOutro.setText(model.getRelacionamentoUnimedOutros());
        mDocTipo.setText(model.getDocTipo());
        mDocNumero.setText(model.getDocNumero());
        mDocOrgaoExpedidor.setText(model.getDocOrgao());
        mDocUF.setText(model.getDocUF());
        mDocExpedicao.setText(model.getDocExpedicao());
        mEstadoCivil.setText(model.getEstadoCivil());
        mSexo.setText(model.getSexo());
        mProfissao.setText(model.getItemProfissao().getDisplayText());
        mOcupacao.setText(model.getOcupacao());
        mNaturezaOcupacao.setText(model.getNaturezaOcupacao());
        mNaturezaOcupacaoOutros.setText(model.getNaturezaOcupacaoOutros());
        mCodigoOrgaoClasse.setText(model.getCodOrgaoClasse());
        mNomeOrgaoClasse.setText(model.getNomeOrgaoClasse());
        mLocalAtividadeProfissional.setText(model.getLocalAtividadeProfissional());
        mEndCEP.setText(model.getAddrCEP());
        mEndRua.setText(model.getAddrRua());
        mEndNumero.setText(model.getAddrNumero());
        mEndComplemento.setText(model.getAddrComplemento());
        mEndUF.setText(model.getAddrUF());
        mEndBairro.setText(model.getAddrBairro());
        mEndCidade.setText(model.getAddrCidade());
        mEmail.setText(model.getEmail());
        mTelefone.setText(model.getPhoneNumber());
        mCelular.setText(model.getCelphoneNumber());

        // Unlike loadData, visibility here depends on whether the relationship free text is
        // non-empty, not on the "Outro" choice.
        if(model.getRelacionamentoUnimedOutros() != null && model.getRelacionamentoUnimedOutros().length() > 0){
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
            mRelacionamentoUnimedOutro.setVisibility(View.VISIBLE);
            mRelacionamentoUnimedOutro.setText(model.getRelacionamentoUnimedOutros());
        } else {
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            mRelacionamentoUnimedOutro.setVisibility(View.GONE);
        }

        // The occupation-nature free text is shown only when the chosen text is exactly "Outros".
        if (mNaturezaOcupacao.getText().toString().equals("Outros")) {
            mNaturezaOcupacaoOutros.setVisibility(View.VISIBLE);
            mNaturezaOcupacaoOutrosLabel.setVisibility(View.VISIBLE);
        } else {
            mNaturezaOcupacaoOutros.setVisibility(View.GONE);
            mNaturezaOcupacaoOutrosLabel.setVisibility(View.GONE);
        }

        // Disables every view under the scroll root recursively except the OK button, which must
        // stay usable to dismiss.
        disable((ScrollView)dialog.findViewById(R.id.emis_ind_vg_ap_dados_proponente));

        ((Button)dialog.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With back hidden, OK is the only visible button to close the dialog.
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Recursively disables a view tree. A direct child whose id is the OK button is skipped
     * entirely: it is not disabled, and if it were a ViewGroup its children would be left alone
     * too.
     */
    private static void disable(ViewGroup layout) {
        layout.setEnabled(false);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if(child.getId() == R.id.okButton)
                continue;
            if (child instanceof ViewGroup) {
                disable((ViewGroup)child);
            } else {
                child.setEnabled(false);
            }
        }
    }

    /**
     * Validates the form in two phases and returns false at the first failure. Phase one walks
     * mandatoryFields, showing an alert for missing or incomplete values. Phase two runs
     * CheckDataSerit validators that signal failure by throwing. When a validator throws, this
     * method returns false without an alert of its own.
     */
    private boolean checkData() {

        CheckDataSerit checkData = CheckDataSerit.getInstance(this);

         for (EditText field : mandatoryFields) {
             // CEP cases traced. An empty CEP falls to the emptiness check, where showAlert clears
             // the address. A non-empty CEP that is not 9 characters shows "Valor incompleto." and
             // fails. With 9 characters, fillAddress runs: a null result fails, a Place with a
             // null type skips the rest of this field, and a Place with a type falls through.
             if(mEndCEP.equals(field)){
                 if(mEndCEP.getText().toString().length() != 9 && mEndCEP.getText().toString().length() > 0){
                     new AlertDialog(this, "Valor incompleto.", getString(R.string.seguros_unimed)).show();
                     return false;
                 }else if(mEndCEP.getText().toString().length() > 0) {
                     // Overwrites the Place seeded by loadData, so saveData uses this lookup's
                     // ids.
                     mPlace = AddressHelper.fillAddress(this, mEndCEP);
                     if (mPlace == null || mPlace.getTipo() != null) {
                         if (mPlace == null)
                             return false;
                     } else {
                         continue;
                     }
                 }
             }
            // An empty field is handled here. Type-dependent rules come first, then the disabled
            // free-text exemptions, and anything left ends in showAlert.
            if (field.getText().toString().isEmpty()) {
                if(mDocTipo.equals(field)) {
                    continue;
                } else if(mDocTipo.getText().toString().length() > 0) {
                    if (field.getId() == R.id.documentoNumeroEditText){
                        new AlertDialog(this, "O campo \"" + getString(R.string.hint_numero_documento) + "\" é obrigatório quando o \"Tipo de Documento\" está selecionado."
                                , getString(R.string.seguros_unimed)).show();
                        return false;
                    } else if (field.getId() == R.id.documentoOrgaoExpEditText) {
                        new AlertDialog(this, "O campo \"" + getString(R.string.hint_orgao_expedidor) + "\" é obrigatório quando o \"Tipo de Documento\" está selecionado."
                                , getString(R.string.seguros_unimed)).show();
                        return false;
                    } else if (field.getId() == R.id.documentoUfEditText) {
                        new AlertDialog(this, "O campo \"" + getString(R.string.hint_uf_documento) + " do Documento\" é obrigatório quando o \"Tipo de Documento\" está selecionado."
                                , getString(R.string.seguros_unimed)).show();
                        return false;
                    } else if (field.getId() == R.id.documentoExpedicaoEditText) {
                        new AlertDialog(this, "O campo \"" + getString(R.string.hint_expedicao) + "\" é obrigatório quando o \"Tipo de Documento\" está selecionado."
                                , getString(R.string.seguros_unimed)).show();
                        return false;
                    }else if (field.getId() == R.id.endEnderecoEditText) {
                        new AlertDialog(this, "O campo \"" + getString(R.string.hint_endereco_para_correspondencia) + "\" é obrigatório."
                                , getString(R.string.seguros_unimed)).show();
                        return false;
                    }
                } else if (mDocNumero.equals(field) || mDocOrgaoExpedidor.equals(field) || mDocUF.equals(field) || mDocExpedicao.equals(field)) {
                    continue;
                }
                if (mRelacionamentoUnimedOutro.equals(field) && !mRelacionamentoUnimedOutro.isEnabled()) {
                    continue;
                }
                if (mNaturezaOcupacaoOutros.equals(field) && !mNaturezaOcupacaoOutros.isEnabled()) {
                    continue;
                }
                 showAlert(field);
                 return false;
            } else {
                // CPF and birth date are validated as soon as the loop reaches them. A bad value
                // stops the walk, so empty fields later in the list go unreported until these
                // pass.
                if (mCpfMf.equals(field)) {
                    try {
                        checkData.checkCPF(mCpfMf.getText().toString());
                    } catch (Exception e) {
                        return false;
                    }
                }
                if (mDataNascimento.equals(field)) {
                    try {
                        checkData.checkNascimento(mDataNascimento.getText().toString(), mModel);
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
         }

        // Phase two, reached only when every listed field passed. CPF is rechecked and compared
        // with the spouse CPF, then email and the enabled relationship free text are checked.
        try {
            checkData.checkCPF(mCpfMf.getText().toString());
            checkData.checkCpfIguais(mCpfMf.getText().toString(), mModel.getCpfMfConjuge());
            checkData.checkEmail(mEmail.getText().toString());

            if (mRelacionamentoUnimedOutro.isEnabled()) {
                checkData.checkMandatory(mRelacionamentoUnimedOutro.getText().toString(), DialogTitles.getInstance(this).getTitle(mRelacionamentoUnimedOutro));
            }

            // A true result from checkDocDataExpedicao means invalid: it shows "Expedição
            // Inválida" and throws into the outer catch. The check runs only when the issue date
            // field is enabled.
            if(mDocExpedicao.isEnabled() &&  checkData.checkDocDataExpedicao(mDocExpedicao.getText().toString())) {
                new AlertDialog(this, "Expedição Inválida", getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }

            // On a phone failure, focus moves to the offending field before the exception is
            // rethrown, so the user lands on it after the alert.
            try {
                checkData.checkTelefone(mTelefone.getText().toString());
            } catch (Exception ex) {
                mTelefone.requestFocus();
                throw ex;
            }
            try {
                checkData.checkCelular(mCelular.getText().toString());
            } catch (Exception ex) {
                mCelular.requestFocus();
                throw ex;
            }

            try{
                // Compares birth date with the document issue date. The inner catch rethrows
                // unchanged, so a failure ends in the outer catch like the others.
                checkData.checkDataNascimentoEmissao(mDataNascimento.getText().toString(),mDocExpedicao.getText().toString());
            }catch(Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // Every validator failure ends here, turned into a false result.
            return false;
        }
        return true;
    }

    /**
     * Shows the generic required-field alert using the title that DialogTitles maps to the field.
     * When the field is the CEP, it first blanks street, neighbourhood, city and UF so no address
     * stays behind an empty CEP.
     */
    private void showAlert(EditText field) {

        if(mEndCEP.equals(field)){
            EditText EndEndereco = (EditText) findViewById(R.id.endEnderecoEditText);
            EditText EndBairro = (EditText) findViewById(R.id.endBairroEditText);
            EditText EndCidade = (EditText) findViewById(R.id.endCidadeEditText);
            EditText EndUF = (EditText) findViewById(R.id.endUfEditText);

            EndEndereco.setText(null);
            EndBairro.setText(null);
            EndCidade.setText(null);
            EndUF.setText(null);
        }

        new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(field) + "\" é obrigatório.",
                getString(R.string.seguros_unimed)).show();
    }

    /**
     * Copies the form into the shared model only after checkData passes. It also recomputes
     * derived values and resets model choices that depend on the marital status and occupation
     * nature. It ends with result 3 and finishes the activity.
     */
    private void saveData() {
        if (!checkData())
            return;

        mModel.setNomeTitular(mNomeTitular.getText().toString());
        mModel.setCPF(mCpfMf.getText().toString());
        mModel.setDataNascimento(mDataNascimento.getText().toString());
        // Age is computed from the birth date just stored, parsed back from its text.
        Date date = DateUtil.parseToDate(mModel.getDataNascimento());
        mModel.setIdade(DateUtil.getIdade(date));
        // Converts the masked money text to a double for the model.
        mModel.setRenda(Util.smoneyToDouble(mRenda.getText().toString()));
        mModel.setRelacionamentoUnimed(mRelacionamentoUnimed.getText().toString());
        mModel.setRelacionamentoUnimedOutros(mRelacionamentoUnimedOutro.getText().toString());
        mModel.setDocTipo(mDocTipo.getText().toString());
        mModel.setDocNumero(mDocNumero.getText().toString());
        mModel.setDocOrgao(mDocOrgaoExpedidor.getText().toString());

        // Opened for the two UF-to-state-id lookups and closed after the address fields are
        // copied.
        CepDbDao dao = new CepDbDao(this);

        mModel.setDocUF(mDocUF.getText().toString());
        mModel.setIdEstadoDocumento(dao.retrieveIdEstado(mModel.getDocUF()));
        mModel.setDocExpedicao(mDocExpedicao.getText().toString());

        String oldEstadoCivil = mModel.getEstadoCivil();
        String newEstadoCivil = mEstadoCivil.getText().toString();

        // Marital-status change rule: only when both the old and new values are non-empty and
        // differ. Then both spouse-contracting flags are turned off and isFormChecked entry 7 is
        // marked false. For example, old "A" and new "B" resets them, while old empty and new "B"
        // does not.
        if(!StringUtils.isNullOrEmpty(oldEstadoCivil) && !StringUtils.isNullOrEmpty(newEstadoCivil) &&
                !oldEstadoCivil.equals(newEstadoCivil)){
            mModel.setVidaGrupoContrataConjuge(false);
            mModel.setAcidentesPessoaisContrataConjuge(false);
            mModel.isFormChecked.put(7, false);
        }

        mModel.setEstadoCivil(newEstadoCivil);

        mModel.setSexo(mSexo.getText().toString());
        mModel.setItemProfissao(mItemProfissao);
        mModel.setOcupacao(mOcupacao.getText().toString());

        String newNaturezaOcupacao = mNaturezaOcupacao.getText().toString();

        // Any non-empty nature other than "Profissional Liberal" clears the coverage module,
        // insured capital and income percentage. An empty nature leaves them as they were.
        if(!StringUtils.isNullOrEmpty(newNaturezaOcupacao) && !newNaturezaOcupacao.equals("Profissional Liberal")){
            mModel.setSeritModuloCobertura(null);
            mModel.setSeritCapitalSegurado(0.0);
            mModel.setPercentualRendaSemVinculo(0.0);
        }

        mModel.setNaturezaOcupacao(newNaturezaOcupacao);
        mModel.setNaturezaOcupacaoOutros(mNaturezaOcupacaoOutros.getText().toString());
        mModel.setCodOrgaoClasse(mCodigoOrgaoClasse.getText().toString());
        mModel.setNomeOrgaoClasse(mNomeOrgaoClasse.getText().toString());
        mModel.setLocalAtividadeProfissional(mLocalAtividadeProfissional.getText().toString());
        mModel.setAddrCEP(mEndCEP.getText().toString());
        mModel.setAddrRua(mEndRua.getText().toString());
        mModel.setAddrNumero(mEndNumero.getText().toString());
        mModel.setAddrComplemento(mEndComplemento.getText().toString());
        mModel.setAddrUF(mEndUF.getText().toString());
        mModel.setAddrIdEstado(dao.retrieveIdEstado(mModel.getAddrUF()));

        mModel.setAddrBairro(mEndBairro.getText().toString());
        mModel.setAddrCidade(mEndCidade.getText().toString());
        dao.close();

        // Null only if something cleared it. Otherwise it holds either loadData's seed or the
        // latest lookup, so stored ids are kept when no new lookup ran.
        if (mPlace != null) {
            mModel.setAddrIdCidade(mPlace.getIdCidade());
            mModel.setAddrIdEndereco(mPlace.getIdEndereco());
        }

        mModel.setEmail(mEmail.getText().toString());
        mModel.setPhoneNumber(mTelefone.getText().toString());
        mModel.setCelphoneNumber(mCelular.getText().toString());

        // Removes the spouse data when the model says a spouse is not allowed, after all fields,
        // including marital status, are stored.
        if(!mModel.isAllowConjuge())
            mModel.cleanConjuge();

        // Result code 3 marks a completed save; onBackPressed returns 0 instead.
        setResult(3);
        finish();
    }

    /**
     * Fills the form from the model and sets which dependent fields are shown and enabled. It
     * relies on the choice flags that onCreate sets.
     */
    private void loadData() {
        // Keeps the model's own profession item reference, so saving without picking a new one
        // writes the same object back.
        mItemProfissao = mModel.getItemProfissao();

        mNomeTitular.setText(mModel.getNomeTitular());
        mCpfMf.setText(mModel.getCPF());
        mDataNascimento.setText(mModel.getDataNascimento());
        mRenda.setText(Mask.maskMoney(mModel.getRenda()));
        mRelacionamentoUnimed.setText(mModel.getRelacionamentoUnimed());
        mRelacionamentoUnimedOutro.setText(mModel.getRelacionamentoUnimedOutros());
        mDocTipo.setText(mModel.getDocTipo());
        mDocNumero.setText(mModel.getDocNumero());
        mDocOrgaoExpedidor.setText(mModel.getDocOrgao());
        mDocUF.setText(mModel.getDocUF());
        mDocExpedicao.setText(mModel.getDocExpedicao());
        mEstadoCivil.setText(mModel.getEstadoCivil());
        mSexo.setText(mModel.getSexo());
        mProfissao.setText(mItemProfissao.getDisplayText());
        mOcupacao.setText(mModel.getOcupacao());
        mNaturezaOcupacao.setText(mModel.getNaturezaOcupacao());
        mNaturezaOcupacaoOutros.setText(mModel.getNaturezaOcupacaoOutros());
        mCodigoOrgaoClasse.setText(mModel.getCodOrgaoClasse());
        mNomeOrgaoClasse.setText(mModel.getNomeOrgaoClasse());
        mLocalAtividadeProfissional.setText(mModel.getLocalAtividadeProfissional());
        mEndCEP.setText(mModel.getAddrCEP());
        mEndRua.setText(mModel.getAddrRua());
        mEndNumero.setText(mModel.getAddrNumero());
        mEndComplemento.setText(mModel.getAddrComplemento());
        mEndUF.setText(mModel.getAddrUF());
        mEndBairro.setText(mModel.getAddrBairro());
        mEndCidade.setText(mModel.getAddrCidade());
        mEmail.setText(mModel.getEmail());
        // Stored phone numbers go through Mask.unmaskGeneric before being set, unlike the other
        // fields.
        mTelefone.setText(Mask.unmaskGeneric(mModel.getPhoneNumber()));
        mCelular.setText(Mask.unmaskGeneric(mModel.getCelphoneNumber()));

        // When hidden, the free text is also cleared, so saveData writes an empty relationship
        // text for any choice other than "Outro".
        if (relacionamentoUnimed) {
            mRelacionamentoUnimedOutro.setEnabled(true);
            mRelacionamentoUnimedOutro.setVisibility(View.VISIBLE);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
        } else {
            mRelacionamentoUnimedOutro.setEnabled(false);
            mRelacionamentoUnimedOutro.setVisibility(View.GONE);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            mRelacionamentoUnimedOutro.setText(null);
        }

        if (naturezaOcupacao) {
            mNaturezaOcupacaoOutros.setEnabled(true);
            mNaturezaOcupacaoOutros.setVisibility(View.VISIBLE);
            findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
        } else {
            mNaturezaOcupacaoOutros.setEnabled(false);
            mNaturezaOcupacaoOutros.setVisibility(View.GONE);
            findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
            mNaturezaOcupacaoOutros.setText(null);
        }

        // Seeds the Place with the model's stored ids so a save without a new address lookup keeps
        // them.
        mPlace =  new Place();
        mPlace.setIdCidade(mModel.getAddrIdCidade());
        mPlace.setIdEndereco(mModel.getAddrIdEndereco());
        mPlace.setIdEstado(mModel.getAddrIdEstado());

        // Each document detail field starts enabled only if it already has text. A stored type
        // with an empty number therefore leaves the number disabled until the type is chosen
        // again, or until docTipoIsFilled is true after recreation.
        mDocNumero.setEnabled(mDocNumero.getText().length() > 0);
        mDocOrgaoExpedidor.setEnabled(mDocOrgaoExpedidor.getText().length() > 0);
        mDocUF.setEnabled(mDocUF.getText().length() > 0);
        mDocExpedicao.setEnabled(mDocExpedicao.getText().length() > 0);

        if (docTipoIsFilled) {
            mDocNumero.setEnabled(true);
            mDocExpedicao.setEnabled(true);
            mDocOrgaoExpedidor.setEnabled(true);
            mDocUF.setEnabled(true);
        }
    }

    /**
     * Only beforeTextChanged acts, setting AddressHelper.oldCep to true before every change to the
     * CEP text, including changes made by setText and by the mask.
     */
    private final TextWatcher mEndCEPWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AddressHelper.oldCep = true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Opens a single-choice dialog titled from DialogTitles. On dismiss, the text is replaced only
     * when an item was selected, and a cancel keeps the old text. The dependent-field rules then
     * run on whatever text the box holds.
     */
    private void showScrollDialog(ArrayList<String> options, final EditText txtBox) {
        final ScrollSelectionDialog scrollDialog = new ScrollSelectionDialog(EmisIndVGSeritAPDadosProponente.this, options,
                DialogTitles.getInstance(EmisIndVGSeritAPDadosProponente.this.getApplicationContext()).getTitle(txtBox).toString());
        scrollDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean selected = scrollDialog.getSelectedItemPos() >= 0;
                String selection = scrollDialog.getSelectedItem();

                if (selected) {
                    txtBox.setText(selection);
                }

                // The next field defaults to the layout's focus-down target. It is redirected to
                // the free-text field when "Outros" or "Outro" makes that field appear.
                int nextFocusId = txtBox.getNextFocusDownId();

                // A non-empty type enables the four document fields. An empty type disables them
                // and clears their text, so checkData then treats them as optional.
                if (txtBox.getId() ==  mDocTipo.getId()){
                    if(!txtBox.getText().toString().isEmpty()){
                        mDocNumero.setEnabled(true);
                        mDocOrgaoExpedidor.setEnabled(true);
                        mDocUF.setEnabled(true);
                        mDocExpedicao.setEnabled(true);
                    } else {
                        mDocNumero.setEnabled(false);
                        mDocNumero.setText(null);
                        mDocOrgaoExpedidor.setEnabled(false);
                        mDocOrgaoExpedidor.setText(null);
                        mDocUF.setEnabled(false);
                        mDocUF.setText(null);
                        mDocExpedicao.setEnabled(false);
                        mDocExpedicao.setText(null);
                    }
                }

                if (txtBox.getId() ==  mNaturezaOcupacao.getId()){
                    if (txtBox.getText().toString().equals("Outros")) {
                        mNaturezaOcupacaoOutros.setEnabled(true);
                        nextFocusId = mNaturezaOcupacaoOutros.getId();
                        mNaturezaOcupacaoOutros.setVisibility(View.VISIBLE);
                        findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
                    } else {
                        mNaturezaOcupacaoOutros.setEnabled(false);
                        mNaturezaOcupacaoOutros.setVisibility(View.GONE);
                        findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
                        mNaturezaOcupacaoOutros.setText(null);
                    }
                }

                if (txtBox.getId() == mRelacionamentoUnimed.getId()) {
                    if (txtBox.getText().toString().equals("Outro")) {
                        mRelacionamentoUnimedOutro.setEnabled(true);
                        nextFocusId = mRelacionamentoUnimedOutro.getId();
                        mRelacionamentoUnimedOutro.setVisibility(View.VISIBLE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
                    } else {
                        mRelacionamentoUnimedOutro.setVisibility(View.GONE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                        mRelacionamentoUnimedOutro.setEnabled(false);
                        mRelacionamentoUnimedOutro.setText(null);
                    }
                }

                // -1 means no focus-down target is set in the layout, so focus stays put.
                if (nextFocusId == -1)
                    return;

                // Assumes the focus-down target is an EditText.
                EditText next = (EditText) findViewById(nextFocusId);

                if (!next.isEnabled())
                    return;

                next.requestFocus();

                // The keyboard is toggled only if the focus request actually took effect.
                if (next.hasFocus()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,0);
                }
            }
        });
        scrollDialog.show();
    }

    /**
     * Opens a date picker seeded with the field's current text. On dismiss, an empty selection
     * leaves the field unchanged; otherwise the date is written and focus moves to the enabled
     * focus-down field.
     */
    private void showDatePickerDialog(final EditText textBox) {
        String date = textBox.getText().toString();

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, date);
        datePickerDialog.setDialogTitle(DialogTitles.getInstance(this.getApplicationContext()).getTitle(textBox).toString());
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String selectedDate = datePickerDialog.getSelectedDate();

                if (selectedDate.isEmpty())
                    return;

                textBox.setText(selectedDate);

                int nextFocusId = textBox.getNextFocusDownId();

                if (nextFocusId == -1)
                    return;

                EditText next = (EditText) findViewById(nextFocusId);

                if (!next.isEnabled())
                    return;

                next.requestFocus();
            }
        });
        datePickerDialog.show();
    }

    /**
     * Shared by the birth date and issue date fields; it only reacts to focus gain.
     */
    private View.OnFocusChangeListener datePickerDialogListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus)
                return;

            EditText textBox = (EditText) v;
            showDatePickerDialog(textBox);
        }
    };

    private View.OnClickListener datePicketDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText textBox = (EditText) v;
            showDatePickerDialog(textBox);
        }
    };

    /**
     * Builds the focus handler for a fixed option list. Losing focus on the document type records
     * docTipoIsFilled, even for a disabled field. Gaining focus opens the scroll dialog only for
     * enabled fields.
     */
    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> options) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.documentoTipoEditText && !hasFocus) {
                    EditText documentoTipo = (EditText) v;
                    docTipoIsFilled = !documentoTipo.getText().toString().isEmpty();
                }

                if (!hasFocus)
                    return;

                if (!v.isEnabled())
                    return;

                EditText txtBox = (EditText) v;

                showScrollDialog(options, txtBox);
            }
        };
    }

    /**
     * Has no enabled check of its own, since a disabled view does not deliver clicks.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> options) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText txtBox = (EditText) v;

                showScrollDialog(options, txtBox);
            }
        };
    }

    /**
     * Builds the click handler for a list dialog. The dialog is shown first, then AsyncDataAccess
     * loads the items of the given type into it. The selection is cast to ItemProfissao, matching
     * the profession type, which is the only one used here.
     */
    View.OnClickListener getClick(final ItemBase.DataItemType itemType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) v;

                String title = DialogTitles.getInstance(EmisIndVGSeritAPDadosProponente.this.getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack itemSelectedCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase selectedDataItem) {
                        editText.setText(selectedDataItem.getDisplayText());
                        mItemProfissao = (ItemProfissao) selectedDataItem;

                        int nextFocusId = editText.getNextFocusDownId();

                        if (nextFocusId == -1)
                            return;

                        EditText next = (EditText) findViewById(nextFocusId);

                        if (!next.isEnabled())
                            return;

                        next.requestFocus();
                    }
                };

                // The selection callback writes the display text, stores the item for saveData and
                // moves focus to the enabled focus-down field.
                ListDialog d = new ListDialog(EmisIndVGSeritAPDadosProponente.this, title, itemSelectedCallBack);
                d.show();
                AsyncDataAccess a = new AsyncDataAccess(EmisIndVGSeritAPDadosProponente.this, d);
                a.execute(itemType);
            }
        };
    }

    /**
     * Same flow as getClick, triggered by focus gain instead of a click.
     */
    View.OnFocusChangeListener getFocus(final ItemBase.DataItemType itemType) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    return;

                final EditText editText = (EditText) v;

                String title = DialogTitles.getInstance(EmisIndVGSeritAPDadosProponente.this.getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack itemSelectedCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase selectedDataItem) {
                        editText.setText(selectedDataItem.getDisplayText());
                        mItemProfissao = (ItemProfissao) selectedDataItem;

                        int nextFocusId = editText.getNextFocusDownId();

                        if (nextFocusId == -1)
                            return;

                        EditText next = (EditText) findViewById(nextFocusId);

                        if (!next.isEnabled())
                            return;

                        next.requestFocus();
                    }
                };

                ListDialog d = new ListDialog(EmisIndVGSeritAPDadosProponente.this, title, itemSelectedCallBack);
                d.show();
                AsyncDataAccess a = new AsyncDataAccess(EmisIndVGSeritAPDadosProponente.this, d);
                a.execute(itemType);
            }
        };
    }

    /**
     * Result 0 tells the caller nothing was saved; the model is unchanged unless saveData already
     * ran.
     */
    @Override
    public void onBackPressed() {
        setResult(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
