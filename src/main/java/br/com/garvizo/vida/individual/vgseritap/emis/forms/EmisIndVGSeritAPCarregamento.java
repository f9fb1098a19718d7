/*
 * Activity form that collects a fator, a regional office (filial) with its responsible executive,
 * up to two agenciadores and up to two corretores with participation values, reading and writing
 * them on the VGSeritAPModel held by the application object. onCreate binds the views, wires
 * listeners and calls loadData, which copies the model's items into fields, fills the views and
 * starts background lookups that later post a fator, filial or primary agenciador/corretor to the
 * UI thread. Each code box is resolved by checkCorretor when it loses focus, and saveData reruns
 * every check through checkData before writing the items back to the model and finishing with
 * result 4. showViewDialog inflates the same layout as a disabled dialog filled straight from the
 * model.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPCarregamentoForm;

import java.util.ArrayList;

/**
 * Builds on the parent form (which supplies mModel, mFator, mItemFator and the list dialog); the
 * ItemCorretor fields hold the current lookup result for each code box and are what saveData
 * writes to the model, so checkCorretor has to keep them in step with the typed text.
 */
public class EmisIndVGSeritAPCarregamento extends IndVGSeritAPCarregamentoForm {
    /**
     * Views bound in configInputObjects; every other method here dereferences them without a null
     * test.
     */
    EditText mEscritorioReg, mExecutivoResp;
    EditText mCodPrimAgenciador, mNomePrimAgenciador;
    EditText mCodSegAgenciador, mNomeSegAgenciador, mParticipacaoAgenciador;
    EditText mCodPrimCorretor, mNomePrimCorretor;
    EditText mCodSegCorretor, mNomeSegCorretor, mParticipacaoCorretor;
    /**
     * Start as the model's own objects in loadData and are replaced by picker selections,
     * background lookups and checkCorretor; mItemSegAgenciador and mItemSegCorretor can become
     * null when a group locks the second slot or a second corretor is rejected.
     */
    ItemFilial mItemFilial;
    ItemCorretor mItemPrimAgenciador, mItemPrimCorretor;
    ItemCorretor mItemSegAgenciador, mItemSegCorretor;

    /**
     * Set on a background thread in loadData when the group supplies its own primary agenciador or
     * corretor, and read by the posted UI update to lock the primary box and clear the second
     * slot.
     */
    boolean isAgenciadorGrupo = false;
    boolean isCorretorGrupo = false;

    /**
     * The model is fetched before loadData because loadData reads it and writes into the EditText
     * fields, which have to be bound first; loadData therefore runs last.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_emis_carregamento);
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();
        configUiObjects();
        configListeners();
        loadData();
    }

    /**
     * Binds the extra EditTexts of this layout after the parent's own binding; each id must exist
     * in activity_emis_carregamento.
     */
    @Override
    protected void configInputObjects() {
        super.configInputObjects();
        mEscritorioReg = (EditText) findViewById(R.id.escritorioRegionalEditText);
        mExecutivoResp = (EditText) findViewById(R.id.executivoResponsavelEditText);
        mCodPrimAgenciador = (EditText) findViewById(R.id.codPrimAgenciadorEditText);
        mNomePrimAgenciador = (EditText) findViewById(R.id.nomePrimAgenciadorEditText);
        mCodSegAgenciador = (EditText) findViewById(R.id.codSegAgenciadorEditText);
        mNomeSegAgenciador = (EditText) findViewById(R.id.nomeSegAgenciadorEditText);
        mParticipacaoAgenciador = (EditText) findViewById(R.id.participacaoAgencEditText);
        mCodPrimCorretor = (EditText) findViewById(R.id.codPrimCorretorEditText);
        mNomePrimCorretor = (EditText) findViewById(R.id.nomePrimCorretorEditText);
        mCodSegCorretor = (EditText) findViewById(R.id.codSegCorretorEditText);
        mNomeSegCorretor = (EditText) findViewById(R.id.nomeSegCorretorEditText);
        mParticipacaoCorretor = (EditText) findViewById(R.id.participacaoCorretorEditText);
    }

    /**
     * The regional office opens a list picker on click or when it gains focus; the four code boxes
     * and the agenciador participation box run onFocusListener when they lose focus. For the
     * participation box no id matches inside checkCorretor, so that call only performs a lookup
     * and returns true. Both participation boxes also get Util's percentage listener.
     */
    @Override
    protected void configListeners() {
        super.configListeners();
        mEscritorioReg.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FILIAL));
        mEscritorioReg.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FILIAL));
        mCodPrimAgenciador.setOnFocusChangeListener(onFocusListener);
        mCodSegAgenciador.setOnFocusChangeListener(onFocusListener);
        mCodPrimCorretor.setOnFocusChangeListener(onFocusListener);
        mCodSegCorretor.setOnFocusChangeListener(onFocusListener);
        mParticipacaoAgenciador.setOnFocusChangeListener(onFocusListener);
        Util.setPorcentagemListenerZero(mParticipacaoAgenciador, true);
        Util.setPorcentagemListenerZero(mParticipacaoCorretor, true);
    }

    /**
     * Read-only view of the saved model: inflates the same layout in a full-height untitled
     * dialog, hides the toolbar and back button, copies values from the application's
     * VGSeritAPModel with the same fallbacks as loadData, then disables every view but the OK
     * button, which only dismisses. It touches no activity state, so it needs only a Context whose
     * application is SegUnimedApp.
     */
    public static void showViewDialog(final Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_emis_carregamento);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText fator = (EditText) dialog.findViewById(R.id.tipoCorretorEditText);
        EditText coeficiente = (EditText) dialog.findViewById(R.id.fatorEditText);
        EditText escritorioReg = (EditText) dialog.findViewById(R.id.escritorioRegionalEditText);
        EditText execResponsavel = (EditText) dialog.findViewById(R.id.executivoResponsavelEditText);
        EditText codPrimeiroAgen = (EditText) dialog.findViewById(R.id.codPrimAgenciadorEditText);
        EditText nomePrimeiroAgen = (EditText) dialog.findViewById(R.id.nomePrimAgenciadorEditText);
        EditText codSegundoAgen = (EditText) dialog.findViewById(R.id.codSegAgenciadorEditText);
        EditText nomeSegundoAgen = (EditText) dialog.findViewById(R.id.nomeSegAgenciadorEditText);
        EditText participAgen = (EditText) dialog.findViewById(R.id.participacaoAgencEditText);
        EditText codPrimeiroCor = (EditText) dialog.findViewById(R.id.codPrimCorretorEditText);
        EditText nomePrimeiroCor = (EditText) dialog.findViewById(R.id.nomePrimCorretorEditText);
        EditText codSegundoCor = (EditText) dialog.findViewById(R.id.codSegCorretorEditText);
        EditText nomeSegundoCor = (EditText) dialog.findViewById(R.id.nomeSegCorretorEditText);
        EditText participacaoCor = (EditText) dialog.findViewById(R.id.participacaoCorretorEditText);

        VGSeritAPModel modelCarregamento = ((SegUnimedApp) context.getApplicationContext()).getVgSeritApModel();
        // The tipoCorretor box receives the corretor type text and the fator box receives the
        // chosen fator's display text.
        fator.setText(modelCarregamento.getCorretor().getTipoCorretorText());
        coeficiente.setText(modelCarregamento.getItemFator().getDisplayText());
        // With no filial, or one without a name, the office falls back to the model corretor's ER
        // code and name joined as "code - name", e.g. code 12 gives "12 - " followed by the name.
        if (modelCarregamento.getItemFilial() == null || modelCarregamento.getItemFilial().getNomeFilial() == null) {
            escritorioReg.setText(modelCarregamento.getCorretor().getCodER() + " - " + modelCarregamento.getCorretor().getNomeER());
            execResponsavel.setText(modelCarregamento.getCorretor().getNomeExecutivo());
        } else {
            escritorioReg.setText(modelCarregamento.getItemFilial().getNumeroFilial() + " - " + modelCarregamento.getItemFilial().getNomeFilial());
            execResponsavel.setText(modelCarregamento.getItemFilial().getNomeResponsavel());
        }
        nomePrimeiroAgen.setText(modelCarregamento.getItemPrimAgenciador().getNomeCorretor());
        nomeSegundoAgen.setText(modelCarregamento.getItemSegAgenciador().getNomeCorretor());
        nomeSegundoCor.setText(modelCarregamento.getItemSegCorretor().getNomeCorretor());

        // A code flagged empty shows as blank; otherwise the code is concatenated with "" to get
        // its text.
        if (Util.isEmpty(modelCarregamento.getItemPrimAgenciador().getCodCorretor(), true)) {
            codPrimeiroAgen.setText("");
        } else {
            codPrimeiroAgen.setText(modelCarregamento.getItemPrimAgenciador().getCodCorretor() + "");
        }
        if (Util.isEmpty(modelCarregamento.getItemSegAgenciador().getCodCorretor(), true)) {
            codSegundoAgen.setText("");
        } else {
            codSegundoAgen.setText(modelCarregamento.getItemSegAgenciador().getCodCorretor() + "");
        }
        // A participation of exactly 0 shows as blank instead of a formatted number, so a stored 0
        // and an unset share look the same.
        if (modelCarregamento.getParticipacaoAgenciador() == 0) {
            participAgen.setText("");
        } else {
            participAgen.setText(Util.DoubleToSDecimal(modelCarregamento.getParticipacaoAgenciador()));
        }
        // Three-way choice for the primary corretor: blank only when both the item and the model's
        // own corretor lack a code; if the item's code passes the isEmpty test with flag false,
        // the item's code and name are shown; otherwise the model corretor's code and name fill
        // the slot.
        if (Util.isEmpty(modelCarregamento.getItemPrimCorretor().getCodCorretor(), true) &&
                Util.isEmpty(modelCarregamento.getCorretor().getCodCorretor(), true)) {
            codPrimeiroCor.setText("");
        } else if (Util.isEmpty(modelCarregamento.getItemPrimCorretor().getCodCorretor(), false)) {
            codPrimeiroCor.setText(modelCarregamento.getItemPrimCorretor().getCodCorretor() + "");
            nomePrimeiroCor.setText(modelCarregamento.getItemPrimCorretor().getNomeCorretor());
        } else {
            codPrimeiroCor.setText(modelCarregamento.getCorretor().getCodCorretor() + "");
            nomePrimeiroCor.setText(modelCarregamento.getCorretor().getNomeCorretor());
        }
        if (Util.isEmpty(modelCarregamento.getItemSegCorretor().getCodCorretor(), true)) {
            codSegundoCor.setText("");
        } else {
            codSegundoCor.setText(modelCarregamento.getItemSegCorretor().getCodCorretor() + "");
        }
        if (modelCarregamento.getParticipacaoCorretor() == 0) {
            participacaoCor.setText("");
        } else {
            participacaoCor.setText(Util.DoubleToSDecimal(modelCarregamento.getParticipacaoCorretor()));
        }

        // Disabling starts at the root ScrollView so that every nested input is reached.
        final ScrollView layout = (ScrollView) dialog.findViewById(R.id.emis_ind_vg_ap_carregamento);
        disable(layout);

        Button okButton =  (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // With the back button hidden, OK is the visible way to close the dialog.
        View backButton = dialog.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Recursively disables a view tree; a ViewGroup child is handled by the recursive call, which
     * disables the group itself before walking its children.
     */
    private static void disable(ViewGroup layout) {
        layout.setEnabled(false);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Skipping the OK button by id keeps it the one enabled control; were it a ViewGroup,
            // its children would be left untouched too.
            if (child.getId() == R.id.okButton)
                continue;
            if (child instanceof ViewGroup) {
                disable((ViewGroup) child);
            } else {
                child.setEnabled(false);
            }
        }
    }

    /**
     * Runs the validations in a fixed order and stops at the first failure: each local failure
     * shows an AlertDialog and throws a bare Exception, and any exception from CheckDataSerit or
     * checkCorretor lands in the same catch, so true comes back only when every step passed. Some
     * failures also move focus or clear the second corretor boxes.
     */
    private boolean checkData() {
        CheckDataSerit check = CheckDataSerit.getInstance(this);

        try {
            // Fator and both primary codes are checked by CheckDataSerit first, before any
            // database lookup here.
            check.checkFator(mFator.getText().toString(), DialogTitles.getInstance(this).getTitle(mFator));
            check.checkMandatory(mCodPrimAgenciador.getText().toString(), DialogTitles.getInstance(this).getTitle(mCodPrimAgenciador));
            check.checkMandatory(mCodPrimCorretor.getText().toString(), DialogTitles.getInstance(this).getTitle(mCodPrimCorretor));

            // The office text comes from loadData's fallback, the "DF" lookup or a picker
            // selection; an empty box stops the save with its own alert.
            String enviarEscritorioRegional = mEscritorioReg.getText().toString();

            if (enviarEscritorioRegional.isEmpty()) {
                new br.com.garvizo.dialogs.AlertDialog(this,
                        "O campo \"Escritório Regional\" é obrigatório.",
                        getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }

            // checkEscritorioRegional fills mItemFilial when nothing was picked, then each code
            // box is looked up again so the item fields match the text currently typed, even if
            // focus never left a box.
            checkEscritorioRegional();
            checkCorretor(mCodPrimAgenciador);
            checkCorretor(mCodSegAgenciador);
            checkCorretor(mCodPrimCorretor);
            checkCorretor(mCodSegCorretor);

            // A resolved item whose name is null is treated as a code with no match.
            if (mItemPrimAgenciador.getNomeCorretor() == null) {
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.first_agenciador_not_exist), getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            // The second agenciador only needs to exist when its box is filled.
            if (!mCodSegAgenciador.getText().toString().isEmpty() && mItemSegAgenciador.getNomeCorretor() == null) {
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.second_agenciador_not_exist), getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            // Duplicate agenciadores are rejected only when the second code is filled; e.g. "123"
            // in both boxes fails, "123" and "" pass.
            if (!StringUtils.isNullOrEmpty(mCodSegAgenciador.getText().toString()) &&
                    mCodPrimAgenciador.getText().toString().equals(mCodSegAgenciador.getText().toString())) {
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.erro_agenciador_equal), getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            // The agenciador share is passed to CheckDataSerit along with the second agenciador's
            // code; its rules are applied there.
            check.checkPartAgenciador(mParticipacaoAgenciador.getText().toString(), mItemSegAgenciador.getCodCorretor());

            if (mItemPrimCorretor.getNomeCorretor() == null) {
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.first_corretor_not_exist),getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            if (!mCodSegCorretor.getText().toString().isEmpty() && mItemSegCorretor.getNomeCorretor() == null) {
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.second_corretor_not_exist),getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            if (mCodPrimCorretor.getText().toString().equals(mCodSegCorretor.getText().toString())) {
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.erro_corretor_equal),getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            // A dvAtivo of "I" on a filled code moves focus to that box and blocks the save with
            // the inactive alert.
            if (!mCodPrimAgenciador.getText().toString().isEmpty() &&
                    mItemPrimAgenciador.getDvAtivo().equals("I")) {
                mCodPrimAgenciador.requestFocus();
                new br.com.garvizo.dialogs.AlertDialog(this, "Cód. 1º Agenciador inativo.", getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            if (!mCodSegAgenciador.getText().toString().isEmpty() &&
                    mItemSegAgenciador.getDvAtivo().equals("I")) {
                mCodSegAgenciador.requestFocus();
                new br.com.garvizo.dialogs.AlertDialog(this, "Cód. 2º Agenciador inativo.", getString(R.string.seguros_unimed)).show();
                throw new Exception();

            }
            // For corretores a getCodSusepe value of "" or "0" is also rejected, tested after the
            // inactive flag.
            if (!mCodPrimCorretor.getText().toString().isEmpty()){
                if (mItemPrimCorretor.getDvAtivo().equals("I")) {
                    mCodPrimCorretor.requestFocus();
                    new br.com.garvizo.dialogs.AlertDialog(this, "Cód. 1º Corretor inativo.", getString(R.string.seguros_unimed)).show();
                    throw new Exception();
                } else if (mItemPrimCorretor.getCodSusepe().equals("") || mItemPrimCorretor.getCodSusepe().equals("0")){
                    mCodPrimCorretor.requestFocus();
                    new br.com.garvizo.dialogs.AlertDialog(this, "Cód. 1º Corretor inválido.", getString(R.string.seguros_unimed)).show();
                    throw new Exception();
                }
            }
            if (!mCodSegCorretor.getText().toString().isEmpty()) {
                if (mItemSegCorretor.getDvAtivo().equals("I")) {
                    mCodSegCorretor.requestFocus();
                    new br.com.garvizo.dialogs.AlertDialog(this, "Cód. 2º Corretor inativo.", getString(R.string.seguros_unimed)).show();
                    throw new Exception();
                } else if (mItemSegCorretor.getCodSusepe().equals("") || mItemSegCorretor.getCodSusepe().equals("0")){
                    mCodSegCorretor.requestFocus();
                    mCodSegCorretor.setText(null);
                    mNomeSegCorretor.setText(null);
                    mParticipacaoCorretor.setText(null);
                    mItemSegCorretor = null;
                    new br.com.garvizo.dialogs.AlertDialog(this, "Cód. 2º Corretor inválido.", getString(R.string.seguros_unimed)).show();
                    throw new Exception();
                }
            }
            // A leftover item with an empty box is dropped so saveData stores an empty second
            // corretor; only a filled box has its share checked.
            if ((mItemSegCorretor != null)) {
                if (mCodSegCorretor.getText().toString().equals("")){
                    mItemSegCorretor = null;
                } else
                    check.checkPartCorretor(mParticipacaoCorretor.getText().toString(), mItemSegCorretor.getCodCorretor());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Writes only after checkData passes: fator, filial and both primary items go to the model,
     * with each primary item's code taken from its text box. Share texts are parsed with
     * Util.SDecimalToDouble and a parse failure counts as 0.0. A second slot without a usable item
     * is stored as a new empty ItemCorretor with share 0. Then result code 4 is set and the
     * activity finishes.
     */
    @Override
    protected void saveData() {
        if (!checkData()) return;

        mModel.setItemFator(mItemFator);
        mModel.setItemFilial(mItemFilial);

        mItemPrimAgenciador.setCodCorretor(mCodPrimAgenciador.getText().toString());
        mModel.setItemPrimAgenciador(mItemPrimAgenciador);

        mItemPrimCorretor.setCodCorretor(mCodPrimCorretor.getText().toString());
        mModel.setItemPrimCorretor(mItemPrimCorretor);

        double sparticipacaoAgenciador = 0.0;
        try {
            sparticipacaoAgenciador = Util.SDecimalToDouble(mParticipacaoAgenciador.getText().toString());
        } catch (Exception e) {sparticipacaoAgenciador = 0.0;}

        double sparticipacaoCorretor = 0.0;
        try {
            sparticipacaoCorretor = Util.SDecimalToDouble(mParticipacaoCorretor.getText().toString());
        } catch (Exception e) {sparticipacaoCorretor = 0.0;}

        // The second agenciador and its share are kept only when its code passes isEmpty with flag
        // false; otherwise both are reset, so a share typed without a second agenciador is
        // dropped.
        if (Util.isEmpty(mItemSegAgenciador.getCodCorretor(),false)) {
            mModel.setParticipacaoAgenciador(sparticipacaoAgenciador);
            mModel.setItemSegAgenciador(mItemSegAgenciador);
        } else {
            mModel.setParticipacaoAgenciador(0);
            mModel.setItemSegAgenciador(new ItemCorretor());
        }

        // The null test is needed because checkData or the group lock in loadData can leave
        // mItemSegCorretor null.
        if ((mItemSegCorretor != null) && Util.isEmpty(mItemSegCorretor.getCodCorretor(),false)){
            mModel.setParticipacaoCorretor(sparticipacaoCorretor);
            mModel.setItemSegCorretor(mItemSegCorretor);
        } else {
            mModel.setParticipacaoCorretor(0);
            mModel.setItemSegCorretor(new ItemCorretor());
        }

        // Percentages come from the model getters and are applied to the same objects that were
        // just passed to the model setters.
        mItemPrimAgenciador.setPercentualParticipacao(mModel.getPorcentoAgenciador());
        mItemPrimCorretor.setPercentualParticipacao(mModel.getPorcentoCorretagem());

        setResult(4);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();

    }

    /**
     * Copies the model's items into the fields and fills the views synchronously, then starts up
     * to three background threads that query SupportDbDao and post results to the UI thread: a
     * single matching fator, the filial for a tipoCobranca starting with "DF", and the group's own
     * agenciador and corretor. Those posts arrive after the form is shown and can replace values
     * already displayed.
     */
    private void loadData() {
        mItemFator = mModel.getItemFator();
        mItemFilial = mModel.getItemFilial();
        mItemPrimAgenciador = mModel.getItemPrimAgenciador();
        mItemSegAgenciador = mModel.getItemSegAgenciador();
        mItemPrimCorretor = mModel.getItemPrimCorretor();
        mItemSegCorretor = mModel.getItemSegCorretor();

        // A null fator leaves the box as laid out; the first thread below may fill it.
        if (mItemFator != null) {
            mFator.setText(mItemFator.getDisplayText());
        }

        if (mItemFilial == null || mItemFilial.getNomeFilial() == null) {
            mEscritorioReg.setText(mModel.getCorretor().getCodER() + " - " + mModel.getCorretor().getNomeER());
            mExecutivoResp.setText(mModel.getCorretor().getNomeExecutivo());
        } else {
            mEscritorioReg.setText(mItemFilial.getNumeroFilial() + " - " + mItemFilial.getNomeFilial());
            mExecutivoResp.setText(mItemFilial.getNomeResponsavel());
        }

        mNomePrimAgenciador.setText(mItemPrimAgenciador.getNomeCorretor());
        mNomeSegAgenciador.setText(mItemSegAgenciador.getNomeCorretor());
        mNomePrimCorretor.setText(mItemPrimCorretor.getNomeCorretor());
        mNomeSegCorretor.setText(mItemSegCorretor.getNomeCorretor());

        // Share boxes start enabled only when the model already holds a share above 0;
        // checkCorretor enables them once a second code is entered.
        mParticipacaoAgenciador.setEnabled(mModel.getParticipacaoAgenciador() > 0);
        mParticipacaoCorretor.setEnabled(mModel.getParticipacaoCorretor() > 0);

        if (Util.isEmpty(mItemPrimAgenciador.getCodCorretor(), true)) {
            mCodPrimAgenciador.setText("");
        } else {
            mCodPrimAgenciador.setText(mItemPrimAgenciador.getCodCorretor() + "");
        }
        if (Util.isEmpty(mItemSegAgenciador.getCodCorretor(), true)) {
            mCodSegAgenciador.setText("");
        } else {
            mCodSegAgenciador.setText(mItemSegAgenciador.getCodCorretor() + "");
        }
        if (mModel.getParticipacaoAgenciador() == 0) {
            mParticipacaoAgenciador.setText("");
        } else {
            mParticipacaoAgenciador.setText(Util.DoubleToSDecimal(mModel.getParticipacaoAgenciador()));
        }
		// Same three-way choice as showViewDialog, but only the code is set here since the name
		// box was filled from the item above.
		if (Util.isEmpty(mModel.getItemPrimCorretor().getCodCorretor(),true) && 
			Util.isEmpty(mModel.getCorretor().getCodCorretor(),true)){
			mCodPrimCorretor.setText("");
		} else if (Util.isEmpty(mModel.getItemPrimCorretor().getCodCorretor(),false)) {
            mCodPrimCorretor.setText(mModel.getItemPrimCorretor().getCodCorretor() + "");
        } else {
            mCodPrimCorretor.setText(mModel.getCorretor().getCodCorretor() + "");
        }
        // An empty second corretor is replaced by a fresh ItemCorretor after its name was shown,
        // so the field no longer refers to the model's object.
        if (Util.isEmpty(mItemSegCorretor.getCodCorretor(), true)) {
            mCodSegCorretor.setText("");
            mItemSegCorretor = new ItemCorretor();
        } else {
            mCodSegCorretor.setText(mItemSegCorretor.getCodCorretor() + "");
        }
        if (mModel.getParticipacaoCorretor() == 0) {
            mParticipacaoCorretor.setText("");
        } else {
            mParticipacaoCorretor.setText(Util.DoubleToSDecimal(mModel.getParticipacaoCorretor()));
        }

        // Runs only when no fator is chosen (null or id 0) and the model has a group with id above
        // 0; the fator is picked automatically only when the query returns exactly one non-null
        // row, otherwise the user chooses.
        if ((mItemFator == null || mItemFator.getId() == 0) &&
            mModel.getItemGrupo() != null && mModel.getItemGrupo().getId() > 0) {
            new Thread(new Runnable() {
                public void run() {
                    // The application's corretor type maps 0 to "F" and any other value to "J",
                    // e.g. 1 gives "J".
                    String tipoCorretor = ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J";
                    String codGrupo = String.valueOf(mModel.getItemGrupo().getId());
                    String destinoComissao = mModel.getTipoCobranca();
                    SupportDbDao itemDao = new SupportDbDao(getApplicationContext());
                    final ArrayList<ItemBase> itemBases = itemDao.fetchFatores(destinoComissao, tipoCorretor, codGrupo, "C", "VG", mModel.isEmissao());
                    // updateItem runs on the UI thread through post and shows the fator's
                    // commission name, then the next lines overwrite the box with the display
                    // text.
                    if (itemBases.size() == 1 && itemBases.get(0) != null) {
                        mFator.post(new Runnable() {
                            @Override
                            public void run() {
                                updateItem(mFator.getId(), itemBases.get(0));
                                mItemFator = (ItemFator)itemBases.get(0);
                                mFator.setText(mItemFator.getDisplayText());
                            }
                        });
                    }
                    // The DAO is closed on this thread whether or not a fator was posted.
                    itemDao.close();
                }
            }).start();
        }
        // For a tipoCobranca starting with "DF" and no filial yet, the filial is looked up by
        // group id; only one with a non-empty display text fills and locks the office box and
        // fills the executive.
        if (mModel.getTipoCobranca() != null && mModel.getTipoCobranca().startsWith("DF") && (mItemFilial == null || mItemFilial.getId() == 0)) {
            new Thread(new Runnable() {
                public void run() {
                    SupportDbDao filialDb = new SupportDbDao(getApplicationContext());
                    mItemFilial = filialDb.retrieveFilial(mModel.getItemGrupo().getId());
                    filialDb.close();
                    if (mItemFilial != null && mItemFilial.getDisplayText() != null && mItemFilial.getDisplayText().length() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEscritorioReg.setText(mItemFilial.getDisplayText());
                                mEscritorioReg.setEnabled(false);
                                mExecutivoResp.setText(mItemFilial.getNomeResponsavel().toString());
                            }
                        });
                    }
                }
            }).start();
        }
        // Resolves the primary pair when either is missing (null or id 0). A group agenciador or
        // corretor with a usable code replaces the field and sets its group flag; both lookups
        // share one DAO, closed before any UI post.
        if (mItemPrimAgenciador == null || mItemPrimAgenciador.getId() == 0 ||
                mItemPrimCorretor == null || mItemPrimCorretor.getId() == 0) {

            new Thread(new Runnable() {
                public void run() {
                    SupportDbDao corretorDb = new SupportDbDao(getApplicationContext());

                    ItemCorretor itemCorretor = corretorDb.getAgenciadorFromGroup(mModel.getItemGrupo().getId());
                    if (itemCorretor != null && Util.isEmpty(itemCorretor.getCodCorretor(),false)) {
                        isAgenciadorGrupo = true;
                        mItemPrimAgenciador = itemCorretor;
                    }
                    itemCorretor = corretorDb.getCorretorFromGroup(mModel.getItemGrupo().getId());
                    if (itemCorretor != null && Util.isEmpty(itemCorretor.getCodCorretor(),false)) {
                        isCorretorGrupo = true;
                        mItemPrimCorretor = itemCorretor;
                    }
                    corretorDb.close();

                    // If the field now holds a usable agenciador, from the group or the model, its
                    // display text and code are shown; otherwise both boxes are cleared.
                    if (mItemPrimAgenciador != null && Util.isEmpty(mItemPrimAgenciador.getCodCorretor(),false)) {
                        mNomePrimAgenciador.post(new Runnable() {
                            @Override
                            public void run() {
                                mNomePrimAgenciador.setText(mItemPrimAgenciador.getDisplayText());
                                mCodPrimAgenciador.setText(String.valueOf(mItemPrimAgenciador.getCodCorretor()));
                                // A group-supplied agenciador is fixed: its code box is locked and
                                // the second agenciador and its share are cleared, disabled and
                                // nulled.
                                if (isAgenciadorGrupo) {
                                    mCodPrimAgenciador.setEnabled(false);
                                    mNomeSegAgenciador.setText("");
                                    mCodSegAgenciador.setText("");
                                    mParticipacaoAgenciador.setText("");
                                    mCodSegAgenciador.setEnabled(false);
                                    mParticipacaoAgenciador.setEnabled(false);
                                    mItemSegAgenciador = null;
                                }
                            }
                        });
                    } else {
                        mNomePrimAgenciador.post(new Runnable() {
                            @Override
                            public void run() {
                                mNomePrimAgenciador.setText("");
                                mCodPrimAgenciador.setText("");
                            }
                        });
                    }

                    // Same handling for the primary corretor, with the second corretor slot locked
                    // when the group supplied it.
                    if (mItemPrimCorretor != null && Util.isEmpty(mItemPrimCorretor.getCodCorretor(),false)) {
                        mNomePrimCorretor.post(new Runnable() {
                            @Override
                            public void run() {
                                mNomePrimCorretor.setText(mItemPrimCorretor.getDisplayText());
                                mCodPrimCorretor.setText(String.valueOf(mItemPrimCorretor.getCodCorretor()));
                                if (isCorretorGrupo) {
                                    mCodPrimCorretor.setEnabled(false);
                                    mNomeSegCorretor.setText("");
                                    mCodSegCorretor.setText("");
                                    mParticipacaoCorretor.setText("");
                                    mCodSegCorretor.setEnabled(false);
                                    mParticipacaoCorretor.setEnabled(false);
                                    mItemSegCorretor = null;
                                }
                            }
                        });
                    } else {
                        // Without a usable primary corretor the application's own corretor fills
                        // the boxes; the field is left as is, and checkData resolves it later
                        // through checkCorretor.
                        Corretor corretor = ((SegUnimedApp) getApplication()).getCorretor();
                        if (corretor != null) {
                            final Corretor finalCorretor = corretor;
                            mNomePrimCorretor.post(new Runnable() {
                                @Override
                                public void run() {
                                    mNomePrimCorretor.setText(finalCorretor.getNomeCorretor());
                                    mCodPrimCorretor.setText(String.valueOf(finalCorretor.getCodCorretor()));
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Click handler that opens the async list dialog of the given type for the clicked EditText,
     * titled from DialogTitles. On selection the box shows the item, updateItem stores fator or
     * filial choices, the parent's fillOnItemSelect runs, and focus moves to the next-focus-down
     * field when one is set and enabled.
     */
    @Override
    protected View.OnClickListener getClick(final ItemBase.DataItemType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase data) {
                        editText.setText(data.getDisplayText());
                        updateItem(editText.getId(), data);
                        fillOnItemSelect(editText, data);

                        // -1 is View.NO_ID, meaning no next field is set, so the callback returns
                        // before both the agenciamento reset and the focus move.
                        int focusId = editText.getNextFocusDownId();
                        if (focusId == -1)
                            return;

                        // Picking an agenciamento stores it and empties the corretagem and fator
                        // boxes so they are chosen again.
                        if (editText.getId() == mAgenciamento.getId()) {
                            mItemAgenciamento = data;
                            mCorretagem.setText(null);
                            mFator.setText(null);
                        }

                        EditText nextEditText = (EditText) findViewById(focusId);
                        if (nextEditText.isEnabled()) {
                            nextEditText.requestFocus();
                        }
                    }
                };
                asyncListDialog(type, editText, title, callBack);
            }
        };
    }

    /**
     * Same picker as getClick, opened when the box gains focus; losing focus does nothing.
     */
    @Override
    protected View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    return;
                }

                final EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase data) {
                        editText.setText(data.getDisplayText());
                        updateItem(editText.getId(), data);
                        fillOnItemSelect(editText, data);

                        int focusId = editText.getNextFocusDownId();
                        if (focusId == -1)
                            return;

                        if (editText.getId() == mAgenciamento.getId()) {
                            mItemAgenciamento = data;
                            mCorretagem.setText(null);
                            mFator.setText(null);
                        }

                        EditText nextEditText = (EditText) findViewById(focusId);
                        // Here a next-focus id that findViewById does not find in this activity is
                        // tolerated.
                        if (nextEditText != null && nextEditText.isEnabled()) {
                            nextEditText.requestFocus();
                        }
                    }
                };
                asyncListDialog(type, editText, title, callBack);
            }
        };
    }

    /**
     * Validation for the code boxes: on losing focus, checkCorretor is posted to a Handler on the
     * UI thread so it runs after the focus change completes, and its exception is swallowed
     * because checkCorretor has already shown its own alert.
     */
    View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            final EditText editText = (EditText) view;
            if (!hasFocus) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            checkCorretor(editText);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    };

    /**
     * Fallback used by checkData: when no filial with a non-empty name is held, it is looked up by
     * the model corretor's ER name; the result is not tested again.
     */
    private void checkEscritorioRegional() {
        if (mItemFilial == null || mItemFilial.getNomeFilial() == null || mItemFilial.getNomeFilial().length() == 0) {
            SupportDbDao filial = new SupportDbDao(this);
            mItemFilial = filial.retrieveFilial(mModel.getCorretor().getNomeER());
            filial.close();
        }
    }

    /**
     * Routes a selected item by the id of the box it came from: the fator box stores an ItemFator
     * and shows its commission name, the office box stores an ItemFilial and fills the executive
     * box, and other ids are ignored. The casts need the item type to match the box.
     */
    private void updateItem(int viewId, ItemBase item) {
        if (mFator.getId() == viewId) {
            mItemFator = (ItemFator)item;
            mFator.setText(((ItemFator)item).getNomeFatorComissao());
        }
        if (mEscritorioReg.getId() == viewId){
            mItemFilial = (ItemFilial)item;
            mEscritorioReg.setText(mItemFilial.getDisplayText());
            mExecutivoResp.setText(mItemFilial.getNomeResponsavel());
        }
    }

    /**
     * Looks up the typed code in SupportDbDao and stores the result in the item field matching the
     * box, showing its name. Agenciadores are checked against the group with type 1, corretores
     * with type 2; a failed check shows an alert, closes the DAO and throws, and a tipoCobranca
     * starting with "Carnê" skips the group check. Returns true when nothing fails.
     */
    private boolean checkCorretor(EditText v) throws Exception {
        String cod_corretor;
        // If reading the text throws, the matching item is reset to an empty ItemCorretor and its
        // name cleared; for a second slot the share box is disabled and cleared when the code is
        // empty, and false is returned.
        try {
            cod_corretor = v.getText().toString();
        } catch (Exception e) {
            if (v.getId() == mCodPrimAgenciador.getId()) {
                mItemPrimAgenciador = new ItemCorretor();
                mNomePrimAgenciador.setText(null);
            }
            if (v.getId() == mCodSegAgenciador.getId()) {
                mItemSegAgenciador = new ItemCorretor();
                mNomeSegAgenciador.setText(null);
                mParticipacaoAgenciador.setEnabled(!mCodSegAgenciador.getText().toString().isEmpty());
                if (mCodSegAgenciador.getText().toString().isEmpty())
                    mParticipacaoAgenciador.setText(null);
            }
            if (v.getId() == mCodPrimCorretor.getId()) {
                mItemPrimCorretor = new ItemCorretor();
                mNomePrimCorretor.setText(null);
            }
            if (v.getId() == mCodSegCorretor.getId()) {
                mItemSegCorretor = new ItemCorretor();
                mNomeSegCorretor.setText(null);
                mParticipacaoCorretor.setEnabled(!mCodSegCorretor.getText().toString().isEmpty());
                if (mCodSegCorretor.getText().toString().isEmpty())
                    mParticipacaoCorretor.setText(null);
            }
            return false;
        }
        SupportDbDao supportDao = new SupportDbDao(this);
        ItemCorretor itemCorretor = supportDao.retrieveCorretor(cod_corretor);
        boolean checkValidity = false;
        // The group id is read before branching, so every call needs mModel.getItemGrupo() to be
        // non-null.
        int intGrupo = mModel.getItemGrupo().getId();
        if (v.getId() == mCodPrimAgenciador.getId()) {
            mItemPrimAgenciador = itemCorretor;
            mNomePrimAgenciador.setText(itemCorretor.getNomeCorretor());
            // A primary agenciador fails when tipoCobranca is null, or when it is set, the code is
            // not valid for the group and tipoCobranca does not start with "Carnê"; an empty code
            // never fails, and a failing code stays in the box.
            if ((mModel.getTipoCobranca() == null || !supportDao.retrieveValidGroup(intGrupo, mCodPrimAgenciador.getText().toString(), 1)) && (mModel.getTipoCobranca() == null || !mModel.getTipoCobranca().startsWith("Carnê")) && !mCodPrimAgenciador.getText().toString().equals("")) {
                if (!mCodPrimAgenciador.hasFocus())
                    mCodPrimAgenciador.requestFocus();
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.agenciador_invalid), getString(R.string.seguros_unimed)).show();
                supportDao.close();
                throw new Exception();
            }
        }
        if (v.getId() == mCodSegAgenciador.getId()) {
            mItemSegAgenciador = itemCorretor;
            mNomeSegAgenciador.setText(itemCorretor.getNomeCorretor());
            mParticipacaoAgenciador.setEnabled(!mCodSegAgenciador.getText().toString().isEmpty());
            // The share box is enabled whenever a second code is typed, before the group check.
            if ((mModel.getTipoCobranca() == null || !supportDao.retrieveValidGroup(intGrupo, mCodSegAgenciador.getText().toString(), 1)) && (mModel.getTipoCobranca() == null || !mModel.getTipoCobranca().startsWith("Carnê")) && !mCodSegAgenciador.getText().toString().equals("")) {
                // The second agenciador fails by the same test, but the alert is raised only when
                // tipoCobranca is set and the first agenciador is valid for the group, or the
                // first box is empty; e.g. with both codes invalid, only the first box reports.
                if ((mModel.getTipoCobranca() != null && supportDao.retrieveValidGroup(intGrupo, mCodPrimAgenciador.getText().toString(), 1)) || (mModel.getTipoCobranca() != null && mModel.getTipoCobranca().startsWith("Carnê")) || mCodPrimAgenciador.getText().toString().equals("")) {
                    if (!mCodSegAgenciador.hasFocus())
                        mCodSegAgenciador.requestFocus();
                    new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.agenciador_invalid), getString(R.string.seguros_unimed)).show();
                    supportDao.close();
                    throw new Exception();
                }

            }
        }
        // Corretor boxes are checked only when filled, so an empty box leaves the item field
        // untouched; on failure code and name are cleared and focus returns to the box.
        if (v.getId() == mCodPrimCorretor.getId() && !mCodPrimCorretor.getText().toString().isEmpty()) {
            checkValidity = supportDao.retrieveValidGroup(intGrupo, mCodPrimCorretor.getText().toString(), 2);
            mItemPrimCorretor = itemCorretor;
            mNomePrimCorretor.setText(itemCorretor.getNomeCorretor());
            if ((mModel.getTipoCobranca() == null || !checkValidity) && (mModel.getTipoCobranca() == null || !mModel.getTipoCobranca().startsWith("Carnê"))) {
                mCodPrimCorretor.setText("");
                mNomePrimCorretor.setText("");
                mCodPrimCorretor.requestFocus();
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.corretor_invalid), getString(R.string.seguros_unimed)).show();
                supportDao.close();
                throw new Exception();
            }
        }
        if (v.getId() == mCodSegCorretor.getId() && !mCodSegCorretor.getText().toString().isEmpty()) {
            checkValidity = supportDao.retrieveValidGroup(intGrupo, mCodSegCorretor.getText().toString(), 2);
            mItemSegCorretor = itemCorretor;
            mNomeSegCorretor.setText(itemCorretor.getNomeCorretor());
            // The text is non-empty inside this branch, so a filled second corretor unlocks its
            // share box before the group check.
            mParticipacaoCorretor.setEnabled(!mCodSegCorretor.getText().toString().isEmpty());
            if ((mModel.getTipoCobranca() == null || !checkValidity) && (mModel.getTipoCobranca() == null || !mModel.getTipoCobranca().startsWith("Carnê"))) {
                mCodSegCorretor.setText("");
                mNomeSegCorretor.setText("");
                mCodSegCorretor.requestFocus();
                new br.com.garvizo.dialogs.AlertDialog(this, getString(R.string.corretor_invalid), getString(R.string.seguros_unimed)).show();
                supportDao.close();
                throw new Exception();
            }
        }
        supportDao.close();
        return true;
    }
}
