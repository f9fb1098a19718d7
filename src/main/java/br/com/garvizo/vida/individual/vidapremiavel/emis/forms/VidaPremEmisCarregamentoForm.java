/*
 * An Android activity that edits the commission data of a VidaPremModel held by the application:
 * the fator, the regional office (filial), and a first and optional second agenciador and
 * corretor, each second party with a participation percentage. loadData copies the model's items
 * into the mItem backing fields and the EditTexts, then starts background database lookups keyed
 * by the model's group, which post their results back to the UI thread. The code fields resolve
 * their text through SupportDbDao on focus loss, and the picker fields do so through list dialogs.
 * saveData runs checkData and only then writes the backing fields into the model and closes the
 * activity. showViewDialog renders the same layout read-only from the model without any activity
 * instance.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemBase.DataItemType;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vidapremiavel.forms.VidaPremCarregamentoForm;

import java.util.ArrayList;

/**
 * Reuses the layout and the picker machinery of VidaPremCarregamentoForm (asyncListDialog,
 * fillOnItemSelect, mFator, mItemFator, mModel), and adds the filial and the two
 * agenciador/corretor pairs.
 */
public class VidaPremEmisCarregamentoForm extends VidaPremCarregamentoForm {

  // Controls
  EditText mEscritorioReg, mExecutivoResp, mCodPrimAgenciador, mNomePrimAgenciador,
      mCodSegAgenciador, mNomeSegAgenciador, mParticipacaoAgenc,
      mCodPrimCorretor, mNomePrimCorretor, mCodSegCorretor,
      mNomeSegCorretor, mParticipacaoCorretor;

  // Backing objects
  ItemFilial mItemFilial;
  /**
   * Backing items for the four parties. checkCorretor replaces them from the database, the group
   * lookup in loadData may replace the primaries, and checkData and saveData read them, so they
   * reflect the last lookup rather than the current field text.
   */
  ItemCorretor mItemSegAgenciador, mItemPrimAgenciador, mItemSegCorretor, mItemPrimCorretor;
  /**
   * These are set on the UI thread in loadData, after a background group lookup, when the primary
   * agenciador or corretor comes from the group. When set, the UI thread locks the primary code
   * field and clears and locks the second party and its percentage.
   */
  boolean isAgenciadorGrupo = false, isCorretorGrupo = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before configUiObjects so the view lookups by id find these controls.
    setContentView(br.com.garvizo.R.layout.activity_emis_carregamento);

    SegUnimedApp app = (SegUnimedApp) getApplication();
    // mModel must be assigned before loadData, which reads every item from it.
    mModel = app.getVidaPremModel();

    configUiObjects();
    configListeners();
    loadData();
  }

  @Override
  protected void configInputObjects() {
    super.configInputObjects();

    // Inputs
    mEscritorioReg = (EditText) findViewById(R.id.escritorioRegionalEditText);
    mExecutivoResp = (EditText) findViewById(R.id.executivoResponsavelEditText);

    mCodPrimAgenciador = (EditText) findViewById(R.id.codPrimAgenciadorEditText);
    mNomePrimAgenciador = (EditText) findViewById(R.id.nomePrimAgenciadorEditText);
    mCodSegAgenciador = (EditText) findViewById(R.id.codSegAgenciadorEditText);
    mNomeSegAgenciador = (EditText) findViewById(R.id.nomeSegAgenciadorEditText);
    mParticipacaoAgenc = (EditText) findViewById(R.id.participacaoAgencEditText);

    mCodPrimCorretor = (EditText) findViewById(R.id.codPrimCorretorEditText);
    mNomePrimCorretor = (EditText) findViewById(R.id.nomePrimCorretorEditText);
    mCodSegCorretor = (EditText) findViewById(R.id.codSegCorretorEditText);
    mNomeSegCorretor = (EditText) findViewById(R.id.nomeSegCorretorEditText);
    mParticipacaoCorretor = (EditText) findViewById(R.id.participacaoCorretorEditText);
  }

  @Override
  protected void configListeners() {
    super.configListeners();

    // The filial picker opens both on a click and when the field gains focus. Both listeners route
    // the selection through updateItem.
    mEscritorioReg.setOnClickListener(this.getClick(DataItemType.ITEM_FILIAL));
    mEscritorioReg.setOnFocusChangeListener(this.getFocus(DataItemType.ITEM_FILIAL));

    // One shared listener serves all four code fields. Leaving any of them re-validates both
    // pairs, not just the field that lost focus.
    mCodPrimAgenciador.setOnFocusChangeListener(onCorretorFocusListener);
    mCodSegAgenciador.setOnFocusChangeListener(onCorretorFocusListener);
    mCodPrimCorretor.setOnFocusChangeListener(onCorretorFocusListener);
    mCodSegCorretor.setOnFocusChangeListener(onCorretorFocusListener);

    Util.setPorcentagemListener(mParticipacaoAgenc, true);
    Util.setPorcentagemListener(mParticipacaoCorretor, true);
  }

  /**
   * On focus loss it first refreshes the backing item of the field just left, then runs the pair
   * checks in order. The first failure shows an alert and throws, which skips the remaining
   * checks. Nothing is blocked, since the catch only returns.
   */
  protected OnFocusChangeListener onCorretorFocusListener = new OnFocusChangeListener() {
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      final EditText editText = (EditText) view;
      if (!hasFocus) {
        checkCorretor(editText);

        try {
          if (mItemPrimAgenciador.getNomeCorretor() == null) {
            new AlertDialog(getApplicationContext(), getString(R.string.first_agenciador_not_exist),
                getString(R.string.seguros_unimed)).show();
            throw new Exception();
          }

          // The second party is checked only when its code field has text, so a cleared second
          // agenciador (empty text) never raises the not-exist alert.
          if (!mCodSegAgenciador.getText().toString().isEmpty() && mItemSegAgenciador.getNomeCorretor() == null) {
            new AlertDialog(getApplicationContext(), getString(R.string.second_agenciador_not_exist),
                getString(R.string.seguros_unimed)).show();
            throw new Exception();
          }

          // Compares the raw texts, e.g. first "123" and second "123" trigger the equal-agenciador
          // alert.
          if (mCodPrimAgenciador.getText().toString().equals(mCodSegAgenciador.getText().toString())) {
            new AlertDialog(getApplicationContext(), getString(R.string.erro_agenciador_equal),
                getString(R.string.seguros_unimed)).show();
            throw new Exception();
          }

          if (mItemPrimCorretor.getNomeCorretor() == null) {
            new AlertDialog(getApplicationContext(), getString(R.string.first_corretor_not_exist),
                getString(R.string.seguros_unimed)).show();
            throw new Exception();
          }

          if (!mCodSegCorretor.getText().toString().isEmpty() && mItemSegCorretor.getNomeCorretor() == null) {
            new AlertDialog(getApplicationContext(), getString(R.string.second_corretor_not_exist),
                getString(R.string.seguros_unimed)).show();
            throw new Exception();
          }

          if (mCodPrimCorretor.getText().toString().equals(mCodSegCorretor.getText().toString())) {
            new AlertDialog(getApplicationContext(), getString(R.string.erro_corretor_equal),
                getString(R.string.seguros_unimed)).show();
            throw new Exception();
          }
        } catch(Exception whatevs) {
          return;
        }
      }
    }
  };

  /**
   * Static, so a caller can show a summary from any Context. All data comes from the application's
   * VidaPremModel and logged corretor, not from an activity's fields.
   */
  public static void showViewDialog(final Context context) {
    final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.activity_emis_carregamento);
    Toolbar mToolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
    // The dialog reuses the activity layout, so the toolbar here and the back button below are
    // hidden to leave only the read-only form and the OK button.
    mToolbar.setVisibility(View.GONE);

    EditText tpCorretor, fator, escritorioReg, executivoResp, codPrimAgenciador,
        nomePrimAgenciador, codSegAgenciador, nomeSegAgenciador, participacaoAgenc,
        codPrimCorretor, nomePrimCorretor, codSegCorretor, nomeSegCorretor, participacaoCorretor;
    tpCorretor = (EditText)dialog.findViewById(R.id.tipoCorretorEditText);
    fator = (EditText)dialog.findViewById(R.id.fatorEditText);
    escritorioReg = (EditText)dialog.findViewById(R.id.escritorioRegionalEditText);
    executivoResp = (EditText)dialog.findViewById(R.id.executivoResponsavelEditText);

    codPrimAgenciador = (EditText)dialog.findViewById(R.id.codPrimAgenciadorEditText);
    nomePrimAgenciador = (EditText)dialog.findViewById(R.id.nomePrimAgenciadorEditText);
    codSegAgenciador = (EditText)dialog.findViewById(R.id.codSegAgenciadorEditText);
    nomeSegAgenciador = (EditText)dialog.findViewById(R.id.nomeSegAgenciadorEditText);
    participacaoAgenc = (EditText)dialog.findViewById(R.id.participacaoAgencEditText);

    codPrimCorretor = (EditText)dialog.findViewById(R.id.codPrimCorretorEditText);
    nomePrimCorretor = (EditText)dialog.findViewById(R.id.nomePrimCorretorEditText);
    codSegCorretor = (EditText)dialog.findViewById(R.id.codSegCorretorEditText);
    nomeSegCorretor = (EditText)dialog.findViewById(R.id.nomeSegCorretorEditText);
    participacaoCorretor = (EditText)dialog.findViewById(R.id.participacaoCorretorEditText);

    SegUnimedApp mApp = (SegUnimedApp) context.getApplicationContext();
    VidaPremModel model = mApp.getVidaPremModel();

    tpCorretor.setText(mApp.getCorretor().getTipoCorretorText());
    fator.setText(model.getItemFator().getDisplayText());

    // Without a named filial in the model, the regional office falls back to the model corretor's
    // ER. For example, codER 12 and nomeER "Norte" display "12 - Norte".
    if (model.getItemFilial() == null || model.getItemFilial().getNomeFilial() == null) {
      escritorioReg.setText(model.getCorretor().getCodER() + " - " + model.getCorretor().getNomeER());
      executivoResp.setText(model.getCorretor().getNomeExecutivo());
    } else {
      escritorioReg.setText(model.getItemFilial().getNumeroFilial() + " - " + model.getItemFilial().getNomeFilial());
      executivoResp.setText(model.getItemFilial().getNomeResponsavel());
    }

    nomePrimAgenciador.setText(model.getItemPrimAgenciador().getNomeCorretor());
    nomeSegAgenciador.setText(model.getItemSegAgenciador().getNomeCorretor());
    nomeSegCorretor.setText(model.getItemSegCorretor().getNomeCorretor());

    // A blank code is shown as empty text instead of passing it to String.valueOf.
    if (Util.isEmpty(model.getItemPrimAgenciador().getCodCorretor(), true)) {
      codPrimAgenciador.setText("");
    } else {
      codPrimAgenciador.setText(String.valueOf(model.getItemPrimAgenciador().getCodCorretor()));
    }

    if (Util.isEmpty(model.getItemSegAgenciador().getCodCorretor(),true)) {
      codSegAgenciador.setText("");
    } else {
      codSegAgenciador.setText(String.valueOf(model.getItemSegAgenciador().getCodCorretor()));
    }

    // A stored participation of 0 is shown as empty rather than a formatted zero, the same rule
    // loadData applies.
    if (model.getParticipacaoAgenciador() == 0) {
      participacaoAgenc.setText("");
    } else {
      participacaoAgenc.setText(Util.DoubleToSDecimal(Double.valueOf(model.getParticipacaoAgenciador())));
    }

    // Three cases decide the first corretor. Both codes blank gives empty text. The branch on the
    // model item's code shows that item's code and name. Otherwise the model's own corretor code
    // and name are shown.
    if (Util.isEmpty(model.getItemPrimCorretor().getCodCorretor(), true) && Util.isEmpty(model.getCorretor().getCodCorretor(), true)) {
      codPrimCorretor.setText("");
    } else if (Util.isEmpty(model.getItemPrimCorretor().getCodCorretor(), false)) {
      codPrimCorretor.setText(String.valueOf(model.getItemPrimCorretor().getCodCorretor()));
      nomePrimCorretor.setText(model.getItemPrimCorretor().getNomeCorretor());
    } else {
      codPrimCorretor.setText(String.valueOf(model.getCorretor().getCodCorretor()));
      nomePrimCorretor.setText(model.getCorretor().getNomeCorretor());
    }

    if (Util.isEmpty(model.getItemSegCorretor().getCodCorretor(), true)) {
      codSegCorretor.setText("");
    } else {
      codSegCorretor.setText(String.valueOf(model.getItemSegCorretor().getCodCorretor()));
    }

    if (model.getParticipacaoCorretor() == 0) {
      participacaoCorretor.setText("");
    } else {
      participacaoCorretor.setText(Util.DoubleToSDecimal(Double.valueOf(model.getParticipacaoCorretor())));
    }

    // Disables every input inside the scroll view so the summary cannot be edited.
    disable((ScrollView)dialog.findViewById(R.id.emis_ind_vg_ap_carregamento));

    Button btOk = (Button) dialog.findViewById(R.id.okButton);
    btOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    dialog.findViewById(R.id.backButton).setVisibility(View.GONE);


    dialog.show();
  }

  /**
   * Walks the view tree depth-first, disabling each group and each leaf view. The view with the
   * okButton id is skipped, so the dialog can still be dismissed.
   */
  private static void disable(ViewGroup mainView) {
    mainView.setEnabled(false); // Disable viewgroups too.
    for(int i = 0; i < mainView.getChildCount(); ++i) {
      View child = mainView.getChildAt(i);
      if (child.getId() == R.id.okButton) {
        continue;
      }

      if(child instanceof ViewGroup) {
        disable((ViewGroup) child);
      } else {
        child.setEnabled(false);
      }
    }
  }

  /**
   * Returns true only when every rule passes. On the first failing rule it shows exactly one alert
   * and returns false, so the order of the checks decides which message the user sees.
   */
  private boolean checkData() {
    if (this.mFator.getText().toString().isEmpty()) {
      new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(mFator) + "\" é obrigatório.",
          getString(R.string.seguros_unimed)).show();
      return false;
    }

    // Lookups run before any rule. checkEscritorioRegional supplies a filial when none is chosen,
    // and the four checkCorretor calls rebuild the backing items from the current field text, so
    // the checks below never see stale items.
    checkEscritorioRegional(mEscritorioReg);
    checkCorretor(mCodPrimAgenciador); // Atualiza o nome do corretor
    checkCorretor(mCodSegAgenciador); // Atualiza o nome corretor
    checkCorretor(mCodPrimCorretor); // Atualiza o nome do corretor
    checkCorretor(mCodSegCorretor); // Atualiza o nome do corretor

    // A party whose DvAtivo is "I" is rejected. A null DvAtivo passes this check.
    if (mItemPrimAgenciador.getDvAtivo() != null && mItemPrimAgenciador.getDvAtivo().equals("I")) {
      new AlertDialog(this, getString(R.string.first_agenciador_inactive), getString(R.string.seguros_unimed)).show();
      return false;
    }

    if (mItemSegAgenciador.getDvAtivo() != null && mItemSegAgenciador.getDvAtivo().equals("I")) {
      new AlertDialog(this, getString(R.string.second_agenciador_inactive), getString(R.string.seguros_unimed)).show();
      return false;
    }

    if (mItemPrimCorretor.getDvAtivo() != null && mItemPrimCorretor.getDvAtivo().equals("I")) {
      new AlertDialog(this, getString(R.string.first_corretor_inactive), getString(R.string.seguros_unimed)).show();
      return false;
    }

    if (mItemSegCorretor.getDvAtivo() != null && mItemSegCorretor.getDvAtivo().equals("I")) {
      new AlertDialog(this, getString(R.string.second_corretor_inactive), getString(R.string.seguros_unimed)).show();
      return false;
    }

    // Both primaries are mandatory, and the message names the field by its dialog title.
    if (Util.isEmpty(mItemPrimAgenciador.getCodCorretor(), true)) { // Primeiro Agenciador Obrigatório
      new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(mCodPrimAgenciador) + "\" é obrigatório.",
          getString(R.string.seguros_unimed)).show();
      return false;
    }

    if (Util.isEmpty(mItemPrimCorretor.getCodCorretor(), true)) { // Primeiro Corretor Obrigatório
      new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(mCodPrimCorretor) + "\" é obrigatório.",
          getString(R.string.seguros_unimed)).show();
      return false;
    }

    double pctAgenc = 0; // Percentual do agenciador

    // Unparseable or empty percentage text falls back to 0. With a second party present, that then
    // fails the greater-than-0% rule below.
    try {
      pctAgenc = Double.valueOf(Util.SDecimalToDouble(mParticipacaoAgenc.getText().toString()));
    } catch (Exception whatevs) {
      pctAgenc = 0;
    }

    double pctCorretor = 0; // Percentual do corretor
    try {
      pctCorretor = Double.valueOf(Util.SDecimalToDouble(mParticipacaoCorretor.getText().toString()));
    } catch (Exception whatevs) {
      pctCorretor = 0;
    }

    // The percentage rules apply only inside the branch on the second party's code. For example,
    // 50 passes, while 0 or 100 are rejected, since the value must lie strictly between 0 and 100.
    if (Util.isEmpty(mItemSegAgenciador.getCodCorretor(), false)) { // Validação necessária para segundo agenciador.

      if (mCodPrimAgenciador.getText().toString().equals(mCodSegAgenciador.getText().toString())) {
        new AlertDialog(this, getString(R.string.erro_agenciador_equal), getString(R.string.seguros_unimed)).show();
        return false;
      }

      if (mCodPrimAgenciador.getText().toString().equals(mCodSegAgenciador.getText().toString())) { // Primeiro e segundo agenciador diferentes.
        new AlertDialog(this, getString(R.string.erro_agenciador_equal), getString(R.string.seguros_unimed)).show();
        return false;
      }

      if (pctAgenc <= 0) { // Percentual do segundo agenciador (participacaoAgenc) é obrigatório.
        new AlertDialog(this, "Percentual do Segundo Agenciador deve ser maior que 0%.", getString(R.string.seguros_unimed)).show();
        return false;
      }

      if (pctAgenc >= 100) {
        new AlertDialog(this, "Percentual do Segundo Agenciador deve ser menor que 100%.", getString(R.string.seguros_unimed)).show();
        return false;
      }
    }

    if (Util.isEmpty(mItemSegCorretor.getCodCorretor(), false)) { // Validação necessária para segundo corretor.

      if (mCodPrimCorretor.getText().toString().equals(mCodSegCorretor.getText().toString())) { // Primeiro e segundo corretor diferentes.
        new AlertDialog(this, getString(R.string.erro_corretor_equal), getString(R.string.seguros_unimed)).show();
        return false;
      }

      if (pctCorretor <= 0) { // Percentual do segundo corretor (participacaoCorretor) é obrigatório.
        new AlertDialog(this, "Percentual do Segundo Corretor deve ser maior que 0%.", getString(R.string.seguros_unimed)).show();
        return false;
      }

      if (pctCorretor >= 100) {
        new AlertDialog(this, "Percentual do Segundo Corretor deve ser menor que 100%.", getString(R.string.seguros_unimed)).show();
        return false;
      }
    }

    // A null name after the lookup means the code was not found. The second parties are checked
    // only when their code fields have text. Throwing jumps straight to return false after the
    // alert.
    try {
      if (mItemPrimAgenciador.getNomeCorretor() == null) { //Código do primeiro agenciador inválido.
        new AlertDialog(this, getString(R.string.first_agenciador_not_exist), getString(R.string.seguros_unimed)).show();
        throw new Exception();
      }

      if (!mCodSegAgenciador.getText().toString().isEmpty()
          && mItemSegAgenciador.getNomeCorretor() == null) { // Código do segundo agenciador inválido.
        new AlertDialog(this, getString(R.string.second_agenciador_not_exist), getString(R.string.seguros_unimed)).show();
        throw new Exception();
      }

      if (mItemPrimCorretor.getNomeCorretor() == null) { //Código do primeiro corretor inválido.
        new AlertDialog(this, getString(R.string.first_corretor_not_exist), getString(R.string.seguros_unimed)).show();
        throw new Exception();
      }

      if (!mCodSegCorretor.getText().toString().isEmpty()
          && mItemSegCorretor.getNomeCorretor() == null) { // Código do segundo corretor inválido.
        new AlertDialog(this, getString(R.string.second_corretor_not_exist), getString(R.string.seguros_unimed)).show();
        throw new Exception();
      }
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  @Override
  protected void saveData() {
    // Nothing is written to the model unless checkData passes.
    if(checkData() == false)
      return;

    // The logged corretor is stored together with the items, so the model keeps the corretor these
    // choices were made under.
    mModel.setCorretor(((SegUnimedApp) getApplication()).getCorretor());

    mModel.setItemFator(mItemFator);
    mModel.setItemFilial(mItemFilial);
    mModel.setItemPrimAgenciador(mItemPrimAgenciador);
    mModel.setItemPrimCorretor(mItemPrimCorretor);

    // Parsed with the same fallback to 0 as in checkData.
    double pctAgenc = 0; // Percentual do agenciador
    try {
      pctAgenc = Double.valueOf(Util.SDecimalToDouble(mParticipacaoAgenc.getText().toString()));
    } catch (Exception whatevs) {
      pctAgenc = 0;
    }

    double pctCorretor = 0; // Percentual do corretor
    try {
      pctCorretor = Double.valueOf(Util.SDecimalToDouble(mParticipacaoCorretor.getText().toString()));
    } catch (Exception whatevs) {
      pctCorretor = 0;
    }

    // A second party is stored only together with its percentage. Otherwise the model gets 0.00
    // and an empty ItemCorretor. For example, a typed 30% is dropped when the second code is
    // cleared.
    if (Util.isEmpty(mItemSegAgenciador.getCodCorretor(), false)) {
      mModel.setParticipacaoAgenciador(pctAgenc);
      mModel.setItemSegAgenciador(mItemSegAgenciador);
    } else {
      mModel.setParticipacaoAgenciador(0.00);
      mModel.setItemSegAgenciador(new ItemCorretor());
    }

    if (Util.isEmpty(mItemSegCorretor.getCodCorretor(), false)) {
      mModel.setParticipacaoCorretor(pctCorretor);
      mModel.setItemSegCorretor(mItemSegCorretor);
    } else {
      mModel.setParticipacaoCorretor(0.00);
      mModel.setItemSegCorretor(new ItemCorretor());
    }
    // Result code 4 is what the launching activity receives before this activity closes.
    setResult(4);
    finish();
  }

  /**
   * Fills the form from mModel, then starts up to three background threads that complete missing
   * data from the model's group. The group results land later on the UI thread and may overwrite
   * fields this method has just set.
   */
  private void loadData() {
    // Populates backing objects.
    tpCorretor.setText(((SegUnimedApp) getApplicationContext()).getCorretor().getTipoCorretorText());
    // The backing fields take the model's items first, because the checks, the lookups and the
    // text setting below all work from them.
    mItemFator = mModel.getItemFator();
    mItemFilial = mModel.getItemFilial();
    mItemPrimCorretor = mModel.getItemPrimCorretor();
    mItemSegCorretor = mModel.getItemSegCorretor();
    mItemPrimAgenciador = mModel.getItemPrimAgenciador();
    mItemSegAgenciador = mModel.getItemSegAgenciador();

    // Sets the text for editText elements.
    mFator.setText(mItemFator.getDisplayText());
    if (mItemFilial != null) {
      mEscritorioReg.setText(mItemFilial.getDisplayText());
      mExecutivoResp.setText(mItemFilial.getNomeResponsavel());
    }

    // Sets the text for EditText elements.
    mNomePrimAgenciador.setText(mItemPrimAgenciador.getNomeCorretor());
    mNomeSegAgenciador.setText(mItemSegAgenciador.getNomeCorretor());
    mNomePrimCorretor.setText(mItemPrimCorretor.getNomeCorretor());
    mNomeSegCorretor.setText(mItemSegCorretor.getNomeCorretor());

    // Sets the state for EditText elements.
    mParticipacaoAgenc.setEnabled(mModel.getParticipacaoAgenciador() > 0);
    mParticipacaoCorretor.setEnabled(mModel.getParticipacaoCorretor() > 0);

    // Caso o model não possua um nome de filial, usa o escritório regional do corretor
    if (mItemFilial == null || mItemFilial.getNomeFilial() == null || mItemFilial.getNomeFilial().length() == 0) {
      //Preenche as informações de escritório regional
      mEscritorioReg.setText(mModel.getCorretor().getCodER() + " - " + mModel.getCorretor().getNomeER());
      mExecutivoResp.setText(mModel.getCorretor().getNomeExecutivo());
    }

    // Sets the code and participation values.
    if ( Util.isEmpty(mModel.getItemPrimAgenciador().getCodCorretor(),true)) {
      mCodPrimAgenciador.setText("");
    } else {
      mCodPrimAgenciador.setText(String.valueOf(mModel.getItemPrimAgenciador().getCodCorretor()));
    }

    if (Util.isEmpty(mModel.getItemSegAgenciador().getCodCorretor(),true)) {
      mCodSegAgenciador.setText("");
    } else {
      mCodSegAgenciador.setText(String.valueOf(mModel.getItemSegAgenciador().getCodCorretor()));
    }

    if (mModel.getParticipacaoAgenciador() == 0) {
      mParticipacaoAgenc.setText("");
    } else {
      mParticipacaoAgenc.setText(Util.DoubleToSDecimal(Double.valueOf(mModel.getParticipacaoAgenciador())));
    }

    // When the model has no first corretor code, the logged corretor's code is used. checkCorretor
    // then runs a synchronous database lookup on the UI thread to load the matching item and name.
    if (Util.isEmpty(mModel.getItemPrimCorretor().getCodCorretor(),true) && Util.isEmpty(mModel.getCorretor().getCodCorretor(),true)) {
      mCodPrimCorretor.setText("");
    } else { // Caso possua código do primeiro corretor.
      if (Util.isEmpty(mModel.getItemPrimCorretor().getCodCorretor(),false)) {
        mCodPrimCorretor.setText(String.valueOf(mModel.getItemPrimCorretor().getCodCorretor()));
      } else { // Caso não possua usa o código do corretor logado
        mCodPrimCorretor.setText(String.valueOf(mModel.getCorretor().getCodCorretor()));
      }
      checkCorretor(mCodPrimCorretor);
    }

    if (Util.isEmpty(mModel.getItemSegCorretor().getCodCorretor(),true)) {
      mCodSegCorretor.setText("");
    } else {
      mCodSegCorretor.setText(String.valueOf(mModel.getItemSegCorretor().getCodCorretor()));
    }

    if (mModel.getParticipacaoCorretor() == 0) {
      mParticipacaoCorretor.setText("");
    } else {
      mParticipacaoCorretor.setText(Util.DoubleToSDecimal(Double.valueOf(mModel.getParticipacaoCorretor())));
    }

    // Preencher fator de acordo com grupo, quando esse preenchimento não for possível fica a cargo do usuário a seleção.
    if ((mItemFator == null || mItemFator.getId() == 0) && mModel.getItemGrupo() != null && mModel.getItemGrupo().getId() > 0) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          final String TIPO_APOLICE = "C";
          final String TIPO_PRODUTO = "VP";

          final SegUnimedApp mApp = (SegUnimedApp) getApplication();
          final Corretor mCorretor = mApp.getCorretor();
          // A tipoCorretor of 0 maps to person type "F", and any other value maps to "J".
          String tpPessoa = mCorretor.getTipoCorretor() == 0 ? "F" : "J";

          String cdGrupo = String.valueOf(mModel.getItemGrupo().getId());
          String tpFator = mModel.getTipoCobranca();

          SupportDbDao mDbDao = new SupportDbDao(getApplicationContext());
          final ArrayList<ItemBase> itemBases = mDbDao
              .fetchFatores(tpFator, tpPessoa, cdGrupo, TIPO_APOLICE, TIPO_PRODUTO, mModel.isEmissao());
          // The fator is auto-filled only on a single unambiguous match. For example, two matching
          // fatores leave the choice to the user.
          if (itemBases.size() == 1 && itemBases.get(0) != null) {
            // Preenche automaticamente o fator de acordo com o valor do grupo
            mFator.post(new Runnable() {
              @Override
              public void run() {
                // updateItem sets the field to the fator's commission name, and the next two lines
                // overwrite it with the display text.
                updateItem(mFator.getId(), itemBases.get(0));
                mItemFator = (ItemFator) itemBases.get(0);
                mFator.setText(mItemFator.getDisplayText());
              }
            });
          }
          // Closing here is possible because the posted runnable only uses the fetched list, not
          // the DAO.
          mDbDao.close();
        }
      }).start();
    }

    // Carrega o escritório regional de acordo com o grupo informado
    if ((mItemFilial == null || mItemFilial.getId() == 0) && mModel.getItemGrupo() != null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          SupportDbDao mDbDao = new SupportDbDao(getApplicationContext());
          final ItemFilial itemFilial = mDbDao.retrieveFilial(mModel.getItemGrupo().getId());
          mDbDao.close();

          // mItemFilial is replaced on the UI thread, and only when no filial was chosen meanwhile.
          if (itemFilial != null) {
            // An empty display text is treated as no result, and the field is left for the user to
            // pick.
            if (itemFilial.getDisplayText() != null && itemFilial.getDisplayText().length() > 0) {
              mEscritorioReg.post(new Runnable() {
                @Override
                public void run() {
                  if (mItemFilial == null || mItemFilial.getId() == 0) {
                    mItemFilial = itemFilial;
                    mEscritorioReg.setText(mItemFilial.getDisplayText());
                  }
                }
              });
            }
          }
        }
      }).start();
    }

    //Carrega o agenciador e o corretor conforme informado no grupo
    if ((mItemPrimAgenciador == null || mItemPrimAgenciador.getId() == 0
        || mItemPrimCorretor == null || mItemPrimCorretor.getId() == 0) && mModel.getItemGrupo() != null) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          SupportDbDao mDbDao = new SupportDbDao(getApplicationContext());

          final ItemCorretor agenciadorGrupo = mDbDao.getAgenciadorFromGroup(mModel.getItemGrupo().getId());
          final ItemCorretor corretorGrupo = mDbDao.getCorretorFromGroup(mModel.getItemGrupo().getId());

          mDbDao.close();

          // Only the lookups run on this thread. The fields below are read and written on the UI
          // thread.
          mNomePrimAgenciador.post(new Runnable() {
            @Override
            public void run() {
              if (agenciadorGrupo != null && Util.isEmpty(agenciadorGrupo.getCodCorretor(),false)) {
                isAgenciadorGrupo = true;
                mItemPrimAgenciador = agenciadorGrupo;
              }

              if (corretorGrupo != null && Util.isEmpty(corretorGrupo.getCodCorretor(),false)) {
                isCorretorGrupo = true;
                mItemPrimCorretor = corretorGrupo;
              }

              // The group's agenciador is shown by its display text, not by getNomeCorretor as
              // checkCorretor does.
              if (mItemPrimAgenciador != null && Util.isEmpty(mItemPrimAgenciador.getCodCorretor(),false)) {
                // Preenche as informações obtidas do grupo
                mNomePrimAgenciador.setText(mItemPrimAgenciador.getDisplayText());
                mCodPrimAgenciador.setText(String.valueOf(mItemPrimAgenciador.getCodCorretor()));
                // When the primary came from the group, the second agenciador is cleared and
                // locked. Its backing item becomes null and is rebuilt by checkCorretor before
                // checkData reads it. The focus listener skips it because the second code text is
                // now empty.
                if (isAgenciadorGrupo) {
                  // Bloqueia os campos sempre que vindo do grupo
                  mCodPrimAgenciador.setEnabled(false);

                  mNomeSegAgenciador.setText("");
                  mCodSegAgenciador.setText("");
                  mParticipacaoAgenc.setText("");

                  mCodSegAgenciador.setEnabled(false);
                  mParticipacaoAgenc.setEnabled(false);

                  mItemSegAgenciador = null;
                }
              } else {
                mNomePrimAgenciador.setText("");
                mCodPrimAgenciador.setText("");
              }

              if (mItemPrimCorretor != null && Util.isEmpty(mItemPrimCorretor.getCodCorretor(),false)) {
                // Preenche as informações obtidas do grupo
                mNomePrimCorretor.setText(mItemPrimCorretor.getDisplayText());
                mCodPrimCorretor.setText(String.valueOf(mItemPrimCorretor.getCodCorretor()));
                if (isCorretorGrupo) {
                  // Bloqueia os campos sempre que vindo do grupo

                  mCodPrimCorretor.setEnabled(false);

                  mNomeSegCorretor.setText("");
                  mCodSegCorretor.setText("");
                  mParticipacaoCorretor.setText("");

                  mCodSegCorretor.setEnabled(false);
                  mParticipacaoCorretor.setEnabled(false);

                  mItemSegCorretor = null;
                }
              } else { // Preenche o primeiro corretor com o próprio corretor logado.
                Corretor corretor = ((SegUnimedApp) getApplication()).getCorretor();

                if (corretor != null) {
                  mNomePrimCorretor.setText(corretor.getNomeCorretor());
                  mCodPrimCorretor.setText(String.valueOf(corretor.getCodCorretor()));
                }
              }
            }
          });

        }
      }).start();
    }
  }

  /**
   * Resolves the field's text through SupportDbDao.retrieveCorretor and stores the result in the
   * backing item chosen by comparing view ids, also updating the paired name field. It runs
   * synchronously on the calling thread and returns false only on the catch path.
   */
  private boolean checkCorretor(EditText corretorCod) {
    String cod;

    try {
      cod = corretorCod.getText().toString();
    } catch (Exception whatevs) {
      // On the catch path each matching backing item is replaced by an empty ItemCorretor and its
      // name is cleared, so later checks see a party with no name.
      if (corretorCod.getId() == mCodPrimAgenciador.getId()) {
        mItemPrimAgenciador = new ItemCorretor();
        mNomePrimAgenciador.setText(null);
      }
      if (corretorCod.getId() == mCodSegAgenciador.getId()) {
        mItemSegAgenciador = new ItemCorretor();
        mNomeSegAgenciador.setText(null);
        // The second party's percentage field is enabled only while that party's code has text.
        // When the code is empty, the percentage is also cleared, so no percentage survives
        // without its party.
        mParticipacaoAgenc.setEnabled(!mCodSegAgenciador.getText().toString().isEmpty());
        if (mCodSegAgenciador.getText().toString().isEmpty())
          mParticipacaoAgenc.setText(null);
      }
      if (corretorCod.getId() == mCodPrimCorretor.getId()) {
        mItemPrimCorretor = new ItemCorretor();
        mNomePrimCorretor.setText(null);
      }
      if (corretorCod.getId() == mCodSegCorretor.getId()) {
        mItemSegCorretor = new ItemCorretor();
        mNomeSegCorretor.setText(null);
        mParticipacaoCorretor.setEnabled(!mCodSegCorretor.getText().toString().isEmpty());
        if (mCodSegCorretor.getText().toString().isEmpty())
          mParticipacaoCorretor.setText(null);
      }
      return false;
    }

    SupportDbDao mDbDao = new SupportDbDao(this);
    // The DAO is opened and closed around this single query.
    ItemCorretor itemCorretor = mDbDao.retrieveCorretor(cod);
    mDbDao.close();

    if (corretorCod.getId() == mCodPrimAgenciador.getId()) {
      mItemPrimAgenciador = itemCorretor;
      mNomePrimAgenciador.setText(itemCorretor.getNomeCorretor());
    }
    if (corretorCod.getId() == mCodSegAgenciador.getId()) {
      mItemSegAgenciador = itemCorretor;
      mNomeSegAgenciador.setText(itemCorretor.getNomeCorretor());
      // Same percentage rule as on the catch path: an empty second code disables and clears the
      // percentage.
      mParticipacaoAgenc.setEnabled(!mCodSegAgenciador.getText().toString().isEmpty());
      if (mCodSegAgenciador.getText().toString().isEmpty())
        mParticipacaoAgenc.setText(null);
    }
    if (corretorCod.getId() == mCodPrimCorretor.getId()) {
      mItemPrimCorretor = itemCorretor;
      mNomePrimCorretor.setText(itemCorretor.getNomeCorretor());
    }
    if (corretorCod.getId() == mCodSegCorretor.getId()) {
      mItemSegCorretor = itemCorretor;
      mNomeSegCorretor.setText(itemCorretor.getNomeCorretor());
      mParticipacaoCorretor.setEnabled(!mCodSegCorretor.getText().toString().isEmpty());
      if (mCodSegCorretor.getText().toString().isEmpty())
        mParticipacaoCorretor.setText(null);
    }

    return true;
  }
  /**
   * When no named filial is chosen, the filial is looked up by the model corretor's ER name. The
   * EditText argument is not read.
   */
  private void checkEscritorioRegional(EditText escritorioReg) {

    if (mItemFilial == null || mItemFilial.getNomeFilial() == null || mItemFilial.getNomeFilial().length() == 0) {
      // Busca a filial pelo nome do escritório regional do corretor
      SupportDbDao mDbDao = new SupportDbDao(this);
      mItemFilial = mDbDao.retrieveFilial(mModel.getCorretor().getNomeER());
      mDbDao.close();
    }

  }

  /**
   * Applies a picked item to the backing field whose view id matches. A filial also fills the
   * executive field with its responsible person's name. Any other id leaves state unchanged.
   */
  private void updateItem(int id, ItemBase item) {
    if (mFator.getId() == id) {
      mItemFator = (ItemFator) item;
      mFator.setText(mItemFator.getNomeFatorComissao());
    }
    if (mEscritorioReg.getId() == id) {
      mItemFilial = (ItemFilial) item;
      mEscritorioReg.setText(mItemFilial.getDisplayText());
      mExecutivoResp.setText(mItemFilial.getNomeResponsavel());
    }
  }

  /**
   * The click handler opens the inherited list dialog for the given item type. The selection
   * callback sets the text, updates the backing item through updateItem and fillOnItemSelect, then
   * advances focus.
   */
  @Override
  protected OnClickListener getClick(final DataItemType requestSource) {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        final EditText targetView = (EditText) v;
        final String controlTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(targetView).toString();

        SelectedItemCallBack onObjIdentifyied = new SelectedItemCallBack() {
          @Override
          public void onItemSelected(ItemBase item) {
            final int nextFocusDownId;

            targetView.setText(item.getDisplayText());
            updateItem(targetView.getId(), item);
            fillOnItemSelect(targetView, item);
            nextFocusDownId = targetView.getNextFocusDownId();

            // A next-focus-down id of -1 (View.NO_ID) means no next view is configured.
            if (nextFocusDownId == -1) // Caso o próximo foco seja nulo, para a execução.
              return;

            EditText nextFocus = (EditText) findViewById(nextFocusDownId);
            // Focus moves on only to an enabled field, so fields locked by the group lookup are
            // not focused.
            if (nextFocus.isEnabled()) {
              nextFocus.requestFocus();
            }
          }
        };

        asyncListDialog(requestSource, targetView, controlTitle, onObjIdentifyied);
      }
    };
  }

  @Override
  protected OnFocusChangeListener getFocus(final DataItemType requestSource) {
    return new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the dialog. Leaving the field is ignored here.
        if (hasFocus == false)
          return;

        final EditText targetView = (EditText) v;
        final String controlTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(targetView).toString();

        SelectedItemCallBack onObjIdentifyied = new SelectedItemCallBack() {
          @Override
          public void onItemSelected(ItemBase item) {
            final int nextFocusDownId;

            // The display text set here can be replaced right after by updateItem, e.g. with the
            // fator's commission name.
            targetView.setText(item.getDisplayText());
            updateItem(targetView.getId(), item);
            fillOnItemSelect(targetView, item);
            nextFocusDownId = targetView.getNextFocusDownId();

            if (nextFocusDownId == -1) // Caso o próximo foco seja nulo, para a execução.
              return;

            EditText nextFocus = (EditText) findViewById(nextFocusDownId);
            if (nextFocus.isEnabled()) {
              nextFocus.requestFocus();
            }
          }
        };

        asyncListDialog(requestSource, targetView, controlTitle, onObjIdentifyied);
      }
    };
  }
}
