/*
 * Edits the insured capital for a fixed plan line and stores it in the VidaMulherModel held by the
 * application object. On OK, checkCapitalSegurado validates the masked value against age,
 * profession and GROUP_NUMBER. A failure rewrites the field with a replacement amount and blocks
 * the save. A valid value is parsed, stored, form 5 is marked checked and the activity finishes
 * with result 5. showViewDialog shows the same layout read-only.
 */
package br.com.garvizo.vida.individual.mulher.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

public class IndvMulherEmisVidaGrupoForm extends FormActivity2 {

    /**
     * The same key goes to checkCapitalSegurado and to getLimit, so the check and the reset value
     * use the same group.
     */
    private static final int GROUP_NUMBER = 11;

    VidaMulherModel mModel;

    EditText capitalSegurado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_mulher_emis_vida_grupo);

        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();

        EditText planoEditText = (EditText) findViewById(R.id.planoEditText);
        // The plan text is fixed, and showViewDialog writes the same string.
        planoEditText.setText("1 - MNVG(100%) IPAVG(100%) IDC(40%)");

        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        capitalSegurado = (EditText) findViewById(R.id.capitalSeguradoEditText);
    }


    private void configListeners() {
        // The money mask formats the text as the user types; saveData converts it back to a number
        // with Formatter.currency.
        capitalSegurado.addTextChangedListener(Mask.getMoneyMask(capitalSegurado));
        capitalSegurado.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        ((Button) findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        ((Button) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });
    }


    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_vida_mulher_emis_vida_grupo);
        ((Toolbar) dialog.findViewById(R.id.toolbar)).setVisibility(View.GONE);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.formTitleTextView);
        EditText capitalSeguradoEditText = (EditText) dialog.findViewById(R.id.capitalSeguradoEditText);

        titleTextView.setTypeface(MyFont.getTypeFace(context));

        VidaMulherModel mModel = ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();

        capitalSeguradoEditText.addTextChangedListener(Mask.getMoneyMask(capitalSeguradoEditText));
        // The mask is attached before setText, so the stored amount shows in the same money format
        // as in the editable form.
        capitalSeguradoEditText.setText(Mask.maskMoney(mModel.getCapitalSegurado().doubleValue()));

        capitalSeguradoEditText.setEnabled(false);

        ((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        EditText planoEditText = (EditText) dialog.findViewById(R.id.planoEditText);
        planoEditText.setText("1 - MNVG(100%) IPAVG(100%) IDC(40%)");

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    private boolean checkData() {
        CheckDataMulher checkDataMulher = CheckDataMulher.getInstance(this);

        // Age stays 0 when the model has no birth date.
        int idade = 0;
        if(mModel.getDataNascimento() != null)
            idade = DateUtil.getIdade(DateUtil.parseToDate(mModel.getDataNascimento().toString()));
        try {
            checkDataMulher.checkCapitalSegurado(
                    capitalSegurado.getText().toString(),
                    DialogTitles.getInstance(this).getTitle(capitalSegurado), idade,
                    mModel.getItemProfissao(),
                    GROUP_NUMBER);
        } catch (LimitException e) {
            // On a LimitException the field is set to the profession's limit for group 11 and
            // false is returned, so the user sees the capped value and has to press OK again to
            // save it.
            capitalSegurado.setText(Mask.maskMoney(mModel.getItemProfissao().getLimit(GROUP_NUMBER)));

            return false;
        } catch (Exception e) {
            // Other failures pick a replacement amount from the message code; for example FE011.2
            // puts 500000.0 (masked) into the field. A null or unlisted message leaves the text
            // unchanged, and the save is blocked in every case.
            if (e.getMessage() == null)
                return false;

            if (e.getMessage().equals("FE003"))
                capitalSegurado.setText(Mask.maskMoney(40000.0));

            if (e.getMessage().equals("FE010"))
                capitalSegurado.setText(Mask.maskMoney(2000000.0));

            if (e.getMessage().equals("FE011.1"))
                capitalSegurado.setText(Mask.maskMoney(2000000.0));

            if (e.getMessage().equals("FE011.2"))
                capitalSegurado.setText(Mask.maskMoney(500000.0));

            if (e.getMessage().equals("FE011.3"))
                capitalSegurado.setText(Mask.maskMoney(250000.0));

            return false;
        }
        return true;
    }

    public void loadData() {
        // The model's capital is shown through the same money mask that the text watcher applies.
        capitalSegurado.setText(Mask.maskMoney(mModel.getCapitalSegurado().doubleValue()));
    }

    public void saveData() {
        if (!checkData()) {
            return;
        }
        try {
            // If the masked text cannot be parsed, 0.0 is stored instead of aborting the save.
            double value = Formatter.currency(capitalSegurado.getText().toString());
            mModel.setCapitalSegurado(value);
        } catch (Exception e) {
            mModel.setCapitalSegurado(0.0);
        }

        // Key 5 and result code 5 match, and the back button returns 0 without touching the model.
        mModel.isFormChecked.put(5, true);

        setResult(5);

        finish();
    }
}
