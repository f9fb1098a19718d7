/*
 * Gathers three optional assistance choices (residential, microcomputer and funeral guarantee) for
 * the shared VidaPremModel, either as an editable form or as a read-only dialog. onCreate takes
 * the model from the SegUnimedApp application, finds the three fields, wires listeners and copies
 * any stored values into the fields. OK runs checkData and then saveData, which writes the field
 * text back into that same model instance and finishes with result code 4, while back finishes
 * with RESULT_CANCELED. The static showViewDialog reuses the same layout to show the stored
 * choices with every input disabled.
 */
package br.com.garvizo.vida.individual.vidapremiavel.simul.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

/**
 * The model is shared application state, so whatever saveData writes is visible to every other
 * screen that reads getVidaPremModel.
 */
public class VidaPremSimulUnimedAssistForm extends FormActivity2 {

    EditText mUnimedAssistMicro;
    EditText mUnimedAssistResidencial;
    EditText mUnimedGarantFuneral;
    VidaPremModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_prem_simul_unimed_assist_form);

        // The cast requires the running Application to be SegUnimedApp. The model must be set
        // before loadData reads it.
        mModel = ((SegUnimedApp)getApplication()).getVidaPremModel();

        configUiObjects();
        configListeners();

        loadData();
    }

    /**
     * Overrides a FormActivity2 hook. Every field starts with the not-contracted text, so an
     * untouched field still passes the non-empty test in checkData.
     */
    @Override
    protected void configInputObjects() {
        mUnimedAssistResidencial = (EditText) findViewById(R.id.unimedAssistResidencialEditText);
        mUnimedAssistMicro = (EditText) findViewById(R.id.unimedAssistMicroEditText);
        mUnimedGarantFuneral = (EditText) findViewById(R.id.unimedGarantFuneralEditText);

        mUnimedAssistResidencial.setText(getString(R.string.nao_contratada));
        mUnimedAssistMicro.setText(getString(R.string.nao_contratada));
        mUnimedGarantFuneral.setText(getString(R.string.nao_contratada));
    }

    /**
     * Both fields that take contract options get the same option list. The funeral field takes a
     * list of its own. Each field gets matching click and focus listeners, built with the same
     * list and title.
     */
    private void configListeners() {
        mUnimedAssistResidencial.setOnClickListener(
                getClickListener(
                        CommonData.getContratoOptions(),
                        getString(R.string.hint_unimed_assist_residencial)
                )
        );
        mUnimedAssistResidencial.setOnFocusChangeListener(
                getFocusListener(
                        CommonData.getContratoOptions(),
                        getString(R.string.hint_unimed_assist_residencial)
                )
        );
        mUnimedAssistMicro.setOnClickListener(
                getClickListener(
                        CommonData.getContratoOptions(),
                        getString(R.string.hint_unimed_assist_microcomputador)
                )
        );
        mUnimedAssistMicro.setOnFocusChangeListener(
                getFocusListener(
                        CommonData.getContratoOptions(),
                        getString(R.string.hint_unimed_assist_microcomputador)
                )
        );
        mUnimedGarantFuneral.setOnClickListener(
                getClickListener(
                        CommonData.getAssistFuneralOptions(),
                        getString(R.string.hint_unimed_garantia_funeral)
                )
        );
        mUnimedGarantFuneral.setOnFocusChangeListener(
                getFocusListener(
                        CommonData.getAssistFuneralOptions(),
                        getString(R.string.hint_unimed_garantia_funeral)
                )
        );
        // OK does not save directly. saveData stops at the first empty field.
        findViewById(R.id.okButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveData();
                    }
                }
        );
        findViewById(R.id.backButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
        );
    }

    /**
     * A null getter leaves the field with the text it already holds, such as the not-contracted
     * default. An empty string is copied in as is, which leaves the field blank and makes
     * checkData reject it on OK.
     */
    private void loadData() {

        //Para os campos opcionais deve ser carregado somente se houver dados!

        if (mModel.getUnimedAssistMicro() != null) {
            mUnimedAssistMicro.setText(mModel.getUnimedAssistMicro());
        }

        if (mModel.getUnimedAssistResidencial() != null) {
            mUnimedAssistResidencial.setText(mModel.getUnimedAssistResidencial());
        }

        if (mModel.getUnimedGarantiaFuneral() != null) {
            mUnimedGarantFuneral.setText(mModel.getUnimedGarantiaFuneral());
        }
    }

    /**
     * The fields are checked in a fixed order: residential, then microcomputer, then funeral. Only
     * the first empty one gets an alert, and the method then returns false.
     */
    private boolean checkData() {

        if (mUnimedAssistResidencial.getText().toString().isEmpty()){
            showAlert(mUnimedAssistResidencial);
            return false;
        }

        if (mUnimedAssistMicro.getText().toString().isEmpty()){
            showAlert(mUnimedAssistMicro);
            return false;
        }

        if (mUnimedGarantFuneral.getText().toString().isEmpty()){
            showAlert(mUnimedGarantFuneral);
            return false;
        }

        return true;
    }

    /**
     * The field title for the message comes from DialogTitles, keyed by the EditText itself. For
     * the funeral field, the message reads as the quoted title followed by the required-field
     * text.
     */
    private void showAlert(EditText editText) {
        new AlertDialog(
                this,
                "O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(editText) + "\" é obrigatório.",
                getString(R.string.seguros_unimed)

        ).show();
    }

    private void saveData() {

        if (!checkData()) {
            return;
        }

        // Each value is stored as the displayed text, so the not-contracted label itself is saved
        // when the user keeps the default.
        mModel.setUnimedAssistMicro(mUnimedAssistMicro.getText().toString());

        mModel.setUnimedAssistResidencial(mUnimedAssistResidencial.getText().toString());

        mModel.setUnimedFuneral(mUnimedGarantFuneral.getText().toString());

        // Result code 4 is distinct from the RESULT_CANCELED that the back button sets.
        setResult(4);

        finish();
    }

    /**
     * Works from any Context whose application context is SegUnimedApp. It builds its own Dialog
     * rather than starting this activity, so none of the instance fields or listeners are
     * involved.
     */
    public static void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(
                context,
                R.style.FullHeightDialog
        );

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_prem_simul_unimed_assist_form);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        // The toolbar is hidden because the dialog shows no title bar.
        toolbar.setVisibility(View.GONE);

        EditText unimedAssistResidencial = (EditText) dialog.findViewById(R.id.unimedAssistResidencialEditText);
        EditText unimedAssistMicro = (EditText) dialog.findViewById(R.id.unimedAssistMicroEditText);
        EditText unimedGarantFuneral = (EditText) dialog.findViewById(R.id.unimedGarantFuneralEditText);

        VidaPremModel model
                = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();

        // Unlike loadData, a null or empty stored value falls back to the not-contracted text
        // here, so the preview never shows a blank field.
        if (StringUtils.isNullOrEmpty(model.getUnimedAssistResidencial()))
            unimedAssistResidencial.setText(
                    context.getString(
                            R.string.nao_contratada
                    )
            );
        else
            unimedAssistResidencial.setText(
                    model.getUnimedAssistResidencial()
            );

        if (StringUtils.isNullOrEmpty(model.getUnimedAssistMicro()))
            unimedAssistMicro.setText(
                    context.getString(
                            R.string.nao_contratada
                    )
            );
        else
            unimedAssistMicro.setText(
                    model.getUnimedAssistMicro()
            );

        if (StringUtils.isNullOrEmpty(model.getUnimedGarantiaFuneral()))
            unimedGarantFuneral.setText(
                    context.getString(
                            R.string.nao_contratada
                    )
            );
        else
            unimedGarantFuneral.setText(
                    model.getUnimedGarantiaFuneral()
            );

        // The inputs are disabled so the preview cannot edit the model.
        unimedAssistResidencial.setEnabled(false);
        unimedAssistMicro.setEnabled(false);
        unimedGarantFuneral.setEnabled(false);

        dialog.findViewById(R.id.okButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            dialog.dismiss();
                    }
                }
        );
        // OK only dismisses the dialog and back is hidden, so closing it leaves the model
        // unchanged.
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Opens a ScrollSelectionDialog with the given options and title. The chosen item is applied
     * to editText only when the dialog closes.
     */
    private void showScrollDialog(
            final ArrayList<String> options,
            final String title,
            final EditText editText) {

        final ScrollSelectionDialog dialog = new ScrollSelectionDialog(
                this,
                options,
                title
        );
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // An empty selection means nothing was picked, so the field keeps its
                        // current text and focus stays put.
                        if (dialog.getSelectedItem().isEmpty()) {
                            return;
                        }

                        editText.setText(dialog.getSelectedItem());

                        // After a pick, focus moves to the view named by nextFocusDown, if the
                        // layout sets one and that view is enabled.
                        int nextFocusId = editText.getNextFocusDownId();
                        if (nextFocusId == View.NO_ID) {
                            return;
                        }

                        EditText nextEditText = (EditText) findViewById(nextFocusId);
                        if (nextEditText.isEnabled()) {
                            nextEditText.requestFocus();
                        }
                    }
                }
        );
        dialog.show();
    }

}
