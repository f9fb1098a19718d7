/*
 * Assistance step of the simulation, with two fields: microcomputer assistance and funeral
 * guarantee. Both start as "not contracted", and loadData replaces that with any non-empty value
 * already in the shared VidaMulherModel. OK validates both through CheckDataMulher, stores them in
 * the model, marks step 3 and finishes with result 3. Back finishes with result 0 and leaves the
 * model unchanged. showViewDialog renders the stored values read-only in a dialog.
 */
package br.com.garvizo.vida.individual.mulher.simul.forms;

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
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class IndvMulherSimulUnimedAssistForm extends FormActivity2 {

    EditText unimedAssistMicro;
    EditText unimedGarantFuneral;

    VidaMulherModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_mulher_simul_unimed_assist_form);
        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();
        configUiObjects();
        configListeners();
        loadData();
    }

    /**
     * The "not contracted" text set here is the default; loadData overwrites it only for non-empty
     * model values, so a null or empty value keeps the default.
     */
    @Override
    protected void configInputObjects() {
        unimedAssistMicro = (EditText) findViewById(R.id.unimedAssistMicroEditText);
        unimedGarantFuneral = (EditText) findViewById(R.id.unimedGarantFuneralEditText);

        unimedGarantFuneral.setText(getString(R.string.nao_contratada));
        unimedAssistMicro.setText(getString(R.string.nao_contratada));
    }

    private void configListeners() {

        // Each field gets its own option list, and its hint string serves as the selection title;
        // the click and focus listeners use the same list and title.
        unimedAssistMicro.setOnClickListener(getClickListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_microcomputador)));

        unimedGarantFuneral.setOnClickListener(getClickListener(CommonData.getAssistFuneralOptions(),
                getString(R.string.hint_unimed_garantia_funeral)));
    
        unimedAssistMicro.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_microcomputador)));

        unimedGarantFuneral.setOnFocusChangeListener(getFocusListener(CommonData.getAssistFuneralOptions(),
                getString(R.string.hint_unimed_garantia_funeral)));

        // Confirma
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveData();
            }

        });

        // Fecha
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Result 0 tells the caller nothing was saved, and no model setter runs on this
                // path.
                setResult(0);
                finish();
            }

        });
    }

    /**
     * Both null and empty strings are skipped so the default text stays visible.
     */
    private void loadData() {
        if (mModel.getUnimedAssistMicro() != null && !mModel.getUnimedAssistMicro().isEmpty()) {
            this.unimedAssistMicro.setText(mModel.getUnimedAssistMicro());
        }

        if (mModel.getUnimedGarantiaFuneral() != null && !mModel.getUnimedGarantiaFuneral().isEmpty()) {
            this.unimedGarantFuneral.setText(mModel.getUnimedGarantiaFuneral());
        }
    }

    /**
     * Both checks share one try, so a throw from the micro check skips the funeral check; either
     * failure returns false.
     */
    private boolean checkData() {
        CheckDataMulher check = CheckDataMulher.getInstance(this);

        try {
            String assistMicro = this.unimedAssistMicro.getText().toString();
            String assistMicroTitle = DialogTitles.getInstance(this).
                    getTitle(this.unimedAssistMicro);
            check.checkUnimedAssistMicro(assistMicro, assistMicroTitle);

            String assistFuneral = this.unimedGarantFuneral.getText().toString();
            String assistFuneralTitle = DialogTitles.getInstance(this).
                    getTitle(this.unimedGarantFuneral);
            check.checkUnimedAssistFuneral(assistFuneral, assistFuneralTitle);

            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private void saveData() {
        if (!checkData()) return;

        mModel.setUnimedAssistMicro(this.unimedAssistMicro.getText().toString());
        mModel.setUnimedFuneral(this.unimedGarantFuneral.getText().toString());

        // Key 3 and result code 3 mark this step, matching the pattern of the loading-factor
        // form's key and result 2.
        mModel.isFormChecked.put(3, true);
        setResult(3);
        finish();
    }

    /**
     * Builds a standalone read-only dialog from the application's model. configInputObjects does
     * not run here, so no "not contracted" default is applied; the model's values are copied as
     * they are.
     */
    public static void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_mulher_simul_unimed_assist_form);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText assistMicro = (EditText) dialog.findViewById(R.id.unimedAssistMicroEditText);
        EditText assistFunera = (EditText) dialog.findViewById(R.id.unimedGarantFuneralEditText);

        VidaMulherModel mModel = ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();
        assistMicro.setText(mModel.getUnimedAssistMicro());
        assistFunera.setText(mModel.getUnimedGarantiaFuneral());

        // Both fields are disabled and the back button hidden, so the dialog can only be closed
        // through OK.
        assistMicro.setEnabled(false);
        assistFunera.setEnabled(false);
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Opens a ScrollSelectionDialog over the given options and applies the choice only once the
     * dialog is dismissed.
     */
    private void showScrollDialog(final ArrayList<String> options,
                                  String title,
                                  final EditText editText)
    {
        final ScrollSelectionDialog dialog = new ScrollSelectionDialog(this, options, title);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                // An empty selection means the dialog closed without a choice, so the field keeps
                // its current text and focus does not move.
                if (dialog.getSelectedItem().isEmpty()) return;
                editText.setText(dialog.getSelectedItem());

                // After a choice, focus moves to the layout's next-down field if there is one and
                // it is enabled; -1 means none is set.
                int nextId = editText.getNextFocusDownId();
                if (nextId == -1) return;
                EditText nextEditText = (EditText) findViewById(nextId);
                if (nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                }

            }
        });
        dialog.show();
    }
}
