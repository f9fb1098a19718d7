/*
 * Edits the microcomputer-assist and funeral-guarantee choices of the application-wide
 * VidaMulherModel, and offers a static read-only dialog showing the same values. onCreate takes
 * the model from SegUnimedApp, then binds fields, attaches listeners and loads stored values in
 * that order, so stored text overwrites the "not contracted" defaults. OK validates both fields
 * with CheckDataMulher and, only if both pass, writes them back, marks form 6 checked and finishes
 * with result code 6. Back finishes with RESULT_CANCELED and changes nothing.
 */
package br.com.garvizo.vida.individual.mulher.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class IndvMulherEmisAssistForm extends FormActivity2 {
    /**
     * Bound in configInputObjects; configListeners and loadData dereference these fields, so
     * binding must happen first.
     */
    EditText assistMicrocomp;
    EditText assistFuneral;

    VidaMulherModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_mulher_emis_assist);
        // Requires the application object to be a SegUnimedApp, otherwise the cast throws.
        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();

        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        assistMicrocomp = (EditText) findViewById(R.id.unimedAssistMicroEditText);
        assistFuneral = (EditText) findViewById(R.id.unimedGarantFuneralEditText);

        // Defaults shown when the model holds no value; loadData replaces them only with non-empty
        // stored text.
        assistMicrocomp.setText(getString(R.string.nao_contratada));
        assistFuneral.setText(getString(R.string.nao_contratada));
    }

    /**
     * Each field gets the same option list and title for both its click and its focus listener.
     * Microcomputer assist uses the contract options and funeral uses the funeral options.
     */
    private void configListeners() {
        /* Unimed Assist Microcomputador */
        assistMicrocomp.setOnClickListener(getClickListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_microcomputador)));

        assistFuneral.setOnClickListener(getClickListener(CommonData.getAssistFuneralOptions(),
                getString(R.string.hint_unimed_garantia_funeral)));
        assistMicrocomp.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_microcomputador)));
        /* Unimed Garantia funeral */
        assistFuneral.setOnFocusChangeListener(getFocusListener(CommonData.getAssistFuneralOptions(),
                getString(R.string.hint_unimed_garantia_funeral)));

        ((Button) findViewById(R.id.okButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveData();
                    }
                });

        ((Button) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the model untouched and reports RESULT_CANCELED to the caller.
                IndvMulherEmisAssistForm.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
    }


    /**
     * Read-only view of the same layout in a full-height dialog: toolbar and back button hidden,
     * both fields disabled, and OK only dismisses. Null or empty model values display the "not
     * contracted" text. The context's application context must be a SegUnimedApp.
     */
    public static void showViewDialog(final Context activity) {

        final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_mulher_emis_assist);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        TextView fromTitle = (TextView) dialog.findViewById(R.id.formTitleTextView);
        fromTitle.setTypeface(MyFont.getTypeFace(activity));

        EditText assistMicroText = (EditText) dialog.findViewById(R.id.unimedAssistMicroEditText);
        EditText assistFuneralText = (EditText) dialog.findViewById(R.id.unimedGarantFuneralEditText);

        VidaMulherModel model = ((SegUnimedApp) activity.getApplicationContext()).getVidaMulherModel();

        if (StringUtils.isNullOrEmpty(model.getUnimedAssistMicro())) {
            assistMicroText.setText(activity.getString(R.string.nao_contratada));
        } else {
            assistMicroText.setText(model.getUnimedAssistMicro());
        }

        if (StringUtils.isNullOrEmpty(model.getUnimedGarantiaFuneral())) {
            assistFuneralText.setText(activity.getString(R.string.nao_contratada));
        } else {
            assistFuneralText.setText(model.getUnimedGarantiaFuneral());
        }
        assistMicroText.setEnabled(false);
        assistFuneralText.setEnabled(false);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    public void loadData() {
        // Null and empty values are both skipped, keeping the default text set in
        // configInputObjects.
        if (mModel.getUnimedAssistMicro() != null && !mModel.getUnimedAssistMicro().isEmpty()) {
            assistMicrocomp.setText(mModel.getUnimedAssistMicro());
        }

        if (mModel.getUnimedGarantiaFuneral() != null && !mModel.getUnimedGarantiaFuneral().isEmpty()) {
            assistFuneral.setText(mModel.getUnimedGarantiaFuneral());
        }
    }

    /**
     * Returns true only if neither check throws; any exception from either check is swallowed and
     * yields false, so saveData then returns without saving.
     */
    private boolean checkData() {
        CheckDataMulher cd = CheckDataMulher.getInstance(this);

        try {
            cd.checkUnimedAssistMicro(assistMicrocomp.getText().toString(), DialogTitles.getInstance(this).getTitle(assistMicrocomp));
            cd.checkUnimedAssistFuneral(assistFuneral.getText().toString(), DialogTitles.getInstance(this).getTitle(assistFuneral));

            return true;
        } catch (Exception ignore) {
        }

        return false;
    }

    public void saveData() {
        if (!checkData()) {
            return;
        }

        // Both values are stored as displayed text, so an untouched field stores the "not
        // contracted" string.
        mModel.setUnimedAssistMicro(assistMicrocomp.getText().toString());
        mModel.setUnimedFuneral(assistFuneral.getText().toString());
        // Key 6 marks this form as done in the model's completion map; the result code passed next
        // is the same number.
        mModel.isFormChecked.put(6, true);
        setResult(6);
        finish();
    }

    /**
     * When the list closes, a non-empty selection is written to editText and focus moves to the
     * view named by its next-focus-down id, cast to EditText, provided that id is set and the view
     * is enabled.
     */
    private void showSelectionDialog(ArrayList<String> options, String title, final EditText editText) {
        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this, options, title);
        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String selectedItem = selectionDialog.getSelectedItem();
                // An empty selection means nothing was chosen, so the field keeps its current text
                // and focus stays put.
                if (selectedItem.isEmpty()) return;

                editText.setText(selectedItem);

                int nextCampo = editText.getNextFocusDownId();
                if (nextCampo == View.NO_ID) return;

                EditText next = (EditText) findViewById(nextCampo);
                if (next.isEnabled()) next.requestFocus();
            }
        });
        selectionDialog.show();
    }
}
