/*
 * Edits the monthly premium of the shared VidaPremModel and checks that the value stays inside the
 * allowed range and limits before it is accepted. checkData parses the masked field, rejects
 * values outside 30 to 200, writes the candidate premium into the model, reruns VidaPremCalc and
 * then runs the profession and limit checks from CheckDataVidaPremiavel. When the limit check
 * fails, the values saved beforehand are written back into the model. saveData stores the parsed
 * premium and finishes with result code 3. The static showViewDialog shows the stored premium
 * read-only.
 */
package br.com.garvizo.vida.individual.vidapremiavel.simul.forms;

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
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class VidaPremSimulVidaPremiavelForm extends FormActivity2 {

    EditText mPremioMensal;
    VidaPremModel mModel;
    /**
     * Passed to both checkProfissao and checkLimits as the group argument.
     */
    private static final int GROUP_NUMBER = 11;
    private String mTipoProduto;
    private final double MIN_PREMIO_MENSAL = 30;
    private final double MAX_PREMIO_MENSAL = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_prem_simul_vida_premiavel_form);

        mModel = ((SegUnimedApp)getApplication()).getVidaPremModel();
        mTipoProduto = getString(R.string.unimed_vida_premiavel);

        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        mPremioMensal = (EditText) findViewById(R.id.premioMensalEditText);
    }

    private void configListeners() {
        // The money mask reformats the text as the user types, which is why the value must be
        // parsed with Formatter.currency rather than read as a plain number.
        mPremioMensal.addTextChangedListener(Mask.getMoneyMask(mPremioMensal));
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

    private void loadData() {
        // Always overwrites the field with the masked stored premium, even when it is zero.
        mPremioMensal.setText(Mask.maskMoney(mModel.getPremioMensal()));
    }

    private boolean checkData() {

        if (mPremioMensal.getText().toString().isEmpty()) {
            new AlertDialog(
                    this,
                    "O valor para cobrança individual é de R$ 30,00 a R$ 200,00 por mês.",
                    getString(R.string.seguros_unimed)
            ).show();
            return false;
        }

        // If parsing throws, number stays 0. That is below the minimum, so the range check rejects
        // it and resets the field to R$30,00.
        double number = 0;

        try {
            number = Formatter.currency(mPremioMensal.getText().toString());
        } catch (Exception e) {
        }

        // For example, a parsed 250 fails the range check and the field is reset to R$200,00,
        // while 15 resets it to R$30,00. Either way the method returns false and the model is left
        // untouched.
        if (number < MIN_PREMIO_MENSAL || number > MAX_PREMIO_MENSAL) {
            new AlertDialog(
                    this,
                    "O valor para cobrança individual é de\nR$ 30,00 a R$ 200,00 por mês.",
                    getString(R.string.seguros_unimed)
            ).show();
            if (number < MIN_PREMIO_MENSAL) {
                mPremioMensal.setText("R$30,00");
            }
            if (number > MAX_PREMIO_MENSAL) {
                mPremioMensal.setText("R$200,00");
            }
            return false;
        }

        // Keep the current values so they can be restored if the new premium is rejected
        double auxPremioMensal = mModel.getPremioMensal();
        ArrayList<ItemCobertura> auxCobertura = mModel.getItemsCobertura();
        ArrayList<ItemPremio> auxUnimedAssist = mModel.getItemsUnimedAssist();
        double auxPremioMicro = mModel.getPremioMicro();
        double auxPremioResidencial = mModel.getPremioResidencial();
        double auxPremioFuneral = mModel.getPremioFuneral();
        double auxSorteio = mModel.getSorteio();

        // model is the same object as mModel, not a copy. The calculation therefore changes the
        // shared model at once, which is why the values were saved just before.
        VidaPremModel model = mModel;
        model.setPremioMensal(number);
        new VidaPremCalc(this, model).calc();

        try {
            // If the profession check throws, the field is cleared and the previous premium is put
            // back and calculated again.
            CheckDataVidaPremiavel.getInstance(this).checkProfissao(mModel.getItemProfissao(), GROUP_NUMBER, mTipoProduto);
        } catch (Exception e) {
            // Only the premium is written back before recalculating. The other saved values are
            // not reapplied on this path.
            mPremioMensal.setText("");
            model.setPremioMensal(auxPremioMensal);
            new VidaPremCalc(this, model).calc();
            return false;
        }

        if (checkLimit()) {
            return true;
        } else {
            // The saved values are written back without running VidaPremCalc again.
            model.setPremioMensal(auxPremioMensal);
            model.setItemsCobertura(auxCobertura);
            model.setPremioMicro(auxPremioMicro);
            model.setPremioResidencial(auxPremioResidencial);
            model.setPremioFuneral(auxPremioFuneral);
            model.setItemsUnimedAssist(auxUnimedAssist);
            model.setSorteio(auxSorteio);
        }

        return false;
    }

    /**
     * Returns false, and clears the field, when checkLimits reports true for any coverage's
     * insured amount or for the monthly premium. With an empty coverage list, only the premium is
     * checked. The method depends on checkData having already recalculated the model.
     */
    protected boolean checkLimit() {
        CheckDataVidaPremiavel data = CheckDataVidaPremiavel.getInstance(this);
        for (ItemCobertura c : mModel.getItemsCobertura()) {
            if (data.checkLimits(mModel, c.getImportSegurada(), GROUP_NUMBER)) {
                mPremioMensal.setText("");
                return false;
            }
        }
        boolean limit = data.checkLimits(mModel, mModel.getPremioMensal(), GROUP_NUMBER);
        if (limit) {
            mPremioMensal.setText("");
        }
        return !limit;
    }

    private void saveData() {
        if (!checkData()) {
            return;
        }

        try {
            // The text is parsed again even though checkData already parsed it. A parse failure is
            // only printed and leaves the model's premium as checkData set it.
            mModel.setPremioMensal(Formatter.currency(mPremioMensal.getText().toString()));
        }catch (Exception e){
            e.printStackTrace();
        }

        setResult(3);
        finish();
    }

    /**
     * Builds a standalone Dialog from the same layout, so it works from any Context whose
     * application context is SegUnimedApp.
     */
    public static void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(
                context,
                R.style.FullHeightDialog
        );

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_prem_simul_vida_premiavel_form);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText premio = (EditText) dialog.findViewById(R.id.premioMensalEditText);

        VidaPremModel model
                = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();

        // A premium of zero or less is shown as an empty field rather than as a masked zero.
        if (model.getPremioMensal() > 0)
            premio.setText(Mask.maskMoney(model.getPremioMensal()));
        else
            premio.setText(null);

        premio.setEnabled(false);

        dialog.findViewById(R.id.okButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

}
