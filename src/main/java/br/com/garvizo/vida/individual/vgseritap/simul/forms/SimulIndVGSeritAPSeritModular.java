/*
 * Drives the SERIT modular coverage step: the user picks a coverage module from a fixed option
 * list and, unless it is not contracted, enters an insured capital. loadData enables the fields
 * only for one occupation nature. saveData calls checkData, which writes the values into the
 * shared model before validating the module, profession, capital rules and the combined SERIT plus
 * DIT limit. On any failure it restores the previous module and capital. On success the values are
 * stored again and the screen closes with result code 5. The static showViewDialog shows the
 * stored values read-only.
 */
package br.com.garvizo.vida.individual.vgseritap.simul.forms;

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
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.exceptions.MandatoryException;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class SimulIndVGSeritAPSeritModular extends FormActivity2 {

    /**
     * Group number passed to both the profession check and the SERIT capital check.
     */
    private static final int GROUP_NUMBER = 16;
    VGSeritAPModel mModel;
    EditText mModuloCobertura;
    EditText mCapital;
    /**
     * Product label for the profession check, read from resources in onCreate.
     */
    private String mTipoProduto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simul_ind_vg_serit_ap_serit_modular);

        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        mTipoProduto = getString(R.string.unimed_serit_modular);

        configUiObjects();
        configListeners();
        loadData();
    }

    /**
     * Binds the two inputs; loadData, checkData and the listeners all dereference these fields.
     */
    @Override
    protected void configInputObjects() {
        mModuloCobertura   = (EditText) findViewById(R.id.moduloCoberturaEditText);
        mCapital   = (EditText) findViewById(R.id.capitalEditText);
    }

    /**
     * The module option list is built once here from whether the group-life and personal-accident
     * capitals are above zero. Later changes to those capitals do not rebuild it while this screen
     * is open.
     */
    private void configListeners() {

        /* Módulo Cobertura */
        mModuloCobertura.setOnClickListener(
                getClickListener(
                        CommonData.getModuloCoberturaSERITOptions(
                                mModel.getVidaGrupoCapitalSegurado() > 0,
                                mModel.getAcidentesPessoaisCapitalSegurado() > 0)));

        mModuloCobertura.setOnFocusChangeListener(
                getFocusListener(
                        CommonData.getModuloCoberturaSERITOptions(
                                mModel.getVidaGrupoCapitalSegurado() > 0,
                                mModel.getAcidentesPessoaisCapitalSegurado() > 0)));

        mCapital.addTextChangedListener(Mask.getMoneyMaskZero(mCapital));
        mCapital.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes with result 0 and leaves the model untouched.
                setResult(0);
                finish();
            }
        });
    }

    /**
     * Read-only preview: both fields are disabled, the back button is hidden and OK only dismisses
     * the dialog.
     */
    public static void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_simul_ind_vg_serit_ap_serit_modular);

        final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        final VGSeritAPModel model = ((SegUnimedApp)context.getApplicationContext()).getVgSeritApModel();

        TextView formTitleTextView = (TextView) dialog.findViewById(R.id.formTitleTextView);
        EditText mModuloCobertura = (EditText) dialog.findViewById(R.id.moduloCoberturaEditText);
        EditText mCapital = (EditText) dialog.findViewById(R.id.capitalEditText);
        formTitleTextView.setTypeface(MyFont.getTypeFace(context));

        mModuloCobertura.setText(model.getSeritModuloCobertura());
        // The mask is attached before the text is set, so the initial value also passes through
        // the watcher.
        mCapital.addTextChangedListener(Mask.getMoneyMask(mCapital));
        mCapital.setText(Mask.maskMoney(model.getSeritCapitalSegurado()));

        mModuloCobertura.setEnabled(false);
        mCapital.setEnabled(false);

        final Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);
        dialog.show();
    }

    private boolean checkData(){
        // Snapshots the current model values so every failure path can put them back after the
        // tentative writes below.
        String modulo = mModel.getSeritModuloCobertura();
        double capital = mModel.getSeritCapitalSegurado();
        try {
            // When the module text equals the not-contracted string, nothing is validated or
            // written and the method returns true.
            if (!mModuloCobertura.getText().toString().equals(getString(R.string.nao_contratado))) {

                // The model is updated before validation, so checkCapitalSerit, which receives
                // mModel, sees the new module and capital.
                mModel.setSeritCapitalSegurado(Formatter.currency(mCapital.getText().toString()));
                mModel.setSeritModuloCobertura(mModuloCobertura.getText().toString());

                CheckDataSerit check = CheckDataSerit.getInstance(this);

                check.checkMandatory(mModuloCobertura.getText().toString(), DialogTitles.getInstance(this).getTitle(mModuloCobertura));

                // The profession and capital checks run only while the capital field is enabled;
                // the SERIT plus DIT limit below runs either way.
                if (mCapital.isEnabled()) {
                    try {
                        // A LimitException resets the fields to not contracted and is rethrown, so
                        // the outer handler restores the model and clears the capital. Any other
                        // exception resets the fields, restores the model and returns false here.
                        check.checkProfissao(mModel.getItemProfissao(), GROUP_NUMBER, mTipoProduto);
                    } catch (LimitException e){
                        mModuloCobertura.setText(getString(R.string.nao_contratado));
                        mCapital.setText(null);
                        mCapital.setEnabled(false);
                        throw e;
                    } catch (Exception e){
                        mModuloCobertura.setText(getString(R.string.nao_contratado));
                        mCapital.setText(null);
                        mCapital.setEnabled(false);
                        mModel.setSeritModuloCobertura(modulo);
                        mModel.setSeritCapitalSegurado(capital);
                        return false;
                    }

                    // On a LimitException the module is also reset to not contracted. Any other
                    // failure only clears the capital. Both are rethrown to the outer handlers.
                    try {
                        check.checkCapitalSerit(mCapital.getText().toString(), mModel, GROUP_NUMBER);
                        check.checkMonetaryValueMandatory(mCapital.getText().toString(), getString(R.string.mandatory_capital_modular));
                    } catch (LimitException e) {
                        mModuloCobertura.setText(getString(R.string.nao_contratado));
                        mCapital.setText(null);
                        mCapital.setEnabled(false);
                        throw e;
                    } catch (Exception e) {
                        mCapital.setText(null);
                        throw e;
                    }
                }

                // If SERIT capital plus the DIT capital fails the limit check, an alert is shown,
                // the fields are reset, and a plain Exception routes control to the restoring
                // handler.
                if (!check.checkCapitalLimit(Formatter.currency(mCapital.getText().toString()), mModel.getDitCapitalSegurado())){
                    new AlertDialog(this, "O limite m\u00e1ximo para contrata\u00e7\u00e3o de SERIT + DIT \u00e9 de R$ 30.000,00.", getString(R.string.seguros_unimed)).show();
                    mModuloCobertura.setText(getString(R.string.nao_contratado));
                    mCapital.setText(null);
                    mCapital.setEnabled(false);
                    throw new Exception();
                }
            }

            return true;

        } catch (MandatoryException e){
            // A missing module restores the model but keeps the typed capital; the general handler
            // below also clears the capital field.
            mModel.setSeritModuloCobertura(modulo);
            mModel.setSeritCapitalSegurado(capital);
            return false;
        } catch (Exception e){
            mModel.setSeritModuloCobertura(modulo);
            mModel.setSeritCapitalSegurado(capital);
            mCapital.setText(null);
            return false;
        }
    }

    /**
     * Stored values are shown and may be edited only when the occupation nature is non-null and
     * exactly "Profissional Liberal". Any other value forces not contracted and disables both
     * fields.
     */
    public void loadData() {

        if (mModel.getNaturezaOcupacao()!= null && (mModel.getNaturezaOcupacao()==null || mModel.getNaturezaOcupacao().equals("Profissional Liberal"))) {
            mModuloCobertura.setText(mModel.getSeritModuloCobertura());
            mCapital.setText(Mask.maskMoney(mModel.getSeritCapitalSegurado()));

            // Capital stays disabled and empty until a module other than not contracted is
            // present.
            if (mModuloCobertura.getText().toString().isEmpty()
                    || mModuloCobertura.getText().toString().equals("Não Contratado")) {
                mCapital.setEnabled(false);
                mCapital.setEnabled(false);
                mCapital.setText(null);
            } else {
                mCapital.setEnabled(true);
            }
        } else{
            mModuloCobertura.setEnabled(false);
            mModuloCobertura.setText("Não Contratado");

            mCapital.setEnabled(false);
            mCapital.setText("");
        }
    }


    /**
     * Runs only after checkData passes. It then re-stores the module and capital, parsing the
     * capital with Util.smoneyToDouble rather than the Formatter.currency used during validation.
     */
    public void saveData() {

        if(!checkData()){
            return;
        }

        // Atualiza os dados dos itens, mas ainda não persiste eles
        mModel.setSeritModuloCobertura(mModuloCobertura.getText().toString());


        String capital = mCapital.getText().toString();
        mModel.setSeritCapitalSegurado(Util.smoneyToDouble(capital));

        this.setResult(5);
        this.finish();
    }

    /**
     * Both listener factories capture the same option list and open the selection dialog for the
     * touched field.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> list) {

        return new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                final EditText et = (EditText) v;
                showSelectDialog(list, et);
            }
        };
    }

    /**
     * Only gaining focus opens the dialog; losing focus is ignored.
     */
    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> list) {

        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) return;

                final EditText et = (EditText) v;
                showSelectDialog(list, et);
            }
        };
    }

    /**
     * Shows a scrollable single choice titled after the field; the outcome is applied when the
     * dialog is dismissed.
     */
    private void showSelectDialog(ArrayList<String> list, final EditText editText) {

        final ScrollSelectionDialog d = new ScrollSelectionDialog(
                this,
                list,
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString()
        );

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String filledValue = d.getSelectedItem();
                // An empty selection leaves the field, the capital state and the focus unchanged.
                if (filledValue.isEmpty()) return;

                editText.setText(filledValue);
                // Picking a module toggles the capital field: not contracted disables and clears
                // it, and any other module enables it.
                if (editText.getId() == R.id.moduloCoberturaEditText) {
                    if (mModuloCobertura.getText().toString().equals("Não Contratado")) {
                        mCapital.setEnabled(false);
                        mCapital.setEnabled(false);
                        mCapital.setText(null);
                    } else {
                        mCapital.setEnabled(true);
                    }
                }
                int nextId = editText.getNextFocusDownId();
                if (nextId == View.NO_ID) return;
                EditText nextEd = (EditText) findViewById(nextId);
                if (nextEd.isEnabled())
                    nextEd.requestFocus();
            }
        });

        d.show();
    }

}
