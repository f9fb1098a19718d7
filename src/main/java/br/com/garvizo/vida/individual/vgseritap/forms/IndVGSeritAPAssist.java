/*
 * Edits the five assistance choices (residential, microcomputer, funeral guarantee, fan, runner)
 * kept in the shared VGSeritAPModel that the SegUnimedApp application object holds. onCreate binds
 * the layout, fetches that model, wires the listeners and then loads stored values into the
 * fields. Tapping or focusing a field opens a ScrollSelectionDialog. The pick is written into the
 * field, and focus then moves on to the next field. OK validates every field, copies the texts
 * into the model and hands control to the subclass through result(). showViewDialog shows the same
 * layout as a read-only dialog filled from the model alone.
 */
package br.com.garvizo.vida.individual.vgseritap.forms;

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
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public abstract class IndVGSeritAPAssist extends FormActivity2 {
    /**
     * The five input fields, bound in configInputObjects. The selection listeners cast the clicked
     * view back to EditText, so these must stay EditText widgets.
     */
    EditText mAssistResidencial;
    EditText mAssistMicrocomp;
    EditText mAssistFuneral;
    EditText mAssistTorcedor;
    EditText mAssistCorredor;

    /**
     * The same instance the application returns, so writes made in saveData are seen by any code
     * that later reads the model from SegUnimedApp.
     */
    VGSeritAPModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serit_ap_assist);

        // Fetched before the listeners and loadData run, because loadData reads it straight away.
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        // Objetos
        configUiObjects();

        // Listeners
        configListeners();

        // Runs last, so any stored model value overwrites whatever text the fields already hold.
        loadData();
    }

    @Override
    protected void configInputObjects() {
        mAssistResidencial = (EditText) findViewById(R.id.unimedAssistResidencialEditText);
        mAssistMicrocomp = (EditText) findViewById(R.id.unimedAssistMicroEditText);
        mAssistFuneral = (EditText) findViewById(R.id.unimedGarantFuneralEditText);
        mAssistTorcedor = (EditText) findViewById(R.id.unimedAssistTorcedorEditText);
        mAssistCorredor = (EditText) findViewById(R.id.unimedAssistCorredorEditText);
        // Every field starts with the "not contracted" text, so a field with no saved choice never
        // shows blank here.
        mAssistResidencial.setText(getString(R.string.nao_contratada));
        mAssistMicrocomp.setText(getString(R.string.nao_contratada));
        mAssistFuneral.setText(getString(R.string.nao_contratada));
        mAssistTorcedor.setText(getString(R.string.nao_contratada));
        mAssistCorredor.setText(getString(R.string.nao_contratada));
    }

    private void configListeners() {
        // Enabled so the fields accept taps and focus. showSelectDialog moves focus only to a next
        // field that is enabled.
        mAssistResidencial.setEnabled(true);
        mAssistMicrocomp.setEnabled(true);
        mAssistFuneral.setEnabled(true);
        mAssistTorcedor.setEnabled(true);
        mAssistCorredor.setEnabled(true);

        // Each field gets both listeners, so the choice list opens on a tap and also when focus
        // arrives, including the automatic hand-off after a previous selection.
        mAssistResidencial.setOnClickListener(getClickListener(CommonData.getContratoOptions()));
        mAssistResidencial.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        mAssistMicrocomp.setOnClickListener(getClickListener(CommonData.getContratoOptions()));
        mAssistMicrocomp.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        // Funeral guarantee is the only field with its own option list; the other four share the
        // contract options.
        mAssistFuneral.setOnClickListener(getClickListener(CommonData.getAssistFuneralOptions()));
        mAssistFuneral.setOnFocusChangeListener(getFocusListener(CommonData.getAssistFuneralOptions()));

        mAssistTorcedor.setOnClickListener(getClickListener(CommonData.getContratoOptions()));
        mAssistTorcedor.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        mAssistCorredor.setOnClickListener(getClickListener(CommonData.getContratoOptions()));
        mAssistCorredor.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        ((Button) findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveData returns without doing anything when validation fails, so the screen
                // stays open.
                saveData();
            }
        });
        ((Button) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back discards edits: the model is written only in saveData, so nothing chosen
                // here is kept.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Builds a read-only summary of the model's assistance values without starting this activity.
     * The application context must be SegUnimedApp. It puts the activity layout into a full-height
     * dialog with no title, hides the toolbar, sets the title typeface and fills each field from
     * the model.
     */
    public static void showViewDialog(Context context) {
        final Dialog d = new Dialog(context, R.style.FullHeightDialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.activity_serit_ap_assist);

        Toolbar toolbar = (Toolbar) d.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        VGSeritAPModel model = ((SegUnimedApp) context.getApplicationContext()).getVgSeritApModel();

        TextView titleTxt = (TextView) d.findViewById(R.id.formTitleTextView);
        titleTxt.setTypeface(MyFont.getTypeFace(context));

        EditText assistResidencial = (EditText) d.findViewById(R.id.unimedAssistResidencialEditText);
        EditText assistMicrocomp = (EditText) d.findViewById(R.id.unimedAssistMicroEditText);
        EditText assistFuneral = (EditText) d.findViewById(R.id.unimedGarantFuneralEditText);
        EditText assistTorcedor = (EditText) d.findViewById(R.id.unimedAssistTorcedorEditText);
        EditText assistCorredor = (EditText) d.findViewById(R.id.unimedAssistCorredorEditText);

        // Unlike loadData, both null and empty values fall back to "not contracted" here. For
        // example, an empty residential value shows "not contracted" in this dialog but an empty
        // field in the editor.
        if (StringUtils.isNullOrEmpty(model.getUnimedAssistResidencial())) {
            assistResidencial.setText(context.getString(R.string.nao_contratada));
        } else {
            assistResidencial.setText(model.getUnimedAssistResidencial());
        }

        if (StringUtils.isNullOrEmpty(model.getUnimedAssistMicro())) {
            assistMicrocomp.setText(context.getString(R.string.nao_contratada));
        } else {
            assistMicrocomp.setText(model.getUnimedAssistMicro());
        }

        if (StringUtils.isNullOrEmpty(model.getUnimedGarantiaFuneral())) {
            assistFuneral.setText(context.getString(R.string.nao_contratada));
        } else {
            assistFuneral.setText(model.getUnimedGarantiaFuneral());
        }

        if (StringUtils.isNullOrEmpty(model.getUnimedTorcedor())) {
            assistTorcedor.setText(context.getString(R.string.nao_contratada));
        } else {
            assistTorcedor.setText(model.getUnimedTorcedor());
        }

        if (StringUtils.isNullOrEmpty(model.getUnimedCorredor())) {
            assistCorredor.setText(context.getString(R.string.nao_contratada));
        } else {
            assistCorredor.setText(model.getUnimedCorredor());
        }

        // Disabled so the summary cannot be edited; no selection listeners are attached to these
        // fields either.
        assistResidencial.setEnabled(false);
        assistMicrocomp.setEnabled(false);
        assistFuneral.setEnabled(false);
        assistTorcedor.setEnabled(false);
        assistCorredor.setEnabled(false);

        ((Button) d.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        // Only OK stays visible, and it just dismisses the dialog; nothing is written back to the
        // model.
        d.findViewById(R.id.backButton).setVisibility(View.GONE);
        d.show();
    }

    /**
     * Checks each field in turn with CheckDataSerit.checkMandatory, passing the field's dialog
     * title. The first check that throws ends the sequence, so the fields after it are not
     * checked.
     */
    private boolean checkData() {
        CheckDataSerit instance = CheckDataSerit.getInstance(this);

        try {
            instance.checkMandatory(mAssistResidencial.getText().toString(), DialogTitles.getInstance(this).getTitle(mAssistResidencial));
            instance.checkMandatory(mAssistMicrocomp.getText().toString(), DialogTitles.getInstance(this).getTitle(mAssistMicrocomp));
            instance.checkMandatory(mAssistFuneral.getText().toString(), DialogTitles.getInstance(this).getTitle(mAssistFuneral));
            instance.checkMandatory(mAssistTorcedor.getText().toString(), DialogTitles.getInstance(this).getTitle(mAssistTorcedor));
            instance.checkMandatory(mAssistCorredor.getText().toString(), DialogTitles.getInstance(this).getTitle(mAssistCorredor));

            return true;
        } catch (Exception e) {
            // Any exception becomes false, so saveData returns without writing anything.
            return false;
        }
    }

    /**
     * Copies non-null model values into the fields. A null value keeps the field's current text,
     * while an empty string clears the field.
     */
    public void loadData() {
        if (mModel.getUnimedAssistResidencial() != null)
            mAssistResidencial.setText(mModel.getUnimedAssistResidencial());
        if (mModel.getUnimedAssistMicro() != null)
            mAssistMicrocomp.setText(mModel.getUnimedAssistMicro());
        if (mModel.getUnimedGarantiaFuneral() != null)
            mAssistFuneral.setText(mModel.getUnimedGarantiaFuneral());
        if (mModel.getUnimedTorcedor() != null)
            mAssistTorcedor.setText(mModel.getUnimedTorcedor());
        if (mModel.getUnimedCorredor() != null)
            mAssistCorredor.setText(mModel.getUnimedCorredor());
    }

    /**
     * Nothing is written unless all five checks pass, so validation failure never leaves the model
     * with only some of this screen's values.
     */
    public void saveData() {

        if (!checkData()) {
            return;
        }

        mModel.setUnimedAssistResidencial(mAssistResidencial.getText().toString());
        mModel.setUnimedAssistMicro(mAssistMicrocomp.getText().toString());
        mModel.setUnimedFuneral(mAssistFuneral.getText().toString());
        mModel.setUnimedTorcedor(mAssistTorcedor.getText().toString());
        mModel.setUnimedCorredor(mAssistCorredor.getText().toString());

        // Called only after all five setters, so a subclass can read the new values from the
        // model.
        result();
    }

    /**
     * Subclass hook run after a successful save. This class neither sets a result nor finishes on
     * OK, so both are left to the implementation.
     */
    public abstract void result();

    private View.OnClickListener getClickListener(final ArrayList<String> choices) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                showSelectDialog(choices, editText);
            }
        };

    }

    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> choices) {

        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus must not reopen the list; only gaining focus opens it.
                if (!hasFocus) return;
                EditText editText = (EditText) v;
                showSelectDialog(choices, editText);
            }
        };

    }

    /**
     * Opens a list titled with the field's title from DialogTitles. The choice is read only once
     * the dialog is dismissed.
     */
    private void showSelectDialog(ArrayList<String> choices, final EditText editText) {
        final ScrollSelectionDialog dialog = new ScrollSelectionDialog(this, choices,
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String selected = dialog.getSelectedItem();
                // An empty selection leaves the field's current text and the focus unchanged.
                if (selected.isEmpty()) return;
                editText.setText(selected);
                // After a pick, focus jumps to the field the layout names as next-down. That fires
                // the next field's focus listener and opens its list, so the form is filled in a
                // chain; a field with no next id ends the chain.
                int focusId = editText.getNextFocusDownId();
                if (focusId == View.NO_ID) return;
                EditText next = (EditText) findViewById(focusId);
                // The next view is cast to EditText, so next-down targets in this layout must be
                // EditTexts. A disabled target is not focused, which stops the chain.
                if (next.isEnabled()) next.requestFocus();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
