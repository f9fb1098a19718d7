/*
 * Screen for the personal-accidents (AP) step of a SERIT/AP simulation. It binds a plan field, an
 * insured-capital field, a spouse checkbox and a DIT capital field to the VGSeritAPModel held by
 * the application object, so edits here are seen by the other steps that read that model. onCreate
 * wires the fields and listeners and then fills them from the model. The plan is chosen from a
 * scrolling list dialog, and closing that dialog enables or disables the dependent fields. The OK
 * button delegates to the abstract saveData, while checkData (validation with field resets) and
 * saveDataModel (write-back) are protected helpers; a static showViewDialog shows the same layout
 * as a read-only dialog.
 */
package br.com.garvizo.vida.individual.vgseritap.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.exceptions.CapitalSeguradoException;
import br.com.garvizo.exceptions.DitException;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.exceptions.LimiteMaximoAPException;
import br.com.garvizo.exceptions.ProfissaoAPException;
import br.com.garvizo.exceptions.ProfissaoMaxDitException;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

/**
 * Subclasses decide what OK does by implementing saveData; the rest of the form behaviour is
 * shared here.
 */
public abstract class IndVGSeritAPAcidentesPessoais extends FormActivity2 {

    /**
     * Set in onCreate from a string resource; stored as the model's product and passed to every
     * profession check.
     */
    private String mTipoProduto;
    protected EditText mPlano;
    protected EditText mCapitalSegurado;
    protected CheckBox mContrataConjuge;
    protected EditText mCapitalDIT;
    /**
     * Shared with the application object, so writes made here outlive this activity.
     */
    protected VGSeritAPModel mModel;
    /**
     * Passed to the profession and AP capital checks, and to getLimit when the AP field is reset
     * to the profession limit.
     */
    private static final int GROUP_NUMBER_1 =  12;
    /**
     * Passed to the profession and capital checks for DIT, and to getLimit when the DIT field is
     * reset to its limit.
     */
    private static final int GROUP_NUMBER_2 =  22;

    protected abstract void saveData();

    /**
     * Copies the form into the model, turning masked money text into doubles through
     * Util.smoneyToDouble; it runs no validation of its own.
     */
    protected void saveDataModel() {

    	String aux;

            aux = mCapitalSegurado.getText().toString();

            mModel.setProduto(mTipoProduto);
            mModel.setAcidentesPessoaisPlano(mPlano.getText().toString());
            mModel.setAcidentesPessoaisCapitalSegurado(Util.smoneyToDouble(aux));
            mModel.setAcidentesPessoaisContrataConjuge(mContrataConjuge.isChecked());
            mModel.setDitCapitalSegurado(Util.smoneyToDouble(mCapitalDIT.getText().toString()));
            ArrayList<String> aux2 = CommonData.getModuloCoberturaSERITAPOptions();
            // Reads back the AP capital stored two steps earlier, so it must follow that setter;
            // zero AP capital with a SERIT module from the SERIT/AP option list resets SERIT to
            // not contracted.
            if (mModel.getAcidentesPessoaisCapitalSegurado() == 0 && aux2.contains(mModel.getSeritModuloCobertura())) {
                mModel.setSeritModuloCobertura(this.getString(R.string.nao_contratado));
                mModel.setSeritCapitalSegurado(0);
                mModel.setPercentualRendaSemVinculo(0.0);
                // The form entry dropped from isFormChecked depends on whether the model is in
                // issuing mode: 8 when isEmissao is true, otherwise 5.
                if (mModel.isEmissao()) {
                    mModel.isFormChecked.remove(Integer.valueOf(8));
                } else {
                    mModel.isFormChecked.remove(Integer.valueOf(5));
                }
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simul_ind_vg_serit_ap_acidentes_pessoais);

        // The cast requires the application class to be SegUnimedApp; the model must be in hand
        // before loadData and the listeners use it.
        SegUnimedApp appInstance = ((SegUnimedApp)this.getApplication());
        mModel = appInstance.getVgSeritApModel();
        mTipoProduto = this.getString(R.string.unimed_acidentes_pessoais);

        // configListeners and loadData dereference the input fields assigned in
        // configInputObjects, so those must be bound before these calls.
        configUiObjects();
        configListeners();

        // Runs after the money masks are attached, so the capital values loaded from the model
        // pass through the mask watchers.
        loadData();
    }

    @Override
    protected void configInputObjects() {
        mPlano = findViewById(R.id.planoEditText);
        mCapitalSegurado = findViewById(R.id.capitalSeguradoEditText);
        mContrataConjuge = findViewById(R.id.contrataConjugeCheckBox);
        mCapitalDIT = findViewById(R.id.capitalDitEditText);
    }

    private void configListeners(){
        // The plan opens the selection dialog both on click and on focus gain, so moving focus
        // into the field by keyboard also opens the list.
        mPlano.setOnClickListener(getClickListener(CommonData.getPlanoAcidentesPessoaisOptions()));
        mPlano.setOnFocusChangeListener(getFocusListener(CommonData.getPlanoAcidentesPessoaisOptions()));

        // The money mask watcher formats the text as it changes; checkData later compares DIT text
        // against "R$0,00", the masked zero.
        mCapitalSegurado.addTextChangedListener(Mask.getMoneyMaskZero(mCapitalSegurado));
        
        mCapitalSegurado.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final EditText editText = (EditText)v;
                // Posting defers the keyboard request until the focus change has been processed;
                // it runs on focus loss too, since hasFocus is not read.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });

        mCapitalDIT.addTextChangedListener(Mask.getMoneyMaskZero(mCapitalDIT));
        mCapitalDIT.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        Button okButton = findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation and persistence are up to the subclass's saveData.
                saveData();
            }
        });

        Button backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without touching the model, so nothing typed here is kept.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    //region Exibir dados

    public static void showViewDialog(Context context){
        // Read-only viewer built in a dialog from the same layout, with the toolbar and back
        // button hidden and OK only dismissing; it attaches no selection listeners, so the plan
        // cannot be changed.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_simul_ind_vg_serit_ap_acidentes_pessoais);

        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        // Uses the application context, so it works with any Context whose application is
        // SegUnimedApp.
        VGSeritAPModel model = ((SegUnimedApp)context.getApplicationContext()).getVgSeritApModel();

        TextView mFormTitleTextView = dialog.findViewById(R.id.formTitleTextView);
        EditText mPlano = dialog.findViewById(R.id.planoEditText);
        EditText mCapitalSegurado = dialog.findViewById(R.id.capitalSeguradoEditText);
        EditText mCapitalDIT = dialog.findViewById(R.id.capitalDitEditText);
        CheckBox mContrataConjuge = dialog.findViewById(R.id.contrataConjugeCheckBox);

        mFormTitleTextView.setTypeface(MyFont.getTypeFace(context));

        // A zero capital shows as an empty field rather than a masked zero; the AP capital below
        // follows the same rule.
        if (model.getDitCapitalSegurado() == 0)
            mCapitalDIT.setText("");
        else
            mCapitalDIT.setText(Mask.maskMoney(model.getDitCapitalSegurado()));

        mPlano.setText(model.getAcidentesPessoaisPlano());

        if (model.getAcidentesPessoaisCapitalSegurado() == 0)
            mCapitalSegurado.setText("");
        else
            mCapitalSegurado.setText(Mask.maskMoney(model.getAcidentesPessoaisCapitalSegurado()));



        // The spouse box is ticked only when the model reports spouse coverage in general and AP
        // for the spouse in particular.
        if(model.contratouCoberturaParaConjuge()) {
            mContrataConjuge.setChecked(model.contratouAcidentesPessoaisParaConjuge());
        } else {
            mContrataConjuge.setChecked(false);
        }

        // Only the plan and spouse controls are disabled; the capital fields keep their default
        // enabled state.
        mPlano.setEnabled(false); mContrataConjuge.setEnabled(false);

        Button okButton = dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }

    //endregion

    protected boolean checkData() {
        try {

        	// A plan of not contracted skips every check and falls through to return true.
        	if (!mPlano.getText().toString().equals(this.getString(R.string.nao_contratado))) {
            CheckDataSerit instance = CheckDataSerit.getInstance(this);

            //Obrigatoriedade SERIT e DIT
            instance.checkMandatory(mPlano.getText().toString(), DialogTitles.getInstance(this).getTitle(mPlano));

            if (!mPlano.getText().toString().equals(this.getString(R.string.nao_contratado)))
                instance.checkProfissao(mModel.getItemProfissao(),GROUP_NUMBER_1, mTipoProduto);

            //checa se capital segurado foi preenchido se tiver deixado em branco vai exibir mensagem de obrigatoriedade
            instance.checkMonetaryValueMandatoryForAP(mCapitalSegurado.getText().toString(), this.getString(R.string.mandatory_capital_segurado_ap));

            try {
                // Each catch branch adjusts the fields for its exception type: the first two
                // return false directly, and any other exception clears the AP field and is
                // rethrown into the outer catch.
                instance.checkCapitalAP(mCapitalSegurado.getText().toString(), mModel,GROUP_NUMBER_1);
            } catch (LimiteMaximoAPException e){
                switch (e.getType()) {
                    case DO_PLANO:
                    case PARA_IDADE:
                        // Plan and age limits clear the field, while the profession limit fills it
                        // with that profession's maximum for GROUP_NUMBER_1.
                        mCapitalSegurado.setText(null);
                        break;
                    case PARA_PROFISSAO:
                        mCapitalSegurado.setText(Mask.maskMoney(mModel.getItemProfissao().getLimit(GROUP_NUMBER_1)));
                        break;
                }
                // Returning here skips the outer catch, so none of its resets apply.
                return false;
            } catch (LimitException limitException) {
                // A general limit failure turns the whole form into not contracted and locks the
                // dependent fields.
                mPlano.setText(this.getString(R.string.nao_contratado));
                mCapitalSegurado.setText(null);
                mCapitalSegurado.setEnabled(false);
                mContrataConjuge.setChecked(false);
                mContrataConjuge.setEnabled(false);
                mCapitalDIT.setEnabled(false);
                mCapitalDIT.setText(null);
                return false;
            } catch (Exception e){
                mCapitalSegurado.setText(null);
                // Rethrown so the outer catch can apply its own resets by type, such as the full
                // reset for a profession refusal.
                throw e;
            }

            // The DIT profession check runs only when the DIT field holds something other than
            // empty or the masked zero "R$0,00".
            if(!StringUtils.isNullOrEmpty( mCapitalDIT.getText().toString()) && !mCapitalDIT.getText().toString().equals("R$0,00")) {
                instance.checkProfissao(mModel.getItemProfissao(), GROUP_NUMBER_2, mTipoProduto);
            }

            // Kept so the model can be rolled back, since the parsed capitals are written to it
            // before checkCapitalDit, which reads them from the model.
            double previousAPCapital = mModel.getAcidentesPessoaisCapitalSegurado();
            double previousDITCapital = mModel.getDitCapitalSegurado();

            mModel.setAcidentesPessoaisCapitalSegurado(Formatter.currency(mCapitalSegurado.getText().toString()));
            mModel.setDitCapitalSegurado(Formatter.currency(mCapitalDIT.getText().toString()));

            try {
                // On a plain DIT failure the field is cleared; on a profession DIT failure it is
                // set to the profession limit for GROUP_NUMBER_2. Both then rethrow to the outer
                // catch.
                instance.checkCapitalDit(mModel.getDitCapitalSegurado(), mModel, GROUP_NUMBER_2);
            } catch (DitException e){
                mModel.setAcidentesPessoaisCapitalSegurado(previousAPCapital);
                mModel.setDitCapitalSegurado(previousDITCapital);
                mCapitalDIT.setText(null);
                throw e;
            } catch (ProfissaoMaxDitException e){
                mModel.setAcidentesPessoaisCapitalSegurado(previousAPCapital);
                mModel.setDitCapitalSegurado(previousDITCapital);
                mCapitalDIT.setText(Mask.maskMoney(mModel.getItemProfissao().getLimit(GROUP_NUMBER_2)));
                throw e;
            }
            // Checks the stored SERIT capital against the new DIT capital; on failure the model is
            // restored, an alert is shown and a LimitException sends control to the outer catch,
            // which clears the DIT field.
            if (!instance.checkCapitalLimit(mModel.getSeritCapitalSegurado(), mModel.getDitCapitalSegurado())){
                mModel.setAcidentesPessoaisCapitalSegurado(previousAPCapital);
                mModel.setDitCapitalSegurado(previousDITCapital);
                AlertDialog dialog = new AlertDialog(this, "O limite máximo para contratação de SERIT + DIT é de R$ 30.000,00.", getString(R.string.seguros_unimed));
                dialog.show();
                throw new LimitException();
            }
        	}

            // On success the parsed AP and DIT capitals stay in the model.
            return true;

        } catch (Exception e) {
            // Resets by exception type: DIT, limit and capital errors clear one field, a
            // profession DIT error keeps the limit already written, and anything else turns the
            // form into not contracted.
            if(e instanceof DitException) {
                mCapitalDIT.setText(null);
            } else if(e instanceof ProfissaoMaxDitException) {
                // the DIT field keeps the profession limit set above
            } else if(e instanceof ProfissaoAPException) {
                mPlano.setText(this.getString(R.string.nao_contratado));
                mCapitalSegurado.setText(null);
                mCapitalSegurado.setEnabled(false);
                mCapitalDIT.setText(null);
                mCapitalDIT.setEnabled(false);
                mContrataConjuge.setEnabled(false);
                mContrataConjuge.setChecked(false);
            } else if(e instanceof LimitException){
                mCapitalDIT.setText(null);
            } else if(e instanceof CapitalSeguradoException){
                mCapitalSegurado.setText(null);
            } else{
                mPlano.setText(this.getString(R.string.nao_contratado));
                mCapitalSegurado.setText(null);
                mCapitalSegurado.setEnabled(false);
                mCapitalDIT.setText(null);
                mCapitalDIT.setEnabled(false);
                mContrataConjuge.setEnabled(false);
                mContrataConjuge.setChecked(false);
            }

            return false;
        }

    }

    /**
     * Fills the form from the model: AP capital and spouse are editable only when the plan text is
     * neither empty nor "Não Contratado", and the DIT field follows the same rule on the model's
     * plan, with a null check.
     */
    public void loadData() {
        mPlano.setText(mModel.getAcidentesPessoaisPlano());
        // Set first and cleared again below when no plan is contracted, so a disabled field is
        // left empty.
        mCapitalSegurado.setText(Mask.maskMoney(mModel.getAcidentesPessoaisCapitalSegurado()));

        if( (!mPlano.getText().toString().isEmpty()) && (! mPlano.getText().toString().equals("Não Contratado"))) {
            mCapitalSegurado.setEnabled(true);
            mContrataConjuge.setEnabled(true);
            mContrataConjuge.setChecked(mModel.contratouAcidentesPessoaisParaConjuge());
        } else {
            mCapitalSegurado.setEnabled(false);
            mCapitalSegurado.setText(null);
            mContrataConjuge.setChecked(false);
            mContrataConjuge.setEnabled(false);
        }

        if( mModel.getAcidentesPessoaisPlano() != null && (!mModel.getAcidentesPessoaisPlano().equals("Não Contratado")) && (!mModel.getAcidentesPessoaisPlano().isEmpty())) {
            mCapitalDIT.setEnabled(true);
            mCapitalDIT.setText(Mask.maskMoney(mModel.getDitCapitalSegurado()));
        }else{
            mCapitalDIT.setEnabled(false);
            mCapitalDIT.setText("");
        }

    	// Runs last so that a model that does not allow a spouse overrides the plan-based enabling
    	// above.
    	if (!mModel.isAllowConjuge() )
    	{
    		mContrataConjuge.setEnabled(false);
    		mContrataConjuge.setChecked(false);
    	}
    }

    /**
     * Shared by click and focus listeners, both of which open the same list for the field that
     * fired the event.
     */
    private View.OnClickListener getClickListener(final ArrayList<String> data_to_show) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EditText editText = (EditText) view;
                showSelectDialog(data_to_show, editText);
            }

        };
    }

    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> data_to_show) {

        return new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus must not reopen the list; only focus gain shows it.
                if (!hasFocus) {
                    return;
                }
                EditText editText = (EditText) view;
                showSelectDialog(data_to_show, editText);
            }
        };
    }

    /**
     * Builds a selection dialog titled from DialogTitles and applies the choice when the dialog
     * closes.
     */
    private void showSelectDialog(ArrayList<String> data_to_show, final EditText editText) {

        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this, data_to_show, DialogTitles.getInstance(this).getTitle(editText));

        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                String str = selectionDialog.getSelectedItem();
                // An empty selection, such as closing without choosing, leaves the field and its
                // dependents untouched.
                if (str.isEmpty()) {
                    return;
                }

                editText.setText(str);
                // Only the plan field controls the dependent inputs; a choice of not contracted
                // clears and locks them.
                if (editText.getId() == R.id.planoEditText) {
                	if (mPlano.getText().toString().equals("Não Contratado")) {
                		mContrataConjuge.setEnabled(false);
                		mCapitalSegurado.setEnabled(false);
                        mCapitalSegurado.setText(null);
                		mCapitalDIT.setEnabled(false);
                		mCapitalDIT.setText("");
                		mContrataConjuge.setChecked(false);
                	}
                	else {
                        mCapitalDIT.setEnabled(true);
                		mCapitalSegurado.setEnabled(true);
                		mContrataConjuge.setEnabled(true);
                		// When a spouse is allowed, choosing a plan ticks the spouse box by
                		// default; otherwise the box stays disabled.
                		if ( !mModel.isAllowConjuge() ) {
                			mContrataConjuge.setEnabled(false);
                		} else {
                    		mContrataConjuge.setEnabled(true);
                    		mContrataConjuge.setChecked(true);
                    	}
                    }
                }

                // Focus moves on to the next-down view only when one is set and enabled; the cast
                // requires that view to be an EditText.
                int nextFocusId = editText.getNextFocusDownId();
                if (nextFocusId == View.NO_ID) {
                    return;
                }
                EditText nextEditText = findViewById(nextFocusId);
                if (!nextEditText.isEnabled()) {
                    return;
                }
                nextEditText.requestFocus();
            }
        });
        selectionDialog.show();
    }

    @Override
    protected void onDestroy() {
        // finish is called even though the activity is already being destroyed.
        super.onDestroy();
        finish();
    }
}
