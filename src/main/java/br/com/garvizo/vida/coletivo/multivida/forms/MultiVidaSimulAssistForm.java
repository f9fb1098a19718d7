/*
 * Lets the user choose the optional add-on covers of a group life quote (complementary death,
 * complementary accidental death, assistance services, funeral aid, basic basket and birth basket)
 * and writes them into the MultiVidaModel held by the application object. onCreate fetches that
 * shared model. Inputs are enabled according to which base covers, death and accidental death, the
 * model lists, and loadData then fills them from earlier choices. Most fields are not typed but
 * picked from a ScrollSelectionDialog opened on click or focus, and leaving a choice field enables
 * or clears the capital field tied to it. OK runs checkData, and only if every rule passes does
 * saveData copy the fields into the model and finish with result code 3; back finishes with
 * RESULT_CANCELED. The static showViewDialog shows the same layout read-only in a dialog built
 * from the same model.
 */
package br.com.garvizo.vida.coletivo.multivida.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.GlobalVidaCalc;
import br.com.garvizo.calc.MultiVidaCalc;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.coletivo.multivida.CheckDataMultivida;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.Arrays;
import java.util.List;

/**
 * mToolbar, used in configInputObjects, is not declared here and comes from FormActivity2.
 */
public class MultiVidaSimulAssistForm extends FormActivity2 {

    //Morte
    EditText planoMorteComplementar;
    /**
     * The plan field holds the chosen option text, and the capital field holds a money-masked
     * value typed on the keyboard; the capital is read only when the plan text is exactly
     * "Contratada".
     */
    EditText capitalMorteComplementar;

    //Morte Acidental
    private EditText maComplementar;
    /**
     * Enabled only when the quote's coverage list includes accidental death; its capital is capped
     * at 2000 in checkData like the death pair.
     */
    private EditText capitalMAComplementar;

    //Assistências Unimed
    EditText unimedGarantFuneral;
    /**
     * The four assistance fields start with the nao_contratada text, are chosen from dialogs, and
     * are enabled when either base cover is present.
     */
    EditText unimedAssistResidencial;
    EditText unimedAssistMicro;
    EditText unimedAssistCorporate;

    //Auxílio Funeral
    private EditText auxilioFuneral;
    /**
     * Capital of the funeral aid, limited in checkData both to 5000 and to the per-life death
     * capital of the quote.
     */
    private EditText capitalAuxilioFuneral;

    //Cesta de natalidade
    private EditText cestaNatalidade;

    /**
     * Basket option, capital and quantity; capital and quantity become mandatory whenever the
     * option differs from the nao_contratada text.
     */
    private EditText cestaBasica;
    private EditText capitalCestaBasica;
    private EditText cestaBasicaQtd;


    /**
     * Instance shared through SegUnimedApp; saveData mutates it in place, so any screen that later
     * reads getMultiVidaModel sees the stored choices.
     */
    MultiVidaModel mModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is fetched before the view and listener setup because those steps and loadData
        // read it; configListeners and loadData also use the view fields without null checks, so
        // the views must be found first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_vida_simul_assist_form);

        mModel = ((SegUnimedApp) getApplication()).getMultiVidaModel();

        this.configUiObjects();
        this.configListeners();
        this.loadData();
    }

    @Override
    protected void configInputObjects() {
        // Parks focus on the toolbar so that no choice field starts focused; a choice field that
        // gains focus opens its selection dialog.
        mToolbar.requestFocus();

        //Coberturas Básicas
        unimedGarantFuneral = (EditText) findViewById(R.id.unimedGarantFuneralEditText);
        unimedAssistResidencial = (EditText) findViewById(R.id.unimedAssistResidencialEditText);
        unimedAssistMicro = (EditText) findViewById(R.id.unimedAssistMicroEditText);
        unimedAssistCorporate = (EditText) findViewById(R.id.unimedAssistCorporateEditText);

        planoMorteComplementar = (EditText) findViewById(R.id.planoMorteCompEditText);
        capitalMorteComplementar = (EditText) findViewById(R.id.capitalMorteCompEditText);

        // Defaults shown before loadData, which only overwrites them when the model holds a stored
        // value.
        unimedAssistResidencial.setText(getString(R.string.nao_contratada));
        unimedAssistMicro.setText(getString(R.string.nao_contratada));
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

        maComplementar.setText(getString(R.string.nao_contratada));
        cestaBasica.setText(getString(R.string.nao_contratada));
        cestaNatalidade.setText(getString(R.string.nao_contratada));
        auxilioFuneral.setText(getString(R.string.nao_contratada));

        // The coverage collection holds enum ordinals, so contains is given an int; unlike
        // loadData there is no null check here, so getCoberturas must return a non-null collection
        // when this runs.
        Boolean vgMorteContratada = mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE.ordinal());
        Boolean vgMorteAcidentalContratada = mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE_ACIDENTAL.ordinal());

        // Complementary death, the basic basket and the funeral aid need the death cover;
        // complementary accidental death needs the accidental death cover.
        planoMorteComplementar.setEnabled(vgMorteContratada);
        if (!vgMorteContratada) {
            planoMorteComplementar.setText("Não Contratada");
            capitalMorteComplementar.setText("");
        }

        if (!vgMorteAcidentalContratada) {
            maComplementar.setText("Não Contratada");
            capitalMorteComplementar.setText("");
        }
        // Assistances and the birth basket need either base cover: a quote with only accidental
        // death gets these enabled while cestaBasica and auxilioFuneral stay disabled.
        unimedGarantFuneral.setEnabled(vgMorteContratada || vgMorteAcidentalContratada);
        unimedAssistResidencial.setEnabled(vgMorteContratada || vgMorteAcidentalContratada);
        unimedAssistMicro.setEnabled(vgMorteContratada || vgMorteAcidentalContratada);
        unimedAssistCorporate.setEnabled(vgMorteContratada || vgMorteAcidentalContratada);
        cestaNatalidade.setEnabled(vgMorteContratada || vgMorteAcidentalContratada);

        cestaBasica.setEnabled(vgMorteContratada);
        auxilioFuneral.setEnabled(vgMorteContratada);

        maComplementar.setEnabled(vgMorteAcidentalContratada);


    }

    private void configListeners() {
        // Each choice field gets the same option list on click and on focus, so tapping and
        // tabbing into a field both open the same dialog.
        maComplementar.setOnClickListener(this.getClickListener(CommonData.getContratoOptions()));
        maComplementar.setOnFocusChangeListener(this.getFocusListener(CommonData.getContratoOptions()));

        cestaNatalidade.setOnClickListener(this.getClickListener(CommonData.getContratoOptions()));
        cestaNatalidade.setOnFocusChangeListener(this.getFocusListener(CommonData.getContratoOptions()));

        // The resource array is read once per listener, so the click and focus listeners each hold
        // their own list.
        cestaBasica.setOnClickListener(this.getClickListener(Arrays.asList(this.getResources().getStringArray(R.array.cesta_basica))));
        cestaBasica.setOnFocusChangeListener(this.getFocusListener(Arrays.asList(this.getResources().getStringArray(R.array.cesta_basica))));

        capitalCestaBasica.setOnClickListener(this.getClickListener(Arrays.asList(this.getResources().getStringArray(R.array.cesta_basica_capital))));
        capitalCestaBasica.setOnFocusChangeListener(this.getFocusListener(Arrays.asList(this.getResources().getStringArray(R.array.cesta_basica_capital))));

        cestaBasicaQtd.setOnClickListener(this.getClickListener(Arrays.asList(this.getResources().getStringArray(R.array.cesta_basica_qtd))));
        cestaBasicaQtd.setOnFocusChangeListener(this.getFocusListener(Arrays.asList(this.getResources().getStringArray(R.array.cesta_basica_qtd))));

        auxilioFuneral.setOnClickListener(this.getClickListener(CommonData.getContratoOptions()));
        auxilioFuneral.setOnFocusChangeListener(this.getFocusListener(CommonData.getContratoOptions()));

        planoMorteComplementar.setOnClickListener(this.getClickListener(CommonData.getContratoOptions()));
        planoMorteComplementar.setOnFocusChangeListener(this.getFocusListener(CommonData.getContratoOptions()));

        // Capital fields for death, accidental death and funeral aid take keyboard input through
        // the money mask; the death capital also gets the force-keyboard focus listener.
        capitalMorteComplementar.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
        capitalMorteComplementar.addTextChangedListener(Mask.getMoneyMask(capitalMorteComplementar));

        unimedGarantFuneral.setOnClickListener(this.getClickListener(CommonData.getAssistFuneralOptions()));
        unimedGarantFuneral.setOnFocusChangeListener(this.getFocusListener(CommonData.getAssistFuneralOptions()));
        unimedAssistResidencial.setOnClickListener(this.getClickListener(CommonData.getContratoOptions()));
        unimedAssistResidencial.setOnFocusChangeListener(this.getFocusListener(CommonData.getContratoOptions()));
        unimedAssistMicro.setOnClickListener(this.getClickListener(CommonData.getContratoOptions()));
        unimedAssistMicro.setOnFocusChangeListener(this.getFocusListener(CommonData.getContratoOptions()));
        unimedAssistCorporate.setOnClickListener(this.getClickListener(CommonData.getContratoOptions()));
        unimedAssistCorporate.setOnFocusChangeListener(this.getFocusListener(CommonData.getContratoOptions()));
        capitalMAComplementar.addTextChangedListener(Mask.getMoneyMask(capitalMAComplementar));
        capitalAuxilioFuneral.addTextChangedListener(Mask.getMoneyMask(capitalAuxilioFuneral));

        //NAVIGATION BUTTONS LISTENERS
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData validates first and stays on the screen when any rule fails.
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is only written in saveData, so leaving here discards every edit made
                // on this screen.
                MultiVidaSimulAssistForm.this.setResult(RESULT_CANCELED);
                MultiVidaSimulAssistForm.this.finish();
            }
        });
    }

    /**
     * Copies stored choices into the fields. Null texts and capitals of zero or less keep the
     * defaults from configInputObjects, and a capital field is enabled here only when it receives
     * a stored value.
     */
    private void loadData() {

        // A null coverage list counts as neither base cover being contracted.
        Boolean vgMorteContratada = (mModel.getCoberturas() == null) ? false : mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE.ordinal());
        Boolean vgMorteAcidentalContratada = (mModel.getCoberturas() == null) ? false : mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE_ACIDENTAL.ordinal());

        if (vgMorteContratada) {
            if (mModel.getMorteComplementar() != null) {
                planoMorteComplementar.setText(mModel.getMorteComplementar());
            }

            // A capital of 0 means nothing was stored, so the field stays empty and keeps its
            // current enabled state.
            if (mModel.getCapitalMorteComplementar() > 0) {
                capitalMorteComplementar.setText(Mask.maskMoney(mModel.getCapitalMorteComplementar()));
                capitalMorteComplementar.setEnabled(vgMorteContratada);
            }
        } else {
            // Without the death cover, the plan is forced back to not contracted and its capital
            // cleared, whatever the model still holds.
            planoMorteComplementar.setText("Não Contratada");
            capitalMorteComplementar.setText("");
        }

        if (vgMorteAcidentalContratada) {
            if (mModel.getMAComplementar() != null) maComplementar.setText(mModel.getMAComplementar());
            if (mModel.getCapitalMAComplementar() > 0) {
                capitalMAComplementar.setText(Mask.maskMoney(mModel.getCapitalMAComplementar()));
                capitalMAComplementar.setEnabled(vgMorteAcidentalContratada);
            }
        } else {
            maComplementar.setText("Não Contratada");
            capitalMAComplementar.setText("");
        }

        // Assistance texts are restored without regard to the base covers; their enabled state was
        // already set in configInputObjects.
        if (mModel.getUnimedGarantFuneral() != null) unimedGarantFuneral.setText(mModel.getUnimedGarantFuneral());
        if (mModel.getUnimedAssistResidencial() != null) unimedAssistResidencial.setText(mModel.getUnimedAssistResidencial());
        if (mModel.getUnimedAssistMicro() != null) unimedAssistMicro.setText(mModel.getUnimedAssistMicro());
        if (mModel.getUnimedAssistCorporate() != null) unimedAssistCorporate.setText(mModel.getUnimedAssistCorporate());

        if (vgMorteAcidentalContratada && mModel.getMAComplementar() != null){
            maComplementar.setText(mModel.getMAComplementar());
        }
        if (vgMorteAcidentalContratada && mModel.getCapitalMAComplementar() > 0) {
            capitalMAComplementar.setText(Mask.maskMoney(mModel.getCapitalMAComplementar()));
            capitalMAComplementar.setEnabled(vgMorteAcidentalContratada);
        }

        if (mModel.getAuxilioFuneral() != null) auxilioFuneral.setText(mModel.getAuxilioFuneral());
        // Funeral aid capital is editable again only when a positive value was stored and the
        // death cover is present.
        if (mModel.getCapitalAuxilioFuneral() > 0) {
            capitalAuxilioFuneral.setText(Mask.maskMoney(mModel.getCapitalAuxilioFuneral()));
            capitalAuxilioFuneral.setEnabled(vgMorteContratada);
        }
        if (mModel.getCapitalCestaBasica() > 0) {
            capitalCestaBasica.setText(Mask.maskMoney(mModel.getCapitalCestaBasica()));
            capitalCestaBasica.setEnabled(vgMorteContratada);
        }
        if (mModel.getCestaBasica() != null) cestaBasica.setText(mModel.getCestaBasica());
        if (mModel.getQtdCestaBasica() > 0) {
            // The quantity is stored as an int and shown as plain digits, for example 3 shown as
            // "3".
            cestaBasicaQtd.setText(String.valueOf(mModel.getQtdCestaBasica()));
            cestaBasicaQtd.setEnabled(vgMorteContratada);
        }
        // The birth basket is re-enabled only when a stored value exists and either base cover is
        // present.
        if (mModel.getCestaNatalidade() != null) {
            cestaNatalidade.setText(mModel.getCestaNatalidade());
            cestaNatalidade.setEnabled(vgMorteContratada || vgMorteAcidentalContratada);
        }

    }

    /**
     * Returns false at the first broken rule after showing one alert, so the order of the checks
     * decides which message the user sees. Empty required fields go through showAlert, and the
     * other rules show their own AlertDialog text; some rules also reset a capital to its ceiling.
     */
    private boolean checkData() {

        if (planoMorteComplementar.getText().toString().isEmpty()) {
            this.showAlert(planoMorteComplementar);
            return false;
        }

        // Only the exact text "Contratada" makes the capital mandatory; any other plan text skips
        // this check.
        if (planoMorteComplementar.getText().toString().equals("Contratada") && capitalMorteComplementar.getText().toString().isEmpty()) {
            this.showAlert(capitalMorteComplementar);
            return false;
        }

        if (maComplementar.getText().toString().equals("Contratada") && capitalMAComplementar.getText().toString().isEmpty()) {
            this.showAlert(capitalMAComplementar);
            return false;
        }

        // Both complementary covers at once are rejected, meaning each differs from the
        // nao_contratada text; both capitals are then reset to a masked 2000 before returning.
        if (!maComplementar.getText().toString().equals(getString(R.string.nao_contratada)) && !planoMorteComplementar.getText().toString().equals(getString(R.string.nao_contratada))) {
            new AlertDialog(this, "Não é permitido contratar Morte Complementar e Morte Acidental Complementar simultaneamente.", this.getString(R.string.seguros_unimed)).show();
            capitalMorteComplementar.setText(Mask.maskMoney(2000.0));
            capitalMAComplementar.setText(Mask.maskMoney(2000.0));
            return false;
        }

        try {
            // Formatter.currency parses the masked text. A parsed 2500 is rejected and the field
            // reset to 2000, while exactly 2000 passes because the test is strictly greater. If
            // parsing throws, the empty catch skips this rule and checking goes on.
            if (planoMorteComplementar.getText().toString().equals("Contratada"))
                if (!capitalMorteComplementar.getText().toString().isEmpty() && Formatter.currency(capitalMorteComplementar.getText().toString()) > 2000) {
                    new AlertDialog(this, "Capital da Morte Complementar limitada a R$ 2.000,00.", this.getString(R.string.seguros_unimed)).show();
                    capitalMorteComplementar.setText(Mask.maskMoney(2000.0));
                    return false;
                }
        } catch (Exception e) {
        }

        try {
            // Same 2000 ceiling for the accidental death capital, with the same reset and the same
            // skip when parsing throws.
            if (maComplementar.getText().toString().equals("Contratada"))
                if (!capitalMAComplementar.getText().toString().isEmpty() && Formatter.currency(capitalMAComplementar.getText().toString()) > 2000) {
                    new AlertDialog(this, "Capital da Morte Acidental Complementar limitado a R$ 2.000,00.", this.getString(R.string.seguros_unimed)).show();
                    capitalMAComplementar.setText(Mask.maskMoney(2000.0));
                    return false;
                }
        } catch (Exception e) {
        }

        // The per-quote death capital is the uniform capital, falling back to the scaled capital
        // when the uniform one is 0.
        double capitalVidas = mModel.getCapitalUniforme();
        if (capitalVidas == 0) {
            capitalVidas = mModel.getCapitalEscalonado();
        }

        try {
            // Funeral aid rules in order: exclusive with funeral guarantee, then an absolute cap
            // of 5000 with the field reset to 5000, then the per-life cap. Any exception in the
            // block skips the remaining funeral checks.
            if (auxilioFuneral.getText().toString().equals("Contratada")) {
                if (!auxilioFuneral.getText().toString().equals(this.getString(R.string.nao_contratada)) && !unimedGarantFuneral.getText().toString().equals(this.getString(R.string.nao_contratada))) {
                    new AlertDialog(this, "Não é permitido contratar Auxílio Funeral e Garantia Funeral na mesma cotação.", this.getString(R.string.seguros_unimed)).show();
                    return false;
                } else if (Formatter.currency(capitalAuxilioFuneral.getText().toString()) > 5000) {
                    new AlertDialog(this, "O valor da cobertura de Auxílio Funeral não pode ser superior ao valor individual da cobertura básica de Morte (VG) e está limitada a R$5.000,00.", this.getString(R.string.seguros_unimed)).show();
                    capitalAuxilioFuneral.setText(Mask.maskMoney(5000.0));
                    return false;
                } else if (Formatter.currency(capitalAuxilioFuneral.getText().toString()) > (capitalVidas / ((mModel.getTipoCapital().equals(MultiVidaModel.TypeCapital.UNIFORME)) ? 1 : mModel.getNumeroVidas()))) {
                    new AlertDialog(this, "O valor da cobertura de Auxílio Funeral não pode ser superior ao valor individual da cobertura básica de Morte (VG) e está limitada a R$5.000,00.", this.getString(R.string.seguros_unimed)).show();
                    return false;
                }
            }

        } catch (Exception e) {

        }

        // Any basket choice other than the nao_contratada text needs both a capital and a
        // quantity.
        if (!cestaBasica.getText().toString().equals(this.getString(R.string.nao_contratada))) {
            if (capitalCestaBasica.getText().toString().isEmpty()) {
                new AlertDialog(this, "O campo \"Capital da Cesta Básica\" é obrigatório quando a cobertura estiver contratada.", this.getString(R.string.seguros_unimed)).show();
                return false;
            }
        }

        if (!cestaBasica.getText().toString().equals(this.getString(R.string.nao_contratada))) {
            if (cestaBasicaQtd.getText().toString().isEmpty()) {
                new AlertDialog(this, "O campo \"Quantidade da Cesta Básica\" é obrigatório quando a cobertura estiver contratada.", this.getString(R.string.seguros_unimed)).show();
                return false;
            }
        }

        // Checked after the funeral block above, so an empty capital with "Contratada" reaches
        // this message when parsing it threw earlier.
        if (auxilioFuneral.getText().toString().equals("Contratada") && capitalAuxilioFuneral.getText().toString().isEmpty()) {
            new AlertDialog(this, "O campo \"Capital do Auxílio Funeral\" é obrigatório quando a cobertura estiver contratada.", this.getString(R.string.seguros_unimed)).show();
            return false;
        }

        //Básicas
        if (unimedGarantFuneral.getText().toString().isEmpty()) {
            // The generic alert names the field through DialogTitles.
            this.showAlert(unimedGarantFuneral);
            return false;
        }

        if (unimedAssistResidencial.getText().toString().isEmpty()) {
            this.showAlert(unimedAssistResidencial);
            return false;
        }

        if (unimedAssistMicro.getText().toString().isEmpty()) {
            this.showAlert(unimedAssistMicro);
            return false;
        }

        if (unimedAssistCorporate.getText().toString().isEmpty()) {
            this.showAlert(unimedAssistCorporate);
            return false;
        }

        // Funeral aid is refused whenever the death cover is missing; this dereferences
        // getCoberturas, so a null list would throw here.
        if (!auxilioFuneral.getText().toString().equals(this.getString(R.string.nao_contratada)) && !mModel.getCoberturas().contains(MultiVidaCalc.Cover.MORTE.ordinal())) {
            new AlertDialog(this, "Só é permitido contratar Auxílio Funeral, quando a cobertura Morte do VG está contratada", this.getString(R.string.seguros_unimed)).show();
            return false;
        }

        // Reached only when no rule above returned.
        return true;
    }

    /**
     * Builds the required-field message from the title DialogTitles maps to the given field.
     */
    private void showAlert(EditText field) {
        AlertDialog dialog = new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(field) + "\" é obrigatório.", this.getString(R.string.seguros_unimed));
        dialog.show();
    }

    private void saveData() {
        // Nothing is written to the model unless every rule in checkData passes.
        if (!this.checkData()) {
            return;
        }

        // Each complementary capital is 0 unless its plan reads exactly "Contratada"; a parse
        // failure prints the trace and leaves 0.
        double morteValue = 0;
        if (planoMorteComplementar.getText().toString().equals("Contratada")) {
            try {
                morteValue = Formatter.currency(capitalMorteComplementar.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        double maValue = 0;
        if (maComplementar.getText().toString().equals("Contratada")) {
            try {
                maValue = Formatter.currency(capitalMAComplementar.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // calculate coverage items
        MultiVidaCalc mCalc = new MultiVidaCalc(this, mModel);
        // Coverage items are recalculated and stored on the model before the limit check. If
        // checkLimitMorteComplementar throws, its message is shown and the save stops, with those
        // items already set on the model.
        mModel.setItemsCobertura(mCalc.calcItemsCobertura());
        CheckDataMultivida check = CheckDataMultivida.getInstance(this);
        try {
            check.checkLimitMorteComplementar(mModel, morteValue, maValue);
        } catch (Exception e) {
            new AlertDialog(this, e.getMessage(), this.getString(R.string.seguros_unimed)).show();
            return;
        }

        // Texts are stored verbatim, so loadData later restores exactly what the user saw.
        mModel.setMorteComplementar(planoMorteComplementar.getText().toString());
        mModel.setMAComplementar(maComplementar.getText().toString());
        mModel.setCapitalMorteComplementar(morteValue);
        mModel.setCapitalMAComplementar(maValue);
        mModel.setUnimedGarantFuneral(unimedGarantFuneral.getText().toString());
        mModel.setUnimedAssistResidencial(unimedAssistResidencial.getText().toString());
        mModel.setUnimedAssistMicro(unimedAssistMicro.getText().toString());
        mModel.setUnimedAssistCorporate(unimedAssistCorporate.getText().toString());
        mModel.setAuxilioFuneral(auxilioFuneral.getText().toString());

        try {
            // Unparsable capital text, such as an empty field when funeral aid is not contracted,
            // is stored as 0.0.
            mModel.setCapitalAuxilioFuneral(Formatter.currency(capitalAuxilioFuneral.getText().toString()));
        } catch (Exception e) {
            mModel.setCapitalAuxilioFuneral(0.0);
        }

        mModel.setCestaNatalidade(cestaNatalidade.getText().toString());
        mModel.setCestaBasica(cestaBasica.getText().toString());

        try {
            // Integer.valueOf throws on empty or non-numeric text, which stores a quantity of 0.
            mModel.setQtdCestaBasica(Integer.valueOf(cestaBasicaQtd.getText().toString()));
        } catch (Exception e) {
            mModel.setQtdCestaBasica(0);
        }
        try {
            mModel.setCapitalCestaBasica(Formatter.currency(capitalCestaBasica.getText().toString()));
        } catch (Exception e) {
            mModel.setCapitalCestaBasica(0.0);
        }

        // Custom result code 3 marks a successful save, distinct from RESULT_CANCELED (0) used by
        // the back button.
        this.setResult(3);
        this.finish();
    }

    /**
     * *************************************************************************************
     * DIALOGS
     * *************************************************************************************
     **/
    public static void showViewDialog(Context mContext) {
        // Static read-only view built in a Dialog from the given context; the application context
        // must be a SegUnimedApp for the model lookup to work.
        final Dialog dialog = new Dialog(mContext, R.style.FullHeightDialog);
        // Reuses the activity's layout, with the toolbar and back button hidden so OK is the only
        // way out.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_multi_vida_simul_assist_form);
        Toolbar mToolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.GONE);

        //Coberturas Básicas
        EditText unimedGarantFuneral = (EditText) dialog.findViewById(R.id.unimedGarantFuneralEditText);
        EditText unimedAssistResidencial = (EditText) dialog.findViewById(R.id.unimedAssistResidencialEditText);
        EditText unimedAssistMicro = (EditText) dialog.findViewById(R.id.unimedAssistMicroEditText);
        EditText unimedAssistCorporate = (EditText) dialog.findViewById(R.id.unimedAssistCorporateEditText);
        EditText planoMorteComplementar = (EditText) dialog.findViewById(R.id.planoMorteCompEditText);
        EditText capitalMorteComplementar = (EditText) dialog.findViewById(R.id.capitalMorteCompEditText);

        EditText maComplementar = (EditText) dialog.findViewById(R.id.maCompEditText);
        EditText capitalMAComplementar = (EditText) dialog.findViewById(R.id.capitalMACompEditText);

        EditText cestaBasica = (EditText) dialog.findViewById(R.id.cestaBasEditText);
        EditText capitalCestaBasica = (EditText) dialog.findViewById(R.id.capitalCestaBasEditText);
        EditText cestaBasicaQtd = (EditText) dialog.findViewById(R.id.qtdCestaBasEditText);
        EditText cestaNatalidade = (EditText) dialog.findViewById(R.id.unimedAssistCestaNatEditText);
        EditText auxilioFuneral = (EditText) dialog.findViewById(R.id.auxFuneralEditText);
        EditText capitalAuxilioFuneral = (EditText) dialog.findViewById(R.id.capitalAuxFuneralEditText);

        //Read-only view: all fields disabled
        unimedGarantFuneral.setEnabled(false);
        unimedAssistResidencial.setEnabled(false);
        unimedAssistMicro.setEnabled(false);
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

        final MultiVidaModel mModel = ((SegUnimedApp) mContext.getApplicationContext()).getMultiVidaModel();

        // The death plan text is shown only when the death cover is listed and its capital is
        // non-zero; a capital of 0 displays as not contracted even if a plan text is stored.
        if (mModel.getCoberturas().contains(GlobalVidaCalc.Cover.MORTE.ordinal())) {
            planoMorteComplementar.setText(mModel.getMorteComplementar());
            capitalMorteComplementar.setText(Mask.maskMoney(mModel.getCapitalMorteComplementar()));
            if (mModel.getCapitalMorteComplementar() == 0) {
                planoMorteComplementar.setText("Não Contratada");
                capitalMorteComplementar.setText("");
            }
        } else {
            planoMorteComplementar.setText("Não Contratada");
            capitalMorteComplementar.setText("");
        }

        // Null texts display "Não Contratada", while capitals of zero or less leave their field
        // empty.
        if (mModel.getUnimedGarantFuneral() != null) {
            unimedGarantFuneral.setText(mModel.getUnimedGarantFuneral());
        } else {
            unimedGarantFuneral.setText("Não Contratada");
        }

        if (mModel.getUnimedAssistResidencial() != null) {
            unimedAssistResidencial.setText(mModel.getUnimedAssistResidencial());
        } else {
            unimedAssistResidencial.setText("Não Contratada");
        }

        if (mModel.getUnimedAssistMicro() != null) {
            unimedAssistMicro.setText(mModel.getUnimedAssistMicro());
        } else {
            unimedAssistMicro.setText("Não Contratada");
        }

        if (mModel.getUnimedAssistCorporate() != null) {
            unimedAssistCorporate.setText(mModel.getUnimedAssistCorporate());
        } else {
            unimedAssistCorporate.setText("Não Contratada");
        }

        // Unlike the death plan, the accidental death plan is shown without checking its base
        // cover.
        if (mModel.getMAComplementar() != null) {
            maComplementar.setText(mModel.getMAComplementar());
        } else {
            maComplementar.setText("Não Contratada");
        }

        if (mModel.getCapitalMAComplementar() > 0) {
            capitalMAComplementar.setText(Mask.maskMoney(mModel.getCapitalMAComplementar()));
        }

        if (mModel.getAuxilioFuneral() != null) {
            auxilioFuneral.setText(mModel.getAuxilioFuneral());
        } else {
            auxilioFuneral.setText("Não Contratada");
        }

        if (mModel.getCapitalAuxilioFuneral() > 0) {
            capitalAuxilioFuneral.setText(Mask.maskMoney(mModel.getCapitalAuxilioFuneral()));
        }

        if (mModel.getCapitalCestaBasica() > 0) {
            capitalCestaBasica.setText(Mask.maskMoney(mModel.getCapitalCestaBasica()));
        }

        if (mModel.getCestaBasica() != null) {
            cestaBasica.setText(mModel.getCestaBasica());
        } else {
            cestaBasica.setText("Não Contratada");
        }

        if (mModel.getQtdCestaBasica() > 0) {
            cestaBasicaQtd.setText(String.valueOf(mModel.getQtdCestaBasica()));
        }


        if (mModel.getCestaNatalidade() != null) {
            cestaNatalidade.setText(mModel.getCestaNatalidade());
        } else {
            cestaNatalidade.setText("Não Contratada");
        }
        //NAVIGATION BUTTONS LISTENERS
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the model is never written from this view.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }

    private void showScrollDialog(List<String> options, final EditText ref) {
        // The dialog title comes from DialogTitles for the target field, and the selection is
        // applied when the dialog is dismissed.
        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this, options, DialogTitles.getInstance(this.getApplicationContext()).getTitle(ref).toString());
        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty selection, as when the dialog closes without a pick, leaves the field
                // unchanged and moves no focus.
                if (selectionDialog.getSelectedItem().isEmpty()) {
                    return;
                }
                ref.setText(selectionDialog.getSelectedItem());

                // -1 is View.NO_ID, returned when the field has no next-focus-down target.
                int nextFocusElementId = ref.getNextFocusDownId();
                if (nextFocusElementId == -1) {
                    return;
                }

                // The next view is cast to EditText, so any next-focus target set on these fields
                // must be an EditText.
                EditText next = (EditText) findViewById(nextFocusElementId);
                // Focus moves on when the next field is enabled or still empty. Focusing a field
                // that carries a listener from getFocusListener opens its dialog, so choices chain
                // down the form.
                if (next != null && (next.isEnabled() || next.getText().toString().length() == 0)) {
                    next.requestFocus();
                }

            }
        });
        selectionDialog.show();
    }

    private View.OnFocusChangeListener getFocusListener(final List<String> options) {

        // One listener shape serves every choice field. Losing focus branches on the view id to
        // enable or clear dependent capital fields, while gaining focus opens the selection dialog
        // with the options captured when the listener was made.
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (v.getId() == R.id.planoMorteCompEditText) {
                        if (planoMorteComplementar.getText().toString().equals("Não Contratada")) {
                            capitalMorteComplementar.setEnabled(false);
                            capitalMorteComplementar.setText(null);
                        } else {
                            capitalMorteComplementar.setEnabled(true);

                            // Keyboard navigation from the death capital goes to the accidental
                            // death plan when it is enabled, otherwise straight to the funeral
                            // guarantee.
                            if (maComplementar.isEnabled()) {
                                capitalMorteComplementar.setNextFocusDownId(maComplementar.getId());
                                capitalMorteComplementar.setNextFocusRightId(maComplementar.getId());
                            } else {
                                capitalMorteComplementar.setNextFocusDownId(unimedGarantFuneral.getId());
                                capitalMorteComplementar.setNextFocusRightId(unimedGarantFuneral.getId());
                            }
                        }
                    }

                    if (v.getId() == R.id.maCompEditText) {
                        if (maComplementar.getText().toString().equals("Não Contratada")) {
                            capitalMAComplementar.setEnabled(false);
                            capitalMAComplementar.setText(null);
                        } else {
                            capitalMAComplementar.setEnabled(true);
                            // toggleSoftInput flips keyboard visibility for a capital field that
                            // already holds focus once it becomes enabled.
                            if (capitalMAComplementar.hasFocus()) {
                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
                            }
                        }
                    }

                    if (v.getId() == R.id.cestaBasEditText) {
                        // Setting the basket to not contracted disables and clears both capital
                        // and quantity, so checkData finds no stale values.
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

                    if (v.getId() == R.id.unimedAssistCestaNatEditText) {
                        if (cestaBasica.getText().toString().equals("Não Contratada")) {
                            capitalCestaBasica.setEnabled(false);
                            capitalCestaBasica.setText(null);
                        } else {
                            capitalCestaBasica.setEnabled(true);
                        }
                    }

                    if (v.getId() == R.id.auxFuneralEditText) {
                        // Not contracted funeral aid disables and clears its capital, which
                        // saveData then stores as 0.0.
                        if (auxilioFuneral.getText().toString().equals("Não Contratada")) {
                            capitalAuxilioFuneral.setEnabled(false);
                            capitalAuxilioFuneral.setText(null);
                        } else {
                            capitalAuxilioFuneral.setEnabled(true);
                            if (capitalAuxilioFuneral.hasFocus()) {
                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
                            }
                        }
                    }

                    // The focus-loss path always returns here, so dialogs open only when a field
                    // gains focus.
                    return;
                }

                // The basket capital opens no dialog while the basket itself is not contracted.
                if (capitalCestaBasica.getId() == v.getId() && cestaBasica.getText().toString().equals(MultiVidaSimulAssistForm.this.getString(R.string.nao_contratada))) {
                    return;
                }

                EditText field = (EditText) v;
                // A disabled field that already shows text does not reopen its dialog.
                if (!field.isEnabled() && field.getText().toString().length() > 0) {
                    return;
                }

                MultiVidaSimulAssistForm.this.showScrollDialog(options, field);
            }
        };

    }

    /**
     * A click opens the selection dialog directly, with none of the checks used on focus gain.
     */
    private View.OnClickListener getClickListener(final List<String> options) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText field = (EditText) v;
                MultiVidaSimulAssistForm.this.showScrollDialog(options, field);
            }
        };
    }

}
