/*
 * Activity form that collects the proponent's data for a simulation and keeps it in the
 * application-wide VidaMulherModel. loadData fills the fields from the model, and the user edits
 * them through a date picker, scroll dialogs built from fixed option lists, and list dialogs
 * filled asynchronously by data item type. Pressing OK runs checkData through CheckDataMulher;
 * only when every check passes does saveData write the fields back, mark the form as checked and
 * finish with result 1. The idadeInt field is shared state: the date picker, the age dialog and
 * loadData set it, and validation and saving read it. The static showViewDialog shows the same
 * layout read-only in a dialog.
 */
package br.com.garvizo.vida.individual.mulher.simul.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.DatePickerDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.Date;

/**
 * Each edit stays local to the views and the item fields until saveData copies it into mModel; the
 * back button leaves the model untouched.
 */
public class IndvMulherSimulProponenteForm extends FormActivity2 {

    /**
     * Passed to the capital and profession checks and to ItemProfissao.getLimit, so all limit
     * lookups on this form use the same group.
     */
    private static final int GROUP_NUMBER = 11;

    EditText mNomeProponente;
    EditText mCapitalSegurado;
    private EditText mDataNascimento;
    EditText mIdade;
    EditText mPeriodicidade;
    EditText mRelacionamentoUnimed;
    EditText mTipoCobranca;
    EditText mProfissao;

    /**
     * Shared application model, taken from SegUnimedApp in onCreate; this activity writes it only
     * in saveData.
     */
    VidaMulherModel mModel;

    /**
     * The selected profession and periodicity items are kept apart from the display text, because
     * the checks and the model need the item objects; updateItem replaces them when a list dialog
     * returns a choice.
     */
    ItemProfissao mItemProfissao;
    ItemPeriocididade mItemPeriodicidade;
    private String mTipoProduto;

    /**
     * -1 means no age is known yet (the blank case in loadData); otherwise it holds the last age
     * from the birth date, the age dialog or the model.
     */
    private int idadeInt;

    /**
     * Free-text relationship field, shown and enabled only while the relationship field reads
     * "Outro"; its enabled state decides whether checkData requires it.
     */
    private EditText relacionamentoOutro;

    /**
     * Opens the picker only on gaining focus, so losing focus does nothing.
     */
    private View.OnFocusChangeListener datePickerDialogListener = new View.OnFocusChangeListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) return;
            EditText editText = (EditText) v;
            showDatePickerDialog(editText);
        }

    };

    /**
     * Also needed on click, since tapping a field that already has focus raises no focus change
     * and would otherwise not reopen the picker.
     */
    private View.OnClickListener datePicketDialogClickListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            EditText editText = (EditText) v;
            showDatePickerDialog(editText);
        }
    };


    /**
     * The picker starts from the field's current text; everything else happens when the dialog is
     * dismissed.
     */
    private void showDatePickerDialog(final EditText editText) {
        String date = editText.getText().toString();

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                date
        );
        datePickerDialog.setDialogTitle(
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText)
                        .toString());
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String selectedDate = datePickerDialog.getSelectedDate();
                // An empty selection leaves the field and the age untouched.
                if (selectedDate.isEmpty()) return;
                editText.setText(selectedDate);

                // Choosing a birth date recomputes the age: a date giving 27 makes idadeInt 27 and
                // shows "Até 30", while a date giving 45 shows "45"; only ages below 30 get the
                // label, so exactly 30 shows "30".
                if (editText.getId() == R.id.dataNascimentoEditText) {
                    Date d = DateUtil.parseToDate(mDataNascimento.getText().toString());
                    idadeInt = DateUtil.getIdade(d);
                    String idadeStr = String.valueOf(idadeInt);
                    if (idadeInt < 30) {
                        idadeStr = "Até 30";
                    }

                    mIdade.setText(idadeStr);
                    Log.d("IDADE", Integer.toString(idadeInt));
                }

                // Moves focus to the layout's next-down field (-1 means none); if that field has a
                // focus listener, focusing it opens its own dialog, which chains the form's
                // inputs.
                int mip = editText.getNextFocusDownId();
                if (mip == -1) return;
                EditText nextEt = (EditText) findViewById(mip);
                if (nextEt.isEnabled()) nextEt.requestFocus();
            }
        });
        datePickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the views are looked up, and configListeners and loadData
        // dereference those fields, so this order has to stay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_mulher_simul_proponente_form);
        // The model is fetched before configListeners, because the age listeners take their option
        // list from it.
        mModel = ((SegUnimedApp)getApplication()).getVidaMulherModel();
        mTipoProduto = getString(R.string.unimed_mulher);
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        // Binds every input field to its view in the layout; the listeners and loadData depend on
        // these references.
        relacionamentoOutro = (EditText) findViewById(R.id.relacionamentoUnimedOutroEditText);
        mNomeProponente = (EditText) findViewById(R.id.nomeDaProponenteEditText);
        mCapitalSegurado = (EditText) findViewById(R.id.capitalSeguradoEditText);
        mIdade = (EditText) findViewById(R.id.idadeEditText);
        mDataNascimento = (EditText) findViewById(R.id.dataNascimentoEditText);
        mPeriodicidade = (EditText) findViewById(R.id.periodicidadeEditText);
        mRelacionamentoUnimed = (EditText) findViewById(R.id.relacionamentoUnimedEditText);
        mTipoCobranca = (EditText) findViewById(R.id.tipoCobrancaEditText);
        mProfissao = (EditText) findViewById(R.id.profissaoEditText);
    }

    private void configListeners() {
        mDataNascimento.setOnFocusChangeListener(datePickerDialogListener);
        mDataNascimento.setOnClickListener(datePicketDialogClickListener);

        // The money mask formats the capital as it is typed, and Formatter.currency parses that
        // masked text back in saveData.
        mCapitalSegurado.addTextChangedListener(Mask.getMoneyMask(mCapitalSegurado));
        mCapitalSegurado.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        // Age is picked from the model's option list; picking an age also clears the birth date
        // (see showScrollDialog).
        mIdade.setOnFocusChangeListener(getFocusListener(mModel.getIdadeOptions()));
        mIdade.setOnClickListener(getClickListener(mModel.getIdadeOptions()));


        mRelacionamentoUnimed.setOnFocusChangeListener(
                getFocusListener(CommonData.getRelacionamentoUnimedMulherOptions()));
        mRelacionamentoUnimed.setOnClickListener(
                getClickListener(CommonData.getRelacionamentoUnimedMulherOptions()));

        // The "other" relationship is typed by hand, so the soft keyboard is shown as soon as it
        // gains focus.
        relacionamentoOutro.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) return;
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(relacionamentoOutro, InputMethodManager.SHOW_IMPLICIT);
                    }
                });


        mTipoCobranca.setOnFocusChangeListener(getFocusListener(CommonData.getTipoCobrancaOptions()));
        mTipoCobranca.setOnClickListener(getClickListener(CommonData.getTipoCobrancaOptions()));

        // Periodicity and profession are chosen from list dialogs whose items are loaded by data
        // item type, not from fixed lists.
        mPeriodicidade.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PERIODICIDADE));
        mPeriodicidade.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PERIODICIDADE));

        mProfissao.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PROFISSAO));
        mProfissao.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PROFISSAO));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData returns without finishing when validation fails, so the form stays
                // open.
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels without writing anything to the model.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    /**
     * Copies the model into the views and restores idadeInt; mItemPeriodicidade and mItemProfissao
     * are dereferenced here, so the model must hold both items.
     */
    private void loadData() {
        mDataNascimento.setText(mModel.getDataNascimento());

        mItemProfissao = mModel.getItemProfissao();
        mItemPeriodicidade = mModel.getItemPeriodicidade();

        relacionamentoOutro.setText(mModel.getRelacionamentoUnimedOutros());
        mNomeProponente.setText(mModel.getNomeProponente());
        mPeriodicidade.setText(mItemPeriodicidade.getDisplayText());
        mRelacionamentoUnimed.setText(mModel.getRelacionamentoUnimed());
        mTipoCobranca.setText(mModel.getTipoCobranca());
        mProfissao.setText(mItemProfissao.getDisplayText());

        // The "other" field is shown and enabled only for "Outro"; otherwise it is hidden,
        // disabled and cleared, so saveData, which always stores its text, stores an empty value.
        if(mRelacionamentoUnimed.getText().toString().equals("Outro")) {
            relacionamentoOutro.setEnabled(true);
            relacionamentoOutro.setVisibility(View.VISIBLE);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);

            relacionamentoOutro.setVisibility(View.VISIBLE);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            relacionamentoOutro.setVisibility(View.GONE);
            relacionamentoOutro.setEnabled(false);

            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            relacionamentoOutro.setVisibility(View.GONE);

            relacionamentoOutro.setText(null);
        }

        // A zero capital is shown blank, not as a masked zero.
        if(mModel.getCapitalSegurado() == 0) {
            mCapitalSegurado.setText("");
        } else {
            mCapitalSegurado.setText(Mask.maskMoney(mModel.getCapitalSegurado()));
        }

        // With no age and no birth date the field is blank and idadeInt -1. An age of 1 to 30, or
        // age 0 with a birth date, shows "Até 30", so model age 25 gives "Até 30" with idadeInt
        // 25, and age 0 with a date gives "Até 30" with idadeInt 0. An age such as 42 shows "42".
        if(mModel.getIdade() == 0 && mDataNascimento.getText().toString().length() == 0) {
            mIdade.setText("");
            idadeInt = -1;
        } else {
            if((mModel.getIdade() > 0 && mModel.getIdade() <= 30) ||
                    (mModel.getIdade() == 0 && mDataNascimento.getText().toString().length() != 0)) {
                mIdade.setText("Até 30");
                idadeInt = mModel.getIdade();
            } else {
                mIdade.setText(String.valueOf(mModel.getIdade()));
                idadeInt = mModel.getIdade();
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first one that throws; result becomes true only
     * after all of them pass.
     */
    private boolean checkData() {
        boolean result = false;
        CheckDataMulher checkDataMulher = CheckDataMulher.getInstance(this);
        try {
            checkDataMulher.checkNomeProponente(mNomeProponente.getText().toString(), DialogTitles.getInstance(this).getTitle(mNomeProponente));
            // The capital check depends on idadeInt and the selected profession item, so changing
            // either can change its outcome.
            checkDataMulher.checkCapitalSegurado(mCapitalSegurado.getText().toString(), DialogTitles.getInstance(this).getTitle(mCapitalSegurado), idadeInt, mItemProfissao, GROUP_NUMBER);

            // The birth date takes priority over the age field. Without a date, "Até 30" counts as
            // 30 and any other text is parsed as a number. With neither, -1 goes to checkIdade.
            int idade = -1;
            if(!StringUtils.isNullOrEmpty(mDataNascimento.getText().toString())) {
                idade = Util.calcAge(mDataNascimento.getText().toString());
            } else if (!StringUtils.isNullOrEmpty(mIdade.getText().toString())) {
                idade = mIdade.getText().toString().equals("Até 30") ? 30: Integer.parseInt(mIdade.getText().toString());
            }

            checkDataMulher.checkIdade(idade, DialogTitles.getInstance(this).getTitle(mIdade));
            checkDataMulher.checkPeriodicidade(mPeriodicidade.getText().toString(), DialogTitles.getInstance(this).getTitle(mPeriodicidade));
            checkDataMulher.checkRelacionamentoUnimed(mRelacionamentoUnimed.getText().toString(), DialogTitles.getInstance(this).getTitle(mRelacionamentoUnimed));
            // The free-text relationship is mandatory only while enabled, that is, after "Outro"
            // was chosen.
            if (relacionamentoOutro.isEnabled())
                checkDataMulher.checkMandatory(relacionamentoOutro.getText().toString(), DialogTitles.getInstance(this).getTitle(relacionamentoOutro));
            checkDataMulher.checkTipoCobranca(mTipoCobranca.getText().toString(), DialogTitles.getInstance(this).getTitle(mTipoCobranca));
            // The profession is checked twice: first the field text, then the item itself against
            // the group number and product type.
            checkDataMulher.checkProfissao(mProfissao.getText().toString(), DialogTitles.getInstance(this).getTitle(mProfissao));
            checkDataMulher.checkProfissao(mItemProfissao, GROUP_NUMBER, mTipoProduto);

            result = true;
        } catch (LimitException e) {
            mCapitalSegurado.setText(Mask.maskMoney(mItemProfissao.getLimit(GROUP_NUMBER)));
        } catch (Exception e) {
            // Any other failure returns false. A null message changes nothing, each listed message
            // code resets the capital field to its own fixed amount, and any other message leaves
            // the fields as they are.
            if(e.getMessage() == null) return false;
            if(e.getMessage().equals("FE003"))
                mCapitalSegurado.setText(Mask.maskMoney(40000.0));
            if(e.getMessage().equals("FE010"))
                mCapitalSegurado.setText(Mask.maskMoney(2000000.0));
            if(e.getMessage().equals("FE011.1"))
                mCapitalSegurado.setText(Mask.maskMoney(2000000.0));
            if(e.getMessage().equals("FE011.2"))
                mCapitalSegurado.setText(Mask.maskMoney(500000.0));
            if(e.getMessage().equals("FE011.3"))
                mCapitalSegurado.setText(Mask.maskMoney(250000.0));
        }

        return result;
    }

    /**
     * Writes to the model only after checkData passes, then closes the activity.
     */
    private void saveData() {
        if (!checkData()) return;
        mModel.setNomeProponente(mNomeProponente.getText().toString());
        try {
        // Capital text that cannot be parsed is stored as 0.0, not left unchanged.
        double capitalSegurado = Formatter.currency(mCapitalSegurado.getText().toString());
            mModel.setCapitalSegurado(capitalSegurado);
        } catch (Exception e) {
            mModel.setCapitalSegurado(0.0);
        }

        // Numeric age text is stored directly. "Até 30" or an empty field fails to parse, so
        // idadeInt is stored instead: a birth date giving 27 stores 27, and choosing "Até 30" in
        // the dialog stores 30.
        try {
            String idade = mIdade.getText().toString();
            mModel.setIdade(Integer.parseInt(idade));
        } catch (Exception e) {
            mModel.setIdade(idadeInt);
        }

        mModel.setDataNascimento(mDataNascimento.getText().toString());
        mModel.setItemPeriodicidade(mItemPeriodicidade);
        mModel.setRelacionamentoUnimed(mRelacionamentoUnimed.getText().toString());
        mModel.setRelacionamentoUnimedOutros(relacionamentoOutro.getText().toString());

        // If a stored billing type exists and differs from the new one, the model's factor item is
        // reset to a new ItemFator; the first save, with a null stored type, keeps it.
        if(mModel.getTipoCobranca() != null &&
                !mModel.getTipoCobranca().equals(mTipoCobranca.getText().toString())){
            mModel.setItemFator(new ItemFator());
        }

        mModel.setTipoCobranca(mTipoCobranca.getText().toString());
        mModel.setItemProfissao(mItemProfissao);
        // Marks form 1 as checked in the model and returns result code 1 to the caller.
        mModel.isFormChecked.put(1, true);
        setResult(1);
        this.finish();
    }

    /**
     * Shows the stored proponent data read-only in a full-height dialog built from the same layout
     * and read from the application model, with no link to an activity instance.
     */
    public static void showViewDialog(final Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_mulher_simul_proponente_form);


        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        // The toolbar is hidden in this dialog.
        toolbar.setVisibility(View.GONE);

        EditText etRelacionamentoUnimedOutro = (EditText) dialog.findViewById(R.id.relacionamentoUnimedOutroEditText);
        EditText etDataNasc = (EditText) dialog.findViewById(R.id.dataNascimentoEditText);



        EditText etNomeProponente = (EditText) dialog.findViewById(R.id.nomeDaProponenteEditText);
        EditText etCapitalSegurado = (EditText) dialog.findViewById(R.id.capitalSeguradoEditText);
        EditText etIdade = (EditText) dialog.findViewById(R.id.idadeEditText);
        EditText etPeriodicidade = (EditText) dialog.findViewById(R.id.periodicidadeEditText);
        EditText etRelacionamentoUnimed = (EditText) dialog.findViewById(R.id.relacionamentoUnimedEditText);
        EditText etTipoCobranca = (EditText) dialog.findViewById(R.id.tipoCobrancaEditText);
        EditText etProfissao = (EditText) dialog.findViewById(R.id.profissaoEditText);

        // Every input is disabled, so no dialogs or edits can start here.
        etDataNasc.setEnabled(false);
        etNomeProponente.setEnabled(false);
        etRelacionamentoUnimedOutro.setEnabled(false);
        etCapitalSegurado.setEnabled(false);
        etIdade.setEnabled(false);
        etPeriodicidade.setEnabled(false);
        etRelacionamentoUnimed.setEnabled(false);
        etTipoCobranca.setEnabled(false);
        etProfissao.setEnabled(false);

        final VidaMulherModel model = ((SegUnimedApp)context.getApplicationContext()).getVidaMulherModel();
        etDataNasc.setText(model.getDataNascimento());

        // Uses the same age display rules as loadData.
        if(model.getIdade() == 0 && etDataNasc.getText().toString().length() == 0) {
            etIdade.setText("");
        } else {
            if((model.getIdade() > 0 && model.getIdade() <= 30) ||
                    (model.getIdade() == 0 && etDataNasc.getText().toString().length() != 0)) {
                etIdade.setText("Até 30");
                int idadeInt = model.getIdade();
            } else {
                etIdade.setText(String.valueOf(model.getIdade()));
                int idadeInt = model.getIdade();
            }
        }

        // Here the "other" field is shown whenever the model holds non-empty free text, not
        // according to the "Outro" choice.
        if(model.getRelacionamentoUnimedOutros() != null && model.getRelacionamentoUnimedOutros().length() > 0) {
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
            etRelacionamentoUnimedOutro.setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            etRelacionamentoUnimedOutro.setVisibility(View.GONE);

        }

        etNomeProponente.setText(model.getNomeProponente());
        etRelacionamentoUnimedOutro.setText(model.getRelacionamentoUnimedOutros());
                // The mask is attached before the value is set, so the capital is shown formatted.
                etCapitalSegurado.addTextChangedListener(Mask.getMoneyMask(etCapitalSegurado));
        etCapitalSegurado.setText(Mask.maskMoney(model.getCapitalSegurado()));
        etPeriodicidade.setText(model.getItemPeriodicidade().getDisplayText());
        etRelacionamentoUnimed.setText(model.getRelacionamentoUnimed());
        etTipoCobranca.setText(model.getTipoCobranca());
        etProfissao.setText(model.getItemProfissao().getDisplayText());


        // Overrides the value set above, so a zero capital shows blank as in the activity.
        if(model.getCapitalSegurado() == 0) {
        etCapitalSegurado.setText("");
        } else {
        etCapitalSegurado.setText(Mask.maskMoney(model.getCapitalSegurado()));
        }

        // OK only closes the dialog, and the back button is hidden, so nothing here writes to the
        // model.
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);


        dialog.show();
    }



    /**
     * Opens a selection dialog over the given options, titled through DialogTitles; all effects
     * happen on dismiss.
     */
    private void showScrollDialog(final ArrayList<String> options, final EditText editText) {
        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this,
                options,
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString()
        );
        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String selectedItem = selectionDialog.getSelectedItem().toString();

                // An empty choice leaves the field unchanged and does not move focus.
                if (selectedItem.isEmpty()) return;
                editText.setText(selectionDialog.getSelectedItem());

                int mip = editText.getNextFocusDownId();

                // Choosing "Outro" shows and enables the free-text field and sends focus to it in
                // place of the layout's next field. Any other choice hides, disables and clears
                // it.
                if (editText.getId() == mRelacionamentoUnimed.getId()) {
                    if(editText.getText().toString().equals("Outro")) {
                        relacionamentoOutro.setEnabled(true);
                        relacionamentoOutro.setVisibility(View.VISIBLE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);

                        relacionamentoOutro.setVisibility(View.VISIBLE);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
                        mip = relacionamentoOutro.getId();
                    } else {
                        relacionamentoOutro.setEnabled(false);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                        relacionamentoOutro.setVisibility(View.GONE);

                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                        relacionamentoOutro.setVisibility(View.GONE);

                        relacionamentoOutro.setText(null);
                    }
                }

                // Choosing an age clears the birth date, so checkData falls back to the age field;
                // "Até 30" sets idadeInt to 30 and a number such as "45" sets it to 45.
                if (editText.getId() == R.id.idadeEditText) {
                    mDataNascimento.setText(null);

                    if(selectedItem.equals("Até 30")) {
                        idadeInt = 30;
                    } else {
                        idadeInt = Integer.parseInt(selectedItem);
                    }
                    Log.d("IDADE", Integer.toString(idadeInt));
                }

                if (mip == -1) return;
                EditText nextEt = (EditText) findViewById(mip);
                if (nextEt.isEnabled()) nextEt.requestFocus();

            }
        });
        selectionDialog.show();
    }

    /**
     * Builds a listener that opens the scroll dialog on gaining focus; it is paired with
     * getClickListener so a tap on a focused field also opens it.
     */
    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> options) {
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) return;
                EditText editText = (EditText) v;
                showScrollDialog(options, editText);
            }
        };

        return focusListener;
    }

    /**
     * Builds the click counterpart of getFocusListener over the same options.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> options) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                showScrollDialog(options, editText);
            }
        };
        return clickListener;
    }

    /**
     * Builds a listener that shows a ListDialog, then starts AsyncDataAccess to load items of the
     * given type into it. The selected item sets the text, replaces the matching item through
     * updateItem and moves focus on.
     */
    View.OnClickListener getClick(final ItemBase.DataItemType dataItemType) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) v;
                String resourceName = DialogTitles.getInstance(getApplicationContext())
                        .getTitle(editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase itemBase) {
                        editText.setText(itemBase.getDisplayText());
                        updateItem(editText.getId(), itemBase);
                        int mip = editText.getNextFocusDownId();
                        if (mip == -1) return;
                        EditText nextEt = (EditText) findViewById(mip);
                        if (nextEt.isEnabled()) nextEt.requestFocus();
                    }
                };

                ListDialog listDialog = new ListDialog(IndvMulherSimulProponenteForm.this,
                        resourceName,
                        selectedItemCallBack);
                listDialog.show();

                new AsyncDataAccess(IndvMulherSimulProponenteForm.this, listDialog)
                        .execute(dataItemType);
            }
        };
        return clickListener;
    }

    /**
     * Builds the focus counterpart of getClick; it does the same thing, but only when focus is
     * gained.
     */
    View.OnFocusChangeListener getFocus(final ItemBase.DataItemType dataItemType) {
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) return;

                final EditText editText = (EditText) v;

                String resourceName = DialogTitles.getInstance(getApplicationContext())
                        .getTitle(editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase itemBase) {
                        editText.setText(itemBase.getDisplayText());
                        updateItem(editText.getId(), itemBase);
                        int mip = editText.getNextFocusDownId();
                        if (mip == -1) return;
                        EditText nextEt = (EditText) findViewById(mip);
                        if (nextEt.isEnabled()) nextEt.requestFocus();
                    }
                };

                ListDialog listDialog = new ListDialog(IndvMulherSimulProponenteForm.this,
                        resourceName,
                        selectedItemCallBack);
                listDialog.show();

                new AsyncDataAccess(IndvMulherSimulProponenteForm.this, listDialog)
                        .execute(dataItemType);
            }
        };
        return focusListener;
    }


    /**
     * Matches the field id to decide which item to replace and casts the item to that field's
     * type; any other id is ignored.
     */
    private void updateItem(int id, ItemBase itemBase) {
        if (id == mProfissao.getId())
            mItemProfissao = (ItemProfissao) itemBase;

        if (id == mPeriodicidade.getId())
            mItemPeriodicidade = (ItemPeriocididade) itemBase;

    }

}
