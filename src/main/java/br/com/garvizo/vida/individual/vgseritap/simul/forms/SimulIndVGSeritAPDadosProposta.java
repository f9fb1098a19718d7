/*
 * Android form screen that collects the proposal holder's data for this simulation and writes it
 * into a VGSeritAPModel taken from the application object. onCreate binds the EditText fields,
 * attaches picker listeners and fills the form from the model through loadData. Pickers are a date
 * dialog, fixed-option scroll dialogs and list dialogs filled asynchronously; their dismiss
 * handlers write the field, toggle the dependent "Outro"/"Outros" fields and move focus. The OK
 * button runs saveData, which validates through checkData, copies fields into the model and
 * finishes with RESULT_FIRST_USER; back finishes with RESULT_CANCELED. The static showViewDialog
 * reuses the same layout as a read-only summary of the model.
 */
package br.com.garvizo.vida.individual.vgseritap.simul.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DatePickerDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.Date;

public class SimulIndVGSeritAPDadosProposta extends FormActivity2 {

    /**
     * Inclusive bounds enforced in checkData: an age of 14 or 70 passes, while 13 or 71 shows an
     * alert and blocks saving.
     */
    private static final int MAX_AGE = 70;
    private static final int MIN_AGE = 14;

    /**
     * Opens the date picker only when the field gains focus; losing focus is ignored so the dialog
     * is not reopened as focus leaves.
     */
    private View.OnFocusChangeListener datePickerDialogListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }

            EditText editText = (EditText) view;
            showDatePickerDialog(editText);
        }
    };

    /**
     * Paired with the focus listener so the picker also opens when the field is clicked while it
     * already has focus.
     */
    private View.OnClickListener datePicketDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            EditText editText = (EditText) view;
            showDatePickerDialog(editText);
        }
    };

    /**
     * Builds a date picker seeded with the field's current text and titled from DialogTitles for
     * that field; all work on the result happens in the dismiss listener, so cancelling is seen as
     * an empty selected date.
     */
    private void showDatePickerDialog(final EditText caller) {
        String isoDate = caller.getText().toString();

        final DatePickerDialog datePickerDialog = new DatePickerDialog(SimulIndVGSeritAPDadosProposta.this, isoDate);
        String title = DialogTitles.getInstance(getApplicationContext()).getTitle(caller).toString();
        datePickerDialog.setDialogTitle(title);

        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String result = datePickerDialog.getSelectedDate();

                // An empty result means nothing was chosen, so the field, the age and focus are
                // all left unchanged.
                if (result.isEmpty())
                    return;

                caller.setText(result);

                // Recalculate the age from the selected birth date
                if (caller.getId() == R.id.dataNascimentoEditText) {
                    // The age is derived from the text just written to the birth date field, so
                    // mIdade always follows the latest picked date.
                    Date birth = DateUtil.parseToDate(mDataNascimento.getText().toString());
                    int idade = DateUtil.getIdade(birth);

                    // A birth date in the future gives a negative age from DateUtil.getIdade; it
                    // is clamped so the age field shows 0 instead.
                    if (idade < 0) idade = 0;

                    mIdade.setText(String.valueOf(idade));

                }

                // Focus moves to the layout's next-focus-down field, which opens that field's own
                // picker through its focus listener; -1 means no target is declared.
                int nextFocusViewId = caller.getNextFocusDownId();

                if (nextFocusViewId == -1)
                    return;

                EditText next = (EditText) findViewById(nextFocusViewId);

                // Disabled fields, such as the periodicity locked by a "DF" billing type, are
                // skipped so focus does not land on them.
                if (next.isEnabled())
                    next.requestFocus();

            }
        });

        datePickerDialog.show();


    }

    /**
     * Model held by the application object; saveData writes into it, and showViewDialog reads the
     * model returned by the same application getter.
     */
    VGSeritAPModel mModel;

    EditText mNomeTitular;
    EditText mDataNascimento;
    EditText mIdade;
    EditText mEstadoCivil;
    EditText mSexo;
    EditText mRenda;
    EditText mRelacionamento;
    EditText mProfissao;
    EditText mTipoCobranca;
    EditText mPeriodicidade;
    EditText mNaturezaOcupacao;
    EditText mNaturezaOcupacaoOutros;
    private EditText mRelacionamentoUnimedOutro;

    /**
     * The profession and periodicity fields only hold display text, so the selected item objects
     * are kept here and written to the model in saveData.
     */
    ItemProfissao mItemProfissao;
    ItemPeriocididade mItemPeriodicidade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // configListeners and loadData dereference the EditText fields, so they depend on
        // configInputObjects having bound them before they run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simul_ind_vg_serit_ap_dados_proposta);

        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        configUiObjects();
        configListeners();

        loadData();


    }


    /**
     * Binds each EditText field to its view in the activity's layout; every later method uses
     * these references.
     */
    @Override
    protected void configInputObjects() {

        mNomeTitular = (EditText) findViewById(R.id.titularNameEditText);
        mEstadoCivil = (EditText) findViewById(R.id.estadoCivilEditText);
        mDataNascimento = (EditText) findViewById(R.id.dataNascimentoEditText);
        mIdade = (EditText) findViewById(R.id.idadeEditText);
        mSexo = (EditText) findViewById(R.id.sexoEditText);
        mRenda = (EditText) findViewById(R.id.rendaMensalEditText);
        mRelacionamento = (EditText) findViewById(R.id.relacionamentoUnimedEditText);
        mRelacionamentoUnimedOutro = (EditText) findViewById(R.id.relacionamentoUnimedOutroEditText);
        mProfissao = (EditText) findViewById(R.id.profissaoEditText);
        mNaturezaOcupacao = (EditText) findViewById(R.id.naturezaOcupacaoEditText);
        mNaturezaOcupacaoOutros = (EditText) findViewById(R.id.naturezaOcupacaoOutrosEditText);
        mTipoCobranca = (EditText) findViewById(R.id.tipoCobrancaEditText);
        mPeriodicidade = (EditText) findViewById(R.id.periodicidadeEditText);
    }

    /**
     * Attaches a picker to each field: a date dialog for birth date, fixed option lists from
     * CommonData for age, sex, marital status, relationship, occupation nature and billing type,
     * and server-loaded lists for profession and periodicity.
     */
    private void configListeners() {
        TextView formTitle = (TextView) findViewById(R.id.formTitleTextView);
        formTitle.setText("Dados da Proposta");

        mDataNascimento.setOnFocusChangeListener(datePickerDialogListener);
        mDataNascimento.setOnClickListener(datePicketDialogClickListener);

        mIdade.setOnClickListener(getClickListener(CommonData.getIdadeOptions()));
        mIdade.setOnFocusChangeListener(getFocusListener(CommonData.getIdadeOptions()));

        mSexo.setOnClickListener(getClickListener(CommonData.getSexoOption()));
        mSexo.setOnFocusChangeListener(getFocusListener(CommonData.getSexoOption()));

        // The money mask reformats the income as it is typed; saveData converts it back with
        // Util.smoneyToDouble.
        mRenda.addTextChangedListener(Mask.getMoneyMask(mRenda));
        mRenda.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        mEstadoCivil.setOnClickListener(getClickListener(CommonData.getEstadoCivilOptions()));
        mEstadoCivil.setOnFocusChangeListener(getFocusListener(CommonData.getEstadoCivilOptions()));

        mRelacionamento.setOnClickListener(getClickListener(CommonData.getRelacionamentoUnimedOptions()));
        mRelacionamento.setOnFocusChangeListener(getFocusListener(CommonData.getRelacionamentoUnimedOptions()));

        // The free-text "Outro" fields have no picker, so on gaining focus they request the soft
        // keyboard explicitly.
        mRelacionamentoUnimedOutro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mRelacionamentoUnimedOutro, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        mTipoCobranca.setOnClickListener(getClickListener(CommonData.getTipoCobrancaOptions()));
        mTipoCobranca.setOnFocusChangeListener(getFocusListener(CommonData.getTipoCobrancaOptions()));

        mProfissao.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PROFISSAO));
        mProfissao.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PROFISSAO));

        mNaturezaOcupacao.setOnFocusChangeListener(getFocusListener(CommonData.getNaturezaOcupacaoOptions()));
        mNaturezaOcupacao.setOnClickListener(getClickListener(CommonData.getNaturezaOcupacaoOptions()));

        mNaturezaOcupacaoOutros.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mNaturezaOcupacaoOutros, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        //PERIODICIDADE
        mPeriodicidade.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PERIODICIDADE));
        // Periodicity uses the asynchronous list picker, so the chosen ItemPeriocididade is kept
        // through updateItem, not just its text.
        mPeriodicidade.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PERIODICIDADE));


        //OK BUTTON
        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveData validates first and returns without finishing when checkData fails, so
                // the form stays open for correction.
                saveData();
            }
        });

        // BACK BUTTON
        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_CANCELED tells the caller nothing was saved; the model is untouched on
                // this path.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Shows the model's proposal data read-only in a full-height dialog built from the activity's
     * layout; the toolbar and back button are hidden, and OK only dismisses.
     */
    public static void showViewDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_simul_ind_vg_serit_ap_dados_proposta);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        TextView formTitle = (TextView) dialog.findViewById(R.id.formTitleTextView);
        formTitle.setText("Dados da Proposta");
        formTitle.setTypeface(MyFont.getTypeFace(context));

        // Reads the model from the application object, so the dialog needs no running instance of
        // this activity.
        SegUnimedApp application = (SegUnimedApp) context.getApplicationContext();
        VGSeritAPModel model = application.getVgSeritApModel();

        TextView naturezaOcupacaoOutrosTitleTextView = (TextView) dialog.findViewById(R.id.naturezaOcupacaoOutrosTextView);

        EditText mNomeTitular = (EditText) dialog.findViewById(R.id.titularNameEditText);
        EditText mDataNascimento = (EditText) dialog.findViewById(R.id.dataNascimentoEditText);
        EditText mEstadoCivil = (EditText) dialog.findViewById(R.id.estadoCivilEditText);
        EditText mIdade = (EditText) dialog.findViewById(R.id.idadeEditText);
        EditText mSexo = (EditText) dialog.findViewById(R.id.sexoEditText);
        EditText mRenda = (EditText) dialog.findViewById(R.id.rendaMensalEditText);
        EditText mRelacionamento = (EditText) dialog.findViewById(R.id.relacionamentoUnimedEditText);
        EditText mRelacionamentoUnimedOutro = (EditText) dialog.findViewById(R.id.relacionamentoUnimedOutroEditText);
        EditText mProfissao = (EditText) dialog.findViewById(R.id.profissaoEditText);
        EditText mNaturezaOcupacao = (EditText) dialog.findViewById(R.id.naturezaOcupacaoEditText);
        EditText mNaturezaOcupacaoOutros = (EditText) dialog.findViewById(R.id.naturezaOcupacaoOutrosEditText);
        EditText mTipoCobranca = (EditText) dialog.findViewById(R.id.tipoCobrancaEditText);
        EditText mPeriodicidade = (EditText) dialog.findViewById(R.id.periodicidadeEditText);

        ItemProfissao itemProfissao = model.getItemProfissao();
        ItemPeriocididade itemPeriocididade = model.getItemPeriodicidade();

        mNomeTitular.setText(model.getNomeTitular());
        mDataNascimento.setText(model.getDataNascimento());
        mEstadoCivil.setText(model.getEstadoCivil());
        // An age or income of 0 is shown as an empty field instead of "0" or a masked zero amount.
        if (model.getIdade() == 0){
            mIdade.setText("");
        } else {
            mIdade.setText(String.valueOf(model.getIdade()));
        }
        mSexo.setText(model.getSexo());
        if (model.getRenda() == 0){
            mRenda.setText("");
        } else {
            mRenda.setText(Mask.maskMoney(model.getRenda()));
        }
        mRelacionamento.setText(model.getRelacionamentoUnimed());
        mProfissao.setText(itemProfissao.getDisplayText());
        mNaturezaOcupacao.setText(model.getNaturezaOcupacao());

        // The "Outros" occupation text is shown disabled only when the occupation nature is
        // exactly "Outros"; otherwise both its label and field are removed from the layout.
        if (mNaturezaOcupacao.getText().toString().equals("Outros")) {
            mNaturezaOcupacaoOutros.setText(model.getNaturezaOcupacaoOutros());
            mNaturezaOcupacaoOutros.setEnabled(false);
        }else{
            naturezaOcupacaoOutrosTitleTextView.setVisibility(View.GONE);
            mNaturezaOcupacaoOutros.setVisibility(View.GONE);

        }

        mTipoCobranca.setText(model.getTipoCobranca());
        mPeriodicidade.setText(itemPeriocididade.getDisplayText());

        mNomeTitular.setEnabled(false);
        mDataNascimento.setEnabled(false);
        mEstadoCivil.setEnabled(false);
        mIdade.setEnabled(false);
        mSexo.setEnabled(false);
        mRenda.setEnabled(false);
        mRelacionamento.setEnabled(false);
        mProfissao.setEnabled(false);
        mNaturezaOcupacao.setEnabled(false);
        mTipoCobranca.setEnabled(false);
        mPeriodicidade.setEnabled(false);

        // The relationship "Outro" text and its label appear only when the model holds non-empty
        // text for it; null and empty both hide them.
        if (model.getRelacionamentoUnimedOutros() != null && model.getRelacionamentoUnimedOutros().length() > 0) {
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
            mRelacionamentoUnimedOutro.setVisibility(View.VISIBLE);
            mRelacionamentoUnimedOutro.setText(model.getRelacionamentoUnimedOutros());
        }else {
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            mRelacionamentoUnimedOutro.setVisibility(View.GONE);
        }

        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Copies the model into the form and restores the dependent states: the "Outro" relationship
     * text, the "Outros" occupation text, and the periodicity lock for "DF" billing types.
     */
    public void loadData() {

        // The item objects are kept alongside their display text so an unchanged selection is
        // saved back unchanged.
        mItemProfissao = mModel.getItemProfissao();
        mItemPeriodicidade = mModel.getItemPeriodicidade();

        mDataNascimento.setText(mModel.getDataNascimento());
        mNomeTitular.setText(mModel.getNomeTitular());
        mEstadoCivil.setText(mModel.getEstadoCivil());
        if (mModel.getIdade() == 0){
            mIdade.setText("");
        } else {
            mIdade.setText(String.valueOf(mModel.getIdade()));
        }
        mSexo.setText(mModel.getSexo());
        // Unlike the age, income is masked even when 0, so a zero amount still appears in money
        // format.
        mRenda.setText(Mask.maskMoney(mModel.getRenda()));
        mRelacionamento.setText(mModel.getRelacionamentoUnimed());
        mRelacionamentoUnimedOutro.setText(mModel.getRelacionamentoUnimedOutros());
        mProfissao.setText(mItemProfissao.getDisplayText());
        mNaturezaOcupacao.setText(mModel.getNaturezaOcupacao());
        mNaturezaOcupacaoOutros.setText(mModel.getNaturezaOcupacaoOutros());
        mTipoCobranca.setText(mModel.getTipoCobranca());
        mPeriodicidade.setText(mItemPeriodicidade.getDisplayText());

        // Only the exact text "Outro" enables the free-text relationship field; any other value
        // disables it, clears its text and hides it, so checkData skips it.
        if (mRelacionamento.getText().toString().equals("Outro")) {
            mRelacionamentoUnimedOutro.setEnabled(true);
            mRelacionamentoUnimedOutro.setVisibility(View.VISIBLE);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
        } else {
            mRelacionamentoUnimedOutro.setEnabled(false);
            mRelacionamentoUnimedOutro.setText(null);
            mRelacionamentoUnimedOutro.setVisibility(View.GONE);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
        }

        // Same rule for occupation nature with the exact text "Outros"; the hidden field's text is
        // cleared so saveData stores an empty value for it.
        if (mNaturezaOcupacao.getText().toString().equals("Outros")) {
            mNaturezaOcupacaoOutros.setEnabled(true);
            mNaturezaOcupacaoOutros.setVisibility(View.VISIBLE);
            findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);

        } else {
            mNaturezaOcupacaoOutros.setEnabled(false);
            mNaturezaOcupacaoOutros.setVisibility(View.GONE);
            findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
            mNaturezaOcupacaoOutros.setText(null);
        }

        // "DF" billing types only allow a monthly period
        if (mModel.getTipoCobranca() != null) {
            // The periodicity item is replaced by a fixed monthly one (code 1, value 1) and the
            // field is disabled, mirroring what showSelectDialog does when a "DF" billing type is
            // picked.
            if (mModel.getTipoCobranca().startsWith("DF")) {
                mItemPeriodicidade = new ItemPeriocididade();
                mItemPeriodicidade.setCodPeriodo(1);
                mItemPeriodicidade.setNomePeriodicidade("Mensal");
                mItemPeriodicidade.setValorPeriodicidade(1);
                mPeriodicidade.setText("Mensal");
                mPeriodicidade.setEnabled(false);
            }
        }

    }

    /**
     * Validates, then writes every field into the shared model, clears data that the new answers
     * invalidate, and closes with RESULT_FIRST_USER so the caller can tell a save from a cancel.
     */
    public void saveData() {


        if (!checkData()) return;

        mModel.setNomeTitular(mNomeTitular.getText().toString());
        String estadoCivil = mEstadoCivil.getText().toString();
        mModel.setEstadoCivil(estadoCivil);
        mModel.setDataNascimento(mDataNascimento.getText().toString());
        // An empty age leaves the model's stored age as it was; checkData has already required a
        // value, so this guards the parse.
        if (!mIdade.getText().toString().isEmpty()) {
            mModel.setIdade(Integer.parseInt(mIdade.getText().toString()));
        }
        mModel.setSexo(mSexo.getText().toString());
        mModel.setRenda(Util.smoneyToDouble(mRenda.getText().toString()));
        mModel.setRelacionamentoUnimed(mRelacionamento.getText().toString());
        mModel.setRelacionamentoUnimedOutros(mRelacionamentoUnimedOutro.getText().toString());
        mModel.setItemProfissao(mItemProfissao);
        String naturezaOcupacao = mNaturezaOcupacao.getText().toString();

        // Any non-empty occupation nature other than "Profissional Liberal" clears the coverage
        // module and sets the insured capital to 0.00; an empty value leaves them untouched.
        if (!StringUtils.isNullOrEmpty(naturezaOcupacao) && !naturezaOcupacao.equals("Profissional Liberal")) {
            mModel.setSeritModuloCobertura(null);
            mModel.setSeritCapitalSegurado(0.00);
        }

        mModel.setNaturezaOcupacao(naturezaOcupacao);

        mModel.setNaturezaOcupacaoOutros(mNaturezaOcupacaoOutros.getText().toString());

        // A changed billing type invalidates the chosen factor
        if (mModel.getTipoCobranca() != null) {
            // The comparison uses the model's previous billing type, so it must run before
            // setTipoCobranca overwrites it; a changed type replaces the factor with an empty
            // ItemFator, while a first-time null type keeps the current factor.
            if (!mModel.getTipoCobranca().equals(mTipoCobranca.getText().toString())) {
                ItemFator itemFatorVazio = new ItemFator();
                mModel.setItemFator(itemFatorVazio);
            }
        }
        mModel.setTipoCobranca(mTipoCobranca.getText().toString());

        mModel.setItemPeriodicidade(mItemPeriodicidade);


        boolean contrataVGAS = false;
        boolean contrataAP = false;


        // Both flags start true only for "Casado" or "Amasiado"; after the negation below they are
        // true exactly for every other marital status.
        if (mEstadoCivil.getText().toString().equals("Casado") || mEstadoCivil.getText().toString().equals("Amasiado")) {
            contrataVGAS = true;
            contrataAP = true;
        }

        contrataVGAS = !contrataVGAS;
        contrataAP = !contrataAP;

        // Without a spouse, spouse coverage cannot be contracted
        if(contrataVGAS){
            // With no spouse, spouse coverage flags are forced off; for "Casado" or "Amasiado" the
            // model's existing choices are left as they were.
            mModel.setVidaGrupoContrataConjuge(false);
        }

        if(contrataAP){
            mModel.setAcidentesPessoaisContrataConjuge(false);
        }

        // RESULT_FIRST_USER is this screen's signal that the model was updated.
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /**
     * Runs the mandatory checks in form order plus the age range check; any exception thrown along
     * the way, including a NumberFormatException from Integer.valueOf on a non-numeric age, ends
     * validation with false.
     */
    private boolean checkData() {
        CheckDataSerit object = CheckDataSerit.getInstance(this);

        try {
            object.checkMandatory(mNomeTitular.getText().toString(), DialogTitles.getInstance(this).getTitle(mNomeTitular));
            // Age is checked for presence before parsing so an empty field is reported through
            // checkMandatory rather than only through the parse.
            object.checkMandatory(mIdade.getText().toString(), DialogTitles.getInstance(this).getTitle(mIdade));

            int idade = Integer.valueOf(mIdade.getText().toString());
            // Example: an age of 72 fails here, shows "Idade deve estar entre 14 e 70 anos." and
            // returns false before the remaining fields are checked.
            if (idade < MIN_AGE || idade > MAX_AGE) {
                AlertDialog alertDialog = new AlertDialog(this, "Idade deve estar entre " + MIN_AGE + " e " + MAX_AGE + " anos.", getString(R.string.seguros_unimed));
                alertDialog.show();
                return false;
            }

            object.checkMandatory(mSexo.getText().toString(), DialogTitles.getInstance(this).getTitle(mSexo));
            object.checkMandatory(mRenda.getText().toString(), DialogTitles.getInstance(this).getTitle(mRenda));
            object.checkMandatory(mEstadoCivil.getText().toString(), DialogTitles.getInstance(this).getTitle(mEstadoCivil));
            object.checkMandatory(mRelacionamento.getText().toString(), DialogTitles.getInstance(this).getTitle(mRelacionamento));

            // The free-text "Outro"/"Outros" fields are required only while enabled, which
            // loadData and showSelectDialog tie to the exact option texts.
            if (mRelacionamentoUnimedOutro.isEnabled())
                object.checkMandatory(mRelacionamentoUnimedOutro.getText().toString(), DialogTitles.getInstance(this).getTitle(mRelacionamentoUnimedOutro));

            object.checkMandatory(mProfissao.getText().toString(), DialogTitles.getInstance(this).getTitle(mProfissao));
            object.checkMandatory(mNaturezaOcupacao.getText().toString(), DialogTitles.getInstance(this).getTitle(mNaturezaOcupacao));

            if (mNaturezaOcupacaoOutros.isEnabled())
                object.checkMandatory(mNaturezaOcupacaoOutros.getText().toString(), DialogTitles.getInstance(this).getTitle(mNaturezaOcupacaoOutros));


            object.checkMandatory(mTipoCobranca.getText().toString(), DialogTitles.getInstance(this).getTitle(mTipoCobranca));
            object.checkMandatory(mPeriodicidade.getText().toString(), DialogTitles.getInstance(this).getTitle(mPeriodicidade));
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a click listener that opens a scroll selection dialog over the given fixed options,
     * titled for the clicked field.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> values) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                showSelectDialog(values, title, editText);
            }
        };

    }

    /**
     * Focus-gained twin of getClickListener; losing focus does nothing, so moving away does not
     * reopen the list.
     */
    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> values) {

        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                showSelectDialog(values, title, editText);
            }
        };

    }


    /**
     * Shows the option list and, on dismiss, writes the choice and applies the field-specific
     * follow-ups: the occupation "Outros" toggle, the "DF" periodicity lock, clearing the birth
     * date after a manual age, and the relationship "Outro" toggle, before moving focus.
     */
    @Override
    protected void showSelectDialog(ArrayList<String> values, String title, final EditText caller) {

        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this, values, title);

        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String result = selectionDialog.getSelectedItem();

                // An empty selection means the dialog was dismissed without a choice, so no field
                // changes and focus stays put.
                if (result.isEmpty())
                    return;

                caller.setText(result);

                int nextFocusViewId = caller.getNextFocusDownId();

                // Choosing "Outros" redirects focus to the free-text field so it is filled next;
                // any other choice hides and clears it.
                if (caller.getId() == mNaturezaOcupacao.getId()){
                    if (caller.getText().toString().equals("Outros")) {
                        mNaturezaOcupacaoOutros.setEnabled(true);
                        nextFocusViewId = mNaturezaOcupacaoOutros.getId();
                        mNaturezaOcupacaoOutros.setVisibility(View.VISIBLE);
                        findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
                    } else {
                        mNaturezaOcupacaoOutros.setEnabled(false);
                        mNaturezaOcupacaoOutros.setVisibility(View.GONE);
                        findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
                        mNaturezaOcupacaoOutros.setText(null);
                    }
                }

                if (caller.getId() == R.id.tipoCobrancaEditText) {
                    // A "DF" billing type forces the fixed monthly periodicity item and returns
                    // early, so focus is not moved to the now-disabled periodicity field; any
                    // other type re-enables the field but keeps the current periodicity.
                    if (mTipoCobranca.getText().toString().startsWith("DF")) {
                        mPeriodicidade.setEnabled(false);
                        mPeriodicidade.setText("Mensal");
                        mItemPeriodicidade = new ItemPeriocididade();
                        mItemPeriodicidade.setCodPeriodo(1);
                        mItemPeriodicidade.setNomePeriodicidade("Mensal");
                        mItemPeriodicidade.setValorPeriodicidade(1);
                        return;
                    } else {
                        mPeriodicidade.setEnabled(true);
                    }
                }


                // A manually chosen age no longer matches the birth date
                if (caller.getId() == R.id.idadeEditText) {
                    // Keeps age and birth date consistent: an age picked from the list invalidates
                    // any earlier date, and the date picker recomputes the age when a date is
                    // chosen again.
                    mDataNascimento.setText(null);
                }


                // This return comes before the relationship branch, so the "Outro" toggle below
                // runs only when the field declares a next-focus target.
                if (nextFocusViewId == -1)
                    return;

                if (caller.getId() == mRelacionamento.getId()) {
                    if (caller.getText().toString().equals("Outro")) {
                        mRelacionamentoUnimedOutro.setEnabled(true);
                        nextFocusViewId = mRelacionamentoUnimedOutro.getId();
                        mRelacionamentoUnimedOutro.setVisibility(View.VISIBLE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);

                        // The "Outro" relationship field is typed text, so the window is asked to
                        // keep the soft keyboard visible once it becomes the focus target.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    } else {
                        mRelacionamentoUnimedOutro.setEnabled(false);
                        mRelacionamentoUnimedOutro.setText(null);
                        mRelacionamentoUnimedOutro.setVisibility(View.GONE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                    }

                }

                // The target is either the layout's next field or a free-text field substituted
                // above; disabled targets are not focused.
                EditText next = (EditText) findViewById(nextFocusViewId);

                if (next.isEnabled()) {
                    next.requestFocus();
                }

            }
        });

        selectionDialog.show();

    }

    /**
     * Builds a click listener for server-loaded lists: the ListDialog is shown first and then
     * filled by AsyncDataAccess for the given item type, and the callback stores the chosen item
     * and moves focus.
     */
    View.OnClickListener getClick (final ItemBase.DataItemType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack callback = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase itemBase) {
                        // The callback writes the display text and hands the item object to
                        // updateItem, which keeps it for saveData.
                        editText.setText(itemBase.getDisplayText());

                        updateItem(editText.getId(), itemBase);

                        int nextFocusViewId = editText.getNextFocusDownId();

                        if (nextFocusViewId == -1)
                            return;

                        EditText next = (EditText) findViewById(nextFocusViewId);

                        if (next.isEnabled())
                            next.requestFocus();
                    }
                };

                // The dialog is shown before loading starts and is passed to AsyncDataAccess,
                // which supplies its items.
                ListDialog dialog = new ListDialog(SimulIndVGSeritAPDadosProposta.this, title, callback);
                dialog.show();

                AsyncDataAccess access = new AsyncDataAccess(SimulIndVGSeritAPDadosProposta.this, dialog);

                access.execute(type);
            }
        };
    }
    /**
     * Focus-gained twin of getClick with the same list dialog, asynchronous load and selection
     * callback.
     */
    View.OnFocusChangeListener getFocus (final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                final EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack callback = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase itemBase) {
                        editText.setText(itemBase.getDisplayText());

                        updateItem(editText.getId(), itemBase);

                        int nextFocusViewId = editText.getNextFocusDownId();

                        if (nextFocusViewId == -1)
                            return;

                        EditText next = (EditText) findViewById(nextFocusViewId);

                        if (next.isEnabled())
                            next.requestFocus();
                    }
                };

                ListDialog dialog = new ListDialog(SimulIndVGSeritAPDadosProposta.this, title, callback);
                dialog.show();

                AsyncDataAccess access = new AsyncDataAccess(SimulIndVGSeritAPDadosProposta.this, dialog);

                access.execute(type);
            }
        };
    }


    /**
     * Stores the selected item by the field that asked for it; the casts assume profession fields
     * receive ItemProfissao and periodicity fields ItemPeriocididade, and items for any other
     * field id are dropped.
     */
    private void updateItem (int id, ItemBase base) {

        //PROFISSAO
        if (id == mProfissao.getId())
            mItemProfissao = (ItemProfissao) base;

        //PERIODICIDADE
        if (id == mPeriodicidade.getId())
            mItemPeriodicidade = (ItemPeriocididade) base;

    }

}
