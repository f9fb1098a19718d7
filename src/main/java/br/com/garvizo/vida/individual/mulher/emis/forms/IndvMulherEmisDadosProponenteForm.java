/*
 * Collects a proposer's personal, document, contact and address data into the VidaMulherModel held
 * by the application object, and can also show that same data read-only. onCreate binds the views,
 * attaches masks and listeners, builds the ordered list of mandatory fields and fills every field
 * from the model through loadData. Picker fields open scroll, list or date dialogs; their dismiss
 * handlers write the choice, enable or hide dependent fields and move focus onward. The Ok button
 * runs saveData, which copies the fields into the model only after checkData passes and then
 * finishes with result 3, while Back finishes with RESULT_CANCELED. The static showViewDialog
 * inflates the same layout into a full-height dialog, fills it from the same model and disables
 * everything except Ok.
 */
package br.com.garvizo.vida.individual.mulher.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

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
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.AddressHelper;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.Date;

/**
 * Besides the views, the activity keeps two values that dialog and lookup callbacks write and that
 * checkData and saveData read: mItemProfissao, the chosen profession item, and mPlace, the address
 * place from a CEP lookup.
 */
public class IndvMulherEmisDadosProponenteForm extends FormActivity2
{

    /**
     * The same instance is read by loadData and showViewDialog and written by saveData, so edits
     * made here are visible to any screen that asks SegUnimedApp for the model.
     */
    VidaMulherModel mModel;
    /**
     * Set from a string resource in onCreate and passed only to checkProfissao, together with
     * GROUP_NUMBER.
     */
    private String mTipoProduto;

    //Dados proponente
    EditText nomeTitular;
    EditText nascimento;
    EditText rendaMensal;
    EditText relacionamentoUnimed;
    EditText relacionamentoOutro;
    EditText docTipo;
    EditText docNumero;
    EditText docOrgaoExpedidor;
    EditText docUF;
    EditText docExpedicao;
    EditText estadoCivil;
    EditText sexo;
    EditText profissao;
    EditText ocupacao;
    EditText naturezaOcupacao;
    EditText naturezaOcupacaoOutros;
    EditText codigoOrgaoClasse;
    EditText nomeOrgaoClasse;

    //Endereço Proponente
    EditText endCEP;
    EditText endEndereco;
    EditText endNumero;
    EditText endComplemento;
    EditText endUF;
    EditText endBairro;
    EditText endCidade;
    EditText email;
    EditText telefone;
    EditText celular;
    EditText cpfMf;

    /**
     * Comes from one of three places: loadData builds it from the ids stored in the model, the CEP
     * listener's onPlace replaces it, and checkData replaces it again with a synchronous lookup;
     * saveData copies its ids into the model.
     */
    protected Place mPlace;
    /**
     * Walked by checkData in insertion order, so the first empty field in this list is the one
     * that gets reported.
     */
    private ArrayList<EditText> mandatoryFields;
    /**
     * Passed unchanged to CheckDataMulher.checkProfissao; nothing else in this class reads it.
     */
    private static final int GROUP_NUMBER = 11;
    /**
     * Starts as the model's item in loadData, is replaced whenever the profession list dialog
     * reports a selection, and is written back to the model by saveData.
     */
    ItemProfissao mItemProfissao;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vida_mulher_emis_proponente);

        // The cast requires the application object to be a SegUnimedApp; otherwise this throws
        // ClassCastException before any view is touched.
        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();
        mTipoProduto = getString(R.string.unimed_mulher);
        // configListeners and the list built below both dereference the EditText fields, so those
        // fields have to be bound by this point or they fail on null.
        configUiObjects();
        configListeners();

        // Adicione os campos obrigatorios na estrutura
        mandatoryFields = new ArrayList<EditText>();
        // Dados proponente
        mandatoryFields.add(nomeTitular);
        // checkData stops at the first failing entry, so this order is the order in which the user
        // is told about empty fields. sexo, endComplemento, codigoOrgaoClasse, nomeOrgaoClasse,
        // email, telefone and celular are left out; the contact fields are checked separately
        // after the loop.
        mandatoryFields.add(cpfMf);
        mandatoryFields.add(nascimento);
        mandatoryFields.add(rendaMensal);
        mandatoryFields.add(relacionamentoUnimed);
        // Listed, but checkData skips it while it is disabled, and loadData and showScrollDialog
        // keep it disabled unless the relationship choice is exactly "Outro".
        mandatoryFields.add(relacionamentoOutro);
        // The document type itself is always skipped by checkData when empty; the four document
        // detail fields after it are required only when a type has been chosen.
        mandatoryFields.add(docTipo);
        mandatoryFields.add(docNumero);
        mandatoryFields.add(docOrgaoExpedidor);
        mandatoryFields.add(docUF);
        mandatoryFields.add(docExpedicao);
        mandatoryFields.add(estadoCivil);
        mandatoryFields.add(profissao);
        mandatoryFields.add(ocupacao);
        mandatoryFields.add(naturezaOcupacao);
        // Same conditional rule as relacionamentoOutro, enabled only when the occupation nature is
        // exactly "Outros".
        mandatoryFields.add(naturezaOcupacaoOutros);

        // endereco proponente
        mandatoryFields.add(endCEP);
        // endCEP, added just above, is the only address entry whose non-empty value is also
        // checked further, for its masked length and by an address lookup.
        mandatoryFields.add(endEndereco);
        mandatoryFields.add(endNumero);
        mandatoryFields.add(endUF);
        mandatoryFields.add(endBairro);
        mandatoryFields.add(endCidade);

        // Runs last so the views are bound and the money mask on rendaMensal is attached, letting
        // the restored income pass through that TextWatcher; it also sets the enabled states that
        // checkData later uses to decide which optional fields to skip.
        loadData();
    }

    @Override
    protected void configInputObjects()
    {
        // Binds each field by layout id; checkData, showScrollDialog and showViewDialog compare
        // against or look up these same ids, so a renamed id has to change in all of them.
        nomeTitular = (EditText) this.findViewById(R.id.nomeTitularEditText);
        cpfMf = (EditText) this.findViewById(R.id.cpfMfEditText);
        nascimento = (EditText) this.findViewById(R.id.dataNascimentoEditText);
        rendaMensal = (EditText) this.findViewById(R.id.rendaMensalEditText);
        relacionamentoUnimed = (EditText) this.findViewById(R.id.relacionamentoUnimedEditText);
        relacionamentoOutro = (EditText) this.findViewById(R.id.relacionamentoUnimedOutroEditText);
        docTipo = (EditText) this.findViewById(R.id.documentoTipoEditText);
        docNumero = (EditText) this.findViewById(R.id.documentoNumeroEditText);
        docOrgaoExpedidor = (EditText) this.findViewById(R.id.documentoOrgaoExpEditText);
        docUF = (EditText) this.findViewById(R.id.documentoUfEditText);
        docExpedicao = (EditText) this.findViewById(R.id.documentoExpedicaoEditText);
        estadoCivil = (EditText) this.findViewById(R.id.estadoCivilEditText);
        sexo = (EditText) this.findViewById(R.id.sexoEditText);
        profissao = (EditText) this.findViewById(R.id.profissaoEditText);
        ocupacao = (EditText) this.findViewById(R.id.ocupacaoEditText);
        naturezaOcupacao = (EditText) this.findViewById(R.id.naturezaOcupacaoEditText);
        naturezaOcupacaoOutros = (EditText) this.findViewById(R.id.naturezaOcupacaoOutrosEditText);
        codigoOrgaoClasse = (EditText) this.findViewById(R.id.codigoOrgaoClasseEditText);
        nomeOrgaoClasse = (EditText) this.findViewById(R.id.nomeOrgaoClasseEditText);

        // Endereço Proponente
        endCEP = (EditText) this.findViewById(R.id.endCepEditText);
        endEndereco = (EditText) this.findViewById(R.id.endEnderecoEditText);
        endNumero = (EditText) this.findViewById(R.id.endNumeroEditText);
        endComplemento = (EditText) this.findViewById(R.id.endComplementoEditText);
        endUF = (EditText) this.findViewById(R.id.endUfEditText);
        endBairro = (EditText) this.findViewById(R.id.endBairroEditText);
        endCidade = (EditText) this.findViewById(R.id.endCidadeEditText);

        // These three are meant to be filled by the CEP lookup rather than typed; loadData
        // re-enables endBairro only when the lookup returns a place whose tipo is null.
        endUF.setEnabled(false);
        endBairro.setEnabled(false);
        endCidade.setEnabled(false);

        // Informacoes adicionais
        email = (EditText) this.findViewById(R.id.emailEditText);
        telefone = (EditText) this.findViewById(R.id.telefoneEditText);
        celular = (EditText) this.findViewById(R.id.celularEditText);

        // Aplicar filtros
        docOrgaoExpedidor.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});

        // aplicar mascaras
        cpfMf.addTextChangedListener(Mask.getGenericMask("###.###.###-##", cpfMf));
        // The CEP mask turns eight digits into "#####-###", nine characters in all, which is the
        // exact length checkData demands before looking the CEP up; the CPF mask above likewise
        // yields fourteen characters for eleven digits.
        endCEP.addTextChangedListener(Mask.getGenericMask("#####-###", endCEP));
        // The landline mask holds two area digits plus eight; the mobile mask further down holds
        // two plus nine, so each field has a fixed digit count.
        telefone.addTextChangedListener(Mask.getGenericMaskWithSpace("(##) ####-####", telefone));
        // Restricts the keys accepted to plain digits; the parentheses, space and hyphen come from
        // the mask watcher, not from typing.
        telefone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        telefone.setRawInputType(146);
        celular.addTextChangedListener(Mask.getGenericMaskWithSpace("(##) #####-####", celular));
        celular.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        celular.setRawInputType(146);
    }

    /**
     * Fields that behave as pickers get both a focus listener and a click listener: focus opens
     * the dialog when the field is entered, and the click reopens it when the field already has
     * focus, since tapping a focused view fires no new focus change.
     */
    private void configListeners()
    {
        // Lidar com interfaces definidas abaixo e o menu "Ok" e "Cancelar"

        nascimento.setOnFocusChangeListener(datePickerDialogListener);
        // Birth date is chosen only through the date dialog; the chosen text is what checkData
        // validates and saveData parses to compute the age.
        nascimento.setOnClickListener(datePicketDialogClickListener);
        //Renda mensal
        rendaMensal.addTextChangedListener(Mask.getMoneyMask(rendaMensal));
        // Free-text fields use the shared force-keyboard focus listener so the soft keyboard
        // appears when they gain focus.
        rendaMensal.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        docNumero.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        docOrgaoExpedidor.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        // Switches the whole window to always show the soft keyboard once occupation gains focus;
        // the mode is set on the window, so it stays in force after focus moves away.
        ocupacao.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // Only useful when loadData has re-enabled endBairro; a disabled field does not take focus
        // from the user.
        endBairro.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        endCidade.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        // The document issue date uses the same pair of date listeners as the birth date;
        // checkData later compares the two dates.
        docExpedicao.setOnFocusChangeListener(datePickerDialogListener);
        docExpedicao.setOnClickListener(datePicketDialogClickListener);

        // Faz a busca pelo cep
        endCEP.setOnFocusChangeListener(Listeners.getCepListener(
                this, new Listeners.CepCallback()
                {
                    // Keeps the place found for the typed CEP so saveData can copy its city and
                    // address ids into the model.
                    @Override
                    public void onPlace(Place place)
                    {
                        mPlace = place;
                    }

                    @Override
                    public void onClear()
                    {
                        // Looks the address views up by id instead of using the fields; they are
                        // the same views, so the effect is to blank street, district, city and UF.
                        EditText endEnderecoEditText = (EditText) findViewById(R.id.endEnderecoEditText);
                        EditText endBairroEditText = (EditText) findViewById(R.id.endBairroEditText);
                        EditText endCidadeEditText = (EditText) findViewById(R.id.endCidadeEditText);
                        EditText endUfEditText = (EditText) findViewById(R.id.endUfEditText);

                        endEnderecoEditText.setText(null);
                        endBairroEditText.setText(null);
                        endCidadeEditText.setText(null);
                        endUfEditText.setText(null);
                    }
                }));

        // On dismissal of this list, showScrollDialog shows or hides relacionamentoOutro depending
        // on whether "Outro" was chosen.
        relacionamentoUnimed.setOnFocusChangeListener(
                getFocusListener(CommonData.getRelacionamentoUnimedMulherOptions()));
        relacionamentoUnimed.setOnClickListener(
                getClickListener(CommonData.getRelacionamentoUnimedMulherOptions()));
        relacionamentoOutro.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        // On dismissal, showScrollDialog enables the four document detail fields when a type is
        // present and disables and clears them when it is not.
        docTipo.setOnFocusChangeListener(getFocusListener(CommonData.getTipoDocumentoOptions()));
        docTipo.setOnClickListener(getClickListener(CommonData.getTipoDocumentoOptions()));
        docUF.setOnFocusChangeListener(getFocusListener(CommonData.getUfOptions()));
        docUF.setOnClickListener(getClickListener(CommonData.getUfOptions()));
        estadoCivil.setOnFocusChangeListener(getFocusListener(CommonData.getEstadoCivilMulherOptions()));
        estadoCivil.setOnClickListener(getClickListener(CommonData.getEstadoCivilMulherOptions()));
        sexo.setOnFocusChangeListener(getFocusListener(CommonData.getSexoOption()));
        sexo.setOnClickListener(getClickListener(CommonData.getSexoOption()));
        // Profession uses a ListDialog loaded asynchronously instead of a fixed list, and the
        // chosen item, not just its text, is kept in mItemProfissao.
        profissao.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PROFISSAO));
        profissao.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PROFISSAO));

        ocupacao.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // Choosing exactly "Outros" here enables and shows naturezaOcupacaoOutros and sends focus
        // to it; any other choice hides and clears it and sends focus to the CEP.
        naturezaOcupacao.setOnClickListener(getClickListener(CommonData.getNaturezaOcupacaoOptions()));
        naturezaOcupacao.setOnFocusChangeListener(
                getFocusListener(CommonData.getNaturezaOcupacaoOptions()));
        naturezaOcupacaoOutros.setOnFocusChangeListener(
                new View.OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View view, boolean b)
                    {
                        if (b)
                        {
                            // Explicitly asks the input method for the keyboard because
                            // showScrollDialog moves focus into this field by code after "Outros"
                            // is chosen.
                            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(naturezaOcupacaoOutros, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });

        // endUF is disabled in configInputObjects, and getFocusListener ignores disabled views, so
        // this picker only opens when the field gets enabled.
        endUF.setOnFocusChangeListener(getFocusListener(CommonData.getUfOptions()));
        endUF.setOnClickListener(getClickListener(CommonData.getUfOptions()));
        telefone.setOnFocusChangeListener(Listeners.getTelefoneListener(this));
        // The mobile field's listener also receives the Ok button view.
        celular.setOnFocusChangeListener(Listeners.getCelularListener(this, findViewById(R.id.okButton)));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All validation and persistence happen in saveData; nothing is written to the
                // model until checkData passes.
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Routed through the overridden onBackPressed so the caller receives
                        // RESULT_CANCELED.
                        onBackPressed();
                    }
                });
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so this listener
     * exists by the time configListeners registers it. Losing focus does nothing; only gaining it
     * opens the picker.
     */
    private View.OnFocusChangeListener datePickerDialogListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
                return;
            }
            EditText editText = (EditText) v;
            showDatePickerDialog(editText);
        }
    };

    /**
     * Reopens the picker when an already focused date field is tapped again.
     */
    private View.OnClickListener datePicketDialogClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            EditText editText = (EditText) v;
            showDatePickerDialog(editText);
        }
    };

    //Dialog somente leitura com as informações do proponente
    public static void showViewDialog(Context context)
    {
        // Static so it can be shown from any Context without this activity running: it inflates
        // the form layout into a full-height dialog with no title, reads the shared model and
        // shows a disabled copy of the data. It builds its own local view references, so it does
        // not touch the activity's fields.
        final Dialog formDialog = new Dialog(context, R.style.FullHeightDialog);
        formDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        formDialog.setContentView(R.layout.activity_vida_mulher_emis_proponente);
        Toolbar toolbar = (Toolbar) formDialog.findViewById(R.id.toolbar);
        // The layout's toolbar belongs to the activity screen and is hidden in the dialog.
        toolbar.setVisibility(View.GONE);

        EditText nomeTitular = (EditText) formDialog.findViewById(R.id.nomeTitularEditText);
        EditText cpfMf = (EditText) formDialog.findViewById(R.id.cpfMfEditText);
        EditText nascimento = (EditText) formDialog.findViewById(R.id.dataNascimentoEditText);
        EditText rendaMensal = (EditText) formDialog.findViewById(R.id.rendaMensalEditText);
        EditText relacionamentoUnimed = (EditText) formDialog.findViewById(R.id.relacionamentoUnimedEditText);
        EditText relacionamentoOutro = (EditText) formDialog.findViewById(R.id.relacionamentoUnimedOutroEditText);
        EditText docTipo = (EditText) formDialog.findViewById(R.id.documentoTipoEditText);
        EditText docNumero = (EditText) formDialog.findViewById(R.id.documentoNumeroEditText);
        EditText docOrgaoExpedidor = (EditText) formDialog.findViewById(R.id.documentoOrgaoExpEditText);
        EditText docUF = (EditText) formDialog.findViewById(R.id.documentoUfEditText);
        EditText docExpedicao = (EditText) formDialog.findViewById(R.id.documentoExpedicaoEditText);
        EditText estadoCivil = (EditText) formDialog.findViewById(R.id.estadoCivilEditText);
        EditText sexo = (EditText) formDialog.findViewById(R.id.sexoEditText);
        EditText profissao = (EditText) formDialog.findViewById(R.id.profissaoEditText);
        EditText ocupacao = (EditText) formDialog.findViewById(R.id.ocupacaoEditText);
        EditText naturezaOcupacao = (EditText) formDialog.findViewById(R.id.naturezaOcupacaoEditText);
        EditText naturezaOcupacaoOutros = (EditText) formDialog.findViewById(R.id.naturezaOcupacaoOutrosEditText);
        EditText codigoOrgaoClasse = (EditText) formDialog.findViewById(R.id.codigoOrgaoClasseEditText);
        EditText nomeOrgaoClasse = (EditText) formDialog.findViewById(R.id.nomeOrgaoClasseEditText);

        // Endereço Proponente
        EditText endCEP = (EditText) formDialog.findViewById(R.id.endCepEditText);
        EditText endEndereco = (EditText) formDialog.findViewById(R.id.endEnderecoEditText);
        EditText endNumero = (EditText) formDialog.findViewById(R.id.endNumeroEditText);
        EditText endComplemento = (EditText) formDialog.findViewById(R.id.endComplementoEditText);
        EditText endUF = (EditText) formDialog.findViewById(R.id.endUfEditText);
        EditText endBairro = (EditText) formDialog.findViewById(R.id.endBairroEditText);
        EditText endCidade = (EditText) formDialog.findViewById(R.id.endCidadeEditText);

        // Informacoes adicionais
        EditText email = (EditText) formDialog.findViewById(R.id.emailEditText);
        EditText telefone = (EditText) formDialog.findViewById(R.id.telefoneEditText);
        EditText celular = (EditText) formDialog.findViewById(R.id.celularEditText);

        // The application context must be a SegUnimedApp; the model read here is the same instance
        // the activity edits.
        VidaMulherModel mModel = ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();

        //Alimentando campos
        nomeTitular.setText(mModel.getNomeProponente());
        cpfMf.setText(mModel.getCPF());
        nascimento.setText(mModel.getDataNascimento());

        // A stored income of 0 is shown as an empty field rather than passed to maskMoney, unlike
        // loadData, which always masks it.
        if (mModel.getRenda() == 0)
        {
            rendaMensal.setText("");
        }
        else
        {
            rendaMensal.setText(Mask.maskMoney(mModel.getRenda()));
        }

        relacionamentoUnimed.setText(mModel.getRelacionamentoUnimed());
        relacionamentoOutro.setText(mModel.getRelacionamentoUnimedOutros());
        docTipo.setText(mModel.getDocTipo());
        docNumero.setText(mModel.getDocNumero());
        docOrgaoExpedidor.setText(mModel.getDocOrgao());
        docUF.setText(mModel.getDocUF());
        docExpedicao.setText(mModel.getDocExpedicao());
        estadoCivil.setText(mModel.getEstadoCivil());
        // Sex is always shown as "Feminino" here and in loadData, whatever the model holds.
        sexo.setText("Feminino");
        // Reads the display text straight from the model's profession item, so the model needs a
        // non-null item when the dialog is opened.
        profissao.setText(mModel.getItemProfissao().getDisplayText());
        ocupacao.setText(mModel.getOcupacao());
        naturezaOcupacao.setText(mModel.getNaturezaOcupacao());
        naturezaOcupacaoOutros.setText(mModel.getNaturezaOcupacaoOutros());
        codigoOrgaoClasse.setText(mModel.getCodOrgaoClasse());
        nomeOrgaoClasse.setText(mModel.getNomeOrgaoClasse());
        endCEP.setText(mModel.getAddrCEP());
        endEndereco.setText(mModel.getAddrRua());
        endNumero.setText(mModel.getAddrNumero());
        endComplemento.setText(mModel.getAddrComplemento());
        endUF.setText(mModel.getAddrUF());
        endBairro.setText(mModel.getAddrBairro());
        endCidade.setText(mModel.getAddrCidade());
        email.setText(mModel.getEmail());
        telefone.setText(mModel.getPhoneNumber());
        celular.setText(mModel.getCelphoneNumber());

        // RELACIONAMENTO UNIMED OUTRO
        if (mModel.getRelacionamentoUnimedOutros() != null && mModel.getRelacionamentoUnimedOutros().length() > 0)
        {
            // Visibility here depends only on whether the stored "other" text is non-empty, not on
            // the relationship value being "Outro" as in the editable form.
            formDialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
            relacionamentoOutro.setVisibility(View.VISIBLE);
        }
        else
        {
            formDialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            relacionamentoOutro.setVisibility(View.GONE);
        }

        // NATUREZA OCUPACAO OUTRO
        String natOcupOutros = mModel.getNaturezaOcupacaoOutros();
        // Same rule for the occupation nature: the "Outros" text and its label appear only when
        // text is stored.
        if (natOcupOutros != null && natOcupOutros.length() > 0)
        {
            formDialog.findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
            naturezaOcupacaoOutros.setVisibility(View.VISIBLE);
        }
        else
        {
            formDialog.findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
            naturezaOcupacaoOutros.setVisibility(View.GONE);
        }

        //Desabilita campos
        ScrollView dialogLayout = (ScrollView) formDialog.findViewById(R.id.vida_mulher_emis_dados_proponente_scroll_layout);
        // Disables the whole scroll content recursively so no field can be edited or open a
        // picker, while the Ok button is left enabled by id.
        disable(dialogLayout);

        // Ok only closes the dialog here; nothing is saved, since the fields cannot change.
        Button okButton = (Button) formDialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                formDialog.dismiss();
            }
        });

        // The back button has no meaning in read-only mode, so it is removed from the layout flow.
        formDialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        formDialog.show();
    }

    /**
     * Depth-first walk that disables each ViewGroup and every leaf below it. A null layout is
     * ignored. Any child with the okButton id is skipped entirely, and if it were a group, its
     * children would stay enabled too.
     */
    private static void disable(ViewGroup layout)
    {
        if (layout == null)
            return;

        layout.setEnabled(false);
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View child = layout.getChildAt(i);
            // Comparing ids, not instances, keeps every view with the okButton id clickable, so
            // the dialog can still be dismissed.
            if (child.getId() != R.id.okButton)
            {
                if (child instanceof ViewGroup)
                {
                    disable((ViewGroup) child);
                }
                else
                {
                    child.setEnabled(false);
                }
            }
        }
    }

    /**
     * Returns true only when every rule passes. Each mandatory field is checked in list order; an
     * empty one either is skipped under the document and "other" rules or raises an alert and
     * returns false. Non-empty birth date and CPF go through CheckDataMulher, and the CEP must be
     * complete and resolvable. After the loop come email, phones and the birth-versus-issue date
     * check. Any exception thrown inside lands in the outer catch and becomes false.
     */
    private boolean checkData()
    {
        // Validators in CheckDataMulher report failure by throwing; whether they also show a
        // message is up to that class.
        CheckDataMulher mCheckData = CheckDataMulher.getInstance(this);

        try
        {
            for (EditText editText : mandatoryFields)
            {
                // Empty means no characters at all after masking; a field holding only mask
                // characters is not empty here.
                if (editText.getText().toString().isEmpty())
                {
                    // The document type is optional, so its own emptiness is never an error.
                    if (this.docTipo.equals(editText))
                    {
                        continue;
                    }
                    // With a type chosen, each empty detail field has its own message. For
                    // example, type "RG" with number empty stops at docNumero, because it comes
                    // before the issuer body in the list, and returns false.
                    if (this.docTipo.getText().toString().length() > 0)
                    {
                        if (editText.getId() == R.id.documentoNumeroEditText)
                        {
                            new AlertDialog(IndvMulherEmisDadosProponenteForm.this, "O campo \""
                                    + getString(R.string.hint_numero_documento)
                                    + "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
                                    getString(R.string.seguros_unimed)).show();
                            return false;
                        }
                        else if (editText.getId() == R.id.documentoOrgaoExpEditText)
                        {
                            new AlertDialog(IndvMulherEmisDadosProponenteForm.this, "O campo \""
                                    + getString(R.string.hint_orgao_expedidor)
                                    + "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
                                    getString(R.string.seguros_unimed)).show();
                            return false;
                        }
                        else if (editText.getId() == R.id.documentoUfEditText)
                        {
                            new AlertDialog(IndvMulherEmisDadosProponenteForm.this, "O campo \""
                                    + getString(R.string.hint_uf_documento)
                                    + "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
                                    getString(R.string.seguros_unimed)).show();
                            return false;
                        }
                        else if (editText.getId() == R.id.documentoExpedicaoEditText)
                        {
                            new AlertDialog(IndvMulherEmisDadosProponenteForm.this, "O campo \""
                                    + getString(R.string.hint_expedicao)
                                    + "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
                                    getString(R.string.seguros_unimed)).show();
                            return false;
                        }
                    }
                    else if (this.docNumero.equals(editText) ||
                            this.docOrgaoExpedidor.equals(editText) ||
                            this.docUF.equals(editText) ||
                            this.docExpedicao.equals(editText))
                    {
                        continue;
                    }

                    // The "other" fields are skipped while disabled, which covers every case where
                    // "Outro" or "Outros" was not selected.
                    if ((this.relacionamentoOutro.equals(editText) && !this.relacionamentoOutro.isEnabled())
                            || (this.naturezaOcupacaoOutros.equals(editText) && !this.naturezaOcupacaoOutros.isEnabled()))
                    {
                        continue;
                    }

                    // For an empty CEP, the address fields are cleared before the alert so that no
                    // district, city or UF from an earlier lookup stays with no CEP.
                    if (editText.getId() == R.id.endCepEditText)
                    {
                        endEndereco.setText(null);
                        endBairro.setText(null);
                        endCidade.setText(null);
                        endUF.setText(null);

                        showAlert(editText);
                        return false;
                    }

                    showAlert(editText);
                    return false;
                }

                // Only birth date and CPF get content checks inside the loop; a throw from either
                // jumps straight to the outer catch.
                if (editText.getId() == R.id.dataNascimentoEditText)
                {
                    mCheckData.checkNascimento(editText.getText().toString(), mModel);
                }
                else if (editText.getId() == R.id.cpfMfEditText)
                {
                    mCheckData.checkCPF(editText.getText().toString());
                }

                // Sits outside the id tests, so it runs again on the pass of every non-empty
                // field, always with the same profession item, group number and product.
                mCheckData.checkProfissao(mItemProfissao, GROUP_NUMBER, mTipoProduto);

                if (this.endCEP.equals(editText))
                {
                    // Nine is the length of a fully masked CEP such as "12345-678"; eight typed
                    // digits are required.
                    if (this.endCEP.getText().toString().length() != 9)
                    {
                        new AlertDialog(IndvMulherEmisDadosProponenteForm.this,
                                "Valor incompleto.",
                                getString(R.string.seguros_unimed)).show();

                        return false;
                    }
                    // Looks the CEP up synchronously and replaces mPlace, so saveData uses the
                    // place found at validation time rather than an earlier one.
                    mPlace = AddressHelper.getAddressSync(this, this.endCEP);
                    if (mPlace == null)
                    {
                        new AlertDialog(IndvMulherEmisDadosProponenteForm.this,
                                getString(R.string.cep_invalido),
                                getString(R.string.seguros_unimed)).show();

                        return false;
                    }
                }
            }

            // Runs on whatever email text is present, including empty text; the outcome is decided
            // by checkEmail.
            mCheckData.checkEmail(email.getText().toString());

            try
            {
                // The id test holds for the view bound in configInputObjects. On failure, focus
                // moves to the phone field before the exception is rethrown to the outer catch.
                if (telefone.getId() == R.id.telefoneEditText)
                {
                    mCheckData.checkTelefone(telefone.getText().toString());
                }
            }
            catch (Exception e)
            {
                telefone.requestFocus();
                throw e;
            }

            try
            {
                // Same handling for the mobile number: focus goes to celular, then the exception
                // propagates.
                if (celular.getId() == R.id.celularEditText)
                {
                    mCheckData.checkCelular(celular.getText().toString());
                }
            }
            catch (Exception e)
            {
                celular.requestFocus();
                throw e;
            }

            try
            {
                // Compares the two date texts as they are. With no document type, the issue date
                // is empty, and the result depends on how checkDataNascimentoEmissao treats empty
                // text.
                mCheckData.checkDataNascimentoEmissao(
                        nascimento.getText().toString(),
                        docExpedicao.getText().toString()
                );
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        catch (Exception e)
        {
            // Every failure path ends here as false; no extra message is shown at this point.
            return false;
        }

        return true;
    }

    /**
     * Builds the message "O campo "<title>" é obrigatório." with the title DialogTitles gives for
     * the field, the same title the picker dialogs use.
     */
    private void showAlert(EditText editText)
    {
        DialogTitles titleTexts = DialogTitles.getInstance(getApplicationContext());
        String builder = titleTexts.getTitle(editText);
        new AlertDialog(IndvMulherEmisDadosProponenteForm.this, "O campo \"" + builder.toString()
                + "\" é obrigatório.",
                getString(R.string.seguros_unimed)).show();
    }

    /**
     * The only path that writes the form into the model; on any failed check it returns without
     * changing anything.
     */
    private void saveData()
    {
        if (!checkData())
        {
            return;
        }

        // Used to turn the UF texts into state ids, once for the document and once for the
        // address.
        CepDbDao cepDbDao = new CepDbDao(IndvMulherEmisDadosProponenteForm.this);

        mModel.setNomeProponente(nomeTitular.getText().toString());
        mModel.setCPF(cpfMf.getText().toString());

        String dataNasc = nascimento.getText().toString();
        mModel.setDataNascimento(dataNasc);

        // The birth date has already passed checkNascimento in checkData, so parsing operates on
        // validated, non-empty text, and the age is derived from it.
        Date dataNascimento = DateUtil.parseToDate(mModel.getDataNascimento());
        mModel.setIdade(DateUtil.getIdade(dataNascimento));

        // Converts the masked money text back to a number; showViewDialog later shows 0 as an
        // empty field.
        double renda = Util.smoneyToDouble(rendaMensal.getText().toString());
        mModel.setRenda(renda);
        mModel.setRelacionamentoUnimed(relacionamentoUnimed.getText().toString());
        mModel.setRelacionamentoUnimedOutros(relacionamentoOutro.getText().toString());
        mModel.setDocTipo(docTipo.getText().toString());
        mModel.setDocNumero(docNumero.getText().toString());
        mModel.setDocOrgao(docOrgaoExpedidor.getText().toString());
        mModel.setDocUF(docUF.getText().toString());
        // The document state id is recomputed from the UF text on every save; it is empty when no
        // document type was chosen.
        mModel.setIdEstadoDocumento(cepDbDao.retrieveIdEstado(mModel.getDocUF()));
        mModel.setDocExpedicao(docExpedicao.getText().toString());
        mModel.setEstadoCivil(estadoCivil.getText().toString());
        // Saved from the field, which loadData sets to "Feminino" and the sex picker can change.
        mModel.setSexo(sexo.getText().toString());
        // Stores the item object chosen in the list dialog, not the text shown in the profession
        // field.
        mModel.setItemProfissao(mItemProfissao);
        mModel.setOcupacao(ocupacao.getText().toString());
        mModel.setNaturezaOcupacao(naturezaOcupacao.getText().toString());
        mModel.setNaturezaOcupacaoOutros(naturezaOcupacaoOutros.getText().toString());
        mModel.setCodOrgaoClasse(codigoOrgaoClasse.getText().toString());
        mModel.setNomeOrgaoClasse(nomeOrgaoClasse.getText().toString());

        mModel.setAddrCEP(endCEP.getText().toString());
        mModel.setAddrRua(endEndereco.getText().toString());
        mModel.setAddrNumero(endNumero.getText().toString());
        mModel.setAddrComplemento(endComplemento.getText().toString());
        mModel.setAddrUF(endUF.getText().toString());
        mModel.setAddrBairro(endBairro.getText().toString());
        mModel.setAddrCidade(endCidade.getText().toString());

        // mPlace is non-null after loadData and after a successful CEP check, so the address city,
        // address and state ids are normally refreshed here.
        if (mPlace != null)
        {
            mModel.setAddrIdCidade(mPlace.getIdCidade());
            mModel.setAddrIdEndereco(mPlace.getIdEndereco());
            mModel.setAddrIdEstado(cepDbDao.retrieveIdEstado(mModel.getAddrUF()));
        }

        mModel.setEmail(email.getText().toString());
        mModel.setPhoneNumber(telefone.getText().toString());
        mModel.setCelphoneNumber(celular.getText().toString());

        // Marks entry 3 of the model's isFormChecked map and returns result code 3, so the caller
        // can tell this form was saved.
        mModel.isFormChecked.put(3, true);
        setResult(3);
        finish();
    }

    /**
     * Fills every field from the model and then derives UI state: whether endBairro is editable,
     * whether the "other" fields are shown, and which document fields are enabled. It also
     * rebuilds mPlace from stored ids and refreshes the stored state ids from the UF texts.
     */
    private void loadData()
    {
        // Assigned first because the profession field's text and later saves both come from this
        // item; the model must hold a non-null item here.
        mItemProfissao = mModel.getItemProfissao();

        this.nomeTitular.setText(mModel.getNomeProponente());
        this.cpfMf.setText(mModel.getCPF());

        //DATA DE NASCIMENTO
        this.nascimento.setText(mModel.getDataNascimento());

        // Masks the income even when it is 0; showViewDialog shows 0 as blank instead.
        this.rendaMensal.setText(Mask.maskMoney(mModel.getRenda()));
        this.relacionamentoUnimed.setText(mModel.getRelacionamentoUnimed());
        this.relacionamentoOutro.setText(mModel.getRelacionamentoUnimedOutros());
        this.docTipo.setText(mModel.getDocTipo());
        this.docNumero.setText(mModel.getDocNumero());
        this.docOrgaoExpedidor.setText(mModel.getDocOrgao());
        this.docUF.setText(mModel.getDocUF());
        this.docExpedicao.setText(mModel.getDocExpedicao());
        this.estadoCivil.setText(mModel.getEstadoCivil());
        this.sexo.setText("Feminino");
        this.profissao.setText(mItemProfissao.getDisplayText());
        this.ocupacao.setText(mModel.getOcupacao());
        this.naturezaOcupacao.setText(mModel.getNaturezaOcupacao());
        this.naturezaOcupacaoOutros.setText(mModel.getNaturezaOcupacaoOutros());
        this.codigoOrgaoClasse.setText(mModel.getCodOrgaoClasse());
        this.nomeOrgaoClasse.setText(mModel.getNomeOrgaoClasse());
        this.endCEP.setText(mModel.getAddrCEP());
        this.endEndereco.setText(mModel.getAddrRua());
        this.endNumero.setText(mModel.getAddrNumero());
        this.endComplemento.setText(mModel.getAddrComplemento());
        this.endUF.setText(mModel.getAddrUF());
        // Must run after endCEP has its text. The result is local and only decides whether the
        // district can be typed, which happens when the place has no tipo; mPlace is set
        // separately below.
        Place placeCep = AddressHelper.getAddressSync(this, this.endCEP);
        if ((placeCep != null) && (placeCep.getTipo() == null))
        {
            endBairro.setEnabled(true);
        }
        this.endBairro.setText(mModel.getAddrBairro());
        this.endCidade.setText(mModel.getAddrCidade());
        this.email.setText(mModel.getEmail());
        this.telefone.setText(mModel.getPhoneNumber());
        this.celular.setText(mModel.getCelphoneNumber());

        // Exact match on "Outro"; any other stored value disables, hides and clears the "other"
        // text, so checkData then skips it.
        if (this.relacionamentoUnimed.getText().toString().equals("Outro"))
        {
            this.relacionamentoOutro.setEnabled(true);
            this.relacionamentoOutro.setVisibility(View.VISIBLE);
            this.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
            this.relacionamentoOutro.setVisibility(View.VISIBLE);
            this.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
        }
        else
        {
            this.relacionamentoOutro.setEnabled(false);
            this.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            this.relacionamentoOutro.setVisibility(View.GONE);
            this.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            this.relacionamentoOutro.setVisibility(View.GONE);
            this.relacionamentoOutro.setText(null);
        }

        // Exact match on "Outros", with the same enable-or-clear behaviour for the occupation
        // nature's free text.
        if (this.naturezaOcupacao.getText().toString().equals("Outros"))
        {
            this.naturezaOcupacaoOutros.setEnabled(true);
            this.naturezaOcupacaoOutros.setVisibility(View.VISIBLE);
            this.findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
        }
        else
        {
            this.naturezaOcupacaoOutros.setEnabled(false);
            this.naturezaOcupacaoOutros.setVisibility(View.GONE);
            this.findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
            this.naturezaOcupacaoOutros.setText(null);
        }

        // Gives saveData the ids already in the model even if the CEP is never looked up again;
        // checkData replaces this with a fresh lookup on save.
        mPlace = new Place();
        mPlace.setIdCidade(mModel.getAddrIdCidade());
        mPlace.setIdEndereco(mModel.getAddrIdEndereco());
        mPlace.setIdEstado(mModel.getAddrIdEstado());

        CepDbDao cepDbDao = new CepDbDao(IndvMulherEmisDadosProponenteForm.this);

        // Recomputes the document and address state ids from the stored UF texts, leaving them
        // untouched when a UF is empty.
        if (!StringUtils.isNullOrEmpty(mModel.getDocUF()))
        {
            mModel.setIdEstadoDocumento(cepDbDao.retrieveIdEstado(mModel.getDocUF()));
        }

        if (!StringUtils.isNullOrEmpty(mModel.getAddrUF()))
        {
            mModel.setAddrIdEstado(cepDbDao.retrieveIdEstado(mModel.getAddrUF()));
        }

        // Each document field is enabled only if it already has text, so a saved form with a
        // document reopens editable while an empty one stays locked until a type is chosen.
        docNumero.setEnabled(docNumero.getText().length() > 0);
        docOrgaoExpedidor.setEnabled(docOrgaoExpedidor.getText().length() > 0);
        docUF.setEnabled(docUF.getText().length() > 0);
        docExpedicao.setEnabled(docExpedicao.getText().length() > 0);
    }

    /**
     * Opens a single-choice list titled after the field. On dismissal it writes the choice,
     * applies the rules for document type, occupation nature and relationship, and moves focus to
     * the next field, or to a field those rules pick.
     */
    private void showScrollDialog(final ArrayList<String> list, final EditText editText)
    {
        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(
                this,
                list,
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());

        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // A negative position means the dialog closed without a choice; the field keeps
                // its old text, yet the rules below still run on that text.
                boolean itemSelected = selectionDialog.getSelectedItemPos() >= 0;
                String selectedItem = selectionDialog.getSelectedItem();
                if (itemSelected)
                {
                    editText.setText(selectedItem);
                }

                // Obtem o id do proximo view da tag "nextFocusDown"
                int nextViewId = editText.getNextFocusDownId();


                // ********** DOCUMENTO **********
                if (editText.getId() == docTipo.getId())
                {
                    // Acts on the field text after the update, so clearing the type disables and
                    // empties all four detail fields, and any type enables them.
                    if (!editText.getText().toString().isEmpty())
                    {
                        docNumero.setEnabled(true);
                        docOrgaoExpedidor.setEnabled(true);
                        docUF.setEnabled(true);
                        docExpedicao.setEnabled(true);
                    }
                    else
                    {
                        docNumero.setEnabled(false);
                        docNumero.setText(null);
                        docOrgaoExpedidor.setEnabled(false);
                        docOrgaoExpedidor.setText(null);
                        docUF.setEnabled(false);
                        docUF.setText(null);
                        docExpedicao.setEnabled(false);
                        docExpedicao.setText(null);
                    }
                }

                // ********** NATUREZA OCUPACAO **********
                if (editText.getId() == naturezaOcupacao.getId())
                {
                    // Example: choosing "Outros" enables and shows the free-text field and makes
                    // it the next focus; choosing anything else hides and clears it and sends
                    // focus to endCEP instead.
                    if (editText.getText().toString().equals("Outros"))
                    {
                        naturezaOcupacaoOutros.setEnabled(true);
                        nextViewId = naturezaOcupacaoOutros.getId();
                        naturezaOcupacaoOutros.setVisibility(View.VISIBLE);
                        findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        naturezaOcupacaoOutros.setEnabled(false);
                        naturezaOcupacaoOutros.setVisibility(View.GONE);
                        nextViewId = R.id.endCepEditText;
                        findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
                        naturezaOcupacaoOutros.setText(null);
                    }
                }

                // ********** RELACIONAMENTO UNIMED **********
                if (editText.getId() == relacionamentoUnimed.getId())
                {
                    // "Outro" enables and shows the relationship free text and targets it for
                    // focus; otherwise it is disabled, hidden and cleared, and focus goes to the
                    // document type.
                    if (editText.getText().toString().equals("Outro"))
                    {
                        relacionamentoOutro.setEnabled(true);
                        relacionamentoOutro.setVisibility(View.VISIBLE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
                        nextViewId = relacionamentoOutro.getId();
                        relacionamentoOutro.setVisibility(View.VISIBLE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        relacionamentoOutro.setEnabled(false);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                        relacionamentoOutro.setVisibility(View.GONE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                        relacionamentoOutro.setVisibility(View.GONE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                        nextViewId = R.id.documentoTipoEditText;
                        relacionamentoOutro.setVisibility(View.GONE);
                        relacionamentoOutro.setText(null);
                    }
                }

                // Continua para o proximo
                if (nextViewId == -1)
                {
                    return;
                }
                // -1 is returned when no nextFocusDown is set. The target must be an EditText for
                // this cast, and focus moves only if it is enabled, so a locked field is never
                // entered by code.
                EditText nextEditText = (EditText) findViewById(nextViewId);
                if (nextEditText.isEnabled())
                {
                    nextEditText.requestFocus();
                }
            }
        });
        selectionDialog.show();
    }

    /**
     * Exibe a caixa de dialogo para selecionar uma data
     *
     * @param editText EditText que esta sendo acessado
     */
    private void showDatePickerDialog(final EditText editText)
    {
        String currentValue = editText.getText().toString();
        // The picker is seeded with the field's current text, so reopening shows the date already
        // chosen.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, currentValue);
        DialogTitles dialogTitles = DialogTitles.getInstance(getApplicationContext());
        String dialogTitle = dialogTitles.getTitle(editText);
        datePickerDialog.setDialogTitle(dialogTitle.toString());
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                String selectedDate = datePickerDialog.getSelectedDate();
                // An empty selection means the dialog closed without a date; the field and focus
                // stay as they were.
                if (selectedDate.isEmpty())
                {
                    return;
                }

                editText.setText(selectedDate);

                // Focus moves to the nextFocusDown target only when one is set (not -1) and it is
                // enabled; the target has to be an EditText.
                int nextFocusId = editText.getNextFocusDownId();
                if (nextFocusId == -1)
                {
                    return;
                }
                EditText nextEditText = (EditText) findViewById(nextFocusId);
                if (nextEditText.isEnabled())
                {
                    nextEditText.requestFocus();
                }
            }
        });
        datePickerDialog.show();
    }

    /**
     * The returned listener opens the scroll list only when the field gains focus and is enabled,
     * so disabled fields such as endUF never open it through focus.
     */
    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> choices)
    {
        return new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    return;
                }
                if (!v.isEnabled())
                {
                    return;
                }
                EditText editText = (EditText) v;
                showScrollDialog(choices, editText);
            }
        };
    }

    /**
     * Unlike the focus variant, this has no enabled check and opens the list on every click.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> choices)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EditText editText = (EditText) v;
                showScrollDialog(choices, editText);
            }
        };
    }

    /**
     * Opens a ListDialog for the given item type: the dialog is shown first and handed to
     * AsyncDataAccess, which is run with that type. A selection sets the field text, moves focus
     * to the next enabled field, and casts the item to ItemProfissao, so this fits only profession
     * items.
     */
    View.OnClickListener getClick(final ItemBase.DataItemType dataItemType)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final EditText editText = (EditText) v;

                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(
                        editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack()
                {
                    @Override
                    public void onItemSelected(ItemBase itemBase)
                    {
                        editText.setText(itemBase.getDisplayText());
                        // This is the only place, besides the focus variant, that changes
                        // mItemProfissao after loadData; checkData and saveData read this value.
                        mItemProfissao = (ItemProfissao) itemBase;

                        int itemViewId = editText.getNextFocusDownId();
                        if (itemViewId == -1)
                        {
                            return;
                        }
                        EditText itemView = (EditText) findViewById(itemViewId);
                        if (itemView.isEnabled())
                        {
                            itemView.requestFocus();
                        }
                    }
                };


                ListDialog dialog = new ListDialog(
                        IndvMulherEmisDadosProponenteForm.this,
                        title,
                        selectedItemCallBack);
                dialog.show();
                // The dialog is already visible when AsyncDataAccess starts, so it may show before
                // its list is loaded.
                new AsyncDataAccess(IndvMulherEmisDadosProponenteForm.this, dialog).execute(dataItemType);
            }
        };
    }

    /**
     * Same dialog and callback as getClick, but it opens only when the field gains focus and is
     * enabled.
     */
    View.OnFocusChangeListener getFocus(final ItemBase.DataItemType dataItemType)
    {
        return new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    return;
                }
                if (!v.isEnabled())
                {
                    return;
                }

                final EditText editText = (EditText) v;

                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(
                        editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack()
                {
                    @Override
                    public void onItemSelected(ItemBase itemBase)
                    {
                        editText.setText(itemBase.getDisplayText());
                        // Same cast as in getClick: any item type other than a profession would
                        // fail here.
                        mItemProfissao = (ItemProfissao) itemBase;

                        int itemViewId = editText.getNextFocusDownId();
                        if (itemViewId == -1)
                        {
                            return;
                        }
                        EditText itemView = (EditText) findViewById(itemViewId);
                        if (itemView.isEnabled())
                        {
                            itemView.requestFocus();
                        }
                    }
                };


                ListDialog dialog = new ListDialog(
                        IndvMulherEmisDadosProponenteForm.this,
                        title,
                        selectedItemCallBack);
                dialog.show();
                new AsyncDataAccess(IndvMulherEmisDadosProponenteForm.this, dialog).execute(dataItemType);
            }
        };
    }

    @Override
    public void onBackPressed()
    {
        // Set before the superclass call so the caller sees RESULT_CANCELED; field edits are not
        // copied into the model, since only saveData does that.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
