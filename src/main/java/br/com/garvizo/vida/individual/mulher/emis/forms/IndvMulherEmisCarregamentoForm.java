/*
 * Fills a form of corretor and agenciador codes, fator and regional office from the
 * VidaMulherModel held by the application, lets the user change those entries, validates them and
 * writes them back to the model. onCreate binds the views, attaches listeners and calls loadData,
 * which fills the fields synchronously and then may start worker threads that look up the fator,
 * the filial and the group's agents and post their results to the UI thread. Leaving a code field
 * runs checkCorretor, which looks the code up through SupportDbDao and replaces the matching mItem
 * field, so item and text stay in step. saveData runs checkData and, only if every check passes,
 * copies the items and participation percentages into the model and finishes with result 4.
 * showViewDialog is a static, read-only rendering of the same layout built only from the model,
 * needing no instance of this activity.
 */
package br.com.garvizo.vida.individual.mulher.emis.forms;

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
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.vida.individual.mulher.forms.IndvMulherCarregamentoForm;

import java.util.ArrayList;

/**
 * mModel, mFator, tpCorretor, mItemFator, asyncListDialog and fillOnItemSelect are used here but
 * not declared in this class, so they come from the IndvMulherCarregamentoForm chain.
 */
public class IndvMulherEmisCarregamentoForm extends IndvMulherCarregamentoForm
{
    // region Properties
    EditText mEscritorioReg;
    /**
     * Shows the responsible executive: the filial's when one is chosen, otherwise the corretor's
     * executive name from the model.
     */
    EditText mExecutivoResp;
    /**
     * The four ItemCorretor fields are seeded by loadData from the model, replaced by
     * checkCorretor on every lookup, and the primary ones may be overwritten by the group-lookup
     * worker thread; saveData writes them back to the model.
     */
    ItemCorretor mItemPrimAgenciador;
    ItemCorretor mItemSegAgenciador;
    ItemCorretor mItemPrimCorretor;
    ItemCorretor mItemSegCorretor;
    /**
     * Set from the model in loadData, then by updateItem when a filial is picked, by
     * checkEscritorioRegional when it has no name, and by the filial lookup posted from a worker
     * thread.
     */
    ItemFilial mItemFilial;
    EditText mCodPrimAgenciador;
    EditText mNomePrimAgenciador;
    EditText mCodSegAgenciador;
    EditText mNomeSegAgenciador;
    /**
     * Only editable while the second agenciador code has text; checkCorretor toggles its enabled
     * state after each lookup of that code.
     */
    EditText mParticipacaoAgenciador;
    EditText mCodPrimCorretor;
    EditText mNomePrimCorretor;
    EditText mCodSegCorretor;
    EditText mNomeSegCorretor;
    EditText mParticipacaoCorretor;
    /**
     * Set to true on the group-lookup worker thread when the group yields an agenciador with a
     * code; the posted UI update then locks the primary code and clears and disables the second
     * code and participation. Nothing in this class sets it back to false.
     */
    boolean isAgenciadorGrupo = false;
    /**
     * Same role as isAgenciadorGrupo, for the primary corretor and the second corretor fields.
     */
    boolean isCorretorGrupo = false;
    
    // endregion 
    
    // region View Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before configUiObjects and configListeners run so findViewById
        // finds the views; mModel must be set before loadData, which reads every item from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emis_carregamento);
        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();

        // init members
        configUiObjects();
        configListeners();
        // Runs last because it writes into the bound views and its synchronous checkCorretor call
        // needs the listeners' target fields already assigned.
        loadData();
    }
    
    // endregion
    
    // region Controls Configuration
    @Override
    protected void configInputObjects()
    {
        // The superclass binding runs first, then the fields that exist only on
        // activity_emis_carregamento are bound.
        super.configInputObjects();

        mEscritorioReg = (EditText)findViewById(R.id.escritorioRegionalEditText);
        mExecutivoResp = (EditText)findViewById(R.id.executivoResponsavelEditText);
        mCodPrimAgenciador = (EditText)findViewById(R.id.codPrimAgenciadorEditText);
        mNomePrimAgenciador = (EditText)findViewById(R.id.nomePrimAgenciadorEditText);
        mCodSegAgenciador = (EditText)findViewById(R.id.codSegAgenciadorEditText);
        mNomeSegAgenciador = (EditText)findViewById(R.id.nomeSegAgenciadorEditText);
        mParticipacaoAgenciador = (EditText)findViewById(R.id.participacaoAgencEditText);
        mCodPrimCorretor = (EditText)findViewById(R.id.codPrimCorretorEditText);
        mNomePrimCorretor = (EditText)findViewById(R.id.nomePrimCorretorEditText);
        mCodSegCorretor = (EditText)findViewById(R.id.codSegCorretorEditText);
        mNomeSegCorretor = (EditText)findViewById(R.id.nomeSegCorretorEditText);
        mParticipacaoCorretor = (EditText)findViewById(R.id.participacaoCorretorEditText);
    }
    
    @Override
    protected void configListeners()
    {
        // Superclass listeners are attached first; the ones below are added for this form's own
        // fields.
        super.configListeners();

        // Escritorio Regional Focus OnClick listeners
        mEscritorioReg.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FILIAL));
        // Both a click and gaining focus open the filial list, so the list is reachable by tap and
        // by keyboard navigation.
        mEscritorioReg.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FILIAL));
        
        // Leaving any of the four code fields triggers a lookup that refreshes the name field and
        // the stored ItemCorretor.
        mCodPrimAgenciador.setOnFocusChangeListener(onFocusListener);
        mCodSegAgenciador.setOnFocusChangeListener(onFocusListener);
        mCodPrimCorretor.setOnFocusChangeListener(onFocusListener);
        mCodSegCorretor.setOnFocusChangeListener(onFocusListener);

        mParticipacaoAgenciador.setOnFocusChangeListener(onFocusListener);
        // Both participation fields get percentage handling, but only the agenciador participation
        // also runs the lookup listener on focus loss.
        Util.setPorcentagemListener(mParticipacaoAgenciador, true);
        Util.setPorcentagemListener(mParticipacaoCorretor, true);
    }
    
    // endregion

    // region Methods
    protected View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener()
    {
        // Acts only when focus is lost; the lookup is posted to a Handler on the current (main)
        // looper so it runs after the focus change completes, which matters because checkCorretor
        // itself may call requestFocus.
        @Override
        public void onFocusChange(View view, boolean b)
        {
            final EditText editText = (EditText) view;
            if(!b)
            {
                Handler handler = new Handler();
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        IndvMulherEmisCarregamentoForm.this.checkCorretor(editText);
                    }
                });
            }
        }
    };

    /**
     * Builds a full-height, untitled Dialog from the same layout and fills it only from the
     * application's model and corretor, without touching any activity fields. Every field is then
     * disabled, so the only action left is OK, which dismisses it.
     */
    public static void showViewDialog(final Context context)
    {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_emis_carregamento);

        // Toolbar and back button are hidden because this read-only copy has no navigation of its
        // own.
        final Toolbar tb = (Toolbar)dialog.findViewById(R.id.toolbar);
        tb.setVisibility(View.GONE);

        final EditText corretorType = (EditText)dialog.findViewById(R.id.tipoCorretorEditText);
        final EditText fator = (EditText)dialog.findViewById(R.id.fatorEditText);
        final EditText escritorioRegional = (EditText)dialog.findViewById(R.id.escritorioRegionalEditText);
        final EditText executivoResponsavel = (EditText)dialog.findViewById(R.id.executivoResponsavelEditText);
        final EditText codPrimAgenciador = (EditText)dialog.findViewById(R.id.codPrimAgenciadorEditText);
        final EditText nomePrimAgenciador = (EditText)dialog.findViewById(R.id.nomePrimAgenciadorEditText);
        final EditText codSegAgenciador = (EditText)dialog.findViewById(R.id.codSegAgenciadorEditText);
        final EditText nomeSegAgenciador = (EditText)dialog.findViewById(R.id.nomeSegAgenciadorEditText);
        final EditText particAgenciador = (EditText)dialog.findViewById(R.id.participacaoAgencEditText);
        final EditText codPrimCorretor = (EditText)dialog.findViewById(R.id.codPrimCorretorEditText);
        final EditText nomePrimCorretor = (EditText)dialog.findViewById(R.id.nomePrimCorretorEditText);
        final EditText codSegCorretor = (EditText)dialog.findViewById(R.id.codSegCorretorEditText);
        final EditText nomeSegCorretor = (EditText)dialog.findViewById(R.id.nomeSegCorretorEditText);
        final EditText particCorretor = (EditText)dialog.findViewById(R.id.participacaoCorretorEditText);

        // init members
        VidaMulherModel model = ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();

        corretorType.setText(((SegUnimedApp) context.getApplicationContext()).getCorretor().getTipoCorretorText());
        fator.setText(model.getItemFator().getDisplayText());

        // A filial is shown only when it has a name; otherwise the regional office falls back to
        // the model corretor's ER code and name, e.g. code 12 and name "Sul" gives "12 - Sul".
        if(model.getItemFilial() != null && model.getItemFilial().getNomeFilial() != null)
        {
            escritorioRegional.setText(model.getItemFilial().getNumeroFilial() + " - " + model.getItemFilial().getNomeFilial());
            executivoResponsavel.setText(model.getItemFilial().getNomeResponsavel());
        }
        else
        {
            escritorioRegional.setText(model.getCorretor().getCodER() + " - " + model.getCorretor().getNomeER());
            executivoResponsavel.setText(model.getCorretor().getNomeExecutivo());
        }

        nomePrimAgenciador.setText(model.getItemPrimAgenciador().getNomeCorretor());
        nomeSegAgenciador.setText(model.getItemSegAgenciador().getNomeCorretor());
        nomeSegCorretor.setText(model.getItemSegCorretor().getNomeCorretor());

        // Empty codes leave the field blank rather than showing the raw value through
        // String.valueOf.
        if(Util.isEmpty(model.getItemPrimAgenciador().getCodCorretor(), true))
        {
            codPrimAgenciador.setText("");
        }
        else
        {
            codPrimAgenciador.setText(String.valueOf(model.getItemPrimAgenciador().getCodCorretor()));
        }

        if(Util.isEmpty(model.getItemSegAgenciador().getCodCorretor(), true))
        {
            codSegAgenciador.setText("");
        }
        else
        {
            codSegAgenciador.setText(String.valueOf(model.getItemSegAgenciador().getCodCorretor()));
        }

        // A participation of exactly 0 is shown as a blank field; any other value is formatted by
        // DoubleToSDecimal.
        if(model.getParticipacaoAgenciador() == 0)
        {
            particAgenciador.setText("");
        }
        else
        {
            particAgenciador.setText(Util.DoubleToSDecimal(model.getParticipacaoAgenciador()));
        }

        // Three cases for the primary corretor: both the item code and the model corretor's code
        // are empty gives a blank field; when the false-form check on the item's code passes, the
        // item's code and name are shown; otherwise the model corretor's code and name are used.
        if(Util.isEmpty(model.getItemPrimCorretor().getCodCorretor(), true) && Util.isEmpty(model.getCorretor().getCodCorretor(), true))
        {
            codPrimCorretor.setText("");
        }
        else if(Util.isEmpty(model.getItemPrimCorretor().getCodCorretor(), false))
        {
            codPrimCorretor.setText(String.valueOf(model.getItemPrimCorretor().getCodCorretor()));
            nomePrimCorretor.setText(model.getItemPrimCorretor().getNomeCorretor());
        }
        else
        {
            codPrimCorretor.setText(String.valueOf(model.getCorretor().getCodCorretor()));
            nomePrimCorretor.setText(model.getCorretor().getNomeCorretor());
        }

        if(Util.isEmpty(model.getItemSegCorretor().getCodCorretor(), true))
        {
            codSegCorretor.setText("");
        }
        else
        {
            codSegCorretor.setText(String.valueOf(model.getItemSegCorretor().getCodCorretor()));
        }

        if(model.getParticipacaoCorretor() == 0)
        {
            particCorretor.setText("");
        }
        else
        {
            particCorretor.setText(Util.DoubleToSDecimal(model.getParticipacaoCorretor()));
        }

        // structure view
        disable((ScrollView) dialog.findViewById(R.id.emis_ind_vg_ap_carregamento));

        Button okBt = (Button) dialog.findViewById(R.id.okButton);
        okBt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        final View backBt = dialog.findViewById(R.id.backButton);
        backBt.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Recursive: disables the given group, then walks each child, descending into nested groups
     * and disabling leaves. A child with the okButton id is skipped entirely, so if that id
     * belonged to a group its subtree would stay enabled too.
     */
    private static void disable(ViewGroup layout)
    {
        layout.setEnabled(false);
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View child = layout.getChildAt(i);
            if(child.getId() != R.id.okButton)
            {
                if (child instanceof ViewGroup)
                {
                    disable((ViewGroup) child);
                }
                else
                {
                    child.setEnabled(false);
                }
            }
        }
    }
    // endregion

    // region Internal Processing
    private boolean checkData()
    {
        // verifying inputs
        CheckDataMulher checked = CheckDataMulher.getInstance(this);

        // Checks run in a fixed order and the first failure stops the rest, so the user sees one
        // message per attempt. The explicit checks show an AlertDialog and throw a bare Exception;
        // any exception, including one from the CheckDataMulher calls, ends in a false result.
        try
        {
            checked.checkFator(mFator.getText().toString(), DialogTitles.getInstance(this).getTitle(mFator));
            checked.checkMandatory(mCodPrimAgenciador.getText().toString(), DialogTitles.getInstance(this).getTitle(mCodPrimAgenciador));
            checked.checkMandatory(mCodPrimCorretor.getText().toString(), DialogTitles.getInstance(this).getTitle(mCodPrimCorretor));
            // Resolves the filial before the corretor checks, so saveData writes a filial even
            // when none was picked.
            checkEscritorioRegional();
            // Re-running the lookups here makes the four items match the current text, including
            // edits whose focus-loss lookup has not yet run.
            checkCorretor(mCodPrimAgenciador);
            checkCorretor(mCodSegAgenciador);
            checkCorretor(mCodPrimCorretor);
            checkCorretor(mCodSegCorretor);

            // A null name after lookup is the not-found signal; the primary agenciador must always
            // exist.
            if(mItemPrimAgenciador.getNomeCorretor() == null)
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.first_agenciador_not_exist), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            // A dvAtivo of "I" marks an inactive corretor; a null dvAtivo passes.
            if(mItemPrimAgenciador.getDvAtivo() != null && mItemPrimAgenciador.getDvAtivo().equals("I"))
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.first_agenciador_inactive), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            // The second agenciador is optional: it only has to exist when its code field has
            // text.
            if(!mCodSegAgenciador.getText().toString().isEmpty() && mItemSegAgenciador.getNomeCorretor() == null)
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.second_agenciador_not_exist), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            if(mItemSegAgenciador.getDvAtivo() != null && mItemSegAgenciador.getDvAtivo().equals("I"))
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.second_agenciador_inactive), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            // Compares the raw texts, so "123" and "123" are rejected while "0123" and "123" are
            // not. An empty second code never matches because the primary code is mandatory.
            if(mCodPrimAgenciador.getText().toString().equals(mCodSegAgenciador.getText().toString()))
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.erro_agenciador_equal), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            if(mItemPrimCorretor.getNomeCorretor() == null)
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.first_corretor_not_exist), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            if(mItemPrimCorretor.getDvAtivo() != null && mItemPrimCorretor.getDvAtivo().equals("I"))
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.first_corretor_inactive), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            if(!mCodSegCorretor.getText().toString().isEmpty() && mItemSegCorretor.getNomeCorretor() == null)
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.second_corretor_not_exist), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            if(mItemSegCorretor.getDvAtivo() != null && mItemSegCorretor.getDvAtivo().equals("I"))
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.second_corretor_inactive), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }
            // Same text comparison as for the agenciadores, applied to the two corretor codes.
            if(mCodPrimCorretor.getText().toString().equals(mCodSegCorretor.getText().toString()))
            {
                AlertDialog dialog = new AlertDialog(this, getString(R.string.erro_corretor_equal), getString(R.string.seguros_unimed));
                dialog.show();
                throw new Exception();
            }

            // Participation checks get the second item's code, so they run after the second items
            // have been refreshed above.
            checked.checkPartAgenciador(mParticipacaoAgenciador.getText().toString(), mItemSegAgenciador.getCodCorretor());
            checked.checkPartCorretor(mParticipacaoCorretor.getText().toString(), mItemSegCorretor.getCodCorretor());
        }
        catch (Exception ex)
        {
            return false;
        }

        return true;
    }
    
    @Override
    protected void saveData()
    {
        // On any validation failure nothing is written to the model and the activity stays open.
        if(!checkData()) return;

        // save changes in domain object
        mModel.setCorretor(((SegUnimedApp)getApplication()).getCorretor());
        mModel.setItemFator(mItemFator);
        mModel.setItemFilial(mItemFilial);
        mModel.setItemPrimAgenciador(mItemPrimAgenciador);
        mModel.setItemPrimCorretor(mItemPrimCorretor);

        double participacaoAgenciador = 0;
        try
        {
            // Unparsable or empty percentage text leaves 0 rather than failing the save.
            participacaoAgenciador = Util.SDecimalToDouble(mParticipacaoAgenciador.getText().toString());
        }
        catch (Exception ex)
        {
            // Do nothing just go on
        }

        double participacaoCorretor = 0;
        try
        {
            participacaoCorretor = Util.SDecimalToDouble(mParticipacaoCorretor.getText().toString());
        }
        catch (Exception ex)
        {
            // Do nothing just go on
        }

        // The second agenciador and its participation are stored only when the false-form check on
        // its code passes; otherwise the model gets participation 0 and an empty ItemCorretor, so
        // a percentage typed without a second agenciador is dropped.
        if(Util.isEmpty(mItemSegAgenciador.getCodCorretor(), false))
        {
            mModel.setParticipacaoAgenciador(participacaoAgenciador);
            mModel.setItemSegAgenciador(mItemSegAgenciador);
        }
        else
        {
            mModel.setParticipacaoAgenciador(0);
            mModel.setItemSegAgenciador(new ItemCorretor());
        }

        // Same rule for the second corretor and its participation.
        if(Util.isEmpty(mItemSegCorretor.getCodCorretor(), false))
        {
            mModel.setParticipacaoCorretor(participacaoCorretor);
            mModel.setItemSegCorretor(mItemSegCorretor);
        }
        else
        {
            mModel.setParticipacaoCorretor(0);
            mModel.setItemSegCorretor(new ItemCorretor());
        }

        // Marks entry 4 of isFormChecked and returns result code 4 to the caller before closing.
        mModel.isFormChecked.put(4, true);

        setResult(4);
        finish();
    }

    /**
     * Fills every field from mModel on the UI thread, resolving the primary corretor synchronously
     * through checkCorretor, then starts up to three worker threads for data still missing. Those
     * threads write fields such as mItemFator and mItemPrimAgenciador and update views only
     * through post, so the UI changes run on the main thread after loadData returns.
     */
    private void loadData()
    {
        tpCorretor.setText(((SegUnimedApp) getApplicationContext()).getCorretor().getTipoCorretorText());
        mItemFator = mModel.getItemFator();
        mItemFilial = mModel.getItemFilial();
        mItemPrimAgenciador = mModel.getItemPrimAgenciador();
        mItemSegAgenciador = mModel.getItemSegAgenciador();
        mItemPrimCorretor = mModel.getItemPrimCorretor();
        mItemSegCorretor = mModel.getItemSegCorretor();

        mFator.setText(mItemFator.getDisplayText());
        mEscritorioReg.setText(mItemFilial.getDisplayText());
        mExecutivoResp.setText(mItemFilial.getNomeResponsavel());
        mNomePrimAgenciador.setText(mItemPrimAgenciador.getNomeCorretor());
        mNomeSegAgenciador.setText(mItemSegAgenciador.getNomeCorretor());
        mNomePrimCorretor.setText(mItemPrimCorretor.getNomeCorretor());
        mNomeSegCorretor.setText(mItemSegCorretor.getNomeCorretor());

        // The participation inputs start enabled only when the model already holds a positive
        // value; checkCorretor re-enables them once a second code is entered.
        mParticipacaoAgenciador.setEnabled(mModel.getParticipacaoAgenciador() > 0);
        mParticipacaoCorretor.setEnabled(mModel.getParticipacaoCorretor() > 0);

        // With no named filial, the regional office and executive fall back to the model
        // corretor's ER data, overwriting the text set just above.
        if(mItemFilial.getNomeFilial() == null || mItemFilial.getNomeFilial().length() == 0)
        {
            mEscritorioReg.setText(mModel.getCorretor().getCodER() + " - " + mModel.getCorretor().getNomeER());
            mExecutivoResp.setText(mModel.getCorretor().getNomeExecutivo());
        }

        if(Util.isEmpty(mItemPrimAgenciador.getCodCorretor(), true))
        {
            mCodPrimAgenciador.setText("");
        }
        else
        {
            mCodPrimAgenciador.setText(String.valueOf(mItemPrimAgenciador.getCodCorretor()));
        }

        if(Util.isEmpty(mItemSegAgenciador.getCodCorretor(), true))
        {
            mCodSegAgenciador.setText("");
        }
        else
        {
            mCodSegAgenciador.setText(String.valueOf(mItemSegAgenciador.getCodCorretor()));
        }

        if(mModel.getParticipacaoAgenciador() == 0)
        {
            mParticipacaoAgenciador.setText("");
        }
        else
        {
            mParticipacaoAgenciador.setText(Util.DoubleToSDecimal(mModel.getParticipacaoAgenciador()));
        }

        // When either code is available the field is filled and checkCorretor is run at once, so
        // mItemPrimCorretor and the name come from the database rather than from the model's item.
        if(Util.isEmpty(mModel.getItemPrimCorretor().getCodCorretor(), true) && Util.isEmpty(mModel.getCorretor().getCodCorretor(), true))
        {
            mCodPrimCorretor.setText("");
        }
        else
        {
            if(Util.isEmpty(mModel.getItemPrimCorretor().getCodCorretor(), false))
            {
                mCodPrimCorretor.setText(String.valueOf(mModel.getItemPrimCorretor().getCodCorretor()));
            }
            else
            {
                mCodPrimCorretor.setText(String.valueOf(mModel.getCorretor().getCodCorretor()));
            }
            checkCorretor(mCodPrimCorretor);
        }

        // An empty second corretor code replaces the model's item with a fresh ItemCorretor, so
        // later reads do not see stale data from the model.
        if(Util.isEmpty(mItemSegCorretor.getCodCorretor(), true))
        {
            mCodSegCorretor.setText("");
            mItemSegCorretor = new ItemCorretor();
        }
        else
        {
            mCodSegCorretor.setText(String.valueOf(mItemSegCorretor.getCodCorretor()));
        }

        if(mModel.getParticipacaoCorretor() == 0)
        {
            mParticipacaoCorretor.setText("");
        }
        else
        {
            mParticipacaoCorretor.setText(Util.DoubleToSDecimal(mModel.getParticipacaoCorretor()));
        }

        // The fator is looked up only when none is set (null or id 0) and the model has a group
        // with a positive id.
        if((mItemFator == null || mItemFator.getId() == 0) && mModel.getItemGrupo() != null && mModel.getItemGrupo().getId() > 0)
        {
            new Thread(new Runnable()
            {

                @Override
                public void run()
                {

                    // A tipoCorretor of 0 maps to "F", any other value to "J".
                    String tipoPessoa = (((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0) ? "F" : "J";
                    String codGrupoTrimestral = String.valueOf(mModel.getItemGrupo().getId());
                    final String tipoCobranca = mModel.getTipoCobranca();

                    SupportDbDao mDbDao = new SupportDbDao(getApplicationContext());
                    final ArrayList<ItemBase> itemBases = mDbDao.fetchFatores(tipoCobranca, tipoPessoa, codGrupoTrimestral, "C", "MULHER", mModel.isEmissao());

                    // Only an unambiguous result is applied: zero or several fatores leave the
                    // field for the user to pick.
                    if(itemBases.size() == 1 && itemBases.get(0) != null)
                    {
                        mFator.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // updateItem sets the text to getNomeFatorComissao, and the next
                                // lines reassign the item and replace the text with
                                // getDisplayText, so the display text is what remains.
                                updateItem(mFator.getId(), itemBases.get(0));
                                mItemFator = (ItemFator)itemBases.get(0);
                                mFator.setText(mItemFator.getDisplayText());
                            }
                        });
                    }
                    mDbDao.close();
                }
            }).start();
        }

        // Unlike the fator lookup, this runs for any non-null group, without requiring a positive
        // group id.
        if((mItemFilial == null || mItemFilial.getId() == 0) && mModel.getItemGrupo() != null)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    SupportDbDao mDbDao = new SupportDbDao(getApplicationContext());
                    final ItemFilial itemFilial = mDbDao.retrieveFilial(mModel.getItemGrupo().getId());
                    mDbDao.close();
                    // The field and mItemFilial are updated only when the lookup returns a filial
                    // with non-empty display text and no filial has been chosen meanwhile.
                    if(itemFilial != null && itemFilial.getDisplayText() != null && itemFilial.getDisplayText().length() > 0)
                    {
                        mEscritorioReg.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if(mItemFilial == null || mItemFilial.getId() == 0)
                                {
                                    mItemFilial = itemFilial;
                                    mEscritorioReg.setText(mItemFilial.getDisplayText());
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        // Group agents are looked up when a group is set and either primary agent is missing or
        // has id 0. Both lookups run even if only one is missing.
        if((mItemPrimAgenciador == null || mItemPrimAgenciador.getId() == 0 || mItemPrimCorretor == null || mItemPrimCorretor.getId() == 0) && mModel.getItemGrupo() != null)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    SupportDbDao mDbDao = new SupportDbDao(getApplicationContext());
                    // Both lookups use the same DAO, which is closed only after both have
                    // returned.
                    ItemCorretor mAgenciador = mDbDao.getAgenciadorFromGroup(mModel.getItemGrupo().getId());
                    // A group agenciador replaces the primary one only when it has a code;
                    // otherwise the value from the model is kept.
                    if(mAgenciador != null && Util.isEmpty(mAgenciador.getCodCorretor(), false))
                    {
                        isAgenciadorGrupo = true;
                        mItemPrimAgenciador = mAgenciador;
                    }
                    ItemCorretor mCorretor = mDbDao.getCorretorFromGroup(mModel.getItemGrupo().getId());
                    if(mCorretor != null && Util.isEmpty(mCorretor.getCodCorretor(), false))
                    {
                        isCorretorGrupo = true;
                        mItemPrimCorretor = mCorretor;
                    }

                    mDbDao.close();

                    // Decides from the final mItemPrimAgenciador, whether it came from the group
                    // or from the model, and shows its display text and code on the UI thread.
                    if(mItemPrimAgenciador != null && Util.isEmpty(mItemPrimAgenciador.getCodCorretor(), false))
                    {
                        mNomePrimAgenciador.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mNomePrimAgenciador.setText(mItemPrimAgenciador.getDisplayText());
                                mCodPrimAgenciador.setText(String.valueOf(mItemPrimAgenciador.getCodCorretor()));
                                // When the agenciador came from the group, the primary code is
                                // locked and the second agenciador and participation are cleared
                                // and disabled, and mItemSegAgenciador becomes null.
                                if(isAgenciadorGrupo)
                                {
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
                    }
                    else
                    {
                        // With no usable primary agenciador, both its name and code fields are
                        // blanked.
                        mNomePrimAgenciador.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mNomePrimAgenciador.setText("");
                                mCodPrimAgenciador.setText("");
                            }
                        });
                    }

                    if(mItemPrimCorretor != null && Util.isEmpty(mItemPrimCorretor.getCodCorretor(), false))
                    {
                        mNomePrimCorretor.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mNomePrimCorretor.setText(mItemPrimCorretor.getDisplayText());
                                mCodPrimCorretor.setText(String.valueOf(mItemPrimCorretor.getCodCorretor()));
                                // Group corretor case mirrors the agenciador one: primary code
                                // locked, second corretor and participation cleared and disabled,
                                // mItemSegCorretor set to null.
                                if(isCorretorGrupo)
                                {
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
                    }
                    else
                    {
                        // With no usable primary corretor, the fields fall back to the
                        // application's current corretor; if that is null the fields are left as
                        // loadData set them.
                        final Corretor corretor = ((SegUnimedApp)getApplication()).getCorretor();
                        if(corretor != null)
                        {
                            mNomePrimCorretor.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mNomePrimCorretor.setText(corretor.getNomeCorretor());
                                    mCodPrimCorretor.setText(String.valueOf(corretor.getCodCorretor()));
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Reads the field's text, looks the code up in the database and assigns the result to
     * whichever of the four items matches the field's id, showing its name. The lookup runs
     * synchronously on the calling thread. Returns false only on the catch path, otherwise true.
     */
    private boolean checkCorretor(EditText pCorretorET)
    {
        String codCorretor;
        boolean result = true;
        
        try
        {
            codCorretor = pCorretorET.getText().toString();
        }
        catch (Exception ex)
        {
            // If reading the text throws, the matching item is reset to an empty ItemCorretor, its
            // name cleared, and for second codes the participation is disabled and blanked when
            // the code text is empty.
            if(pCorretorET.getId() == mCodPrimAgenciador.getId())
            {
                mItemPrimAgenciador = new ItemCorretor();
                mNomePrimAgenciador.setText(null);
            }
            if(pCorretorET.getId() == mCodSegAgenciador.getId())
            {
                mItemSegAgenciador = new ItemCorretor();
                mNomeSegAgenciador.setText(null);
                mParticipacaoAgenciador.setEnabled(!mCodSegAgenciador.getText().toString().isEmpty());
                if(mCodSegAgenciador.getText().toString().isEmpty())
                {
                    mParticipacaoAgenciador.setText(null);
                }
            }
            if(pCorretorET.getId() == mCodPrimCorretor.getId())
            {
                mItemPrimCorretor = new ItemCorretor();
                mNomePrimCorretor.setText(null);
            }
            if(pCorretorET.getId() == mCodSegCorretor.getId())
            {
                mItemSegCorretor = new ItemCorretor();
                mNomeSegCorretor.setText(null);
                mParticipacaoCorretor.setEnabled(!mCodSegCorretor.getText().toString().isEmpty());
                if(mCodSegCorretor.getText().toString().isEmpty())
                {
                    mParticipacaoCorretor.setText(null);
                }
            }
            // From the agenciador participation field, focus moves on to the second corretor code.
            if(pCorretorET.getId() == mParticipacaoAgenciador.getId())
            {
                mCodSegCorretor.requestFocus();
            }
            return false;
        }
        
        SupportDbDao mDbDao = new SupportDbDao(this);
        // The code text is passed as is, including an empty string; an unknown code yields an item
        // whose null name checkData reports as not existing.
        ItemCorretor item = mDbDao.retrieveCorretor(codCorretor);
        mDbDao.close();

        if(pCorretorET.getId() == mCodPrimAgenciador.getId())
        {
            mItemPrimAgenciador = item;
            mNomePrimAgenciador.setText(item.getNomeCorretor());
        }
        if(pCorretorET.getId() == mCodSegAgenciador.getId())
        {
            mItemSegAgenciador = item;
            mNomeSegAgenciador.setText(item.getNomeCorretor());
            // Participation stays editable only while the second code field has text; clearing the
            // code disables it, though any typed value remains until saveData drops it.
            mParticipacaoAgenciador.setEnabled(!mCodSegAgenciador.getText().toString().isEmpty());
        }
        if(pCorretorET.getId() == mCodPrimCorretor.getId())
        {
            mItemPrimCorretor = item;
            mNomePrimCorretor.setText(item.getNomeCorretor());
        }
        if(pCorretorET.getId() == mCodSegCorretor.getId())
        {
            mItemSegCorretor = item;
            mNomeSegCorretor.setText(item.getNomeCorretor());
            mParticipacaoCorretor.setEnabled(!mCodSegCorretor.getText().toString().isEmpty());
        }
        // After the primary agenciador is resolved, focus moves to the second agenciador code to
        // continue entry in order.
        if(pCorretorET.getId() == mCodPrimAgenciador.getId())
        {
            mCodSegAgenciador.requestFocus();
        }

        return result;
    }
    
    /**
     * When the filial has no name, it is replaced by a lookup on the model corretor's ER name; a
     * named filial is kept unchanged.
     */
    private void checkEscritorioRegional()
    {
        if(mItemFilial.getNomeFilial() == null || mItemFilial.getNomeFilial().length() == 0)
        {
            SupportDbDao mDbDao = new SupportDbDao(this);
            mItemFilial = mDbDao.retrieveFilial(mModel.getCorretor().getNomeER());
            mDbDao.close();
        }
    }
    
    /**
     * Routes a picked item to the field it belongs to by comparing view ids; items for other views
     * are ignored here and left to fillOnItemSelect.
     */
    private void updateItem(int pViewId, ItemBase pItem)
    {
        // The fator field shows the commission name here, while loadData and the list callbacks
        // set getDisplayText.
        if(mFator.getId() == pViewId)
        {
            mItemFator = (ItemFator)pItem;
            mFator.setText(mItemFator.getNomeFatorComissao());
        }

        if(mEscritorioReg.getId() == pViewId)
        {
            // Choosing a filial also sets the responsible executive from that filial.
            mItemFilial = (ItemFilial)pItem;
            mEscritorioReg.setText(mItemFilial.getDisplayText());
            mExecutivoResp.setText(mItemFilial.getNomeResponsavel());
        }
    }

    @Override
    protected View.OnClickListener getClick(final ItemBase.DataItemType type)
    {
        // Returns a click listener that opens the asynchronous list for the given type and applies
        // the choice through the shared callback logic.
        return new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                final EditText editText = (EditText)v;
                final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();


                // On selection: show the item's display text, store it through updateItem, let
                // fillOnItemSelect fill dependent fields, then move focus down.
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        updateItem(editText.getId(), item);
                        fillOnItemSelect(editText, item);

                        //Focus manual para próxima view
                        int id = editText.getNextFocusDownId();
                        // -1 is the id getNextFocusDownId returns when no next view is set, so
                        // focus stays put.
                        if(id == -1)
                        {
                            return;
                        }
                        // Focus moves only to an existing, enabled view, skipping fields that were
                        // disabled such as a locked group code.
                        EditText v = (EditText)findViewById(id);

                        //Se existe próxima view, focar na mesma
                        if(v != null && v.isEnabled())
                            v.requestFocus();
                    }
                };

                asyncListDialog(type,editText,title,callBack);
            }
        };
    }

    @Override
    protected View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type)
    {

        // Same list and callback as getClick, but only when the field gains focus; losing focus
        // does nothing.
        return new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Without this guard the list would also open when the user leaves the field.
                if(!hasFocus)
                    return;


                final EditText editText = (EditText)v;
                final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();


                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        updateItem(editText.getId(), item);
                        fillOnItemSelect(editText, item);

                        //Focus manual para próxima view
                        int id = editText.getNextFocusDownId();
                        if(id == -1)
                        {
                            return;
                        }
                        EditText v = (EditText)findViewById(id);

                        //Se existe próxima view, focar na mesma
                        if(v != null && v.isEnabled())
                            v.requestFocus();
                    }
                };

                // The type captured when the listener was created picks which list is loaded.
                asyncListDialog(type,editText,title,callBack);
            }
        };
    }

    // endregion

}
