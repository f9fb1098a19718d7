/*
 * Edits the spouse's personal and identity-document data held in the VGSeritAPModel that the
 * application object shares, and it offers a static read-only view of the same data. onCreate
 * copies the model into the fields, wires picker dialogs to the fields that take a fixed choice or
 * a date, and locks the form unless the model allows a spouse and a spouse cover was taken. The OK
 * button runs checkData, then saveData writes every field back to the model and finishes with
 * result code 7, while back finishes with result 0. The docTipoIsFilled flag is shared by the
 * focus listener, the state save and onCreate, and it decides whether the four document fields
 * start enabled.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.database.CepDbDao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DatePickerDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class EmisIndVGSeritAPDadosConjuge extends FormActivity2 {

    VGSeritAPModel mModel;
    EditText mNomeConjuge;
    EditText mCpfMf;
    EditText mNascimento;
    EditText mSexo;
    EditText mDocTipo;
    EditText mDocNumero;
    EditText mDocOrgaoExpedidor;
    EditText mDocUf;
    EditText mDocExpedicao;
    /**
     * Whether a document type is chosen. It is set when the type field loses focus and survives
     * recreation through the saved bundle, so the document fields can be enabled again before the
     * user touches anything.
     */
    boolean docTipoIsFilled;

    /**
     * Fields checked by checkData in this order, so the first failing one is the one reported. The
     * document type itself is left out and only acts as a switch for the four document fields.
     */
    private ArrayList<EditText> mandatoryFields;

    /**
     * Opens the date picker when a date field gains focus, which covers moving into it from the
     * previous field. Losing focus does nothing.
     */
    private View.OnFocusChangeListener datePickerDialogFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                return;
            }

            EditText editText = (EditText) v;
            showDatePickerDialog(editText);
        }
    };

    /**
     * Also opens the picker on a tap, because a field that already holds focus gets no new focus
     * event when tapped again.
     */
    private View.OnClickListener datePicketDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText editText = (EditText) v;
            showDatePickerDialog(editText);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emis_ind_vg_ap_dados_conjuge);

        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        configUiObjects();
        configListeners();

        // The model must be copied into the fields before this point, since the fallback below
        // reads the document type from the field text.
        loadData();
        if (savedInstanceState != null)
            docTipoIsFilled = savedInstanceState.getBoolean("docTipoIsFilled");
        else
            docTipoIsFilled = !mDocTipo.getText().toString().isEmpty();

        if (docTipoIsFilled) {
            mDocNumero.setEnabled(true);
            mDocExpedicao.setEnabled(true);
            mDocOrgaoExpedidor.setEnabled(true);
            mDocUf.setEnabled(true);
        }

        // Because isAllowConjuge() is already required to be true, the middle negation is always
        // false here. The test therefore reduces to: spouse allowed and either of the two spouse
        // covers taken.
        if (mModel != null && mModel.isAllowConjuge() && (!mModel.isAllowConjuge() || mModel.contratouVidaGrupoParaConjuge() || mModel.contratouAcidentesPessoaisParaConjuge()))
            mNomeConjuge.requestFocus();
        else {
            // Otherwise every view in the form is disabled except the OK button, which
            // disableViews skips. The back button is enabled again so the user can still leave.
            disableViews((LinearLayout) findViewById(R.id.emis_ind_vg_ap_dados_conjuge));
            findViewById(R.id.backButton).setEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the document-type state across recreation. onCreate reads it back instead of
        // recomputing it from the field.
        outState.putBoolean("docTipoIsFilled", docTipoIsFilled);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void configInputObjects() {
        mNomeConjuge = (EditText) findViewById(R.id.nomeConjugeEditText);
        mCpfMf = (EditText) findViewById(R.id.cpfMfEditText);
        mNascimento = (EditText) findViewById(R.id.dataNascimentoEditText);
        mDocTipo = (EditText) findViewById(R.id.documentoTipoEditText);
        mDocNumero = (EditText) findViewById(R.id.documentoNumeroEditText);
        mDocOrgaoExpedidor = (EditText) findViewById(R.id.documentoOrgaoExpedidorEditText);
        mDocUf = (EditText) findViewById(R.id.documentoUfEditText);
        mDocExpedicao = (EditText) findViewById(R.id.documentoExpedicaoEditText);
        mSexo = (EditText) findViewById(R.id.sexoEditText);

        // Forces the issuing-body text to upper case and caps it at 6 characters.
        mDocOrgaoExpedidor.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        mCpfMf.addTextChangedListener(Mask.getGenericMask("###.###.###-##", mCpfMf));

        mandatoryFields = new ArrayList<>();
        mandatoryFields.add(mNomeConjuge);
        mandatoryFields.add(mCpfMf);
        mandatoryFields.add(mNascimento);
        mandatoryFields.add(mDocNumero);
        mandatoryFields.add(mDocOrgaoExpedidor);
        mandatoryFields.add(mDocUf);
        mandatoryFields.add(mDocExpedicao);
        mandatoryFields.add(mSexo);
    }

    private void configListeners() {
        mNascimento.setOnClickListener(datePicketDialogClickListener);
        mNascimento.setOnFocusChangeListener(datePickerDialogFocusListener);

        // Document type, state and sex take values only from fixed option lists, opened through
        // focus or a tap.
        mDocTipo.setOnFocusChangeListener(getFocusListener(CommonData.getTipoDocumentoOptions()));
        mDocTipo.setOnClickListener(getClickListener(CommonData.getTipoDocumentoOptions()));

        mDocUf.setOnFocusChangeListener(getFocusListener(CommonData.getUfOptions()));
        mDocUf.setOnClickListener(getClickListener(CommonData.getUfOptions()));

        mSexo.setOnFocusChangeListener(getFocusListener(CommonData.getSexoOption()));
        mSexo.setOnClickListener(getClickListener(CommonData.getSexoOption()));

        // The two free-text document fields use a listener that forces the keyboard when they gain
        // focus.
        mDocNumero.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        mDocOrgaoExpedidor.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        mDocExpedicao.setOnClickListener(datePicketDialogClickListener);
        mDocExpedicao.setOnFocusChangeListener(datePickerDialogFocusListener);

        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Button) v).requestFocus();
                saveData();
            }
        });

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Button) v).requestFocus();
                // The name field is cleared of focus explicitly before leaving the screen.
                if (mNomeConjuge.hasFocus()) {
                    mNomeConjuge.clearFocus();
                }
                onBackPressed();
            }
        });
    }

    /**
     * Inflates the same form layout in a full-height dialog without a title and fills it straight
     * from the shared model. Everything is disabled so the data can only be read, the back button
     * is hidden, and OK only dismisses the dialog. It needs no activity instance, and any change
     * to the layout ids affects both this dialog and the activity.
     */
    public static void showViewDialog(Context context) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_emis_ind_vg_ap_dados_conjuge);

        Toolbar toolBar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolBar.setVisibility(View.GONE);

        EditText mNomeConjuge;
        EditText mCpfMf;
        EditText mNascimento;
        EditText mSexo;
        EditText mDocTipo;
        EditText mDocNumero;
        EditText mDocOrgaoExpedidor;
        EditText mDocUf;
        EditText mDocExpedicao;

        mNomeConjuge = (EditText) dialog.findViewById(R.id.nomeConjugeEditText);
        mCpfMf = (EditText) dialog.findViewById(R.id.cpfMfEditText);
        mNascimento = (EditText) dialog.findViewById(R.id.dataNascimentoEditText);
        mDocTipo = (EditText) dialog.findViewById(R.id.documentoTipoEditText);
        mDocNumero = (EditText) dialog.findViewById(R.id.documentoNumeroEditText);
        mDocOrgaoExpedidor = (EditText) dialog.findViewById(R.id.documentoOrgaoExpedidorEditText);
        mDocUf = (EditText) dialog.findViewById(R.id.documentoUfEditText);
        mDocExpedicao = (EditText) dialog.findViewById(R.id.documentoExpedicaoEditText);
        mSexo = (EditText) dialog.findViewById(R.id.sexoEditText);

        VGSeritAPModel vgSeritApModel = ((SegUnimedApp) context.getApplicationContext()).getVgSeritApModel();

        mNomeConjuge.setText(vgSeritApModel.getNomeConjuge());
        mCpfMf.setText(vgSeritApModel.getCpfMfConjuge());
        mNascimento.setText(vgSeritApModel.getDataNascimentoConjuge());
        mDocTipo.setText(vgSeritApModel.getDocTipoConjuge());
        mDocNumero.setText(vgSeritApModel.getDocNumeroConjuge());
        mDocOrgaoExpedidor.setText(vgSeritApModel.getDocOrgaoExpedidorConjuge());
        mDocUf.setText(vgSeritApModel.getDocUfConjuge());
        mDocExpedicao.setText(vgSeritApModel.getDocExpedicaoConjuge());
        mSexo.setText(vgSeritApModel.getSexoConjuge());

        disableViews((LinearLayout) dialog.findViewById(R.id.emis_ind_vg_ap_dados_conjuge));

        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.dismiss(); }
        });

        Button backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);

        dialog.show();
    }


    /**
     * Walks the view tree depth first and disables the group itself and every leaf. A direct child
     * with the OK button id is skipped entirely, so it stays usable, and so would its children if
     * it were a group.
     */
    private static void disableViews(ViewGroup layout) {
        layout.setEnabled(false);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);

            if (child.getId() == R.id.okButton){
                continue;
            }
            if (child instanceof ViewGroup) {
                disableViews((ViewGroup) child);
            } else {
                child.setEnabled(false);
            }
        }
    }

    /**
     * Returns true at once, without any checks, when no spouse cover was taken. Otherwise it walks
     * mandatoryFields in order, shows an alert for the first rule that fails and returns false.
     * Any exception thrown in the loop also yields false, for example from the CheckDataSerit
     * calls whose results are not read here, and in that case this method shows no alert of its
     * own.
     */
    private boolean checkData() {

        if(mModel.contratouCoberturaParaConjuge()){
            try {
                CheckDataSerit check = CheckDataSerit.getInstance(this);

                for (EditText field : mandatoryFields) {
                    if (field.getId()==R.id.nomeConjugeEditText){
                        if (field.getText().toString().isEmpty()) {
                            showAlert(field,"O campo \""+DialogTitles.getInstance(this.getApplicationContext()).getTitle(field)+"\" é obrigatório.");
                            return false;
                        }
                    }

                    if (field.getId()==R.id.cpfMfEditText){
                        if (field.getText().toString().isEmpty()) {
                            showAlert(field,"O campo \""+DialogTitles.getInstance(this.getApplicationContext()).getTitle(field)+" Cônjuge\" é obrigatório.");
                            return false;
                        } else {
                            // These two calls are not used as conditions, so a CPF is only
                            // rejected here if they throw.
                            check.checkConjugeCPF(mCpfMf.getText().toString());
                            check.checkCpfIguais(mModel.getCPF(), mCpfMf.getText().toString());
                        }
                    }

                    if (field.getId()==R.id.dataNascimentoEditText){
                        if (field.getText().toString().isEmpty()) {
                            showAlert(field,"O campo \""+DialogTitles.getInstance(this.getApplicationContext()).getTitle(field)+" Cônjuge\" é obrigatório.");
                            return false;
                        } else {
                            // A true result from this check means the date fails the
                            // not-after-today rule, so the birth date is rejected.
                            if(check.checkDocDataExpedicao(field.getText().toString())){
                                showAlert(field, "O campo \""
                                        + DialogTitles.getInstance(this.getApplicationContext()).getTitle(mNascimento)+ " do Cônjuge\" deve ter data menor ou igual a data corrente.");
                                return false;
                            }
                        }
                    }

                    // The document rules run for every field in the list whenever a document type
                    // is chosen. An empty field is an error only for the four document ids. With
                    // no type chosen, those four fields are never checked, even though they are in
                    // the list.
                    if (!mDocTipo.getText().toString().isEmpty()) {
                        if (field.getText().toString().isEmpty()) {

                            if ((field.getId() == R.id.documentoNumeroEditText)
                                    || (field.getId() == R.id.documentoOrgaoExpedidorEditText)
                                    || (field.getId() == R.id.documentoUfEditText)
                                    || (field.getId() == R.id.documentoExpedicaoEditText)) {

                                showAlert(field,"O campo \""+DialogTitles.getInstance(this.getApplicationContext()).getTitle(field)+"\" é obrigatório quando o \"Tipo de Documento\" está selecionado.");
                                return false;
                            }
                        }else {

                            // Only the expedition date gets value checks: it must not be after
                            // today and it is compared with the birth date.
                            if (field.getId()==R.id.documentoExpedicaoEditText){
                                if(check.checkDocDataExpedicao(field.getText().toString())){
                                    showAlert(field,"Campo \""+DialogTitles.getInstance(this.getApplicationContext()).getTitle(field)+" deve ter data menor ou igual a data corrente.");
                                    return false;
                                }
                                // Birth must not fall after issue, and equal days pass. For
                                // example, a birth date with 10 fewer total days than the issue
                                // date is rejected.
                                if(Util.getTotalDays(mNascimento.getText().toString()) < Util.getTotalDays(field.getText().toString())){
                                    showAlert(field,"Data de Nascimento maior que a de Expedição do Documento.");
                                    return false;
                                }
                            }
                        }
                    }

                    // Sex is required whether or not a document type is chosen.
                    if (field.getId()==R.id.sexoEditText){
                        if (field.getText().toString().isEmpty()) {
                            showAlert(field,"O campo \""+DialogTitles.getInstance(this.getApplicationContext()).getTitle(field)+" do Cônjuge\" é obrigatório.");
                            return false;
                        }
                    }
                }

                return true;

            }catch (Exception error){
                return false;
            }
        }

        return true;
    }

    /**
     * The field argument is not used; the alert shows only the message under the app-name title.
     */
    private void showAlert(EditText field,String msg) {
        AlertDialog dialog = new AlertDialog(
                this,
                msg,
                getString(R.string.seguros_unimed));
        dialog.show();
    }

    /**
     * Nothing is written to the model unless validation passes, so a failed check leaves the model
     * as it was.
     */
    private void saveData() {

        boolean checkData = checkData();

        if(!checkData){
            return;
        }

        mModel.setNomeConjuge(mNomeConjuge.getText().toString());
        mModel.setCpfMfConjuge(mCpfMf.getText().toString());
        mModel.setDataNascimentoConjuge(mNascimento.getText().toString());
        mModel.setDocTipoConjuge(mDocTipo.getText().toString());
        mModel.setDocNumeroConjuge(mDocNumero.getText().toString());
        mModel.setDocOrgaoExpedidorConjuge(mDocOrgaoExpedidor.getText().toString());

        CepDbDao db = new CepDbDao(this);
        // The UF must be stored first, because the state id lookup reads it back from the model.
        // For example, the UF picked from the list is saved as text and then mapped to its state
        // id.
        mModel.setDocUfConjuge(mDocUf.getText().toString());
        mModel.setIdEstadoConjuge(db.retrieveIdEstado(mModel.getDocUfConjuge()));

        mModel.setDocExpedicaoConjuge(mDocExpedicao.getText().toString());
        mModel.setSexoConjuge(mSexo.getText().toString());

        // Result code 7 is what the calling screen receives after a successful save. Back uses 0
        // instead.
        setResult(7);
        finish();
    }

    /**
     * Fills the inputs from the model with no checks. onCreate relies on it for the initial
     * document-type state.
     */
    private void loadData() {

        mNomeConjuge.setText(mModel.getNomeConjuge());
        mCpfMf.setText(mModel.getCpfMfConjuge());
        mNascimento.setText(mModel.getDataNascimentoConjuge());
        mDocTipo.setText(mModel.getDocTipoConjuge());
        mDocNumero.setText(mModel.getDocNumeroConjuge());
        mDocOrgaoExpedidor.setText(mModel.getDocOrgaoExpedidorConjuge());
        mDocUf.setText(mModel.getDocUfConjuge());
        mDocExpedicao.setText(mModel.getDocExpedicaoConjuge());
        mSexo.setText(mModel.getSexoConjuge());
    }

    /**
     * Shows the option list under the field's title. On dismiss it writes the choice, if any, into
     * the field, toggles the document fields when this was the type field, and then moves on to
     * the next field.
     */
    private void showScrollDialog(ArrayList<String> list, final EditText editText) {
        final ScrollSelectionDialog dialog = new ScrollSelectionDialog(this, list,
                DialogTitles.getInstance(this.getApplicationContext()).getTitle(editText).toString());

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // A negative position means nothing was picked, so the field keeps its previous
                // text. The field still goes through the enable/disable step and the focus move
                // below.
                boolean hasSelection = dialog.getSelectedItemPos() >= 0;
                String selectedItem = dialog.getSelectedItem();
                if (hasSelection) {
                    editText.setText(selectedItem);
                }

                // The document fields are only editable while a document type is chosen
                if (editText.getId() == mDocTipo.getId()){
                    if (!editText.getText().toString().isEmpty()) {
                        mDocNumero.setEnabled(true);
                        mDocOrgaoExpedidor.setEnabled(true);
                        mDocUf.setEnabled(true);
                        mDocExpedicao.setEnabled(true);
                    }else{
                        // Clearing the type also empties the four document fields, so stale values
                        // cannot be saved with no type.
                        mDocNumero.setEnabled(false);
                        mDocNumero.setText(null);
                        mDocOrgaoExpedidor.setEnabled(false);
                        mDocOrgaoExpedidor.setText(null);
                        mDocUf.setEnabled(false);
                        mDocUf.setText(null);
                        mDocExpedicao.setEnabled(false);
                        mDocExpedicao.setText(null);
                    }
                }

                // -1 is View.NO_ID, meaning the layout names no next field. If the next field is a
                // picker field, focusing it fires its focus listener and opens its dialog, so
                // choices chain through the form.
                int nextId = editText.getNextFocusDownId();
                if (nextId == -1) { return; }

                EditText editText = (EditText) findViewById(nextId);

                // Disabled fields, such as the document fields with no type chosen, are not given
                // focus, and the chain stops there.
                if (editText.isEnabled()) {
                    editText.requestFocus();
                }
            }
        });

        dialog.show();
    }

    private void showDatePickerDialog(final EditText editText) {
        String inputText = editText.getText().toString();
        // The current text is passed so the picker can start from the date already entered.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, inputText);
        datePickerDialog.setDialogTitle(DialogTitles.getInstance(this.getApplicationContext()).getTitle(editText).toString());

        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String pickedDate = datePickerDialog.getSelectedDate();

                // An empty result means the picker was left without a date. Unlike the list
                // dialog, the field is left unchanged and focus does not move on.
                if (pickedDate.isEmpty()) {
                    return;
                }

                editText.setText(pickedDate);
                int nextId = editText.getNextFocusDownId();

                if (nextId == -1) { return; }

                EditText nextEditText = (EditText) findViewById(nextId);

                if (nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                }
            }
        });

        datePickerDialog.show();
    }

    /**
     * Returns a focus listener that opens the list dialog when the field gains focus. For the
     * document-type field, losing focus also records whether it is filled, which is the only place
     * after onCreate that updates docTipoIsFilled.
     */
    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> list) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (v.getId() == R.id.documentoTipoEditText && hasFocus == false) {
                    EditText documentoTipo = (EditText) v;
                    String text = documentoTipo.getText().toString();
                    docTipoIsFilled = !text.isEmpty();
                }

                if (!hasFocus) {
                    return;
                }

                EditText editText = (EditText) v;
                showScrollDialog(list, editText);
            }
        };
    }

    /**
     * Returns a click listener that opens the list dialog on every tap, since an already focused
     * field gets no new focus event.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> list) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                showScrollDialog(list, editText);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // 0 is Activity.RESULT_CANCELED, so the caller can tell leaving this screen apart from a
        // save.
        setResult(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
