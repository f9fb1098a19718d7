/*
 * Lets the user set the monthly premium of the life product, checks it, and writes it into the
 * model shared through the application. onCreate fetches that shared VidaPremModel, binds the two
 * fields, attaches listeners and fills them. OK runs saveData, which relies on checkData.
 * checkData rejects an empty or out-of-range value, puts the new premium into the shared model and
 * recalculates with VidaPremCalc. It then checks each coverage's insured amount and the premium
 * against the limits for group 11, and restores the old premium if any check fails. showViewDialog
 * shows the same layout read-only in a dialog.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.VidaPremCalc;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;
import br.com.garvizo.view.activities.FormActivity2;

public class VidaPremEmisVidaPremiavelForm extends FormActivity2 {

    /**
     * Group number passed to every limit check in checkData.
     */
    private final static int GROUP_NUMBER = 11;

    VidaPremModel mModel;

    EditText mPlano;
    EditText mPremioMensal;

    /**
     * Both bounds are inclusive: 30.00 and 200.00 pass, while 29.99 or 200.01 is rejected.
     */
    private final double MIN_PREMIO_MENSAL = 30.0;
    private final double MAX_PREMIO_MENSAL = 200.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vida_prem_emis_vida_premiavel_form);

        // The model belongs to the application, so every premium change made here is seen by the
        // other screens that use it.
        mModel = ((SegUnimedApp) getApplication()).getVidaPremModel();

        // configListeners and loadData dereference the EditText fields, so they run after
        // configUiObjects.
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {

        mPlano = (EditText) findViewById(R.id.planoEditText);
        mPremioMensal = (EditText) findViewById(R.id.premioMensalEditText);
    }

    private void configListeners() {

        // The mask formats the typed value as money; checkData and saveData parse that text back
        // with Formatter.currency.
        mPremioMensal.addTextChangedListener(Mask.getMoneyMask(mPremioMensal));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves the model untouched and reports RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loadData() {

        mPlano.setText("1 - MCD(100%) IPTACD(100%)");
        mPremioMensal.setText(Mask.maskMoney(mModel.getPremioMensal()));
    }

    private boolean checkData() {

        if (mPremioMensal.getText().toString().isEmpty()) {
            AlertDialog dialog = new AlertDialog(this, "O valor para cobrança individual é de R$ 30,00 a R$ 200,00 por mês.", getString(R.string.seguros_unimed));
            dialog.show();

            return false;
        }

        // A parse failure is swallowed and leaves 0.00, so unparsable text falls into the range
        // check below.
        double premioMensal = 0.00;
        try {
            premioMensal = Formatter.currency(mPremioMensal.getText().toString());
        } catch (Exception e) {}

        if (premioMensal < MIN_PREMIO_MENSAL || premioMensal > MAX_PREMIO_MENSAL) {
            AlertDialog dialog = new AlertDialog(this, "O valor para cobrança individual é de\nR$ 30,00 a R$ 200,00 por mês.", getString(R.string.seguros_unimed));
            dialog.show();

            // Replaces the field with the nearest bound, e.g. 250 becomes "R$200,00" and 0.00
            // becomes "R$30,00"; the user has to press OK again.
            if (premioMensal < MIN_PREMIO_MENSAL) {
                mPremioMensal.setText("R$30,00");
            }

            if (premioMensal > MAX_PREMIO_MENSAL) {
                mPremioMensal.setText("R$200,00");
            }

            return false;
        }

        // Kept so the model can be rolled back if a limit check fails.
        double oldPremioMensal = mModel.getPremioMensal();

        // model and mModel are the same object, so the new premium is already in the shared model
        // while the limits are checked.
        VidaPremModel model = mModel;
        model.setPremioMensal(premioMensal);
        new VidaPremCalc(this, model).calc();

        CheckDataVidaPremiavel checkData = CheckDataVidaPremiavel.getInstance(this);

        // On the first coverage that breaks a limit, the old premium is restored and the model is
        // recalculated so it matches its state before the edit.
        for (ItemCobertura itemCobertura : mModel.getItemsCobertura()) {
            if (!checkLimitsVidaPremiavel(checkData, mModel, itemCobertura.getImportSegurada(), GROUP_NUMBER)) {
                mModel.setPremioMensal(oldPremioMensal);
                new VidaPremCalc(this, mModel).calc();
                return false;
            }
        }

        // After the coverage amounts, the premium itself is checked against the same group limits.
        if (!checkLimitsVidaPremiavel(checkData, mModel, mModel.getPremioMensal(), GROUP_NUMBER)) {
            mModel.setPremioMensal(oldPremioMensal);
            new VidaPremCalc(this, mModel).calc();
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the check throws nothing; a LimitException also clears the premium
     * field, and any other exception just yields false.
     */
    private boolean checkLimitsVidaPremiavel(CheckDataVidaPremiavel checkData, VidaPremModel model, double importSegurada,
                                             int groupNumber) {
        try {

            checkData.checkLimitsForVidaPremiavel(model, importSegurada, groupNumber);

            return true;

        } catch (LimitException e) {

            mPremioMensal.setText(null);

        } catch (Exception e) {

        }

        return false;
    }

    private void saveData() {

        // Dados inválidos: return
        if (!checkData()) {
            return;
        }

        // Dados válidos: salva e fecha a activity
        try {
            // The text was already parsed in checkData, so this normally stores the same value
            // again; a failure here is only printed.
            mModel.setPremioMensal(Formatter.currency(mPremioMensal.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Result code 5 marks a saved value to the caller, as opposed to RESULT_CANCELED from the
        // back button.
        setResult(5);

        finish();
    }

    /**
     * Reuses the form layout in a full-height dialog with the toolbar and back button hidden and
     * the premium field disabled; OK only dismisses it. Values come from the model held by the
     * application context.
     */
    public static void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_prem_emis_vida_premiavel_form);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);

        toolbar.setVisibility(View.GONE);

        EditText vidaPremiavelPlano = (EditText) dialog.findViewById(R.id.planoEditText);
        EditText vidaPremiavelPremioMensal = (EditText) dialog.findViewById(R.id.premioMensalEditText);

        vidaPremiavelPremioMensal.setEnabled(false);

        VidaPremModel vidaPremModel = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();

        vidaPremiavelPlano.setText("1 - MCD(100%) IPTACD(100%)");
        vidaPremiavelPremioMensal.setText(Mask.maskMoney(vidaPremModel.getPremioMensal()));

        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }
}
