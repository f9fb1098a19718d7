/*
 * A form screen that edits the proposal data held in the VidaPremModel taken from the application
 * object, and a static read-only view of the same data. onCreate binds the views, wires the
 * listeners and copies the model into the fields. Most fields are filled through pickers: scroll
 * dialogs over fixed string lists, list dialogs filled by an AsyncDataAccess task for a data item
 * type, and a date picker that also sets the age. The OK button runs checkData; if it passes,
 * saveData writes every field back into the model, sets result 1 and finishes. Back sets result 0
 * without touching the model.
 */
package br.com.garvizo.vida.individual.vidapremiavel.simul.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class VidaPremSimulDadosPropostaForm extends FormActivity2 {

    /**
     * Input views bound by configInputObjects. mNomeTitular and mRelacionamentoOutro are typed
     * directly and mFaixaEtaria is only set by code; the rest get picker listeners in
     * configListeners.
     */
    EditText mNomeTitular,
            mIdade,
            mDataNascimento,
            mFaixaEtaria,
            mPeriodicidade,
            mTipoCobranca,
            mProfissao,
            mRelacionamentoUnimed,
            mRelacionamentoOutro ;

    /**
     * The selected profession and periodicity items, kept apart from the displayed text. loadData
     * seeds them from the model, updateItem replaces them on a list pick, and saveData stores them
     * back, so an untouched field keeps its item.
     */
    ItemProfissao mItemProfissao ;
    ItemPeriocididade mItemPeriodicidade ;
    int mFaixaEtariaMult ;

    /**
     * The model instance handed out by the application; this activity keeps the reference and
     * makes no copy, so saveData writes straight into it.
     */
    VidaPremModel mModel ;

    /**
     * Inclusive age bounds enforced by checkData: 14 and 80 pass, 13 and 81 are rejected.
     */
    private static int MIN_AGE = 14 ;
    private static int MAX_AGE = 80 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_prem_simul_dados_proposta_form);

        // The model must be in place before loadData, which reads it.
        VidaPremModel vidaPremModel = ((SegUnimedApp)getApplication()).getVidaPremModel();
        mModel = vidaPremModel ;

        // Views have to be bound before configListeners attaches listeners to them and before
        // loadData writes into them.
        configUiObjects();
        configListeners();
        loadData();
    }

    /**
     * Looks up each input view by id; every other method relies on these fields being non-null.
     */
    @Override
    protected void configInputObjects(){

        mNomeTitular = (EditText)findViewById(R.id.nomeTitularEditText);
        mIdade = (EditText)findViewById(R.id.idadeEditText);
        mDataNascimento = (EditText)findViewById(R.id.dataNascimentoEditText);
        mFaixaEtaria = (EditText)findViewById(R.id.faixaEtariaEditText);
        mPeriodicidade = (EditText)findViewById(R.id.periodicidadeEditText);
        mTipoCobranca = (EditText)findViewById(R.id.tipoCobrancaEditText);
        mProfissao = (EditText)findViewById(R.id.profissaoEditText);
        mRelacionamentoUnimed = (EditText)findViewById(R.id.relacionamentoUnimedEditText);
        mRelacionamentoOutro = (EditText)findViewById(R.id.relacionamentoUnimedOutroEditText);
    }

    /**
     * Each picker field gets both a click and a focus listener. A first tap on an unfocused
     * EditText only gives it focus, so the focus listener opens the picker; later taps on the
     * already-focused field arrive as clicks.
     */
    private void configListeners() {
        mIdade.setOnClickListener(getClickListener(VidaPremModel.getIdadeOptions()));
        mIdade.setOnFocusChangeListener(getFocusListener(VidaPremModel.getIdadeOptions()));

        mDataNascimento.setOnFocusChangeListener(datePickerDialogFocusListener);
        mDataNascimento.setOnClickListener(datePicketDialogClickListener);

        mTipoCobranca.setOnClickListener(getClickListener(CommonData.getTipoCobrancaOptions()));
        mTipoCobranca.setOnFocusChangeListener(getFocusListener(CommonData.getTipoCobrancaOptions()));

        mRelacionamentoUnimed.setOnClickListener(getClickListener(CommonData.getRelacionamentoUnimedOptions()));
        mRelacionamentoUnimed.setOnFocusChangeListener(getFocusListener(CommonData.getRelacionamentoUnimedOptions()));

        // The free-text relationship field has no picker, so on gaining focus it asks the input
        // method to show the soft keyboard.
        mRelacionamentoOutro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mRelacionamentoOutro, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Profession and periodicity use list dialogs loaded by item type rather than fixed option
        // lists; the chosen item is also kept through updateItem.
        mProfissao.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PROFISSAO));
        mProfissao.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PROFISSAO));

        mPeriodicidade.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PERIODICIDADE_PREMIAVEL));
        mPeriodicidade.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PERIODICIDADE_PREMIAVEL));


        // saveData only finishes the activity when validation passes; otherwise an alert is shown
        // and the form stays open.
        findViewById(R.id.okButton).setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    saveData();
                }
            }
        );

        // Result 0 tells the caller nothing was saved; the model is left as it was.
        findViewById(R.id.backButton).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        setResult(0);
                        finish();
                    }
                }
        );
    }


    /**
     * Copies the model into the views. The model's profession and periodicity items must be
     * non-null, because getDisplayText is called on both.
     */
    private void loadData() {
        mItemProfissao = mModel.getItemProfissao() ;
        mItemPeriodicidade = mModel.getItemPeriodicidade() ;

        mNomeTitular.setText(mModel.getNomeTitular());
        mDataNascimento.setText(mModel.getDataNascimento());
        mPeriodicidade.setText(mItemPeriodicidade.getDisplayText());
        mTipoCobranca.setText(mModel.getTipoCobranca());
        mProfissao.setText(mModel.getItemProfissao().getDisplayText());
        mRelacionamentoUnimed.setText(mModel.getRelacionamentoUnimed());
        mRelacionamentoOutro.setText(mModel.getRelacionamentoUnimedOutros());
        // Age 0 stands for "not set" and is shown blank, so checkData will then demand an age.
        if (mModel.getIdade() == 0){
            mIdade.setText("");
        } else {
            mIdade.setText(String.valueOf(mModel.getIdade()));
        }

        // If getFaixaEtaria returns null for the age, the band field keeps whatever text the
        // layout gave it.
        CommonData.VidaPremFaixaEtaria faixaEtaria = CommonData.getFaixaEtaria(mModel.getIdade()) ;
        if (faixaEtaria != null){
            mFaixaEtaria.setText(faixaEtaria.getText());
        }

        // Only "Outro" shows the free-text relationship field. Otherwise it is hidden, disabled
        // and cleared; the disabled state matters because checkData only requires that field when
        // it is enabled.
        if (mRelacionamentoUnimed.getText().toString().equals("Outro")) {
            mRelacionamentoOutro.setEnabled(true);
            mRelacionamentoOutro.setVisibility(View.VISIBLE);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
        } else {
            mRelacionamentoOutro.setEnabled(false);
            findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            mRelacionamentoOutro.setVisibility(View.GONE);
            mRelacionamentoOutro.setText(null);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, showing one alert and returning
     * false. An empty age gets its own message naming "Faixa Etária"; otherwise the age is parsed
     * and checked against MIN_AGE and MAX_AGE.
     */
    private boolean checkData() {
        if (mNomeTitular.getText().toString().isEmpty()) {
            showAlert(mNomeTitular);
            return false;
        }
        else if (mIdade.getText().toString().isEmpty()) {
            new AlertDialog(this,
                    "O campo \"Faixa Etária\" é obrigatório.",
                    getString(R.string.seguros_unimed)
            ).show();
            return false ;
        }
        else {
            int value = Integer.valueOf(mIdade.getText().toString()) ;
            if (value < MIN_AGE || value > MAX_AGE) {
                new AlertDialog(this,
                        "Idade deve estar entre " + MIN_AGE + " e " + MAX_AGE + " anos.",
                        getString(R.string.seguros_unimed)
                ).show();
                return false ;
            }
        }

        if (mPeriodicidade.getText().toString().isEmpty()) {
            showAlert(mPeriodicidade);
            return false;
        }
        if (mTipoCobranca.getText().toString().isEmpty()) {
            showAlert(mTipoCobranca);
            return false;
        }

        if (mProfissao.getText().toString().isEmpty()) {
            showAlert(mProfissao);
            return false;
        }

        if (mRelacionamentoUnimed.getText().toString().isEmpty()) {
            showAlert(mRelacionamentoUnimed);
            return false;
        }

        // Recomputes the band text from the validated age, so the value saveData stores matches
        // the age even if no focus-loss recalculation ran.
        int age = Integer.valueOf(mIdade.getText().toString()) ;
        CommonData.VidaPremFaixaEtaria faixaEtaria = CommonData.getFaixaEtaria(age) ;
        mFaixaEtaria.setText(faixaEtaria.getText());

        // checkMandatory signals a failure by throwing; any exception here makes validation fail.
        // It runs only when the "Outro" field is enabled.
        CheckDataVidaPremiavel checker = CheckDataVidaPremiavel.getInstance(this);

        try {
            if (mRelacionamentoOutro.isEnabled()) {
                checker.checkMandatory(
                        mRelacionamentoOutro.getText().toString(),
                        DialogTitles.getInstance(this).getTitle(mRelacionamentoOutro)
                );
            }
        } catch (Exception ex) {
            return false;
        }

        return true ;
    }

    /**
     * Builds the "required field" message from the title DialogTitles holds for the given view,
     * e.g. O campo "<title>" é obrigatório.
     */
    private void showAlert(EditText editText) {
        new AlertDialog(this,
                "O campo \"" + DialogTitles.getInstance(this.getApplicationContext()).getTitle(editText) + "\" é obrigatório.",
                getString(R.string.seguros_unimed)
        ).show();
    }

    /**
     * Writes to the model only after checkData passes, so the parses below see a non-empty age
     * between 14 and 80.
     */
    private void saveData(){

        if (!checkData())
            return ;

        mModel.setNomeTitular(mNomeTitular.getText().toString());

        if (!mIdade.getText().toString().isEmpty()) {
            mModel.setIdade(Integer.parseInt(mIdade.getText().toString()));
        }

        mModel.setDataNascimento(mDataNascimento.getText().toString());

        // When a billing type was already stored and the new one differs, the stored ItemFator is
        // replaced with a new instance. When no type was stored yet (null), the existing ItemFator
        // is kept.
        if (mModel.getTipoCobranca() != null && !mModel.getTipoCobranca().equals(
                mTipoCobranca.getText().toString())) {
            mModel.setItemFator(new ItemFator());
        }

        mModel.setTipoCobranca(mTipoCobranca.getText().toString());
        mModel.setRelacionamentoUnimed(mRelacionamentoUnimed.getText().toString());
        // Saved even when the field is hidden; loadData and the scroll dialog clear it with
        // setText(null), which leaves empty text, so a non-"Outro" choice stores an empty string.
        mModel.setRelacionamentoUnimedOutros(mRelacionamentoOutro.getText().toString());
        mModel.setFaixaEtaria(mFaixaEtaria.getText().toString());
        mModel.setItemProfissao(mItemProfissao);
        mModel.setItemPeriodicidade(mItemPeriodicidade);

        // Load faixa etaria multiplier
        CommonData.VidaPremFaixaEtaria faixaEtaria ;

        // The multiplier comes from the band of the same age checkData validated. For age 30,
        // getFaixaEtaria(30) supplies both the band text set earlier and this multiplier.
        faixaEtaria = CommonData.getFaixaEtaria(Integer.parseInt(mIdade.getText().toString()));
        mModel.setFaixaEtariaMult(faixaEtaria.getMultiplier());

        // Result 1 tells the caller the model was updated.
        setResult(1);
        finish() ;
    }

    /**
     * Shows the same layout read-only in a full-height Dialog. The toolbar and back button are
     * hidden, every field is disabled, and OK only dismisses. The context's application must be a
     * SegUnimedApp. Unlike loadData, the band is read from the stored text, and the "Outro" field
     * appears whenever stored "outros" text is non-empty, regardless of the relationship value.
     */
    public static void showViewDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_prem_simul_dados_proposta_form);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText nomeTitularEditText = (EditText) dialog.findViewById(R.id.nomeTitularEditText);
        EditText idadeEditText = (EditText) dialog.findViewById(R.id.idadeEditText);
        EditText dataNascimentoEditText = (EditText) dialog.findViewById(R.id.dataNascimentoEditText);
        EditText faixaEtariaEditText = (EditText) dialog.findViewById(R.id.faixaEtariaEditText);
        EditText periodicidadeEditText = (EditText) dialog.findViewById(R.id.periodicidadeEditText);
        EditText tipoCobrancaEditText = (EditText) dialog.findViewById(R.id.tipoCobrancaEditText);
        EditText profissaoEditText = (EditText) dialog.findViewById(R.id.profissaoEditText);
        EditText relacionamentoUnimedEditText = (EditText) dialog.findViewById(R.id.relacionamentoUnimedEditText);
        EditText relacionamentoOutroEditText = (EditText) dialog.findViewById(R.id.relacionamentoUnimedOutroEditText);

        nomeTitularEditText.setEnabled(false);
        idadeEditText.setEnabled(false);
        dataNascimentoEditText.setEnabled(false);
        faixaEtariaEditText.setEnabled(false);
        periodicidadeEditText.setEnabled(false);
        tipoCobrancaEditText.setEnabled(false);
        profissaoEditText.setEnabled(false);
        relacionamentoUnimedEditText.setEnabled(false);
        relacionamentoOutroEditText.setEnabled(false);

        dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
        relacionamentoOutroEditText.setVisibility(View.GONE);

        VidaPremModel vidaPremModel = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();

        nomeTitularEditText.setText(vidaPremModel.getNomeTitular());
        dataNascimentoEditText.setText(vidaPremModel.getDataNascimento());
        periodicidadeEditText.setText(vidaPremModel.getItemPeriodicidade().getDisplayText());
        tipoCobrancaEditText.setText(vidaPremModel.getTipoCobranca());
        profissaoEditText.setText(vidaPremModel.getItemProfissao().getDisplayText());
        relacionamentoUnimedEditText.setText(vidaPremModel.getRelacionamentoUnimed());
        relacionamentoOutroEditText.setText(vidaPremModel.getRelacionamentoUnimedOutros());
        faixaEtariaEditText.setText(vidaPremModel.getFaixaEtaria());

        if (vidaPremModel.getRelacionamentoUnimedOutros() != null &&
                vidaPremModel.getRelacionamentoUnimedOutros().length() > 0) {
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
            relacionamentoOutroEditText.setVisibility(View.VISIBLE);
        }
        else {
            dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
            relacionamentoOutroEditText.setVisibility(View.GONE);
        }

        // Same convention as loadData: age 0 is shown blank.
        if (vidaPremModel.getIdade() == 0){
            idadeEditText.setText("");
        } else {
            idadeEditText.setText(String.valueOf(vidaPremModel.getIdade()));
        }

        dialog.findViewById(R.id.okButton).setOnClickListener(

                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }

        );

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Opens a scroll list over the given options, titled from DialogTitles. On dismiss, an empty
     * selection counts as a cancel and leaves the field unchanged. Otherwise the text is set, the
     * relationship and age side effects are applied, and focus moves to the field's
     * next-focus-down view.
     */
    private void showScrollDialog(final ArrayList<String> options, final EditText editText) {
        final ScrollSelectionDialog dialog = new ScrollSelectionDialog(
                this,
                options,
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString()
        );

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dlog) {
                if(dialog.getSelectedItem().isEmpty()) {
                    return ;
                }
                editText.setText(dialog.getSelectedItem());
                int nextView = editText.getNextFocusDownId();

                // Choosing "Outro" reveals and enables the free-text field, sends focus there
                // instead of the normal next view, and toggles the soft keyboard. Any other choice
                // hides, disables and clears it.
                if(editText.getId() == mRelacionamentoUnimed.getId()) {
                    if (editText.getText().toString().equals("Outro")) {
                        mRelacionamentoOutro.setEnabled(true);
                        mRelacionamentoOutro.setVisibility(View.VISIBLE);

                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
                        nextView = mRelacionamentoOutro.getId();

                        // Popup soft keyboard for input
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    } else {
                        mRelacionamentoOutro.setEnabled(false);
                        findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
                        mRelacionamentoOutro.setVisibility(View.GONE);
                        mRelacionamentoOutro.setText(null);
                    }
                }

                // Picking an age directly clears the birth date so the two cannot disagree; the
                // date picker does the reverse and derives the age from the date.
                if (editText.getId() == R.id.idadeEditText) {
                    mDataNascimento.setText(null);
                }

                // -1 is View.NO_ID, returned when no next-focus-down view is set in the layout.
                if (nextView == -1) {
                    return ;
                }

                // The next view is cast to EditText and only focused if enabled, so focus never
                // lands on the disabled "Outro" field.
                EditText next = (EditText) findViewById(nextView);
                if (next.isEnabled())
                    next.requestFocus();
            }
        });

        dialog.show();
    }

    /**
     * Opens the date picker seeded with the field's current text. An empty selected date on
     * dismiss counts as a cancel.
     */
    private void showDatePickerDialog(final EditText editText) {
        String dateMask = editText.getText().toString() ;

        final br.com.garvizo.dialogs.DatePickerDialog dialog = new
                br.com.garvizo.dialogs.DatePickerDialog(
                this,
                dateMask
        );

        dialog.setDialogTitle(DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());

        dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dlog) {
                String date = dialog.getSelectedDate();
                if (date.isEmpty())
                    return ;
                editText.setText(date);

                // For the birth date, the age is derived from the chosen date and a negative
                // result is clamped to 0. For a future date this gives 0, which checkData then
                // rejects because it is below MIN_AGE. The band is not updated here; that happens
                // when the date field loses focus or in checkData.
                if(editText.getId() == R.id.dataNascimentoEditText) {
                    int idade = DateUtil.getIdade(DateUtil.parseToDate(mDataNascimento.getText().toString())) ;
                    idade = (idade < 0) ? 0 : idade ;

                    mIdade.setText(String.valueOf(idade));
                }

                int nextView = editText.getNextFocusDownId() ;

                if(nextView == -1) {
                    return ;
                }

                EditText next = (EditText) findViewById(nextView);
                if (next.isEnabled())
                    next.requestFocus();
            }
        });

        dialog.show();
    }

    /**
     * Losing focus on the date field recalculates the band, since the picker may have changed the
     * age. Gaining focus opens the picker.
     */
    private android.view.View.OnFocusChangeListener datePickerDialogFocusListener =
            new android.view.View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        calcFaixaEtaria();
                        return;
                    }

                    EditText editText = (EditText) v ;
                    showDatePickerDialog(editText);
                }
            };

    /**
     * Handles taps on the date field when it already has focus, where no focus change fires.
     */
    private View.OnClickListener datePicketDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            EditText editText = (EditText) v ;
            showDatePickerDialog(editText);
        }
    };

    /**
     * Sets the band text from the current age. An empty age, or a null band from getFaixaEtaria,
     * leaves the band field unchanged.
     */
    private void calcFaixaEtaria() {
        CommonData.VidaPremFaixaEtaria faixaEtaria = null ;
        if (!mIdade.getText().toString().isEmpty()) {
            int age = Integer.valueOf(mIdade.getText().toString()) ;
            faixaEtaria = CommonData.getFaixaEtaria(age) ;
        }
        if (faixaEtaria != null) {
            mFaixaEtaria.setText(faixaEtaria.getText());
        }
    }

    /**
     * The options list is captured when the listener is created. Losing focus on the age field
     * recalculates the band, and losing focus on any other field does nothing. Gaining focus opens
     * the scroll dialog.
     */
    private android.view.View.OnFocusChangeListener getFocusListener(final ArrayList<String> options ) {
        return new android.view.View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    if (v.getId() == mIdade.getId()) {
                        calcFaixaEtaria();
                    }
                    return ;
                }
                EditText editText = (EditText) v ;
                showScrollDialog(options, editText);
            }
        };
    }

    /**
     * Click counterpart of getFocusListener for taps on an already-focused field. It only opens
     * the dialog and does no band recalculation.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> options) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                EditText editText = (EditText) v ;
                showScrollDialog(options, editText);
            }
        };
    }

    /**
     * Shows an empty ListDialog titled from DialogTitles, then hands it to an AsyncDataAccess task
     * executed with the item type. When the callback delivers a pick, it sets the display text,
     * stores the item through updateItem and advances focus to the next enabled view.
     */
    View.OnClickListener getClick(final ItemBase.DataItemType itemType) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                final EditText editText = (EditText) v ;
                String rotulo = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    public void onItemSelected(ItemBase selected) {
                        editText.setText(selected.getDisplayText());
                        updateItem(editText.getId(), selected);
                        int nextViewId = editText.getNextFocusDownId();
                        if (nextViewId == -1) {
                            return ;
                        }
                        EditText next = (EditText) findViewById(nextViewId);
                        if (next.isEnabled())
                            next.requestFocus();
                    }
                };
                ListDialog listDialog = new ListDialog(VidaPremSimulDadosPropostaForm.this, rotulo, callBack);
                listDialog.show();
                AsyncDataAccess asyncDataAccess = new AsyncDataAccess(VidaPremSimulDadosPropostaForm.this, listDialog);
                asyncDataAccess.execute(itemType);
            }
        };
    }

    /**
     * Repeats getClick's flow but reacts only to focus gain; the two must be changed together to
     * keep click and focus behaviour alike.
     */
    View.OnFocusChangeListener getFocus(final ItemBase.DataItemType itemType) {
        return new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) return;
                final EditText editText = (EditText) v ;
                String rotulo = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    public void onItemSelected(ItemBase selected) {
                        editText.setText(selected.getDisplayText());
                        updateItem(editText.getId(), selected);
                        int nextViewId = editText.getNextFocusDownId();
                        if (nextViewId == -1) {
                            return ;
                        }
                        EditText next = (EditText) findViewById(nextViewId);
                        if (next.isEnabled())
                            next.requestFocus();
                    }
                };
                ListDialog listDialog = new ListDialog(VidaPremSimulDadosPropostaForm.this, rotulo, callBack);
                listDialog.show();
                AsyncDataAccess asyncDataAccess = new AsyncDataAccess(VidaPremSimulDadosPropostaForm.this, listDialog);
                asyncDataAccess.execute(itemType);
            }
        };
    }

    /**
     * Maps the view id to the field that keeps the chosen item; the casts rely on each list
     * returning the matching item type. Ids of other views are ignored.
     */
    private void updateItem(int id, ItemBase selected) {
        if (id == mProfissao.getId()) {
            mItemProfissao = (ItemProfissao) selected;
        }

        if (id == mPeriodicidade.getId()) {
            mItemPeriodicidade = (ItemPeriocididade) selected;
        }
    }
}
