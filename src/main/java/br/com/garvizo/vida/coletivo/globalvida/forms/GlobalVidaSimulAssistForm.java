/*
 * Drives an Android screen where the user picks assistance and complementary add-ons for a group
 * life quote, types or picks their capitals, and writes the choices back into the application-wide
 * GlobalVidaModel. Selector fields open a ScrollSelectionDialog through shared click and focus
 * listeners. After each pick, the dismiss handler and the focus-loss handler show, hide, enable,
 * clear or focus the matching capital fields. The OK button runs checkData, which stops at the
 * first failing rule, and then saveData parses capitals, recomputes cover items, runs a limit
 * check and stores every field before finishing with result code 3. A static showViewDialog reuses
 * the same layout as a read-only dialog over the same model.
 */
package br.com.garvizo.vida.coletivo.globalvida.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.GlobalVidaCalc;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.coletivo.globalvida.CheckDataGlobal;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.Arrays;
import java.util.List;

public class GlobalVidaSimulAssistForm extends FormActivity2 {

    /**
     * Model this screen reads and writes, fetched from the application object in onCreate. Its
     * getCoberturas list holds GlobalVidaCalc.Cover ordinals, and those decide which fields can be
     * edited.
     */
    GlobalVidaModel mModel;

    /**
     * Selector fields hold an option text chosen from a picker, for example the nao_contratada
     * string. The capital fields hold masked money text, and cestaBasicaQtd holds plain digits.
     */
    private EditText unimedGarantFuneral;
    private EditText planoMorteComplementar;
    private EditText capitalMorteComplementar;
    private EditText maComplementar;
    private EditText capitalMAComplementar;
    private EditText unimedAssistCorporate;
    private EditText auxilioFuneral;
    private EditText capitalAuxilioFuneral;
    private EditText cestaNatalidade;
    private EditText cestaBasica;
    private EditText capitalCestaBasica;
    private EditText cestaBasicaQtd;

    /**
     * Rows wrapping the capital fields. Each row is set to GONE when its selector equals
     * nao_contratada and to VISIBLE otherwise, both on load and after each pick.
     */
    private LinearLayout mCapitalMorteComplementarContainer;
    private LinearLayout mCapitalMaComplementarContainer;
    private LinearLayout mCapitalCestaBasicaContainer;
    private LinearLayout mCapitalAuxilioFuneralContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_global_vida_simul_cobertura_assist_form);

        // Takes the model from the application object through the same accessor showViewDialog
        // uses, so values saved here are what that dialog later shows.
        mModel = ((SegUnimedApp) getApplication()).getGlobalVidaModel();

        // configListeners and loadData both dereference the view fields, so they follow
        // configUiObjects. loadData comes last so values from the model replace whatever the
        // fields already show.
        configUiObjects();
        configListeners();
        loadData();
    }

    /**
     * Binds every field and container, writes default selector texts and decides which selectors
     * are editable from the covers in the model.
     */
    @Override
    protected void configInputObjects() {
        unimedGarantFuneral = (EditText) findViewById(R.id.unimedGarantFuneralEditText);
        unimedAssistCorporate = (EditText) findViewById(R.id.unimedAssistCorporateEditText);
        planoMorteComplementar = (EditText) findViewById(R.id.planoMorteCompEditText);
        capitalMorteComplementar = (EditText) findViewById(R.id.capitalMorteCompEditText);
        // Defaults these selectors to nao_contratada so an untouched selector counts as not
        // contracted in checkData. planoMorteComplementar gets no default, which is why checkData
        // tests it for emptiness first.
        unimedAssistCorporate.setText(getString(R.string.nao_contratada));
        unimedGarantFuneral.setText(getString(R.string.nao_contratada));

        maComplementar = (EditText) findViewById(R.id.maCompEditText);
        capitalMAComplementar = (EditText) findViewById(R.id.capitalMACompEditText);
        cestaBasica = (EditText) findViewById(R.id.cestaBasEditText);
        capitalCestaBasica = (EditText) findViewById(R.id.capitalCestaBasEditText);
        cestaBasicaQtd = (EditText) findViewById(R.id.qtdCestaBasEditText);
        cestaNatalidade = (EditText) findViewById(R.id.unimedAssistCestaNatEditText);
        auxilioFuneral = (EditText) findViewById(R.id.auxFuneralEditText);
        capitalAuxilioFuneral = (EditText) findViewById(R.id.capitalAuxFuneralEditText);

        mCapitalMorteComplementarContainer = (LinearLayout) findViewById(R.id.capitalMorteComplementarContainer);
        mCapitalMaComplementarContainer = (LinearLayout) findViewById(R.id.capitalMaComplementarContainer);
        mCapitalCestaBasicaContainer = (LinearLayout) findViewById(R.id.capitalCestaBasicaContainer);
        mCapitalAuxilioFuneralContainer = (LinearLayout) findViewById(R.id.capitalAuxilioFuneralContainer);

        maComplementar.setText(getString(R.string.nao_contratada));
        cestaBasica.setText(getString(R.string.nao_contratada));
        cestaNatalidade.setText(getString(R.string.nao_contratada));
        auxilioFuneral.setText(getString(R.string.nao_contratada));

        // A null cover list counts as having neither cover. Each flag tests whether the list
        // contains that Cover's ordinal, so the list must store ordinals rather than Cover values.
        boolean isMorte = (mModel.getCoberturas() != null && mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE.ordinal()));
        boolean isMorteAcidental = (mModel.getCoberturas() != null && mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE_ACIDENTAL.ordinal()));

        // Example: covers holding only MORTE's ordinal enable planoMorteComplementar,
        // unimedGarantFuneral, unimedAssistCorporate, cestaNatalidade, cestaBasica and
        // auxilioFuneral, while maComplementar stays disabled. Covers holding only MORTE_ACIDENTAL
        // turn planoMorteComplementar, cestaBasica and auxilioFuneral off and maComplementar on.
        planoMorteComplementar.setEnabled(isMorte);
        unimedGarantFuneral.setEnabled(isMorte || isMorteAcidental);
        unimedAssistCorporate.setEnabled(isMorte || isMorteAcidental);

        cestaNatalidade.setEnabled(isMorte || isMorteAcidental);
        cestaBasica.setEnabled(isMorte);
        auxilioFuneral.setEnabled(isMorte);
        maComplementar.setEnabled(isMorteAcidental);
    }

    /**
     * Each selector gets a click listener and a focus listener built from the same option list, so
     * the picker opens whether the field is tapped or reached by focus. Typed money fields get
     * only a text mask.
     */
    private void configListeners() {

        // CommonData.getContratoOptions supplies the contracted or not contracted choice that most
        // selectors use.
        maComplementar.setOnClickListener(getClickListener(CommonData.getContratoOptions()));

        maComplementar.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        cestaNatalidade.setOnClickListener(getClickListener(CommonData.getContratoOptions()));

        cestaNatalidade.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        // Option arrays come from string-array resources, and each call builds a new fixed-size
        // list backed by its array.
        cestaBasica.setOnClickListener(getClickListener(Arrays.asList(getResources().getStringArray(R.array.cesta_basica))));

        cestaBasica.setOnFocusChangeListener(getFocusListener(Arrays.asList(getResources().getStringArray(R.array.cesta_basica))));

        // Capital and quantity for cesta básica are picked from fixed lists instead of being
        // typed, so they use the picker listeners rather than the money mask.
        capitalCestaBasica.setOnClickListener(getClickListener(Arrays.asList(getResources().getStringArray(R.array.cesta_basica_capital))));

        capitalCestaBasica.setOnFocusChangeListener(getFocusListener(Arrays.asList(getResources().getStringArray(R.array.cesta_basica_capital))));

        cestaBasicaQtd.setOnClickListener(getClickListener(Arrays.asList(getResources().getStringArray(R.array.cesta_basica_qtd))));

        cestaBasicaQtd.setOnFocusChangeListener(getFocusListener(Arrays.asList(getResources().getStringArray(R.array.cesta_basica_qtd))));

        auxilioFuneral.setOnClickListener(getClickListener(CommonData.getContratoOptions()));

        auxilioFuneral.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        planoMorteComplementar.setOnClickListener(getClickListener(CommonData.getContratoOptions()));

        planoMorteComplementar.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        // Capital Morte Complementar is typed. One listener forces the soft keyboard on focus and
        // a money mask formats the entry. Since it lacks the picker focus listener, the focus-lost
        // rules in getFocusListener are never keyed on this field.
        capitalMorteComplementar.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        capitalMorteComplementar.addTextChangedListener(Mask.getMoneyMask(capitalMorteComplementar));

        // Garantia Funeral draws on its own option list instead of the contracted or not
        // contracted pair.
        unimedGarantFuneral.setOnClickListener(getClickListener(CommonData.getGarantiaFuneralGlobalOptions()));

        unimedGarantFuneral.setOnFocusChangeListener(getFocusListener(CommonData.getGarantiaFuneralGlobalOptions()));

        unimedAssistCorporate.setOnClickListener(getClickListener(CommonData.getContratoOptions()));

        unimedAssistCorporate.setOnFocusChangeListener(getFocusListener(CommonData.getContratoOptions()));

        // capitalMAComplementar and capitalAuxilioFuneral have no focus listener of their own.
        // They are enabled, focused and given the keyboard from getFocusListener when their
        // selector loses focus.
        capitalMAComplementar.addTextChangedListener(Mask.getMoneyMask(capitalMAComplementar));

        capitalAuxilioFuneral.addTextChangedListener(Mask.getMoneyMask(capitalAuxilioFuneral));

        // Saving happens only if checkData passes. On failure the screen stays open behind one
        // alert.
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the model untouched and reports RESULT_CANCELED to the caller.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

    }

    /**
     * Copies saved values from the model into the fields. A selector is overwritten only when the
     * model value is non-null, and a capital only when it is positive, so 0 leaves the field as
     * bound. Container visibility and the enabled state of capitals change only in those branches.
     * Unlike configInputObjects, the cover list is read here without a null test, so this step
     * expects the model to hold a list.
     */
    private void loadData() {

        boolean isMorte = mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE.ordinal());
        boolean isMorteAcidental = mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE_ACIDENTAL.ordinal());

        if (mModel.getMorteComplementar() != null) {
            planoMorteComplementar.setText(mModel.getMorteComplementar());
            if (mModel.getMorteComplementar().equals(getString(R.string.nao_contratada))) {
                mCapitalMorteComplementarContainer.setVisibility(View.GONE);
            } else {
                mCapitalMorteComplementarContainer.setVisibility(View.VISIBLE);
            }
        }

        // Example: a saved capital of 1500.0 is shown through Mask.maskMoney, and the field is
        // editable only if MORTE is among the covers. A saved 0.0 leaves the field empty.
        if (mModel.getCapitalMorteComplementar() > 0) {
            capitalMorteComplementar.setText(Mask.maskMoney(mModel.getCapitalMorteComplementar()));
            capitalMorteComplementar.setEnabled(isMorte);
        }

        if (mModel.getUnimedGarantFuneral() != null) {
            unimedGarantFuneral.setText(mModel.getUnimedGarantFuneral());
        }

        if (mModel.getUnimedAssistCorporate() != null) {
            unimedAssistCorporate.setText(mModel.getUnimedAssistCorporate());
        }

        if (mModel.getMAComplementar() != null) {
            maComplementar.setText(mModel.getMAComplementar());
            if (mModel.getMAComplementar().equals(getString(R.string.nao_contratada))) {
                mCapitalMaComplementarContainer.setVisibility(View.GONE);
            } else {
                mCapitalMaComplementarContainer.setVisibility(View.VISIBLE);
            }
        }

        if (mModel.getCapitalMAComplementar() > 0) {
            capitalMAComplementar.setText(Mask.maskMoney(mModel.getCapitalMAComplementar()));
            capitalMAComplementar.setEnabled(isMorteAcidental);
        }

        if (mModel.getAuxilioFuneral() != null) {
            auxilioFuneral.setText(mModel.getAuxilioFuneral());
            if (mModel.getAuxilioFuneral().equals(getString(R.string.nao_contratada))) {
                mCapitalAuxilioFuneralContainer.setVisibility(View.GONE);
            } else {
                mCapitalAuxilioFuneralContainer.setVisibility(View.VISIBLE);
            }
        }

        if (mModel.getCapitalAuxilioFuneral() > 0) {
            capitalAuxilioFuneral.setText(Mask.maskMoney(mModel.getCapitalAuxilioFuneral()));
            capitalAuxilioFuneral.setEnabled(isMorte);
        }

        if (mModel.getCestaBasica() != null) {
            cestaBasica.setText(mModel.getCestaBasica());
            if (mModel.getCestaBasica().equals(getString(R.string.nao_contratada))) {
                mCapitalCestaBasicaContainer.setVisibility(View.GONE);
            } else {
                mCapitalCestaBasicaContainer.setVisibility(View.VISIBLE);
            }
        }

        if (mModel.getCapitalCestaBasica() > 0) {
            capitalCestaBasica.setText(Mask.maskMoney(mModel.getCapitalCestaBasica()));
            capitalCestaBasica.setEnabled(isMorte);
        }

        // Quantity is written as plain digits, matching the Integer.valueOf parse in saveData.
        if (mModel.getQtdCestaBasica() > 0) {
            cestaBasicaQtd.setText(String.valueOf(mModel.getQtdCestaBasica()));
            cestaBasicaQtd.setEnabled(isMorte);
        }

        // Reapplies the same enable rule for cestaNatalidade that configInputObjects uses.
        if (mModel.getCestaNatalidade() != null) {
            cestaNatalidade.setText(mModel.getCestaNatalidade());
            cestaNatalidade.setEnabled(isMorte || isMorteAcidental);
        }

    }

    /**
     * Runs its rules in a fixed order and returns false at the first failure after showing one
     * alert, so the user sees one problem per OK press. Returns true only when every rule passes.
     */
    private boolean checkData() {

        // planoMorteComplementar has no default text, so an untouched selector is empty. It is
        // reported here by showAlert using the field's dialog title.
        if (planoMorteComplementar.getText().toString().isEmpty()) {
            showAlert(planoMorteComplementar);
            return false;
        }

        // Capital is required only when the selector reads exactly "Contratada". Any other option
        // text skips this test.
        if (planoMorteComplementar.getText().toString().equals("Contratada") && capitalMorteComplementar.getText().toString().isEmpty()) {
            showAlert(capitalMorteComplementar);
            return false;
        }

        if (maComplementar.getText().toString().equals("Contratada") && capitalMAComplementar.getText().toString().isEmpty()) {
            showAlert(capitalMAComplementar);
            return false;
        }

        // Formatter.currency turns the masked text into a number. Above 2000.0, the field is
        // rewritten to the capped masked value and false is returned. Example: a typed capital
        // worth 2500.0 shows the alert and becomes 2000.0, so the next OK passes this rule. Any
        // exception from parsing is swallowed, which lets the rule pass.
        try {
            if (planoMorteComplementar.getText().toString().equals("Contratada") && !capitalMorteComplementar.getText().toString().isEmpty() && Formatter.currency(capitalMorteComplementar.getText().toString()) > 2000.0) {
                new AlertDialog(GlobalVidaSimulAssistForm.this, "Capital Morte Complementar limitada a R$2.000,00.", getString(R.string.seguros_unimed)).show();
                capitalMorteComplementar.setText(Mask.maskMoney(2000.0));
                return false;
            }

        } catch (Exception e) {
        }

        // Applies the same 2000.0 cap and clamp-then-retry behaviour to Morte Acidental
        // Complementar.
        try {
            if (maComplementar.getText().toString().equals("Contratada") && !capitalMAComplementar.getText().toString().isEmpty() && Formatter.currency(capitalMAComplementar.getText().toString()) > 2000.0) {
                new AlertDialog(GlobalVidaSimulAssistForm.this, "Capital da Morte Acidental Complementar limitado a R$2.000,00.", getString(R.string.seguros_unimed)).show();
                capitalMAComplementar.setText(Mask.maskMoney(2000.0));
                return false;
            }

        } catch (Exception e) {
        }

        // Auxílio Funeral and Garantia Funeral are mutually exclusive: if both differ from
        // nao_contratada, the check fails. Otherwise the auxílio capital is capped at 5000.0 in
        // the same clamp-then-retry way. This cap runs whether or not auxílio is contracted, and a
        // parse exception skips it.
        try {
            if (!auxilioFuneral.getText().toString().equals(getString(R.string.nao_contratada)) && !unimedGarantFuneral.getText().toString().equals(getString(R.string.nao_contratada))) {
                new AlertDialog(GlobalVidaSimulAssistForm.this, "Não é permitido contratar Auxílio Funeral e Garantia Funeral na mesma cotação.", getString(R.string.seguros_unimed)).show();
                return false;
            } else {
                if (Formatter.currency(capitalAuxilioFuneral.getText().toString()) > 5000.00) {
                    new AlertDialog(GlobalVidaSimulAssistForm.this, "O valor da cobertura de Auxílio Funeral não pode ser superior ao valor individual da cobertura básica de Morte (VG) e está limitada a R$5.000,00.", getString(R.string.seguros_unimed)).show();
                    capitalAuxilioFuneral.setText(Mask.maskMoney(5000.00));
                    return false;
                }
            }
        } catch (Exception ex) {
        }

        // A cesta básica choice other than nao_contratada needs both a capital and a quantity.
        // They are tested in separate steps so each gets its own message.
        if (!cestaBasica.getText().toString().equals(getString(R.string.nao_contratada)) && (capitalCestaBasica.getText().toString().isEmpty())) {
            new AlertDialog(GlobalVidaSimulAssistForm.this, "O campo \"Capital da Cesta Básica\" é obrigatório quando a cobertura estiver contratada.", getString(R.string.seguros_unimed)).show();
            return false;
        }

        if (!cestaBasica.getText().toString().equals(getString(R.string.nao_contratada)) && (cestaBasicaQtd.getText().toString().isEmpty())) {
            new AlertDialog(GlobalVidaSimulAssistForm.this, "O campo \"Quantidade da Cesta Básica\" é obrigatório quando a cobertura estiver contratada.", getString(R.string.seguros_unimed)).show();
            return false;
        }

        // The auxílio capital is required only when its selector reads exactly "Contratada".
        if (auxilioFuneral.getText().toString().equals("Contratada") && (capitalAuxilioFuneral.getText().toString().isEmpty())) {
            new AlertDialog(GlobalVidaSimulAssistForm.this, "O campo \"Capital Auxílio Funeral\" é obrigatório quando a cobertura estiver contratada.", getString(R.string.seguros_unimed)).show();
            return false;
        }

        // These two selectors start as nao_contratada, and the picker ignores an empty selection,
        // so this fails only if the model stored an empty string.
        if (unimedGarantFuneral.getText().toString().isEmpty()) {
            showAlert(unimedGarantFuneral);
            return false;
        }

        if (unimedAssistCorporate.getText().toString().isEmpty()) {
            showAlert(unimedAssistCorporate);
            return false;
        }

        // Morte Complementar and MA Complementar cannot both be contracted. Because the emptiness
        // test above already passed, an empty planoMorteComplementar never reaches this rule.
        if (!maComplementar.getText().toString().equals(getString(R.string.nao_contratada)) && !planoMorteComplementar.getText().toString().equals(getString(R.string.nao_contratada))) {
            new AlertDialog(GlobalVidaSimulAssistForm.this, "Não é permitido contratar Morte Complementar e Morte Acidental Complementar simultaneamente.", getString(R.string.seguros_unimed)).show();
            return false;
        }

        // Auxílio Funeral needs MORTE among the covers. The cover list in the model is tested, not
        // the field's enabled state.
        if (!auxilioFuneral.getText().toString().equals(getString(R.string.nao_contratada)) && !mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE.ordinal())) {
            new AlertDialog(GlobalVidaSimulAssistForm.this, "Só é permitido contratar Auxílio Funeral, quando a cobertura Morte do VG está contratada", getString(R.string.seguros_unimed)).show();
            return false;
        }

        return true;
    }

    /**
     * Builds the required-field message from the title DialogTitles gives the field, which is the
     * same title the picker dialog uses.
     */
    private void showAlert(EditText editText) {
        new AlertDialog(GlobalVidaSimulAssistForm.this, "O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(editText) + "\" é obrigatório.", getString(R.string.seguros_unimed)).show();
    }

    private void saveData() {

        if (!checkData()) {
            return;
        }

        // Capitals default to 0.0 and are parsed only when their selector is contracted; a parse
        // failure is printed and leaves 0.0. The auxílio test compares against the contratada
        // string resource, the other two against the literal text.
        double capitalMorteComp = 0.0;
        double capitalMAComp = 0.0;
        double valorAuxFuneral = 0.0;

        if (planoMorteComplementar.getText().toString().equals("Contratada")) {
            try {
                capitalMorteComp = Formatter.currency(capitalMorteComplementar.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (maComplementar.getText().toString().equals("Contratada")) {
            try {
                capitalMAComp = Formatter.currency(capitalMAComplementar.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (auxilioFuneral.getText().toString().equals(getString(R.string.contratada))) {
            try {
                valorAuxFuneral = Formatter.currency(capitalAuxilioFuneral.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Cover items are recomputed and stored on the model before the limit check. A failing
        // check therefore leaves the items updated while the other fields keep their previous
        // values.
        GlobalVidaCalc calc = new GlobalVidaCalc(this, mModel);
        mModel.setItemsCobertura(calc.calcItemsCobertura());
        CheckDataGlobal check = CheckDataGlobal.getInstance(this);

        // CheckDataGlobal receives the freshly parsed capitals, because the model's capitals are
        // written only after it passes. Its exception message is shown as given, and the method
        // returns without saving anything else.
        try {
            check.checkLimitMorteComplementar(mModel, capitalMorteComp, capitalMAComp, valorAuxFuneral);
        } catch (Exception e) {
            new AlertDialog(GlobalVidaSimulAssistForm.this, e.getMessage(), getString(R.string.seguros_unimed)).show();
            return;
        }

        // From here the model is overwritten field by field. Each selector is stored as its
        // displayed option text.
        mModel.setMorteComplementar(planoMorteComplementar.getText().toString());
        mModel.setMAComplementar(maComplementar.getText().toString());
        mModel.setCapitalMorteComplementar(capitalMorteComp);
        mModel.setCapitalMAComplementar(capitalMAComp);
        mModel.setUnimedGarantFuneral(unimedGarantFuneral.getText().toString());
        mModel.setUnimedAssistCorporate(unimedAssistCorporate.getText().toString());
        mModel.setAuxilioFuneral(auxilioFuneral.getText().toString());

        // Here the auxílio capital is parsed again straight from the field, whatever its selector
        // says. Unparseable text stores 0.0.
        try {
            mModel.setCapitalAuxilioFuneral(Formatter.currency(capitalAuxilioFuneral.getText().toString()));
        } catch (Exception ex) {
            mModel.setCapitalAuxilioFuneral(0.0);
        }

        mModel.setCestaNatalidade(cestaNatalidade.getText().toString());
        mModel.setCestaBasica(cestaBasica.getText().toString());

        // An empty quantity makes Integer.valueOf throw NumberFormatException, so 0 is stored
        // instead.
        try {
            mModel.setQtdCestaBasica(Integer.valueOf(cestaBasicaQtd.getText().toString()));
        } catch (Exception ex) {
            mModel.setQtdCestaBasica(0);
        }

        try {
            mModel.setCapitalCestaBasica(Formatter.currency(capitalCestaBasica.getText().toString()));
        } catch (Exception ex) {
            mModel.setCapitalCestaBasica(0.0);
        }

        // Result code 3 is returned only on this path, so the caller can tell a completed save
        // from the back button's RESULT_CANCELED.
        setResult(3);
        finish();

    }

    /**
     * Shows saved values in a full-height, title-less dialog built from the same layout. The
     * toolbar and back button are hidden, every field is disabled, and OK only dismisses, so
     * nothing is written back. The cover list is not consulted here.
     */
    public static void showViewDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_global_vida_simul_cobertura_assist_form);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);


        EditText unimedGarantFuneral = (EditText) dialog.findViewById(R.id.unimedGarantFuneralEditText);
        EditText planoMorteComplementar = (EditText) dialog.findViewById(R.id.planoMorteCompEditText);
        EditText capitalMorteComplementar = (EditText) dialog.findViewById(R.id.capitalMorteCompEditText);
        EditText maComplementar = (EditText) dialog.findViewById(R.id.maCompEditText);
        EditText capitalMAComplementar = (EditText) dialog.findViewById(R.id.capitalMACompEditText);
        EditText unimedAssistCorporate = (EditText) dialog.findViewById(R.id.unimedAssistCorporateEditText);
        EditText cestaNatalidade = (EditText) dialog.findViewById(R.id.unimedAssistCestaNatEditText);
        EditText cestaBasica = (EditText) dialog.findViewById(R.id.cestaBasEditText);
        EditText capitalCestaBasica = (EditText) dialog.findViewById(R.id.capitalCestaBasEditText);
        EditText cestaBasicaQtd = (EditText) dialog.findViewById(R.id.qtdCestaBasEditText);
        EditText auxilioFuneral = (EditText) dialog.findViewById(R.id.auxFuneralEditText);
        EditText capitalAuxilioFuneral = (EditText) dialog.findViewById(R.id.capitalAuxFuneralEditText);


        LinearLayout mCapitalMorteComplementarContainer = (LinearLayout) dialog.findViewById(R.id.capitalMorteComplementarContainer);
        LinearLayout mCapitalMaComplementarContainer = (LinearLayout) dialog.findViewById(R.id.capitalMaComplementarContainer);
        LinearLayout mCapitalCestaBasicaContainer = (LinearLayout) dialog.findViewById(R.id.capitalCestaBasicaContainer);
        LinearLayout mCapitalAuxilioFuneralContainer = (LinearLayout) dialog.findViewById(R.id.capitalAuxilioFuneralContainer);

        // Disables every field so the dialog is read-only. No listeners are attached, so no picker
        // can open.
        unimedGarantFuneral.setEnabled(false);
        unimedAssistCorporate.setEnabled(false);
        planoMorteComplementar.setEnabled(false);
        capitalMorteComplementar.setEnabled(false);
        maComplementar.setEnabled(false);
        capitalMAComplementar.setEnabled(false);
        cestaBasica.setEnabled(false);
        capitalCestaBasica.setEnabled(false);
        cestaBasicaQtd.setEnabled(false);
        cestaNatalidade.setEnabled(false);
        auxilioFuneral.setEnabled(false);
        capitalAuxilioFuneral.setEnabled(false);

        // Reads the model through the application context, so the dialog shows whatever saveData
        // last stored.
        GlobalVidaModel model = ((SegUnimedApp) context.getApplicationContext()).getGlobalVidaModel();

        // Writes texts unconditionally first. The null checks below set the same text again and
        // choose each container's visibility.
        unimedGarantFuneral.setText(model.getUnimedGarantFuneral());
        planoMorteComplementar.setText(model.getMorteComplementar());
        maComplementar.setText(model.getMAComplementar());
        unimedAssistCorporate.setText(model.getUnimedAssistCorporate());
        cestaNatalidade.setText(model.getCestaNatalidade());
        auxilioFuneral.setText(model.getAuxilioFuneral());

        if (model.getMorteComplementar() != null) {
            planoMorteComplementar.setText(model.getMorteComplementar());
            if (model.getMorteComplementar().equals(context.getString(R.string.nao_contratada))) {
                mCapitalMorteComplementarContainer.setVisibility(View.GONE);
            } else {
                mCapitalMorteComplementarContainer.setVisibility(View.VISIBLE);
            }
        }

        if (model.getCapitalMorteComplementar() > 0) {
            capitalMorteComplementar.setText(Mask.maskMoney(model.getCapitalMorteComplementar()));
        }

        if (model.getMAComplementar() != null) {
            maComplementar.setText(model.getMAComplementar());
            if (model.getMAComplementar().equals(context.getString(R.string.nao_contratada))) {
                mCapitalMaComplementarContainer.setVisibility(View.GONE);
            } else {
                mCapitalMaComplementarContainer.setVisibility(View.VISIBLE);
            }
        }

        if (model.getCapitalMAComplementar() > 0) {
            capitalMAComplementar.setText(Mask.maskMoney(model.getCapitalMAComplementar()));
        }

        // As in loadData, a capital or quantity appears only when its saved value is positive.
        if (model.getCapitalCestaBasica() > 0) {
            capitalCestaBasica.setText(Mask.maskMoney(model.getCapitalCestaBasica()));
        }

        if (model.getCestaBasica() != null) {
            cestaBasica.setText(model.getCestaBasica());
            if (model.getCestaBasica().equals(context.getString(R.string.nao_contratada))) {
                mCapitalCestaBasicaContainer.setVisibility(View.GONE);
            } else {
                mCapitalCestaBasicaContainer.setVisibility(View.VISIBLE);
            }
        }

        if (model.getQtdCestaBasica() > 0) {
            cestaBasicaQtd.setText(String.valueOf(model.getQtdCestaBasica()));
        }

        if (model.getCestaNatalidade() != null) {
            cestaNatalidade.setText(model.getCestaNatalidade());
        }

        if (model.getAuxilioFuneral() != null) {
            auxilioFuneral.setText(model.getAuxilioFuneral());
            if (model.getAuxilioFuneral().equals(context.getString(R.string.nao_contratada))) {
                mCapitalAuxilioFuneralContainer.setVisibility(View.GONE);
            } else {
                mCapitalAuxilioFuneralContainer.setVisibility(View.VISIBLE);
            }
        }

        if (model.getCapitalAuxilioFuneral() > 0) {
            capitalAuxilioFuneral.setText(Mask.maskMoney(model.getCapitalAuxilioFuneral()));
        }

        // OK only closes the dialog, since there is nothing to validate or save.
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Opens a picker titled from DialogTitles for the field. On dismiss it copies the choice into
     * the field, updates the matching capital row and moves focus to the field's next-focus-down
     * target.
     */
    private void showScrollDialog(List<String> options, EditText editText) {
        final EditText finalEditText = editText;
        final ScrollSelectionDialog scrollTempoDialog = new ScrollSelectionDialog(this, options, DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());
        scrollTempoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty selection, such as dismissing without choosing, leaves the field, its
                // row and focus unchanged.
                if (scrollTempoDialog.getSelectedItem().isEmpty()) return;
                finalEditText.setText(scrollTempoDialog.getSelectedItem());

                // Four selectors drive a capital row, which is shown unless the pick equals
                // nao_contratada. Example: picking a contracted option for planoMorteCompEditText
                // makes its capital row VISIBLE.
                if (finalEditText.getId() == R.id.planoMorteCompEditText) {
                    if (finalEditText.getText().toString().equals(getString(R.string.nao_contratada))) {
                        mCapitalMorteComplementarContainer.setVisibility(View.GONE);
                    } else {
                        mCapitalMorteComplementarContainer.setVisibility(View.VISIBLE);
                    }
                }

                if (finalEditText.getId() == R.id.maCompEditText) {
                    if (finalEditText.getText().toString().equals(getString(R.string.nao_contratada))) {
                        mCapitalMaComplementarContainer.setVisibility(View.GONE);
                    } else {
                        mCapitalMaComplementarContainer.setVisibility(View.VISIBLE);
                    }
                }

                if (finalEditText.getId() == R.id.cestaBasEditText) {
                    if (finalEditText.getText().toString().equals(getString(R.string.nao_contratada))) {
                        mCapitalCestaBasicaContainer.setVisibility(View.GONE);
                    } else {
                        mCapitalCestaBasicaContainer.setVisibility(View.VISIBLE);
                    }
                }

                if (finalEditText.getId() == R.id.auxFuneralEditText) {
                    if (finalEditText.getText().toString().equals(getString(R.string.nao_contratada))) {
                        mCapitalAuxilioFuneralContainer.setVisibility(View.GONE);
                    } else {
                        mCapitalAuxilioFuneralContainer.setVisibility(View.VISIBLE);
                    }
                }

                // -1 is View.NO_ID, meaning the layout gives this field no next-focus target.
                final int nextFocusDownId = finalEditText.getNextFocusDownId();
                if (nextFocusDownId == -1) {
                    return;
                }

                // Focus moves on if the next field is enabled, or disabled but still empty; a
                // disabled field with text is skipped. Since gaining focus opens that field's
                // picker, pickers can chain from field to field.
                final EditText nextTextEdit = (EditText) findViewById(nextFocusDownId);
                if (nextTextEdit != null && (nextTextEdit.isEnabled() || nextTextEdit.getText().toString().length() == 0)) {
                    nextTextEdit.requestFocus();
                }
            }
        });
        scrollTempoDialog.show();
    }

    /**
     * On focus gained, opens the picker with the given options. On focus lost, it enables,
     * disables, clears or focuses the capital fields tied to the selector that just lost focus.
     * Those rules are keyed on the view id, so one factory serves every field.
     */
    private View.OnFocusChangeListener getFocusListener(final List<String> options) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    // Suppresses capitalCestaBasica's picker while cesta básica is nao_contratada,
                    // even if Cesta Natalidade has enabled the field.
                    if (capitalCestaBasica.getId() == view.getId() && cestaBasica.getText().toString().equals(getString(R.string.nao_contratada))) {
                        return;
                    }

                    EditText textEdit = ((EditText) view);

                    // A disabled field that has text keeps its value without a picker, but a
                    // disabled empty field still opens one.
                    if (!textEdit.isEnabled()) {
                        if (textEdit.getText().toString().length() > 0) {
                            return;
                        }
                    }

                    showScrollDialog(options, textEdit);
                } else {

                    // The focus-lost rules compare each selector against the literal text Não
                    // Contratada.
                    if (view.getId() == R.id.planoMorteCompEditText) {
                        // When not contracted, the capital is disabled and cleared. Focus then
                        // jumps to maComplementar if it is enabled, otherwise to
                        // unimedAssistCorporate, skipping the emptied capital.
                        if (planoMorteComplementar.getText().toString().equals("Não Contratada")) {
                            capitalMorteComplementar.setEnabled(false);
                            capitalMorteComplementar.setText(null);
                            if (maComplementar.isEnabled())
                                maComplementar.requestFocus();
                            else
                                unimedAssistCorporate.requestFocus();
                        } else {
                            // When contracted, the capital is enabled. If maComplementar is
                            // editable, it becomes the next focus after the capital in both the
                            // down and right directions.
                            capitalMorteComplementar.setEnabled(true);

                            if (maComplementar.isEnabled()) {
                                capitalMorteComplementar.setNextFocusDownId(maComplementar.getId());
                                capitalMorteComplementar.setNextFocusRightId(maComplementar.getId());
                            }
                        }
                    }

                    if (view.getId() == R.id.maCompEditText) {
                        if (maComplementar.getText().toString().equals("Não Contratada")) {
                            capitalMAComplementar.setEnabled(false);
                            capitalMAComplementar.setText(null);
                        } else {
                            // When contracted, the capital is enabled and focused. The soft
                            // keyboard is toggled only if the focus request succeeded, since this
                            // typed money field has no picker.
                            capitalMAComplementar.setEnabled(true);
                            capitalMAComplementar.requestFocus();
                            if (capitalMAComplementar.hasFocus()) {
                                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm2.toggleSoftInput(0, 0);
                            }
                        }
                    }

                    // Cesta básica controls both capital and quantity. When not contracted, both
                    // are disabled and cleared.
                    if (view.getId() == R.id.cestaBasEditText) {
                        if (cestaBasica.getText().toString().equals("Não Contratada")) {
                            capitalCestaBasica.setEnabled(false);
                            capitalCestaBasica.setText(null);
                            cestaBasicaQtd.setEnabled(false);
                            cestaBasicaQtd.setText(null);
                        } else {
                            capitalCestaBasica.setEnabled(true);
                            cestaBasicaQtd.setEnabled(true);
                        }
                    }

                    // Cesta Natalidade shares the capitalCestaBasica field with Cesta Básica, so
                    // either selector can enable it, and it is cleared only when neither is contracted.
                    if (view.getId() == R.id.unimedAssistCestaNatEditText) {
                        if (cestaNatalidade.getText().toString().equals("Não Contratada") && cestaBasica.getText().toString().equals("Não Contratada")) {
                            capitalCestaBasica.setEnabled(false);
                            capitalCestaBasica.setText(null);
                        } else {
                            capitalCestaBasica.setEnabled(true);
                        }
                    }

                    // Follows the same pattern as MA Complementar for the auxílio funeral capital:
                    // disable and clear when not contracted, otherwise enable, focus and show the
                    // keyboard.
                    if (view.getId() == R.id.auxFuneralEditText) {
                        if (auxilioFuneral.getText().toString().equals("Não Contratada")) {
                            capitalAuxilioFuneral.setEnabled(false);
                            capitalAuxilioFuneral.setText(null);
                        } else {
                            capitalAuxilioFuneral.setEnabled(true);
                            capitalAuxilioFuneral.requestFocus();
                            if (capitalAuxilioFuneral.hasFocus()) {
                                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm2.toggleSoftInput(0, 0);
                            }
                        }
                    }

                }
            }

        };
    }

    /**
     * Opens the picker on every tap, without the enabled-state and cesta básica checks that the
     * focus listener applies.
     */
    private View.OnClickListener getClickListener(final List<String> options) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScrollDialog(options, ((EditText) view));
            }
        };
    }

}
