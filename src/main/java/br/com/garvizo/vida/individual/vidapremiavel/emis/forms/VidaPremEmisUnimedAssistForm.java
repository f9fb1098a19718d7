/*
 * Edits three assistance choices on the application-wide VidaPremModel: residencial, micro and
 * funeral. configInputObjects prefills all three with R.string.nao_contratada, and loadData then
 * overwrites each one the model holds a non-null value for. Residencial and micro offer
 * CommonData.getContratoOptions(); the funeral list is nao_contratada followed by entries read
 * from SupportDbDao. OK checks that none is empty, stores them in the model and returns result 6,
 * while back returns RESULT_CANCELED. showViewDialog shows the stored values read-only, putting
 * nao_contratada in place of null or empty ones.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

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
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.Arrays;

public class VidaPremEmisUnimedAssistForm extends FormActivity2 {

    EditText mUnimedAssistResidencial;
    EditText mUnimedAssistMicro;
    EditText mUnimedGarantFuneral;
    VidaPremModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_prem_emis_unimed_assist_form);
        mModel = ((SegUnimedApp) getApplication()).getVidaPremModel();
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        mUnimedAssistResidencial = (EditText) findViewById(R.id.unimedAssistResidencialEditText);
        mUnimedAssistMicro = (EditText) findViewById(R.id.unimedAssistMicroEditText);
        mUnimedGarantFuneral = (EditText) findViewById(R.id.unimedGarantFuneralEditText);

        // These defaults let a field with no stored value still show nao_contratada, since
        // loadData replaces only non-null values.
        mUnimedAssistResidencial.setText(getString(R.string.nao_contratada));
        mUnimedAssistMicro.setText(getString(R.string.nao_contratada));
        mUnimedGarantFuneral.setText(getString(R.string.nao_contratada));
    }

    private void configListeners() {
        mUnimedAssistResidencial.setOnClickListener(getClickListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_residencial)));
        mUnimedAssistResidencial.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_residencial)));
        mUnimedAssistMicro.setOnClickListener(getClickListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_microcomputador)));
        mUnimedAssistMicro.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions(),
                getString(R.string.hint_unimed_assist_microcomputador)));
        SupportDbDao supportDbDao = new SupportDbDao(this);
        // nao_contratada is put first so that not contracting stays selectable next to the
        // database options; the database is read once, when the listeners are set up.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getString(R.string.nao_contratada)));
        list.addAll(supportDbDao.retrieveAssistenciasGarantiaFuneralVidaPremiavel());
        mUnimedGarantFuneral.setOnClickListener(getClickListener(list,
                getString(R.string.hint_unimed_garantia_funeral)));
        mUnimedGarantFuneral.setOnFocusChangeListener(getFocusListener(list,
                getString(R.string.hint_unimed_garantia_funeral)));
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loadData() {
        // A null value keeps the default, but an empty string is copied and then fails checkData.
        if (mModel.getUnimedAssistMicro() != null)
            mUnimedAssistMicro.setText(mModel.getUnimedAssistMicro());
        if (mModel.getUnimedAssistResidencial() != null)
            mUnimedAssistResidencial.setText(mModel.getUnimedAssistResidencial());
        if (mModel.getUnimedGarantiaFuneral() != null)
            mUnimedGarantFuneral.setText(mModel.getUnimedGarantiaFuneral());
    }

    /**
     * Checks in screen order, residencial then micro then funeral, and alerts only for the first
     * empty field.
     */
    private boolean checkData() {
        if (mUnimedAssistResidencial.getText().toString().isEmpty()) {
            showAlert(mUnimedAssistResidencial);
            return false;
        } else if (mUnimedAssistMicro.getText().toString().isEmpty()) {
            showAlert(mUnimedAssistMicro);
            return false;
        } else if (mUnimedGarantFuneral.getText().toString().isEmpty()) {
            showAlert(mUnimedGarantFuneral);
            return false;
        } else return true;
    }

    private void showAlert(EditText editText) {
        // The message names the field by its label from DialogTitles.
        new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(editText) +
                "\" é obrigatório.", getString(R.string.seguros_unimed)).show();
    }

    private void saveData() {
        if (!checkData()) return;
        mModel.setUnimedAssistMicro(mUnimedAssistMicro.getText().toString());
        mModel.setUnimedAssistResidencial(mUnimedAssistResidencial.getText().toString());
        mModel.setUnimedFuneral(mUnimedGarantFuneral.getText().toString());
        // Result code 6 is returned on a successful save; the back button returns RESULT_CANCELED
        // instead.
        setResult(6);
        finish();
    }

    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_prem_emis_unimed_assist_form);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        EditText residencialText = (EditText) dialog.findViewById(R.id.unimedAssistResidencialEditText);
        EditText microText = (EditText) dialog.findViewById(R.id.unimedAssistMicroEditText);
        EditText funeralText = (EditText) dialog.findViewById(R.id.unimedGarantFuneralEditText);
        VidaPremModel model = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();
        residencialText.setEnabled(false);
        microText.setEnabled(false);
        funeralText.setEnabled(false);
        // Unlike loadData, empty strings also fall back to nao_contratada here, because the check
        // is StringUtils.isNullOrEmpty rather than a null test.
        if (StringUtils.isNullOrEmpty(model.getUnimedAssistResidencial()))
            residencialText.setText(context.getString(R.string.nao_contratada));
        else
            residencialText.setText(model.getUnimedAssistResidencial());
        if (StringUtils.isNullOrEmpty(model.getUnimedAssistMicro()))
            microText.setText(context.getString(R.string.nao_contratada));
        else
            microText.setText(model.getUnimedAssistMicro());
        if (StringUtils.isNullOrEmpty(model.getUnimedGarantiaFuneral()))
            funeralText.setText(context.getString(R.string.nao_contratada));
        else
            funeralText.setText(model.getUnimedGarantiaFuneral());
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dialog.dismiss(); }
        });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Opens a ScrollSelectionDialog over list and acts only once it is dismissed, copying the
     * selection into editText and moving focus on.
     */
    private void showScrollDialog(ArrayList<String> list, String title, final EditText editText) {
        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this, list, title);
        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty selection counts as no choice and leaves the field unchanged.
                if (selectionDialog.getSelectedItem().isEmpty()) return;
                editText.setText(selectionDialog.getSelectedItem());
                // -1 is View.NO_ID, meaning no next-focus-down target is set; otherwise the next
                // field gets focus only if it is enabled.
                int nextId = editText.getNextFocusDownId();
                if (nextId != -1) {
                    EditText next = (EditText) findViewById(nextId);
                    if (next.isEnabled()) next.requestFocus();
                }
            }
        });
        selectionDialog.show();
    }
}
