/*
 * An Android form screen for editing the billing type, group code/name and registration fields of
 * the VGSeritAP model that the application object holds. onCreate binds the views and wires the
 * listeners. onStart opens the dao and copies the model into the fields. The OK button validates
 * the fields and writes them back, clearing factor, billing data and checked-form flags that no
 * longer match. Choosing a group runs an async list dialog; its callback stores the chosen
 * ItemGrupo and asks the dao whether the registration field must be enabled. A static helper shows
 * the same layout read-only inside a dialog.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.ItemGrupo;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.HashMap;

public class EmisIndVGSeritAPDadosEstipulante extends FormActivity2
{
    /**
     * The billing type is picked from a fixed option list. The group is picked from a list loaded
     * asynchronously by type ITEM_GRUPOS.
     */
    EditText mTipoCobranca;
    EditText mCodigoNomeGrupo;

    /**
     * The model is application-wide, so values saved here are seen by the other screens that read
     * getVgSeritApModel.
     */
    VGSeritAPModel mModel;

    /**
     * Shared by both group-selection callbacks, which call selectedGroupNeedMatricula. It is
     * created in onStart and closed in onBackPressed and onDestroy. saveData opens its own local
     * dao instead.
     */
    SupportDbDao dao;

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_emis_ind_vg_ap_dados_estipulante);
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        // configListeners dereferences mTipoCobranca, mCodigoNomeGrupo and mMatricula, so those
        // views must already be found at this point.
        configUiObjects();
        configListeners();
    }

    /**
     * Enabled only when the selected group needs a registration or the model already holds one.
     * checkData uses the enabled state to decide whether the field is mandatory.
     */
    private EditText mMatricula;

    @Override
    protected void onStart()
    {
        super.onStart();
        // The dao is created on the first start and kept. onBackPressed and onDestroy close it.
        if( dao == null )
            dao = new SupportDbDao(this);
        // Runs on every start, so the fields are refilled from the model each time and unsaved
        // edits are replaced by the stored values.
        loadData();
    }

    @Override
    protected void configInputObjects()
    {
        mTipoCobranca = (EditText) findViewById(R.id.tipoCobrancaEditText);
        mCodigoNomeGrupo = (EditText) findViewById(R.id.codigoNomeGrupoEditText);
        mMatricula = (EditText) findViewById(R.id.matriculaEditText);
    }

    private void configListeners()
    {
        // Billing type opens the selection dialog both on click and on gaining focus. It also
        // opens when focus is moved here from another field.
        mTipoCobranca.setOnClickListener(
                getClickListener(
                        CommonData.getTipoCobrancaOptions()));

        mTipoCobranca.setOnFocusChangeListener(
                getFocusListener(
                        CommonData.getTipoCobrancaOptions()));

        mCodigoNomeGrupo.setOnClickListener(
                getClick(
                        ItemBase.DataItemType.ITEM_GRUPOS));

        mCodigoNomeGrupo.setOnFocusChangeListener(
                getFocus(
                        ItemBase.DataItemType.ITEM_GRUPOS));

        // Shows the keyboard for the one free-text field. The other two fields open dialogs
        // instead.
        mMatricula.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(hasFocus)
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Returns false at the first check that throws, because any exception ends the try block. The
     * registration is checked only when its field is enabled, using a custom message that names
     * the field.
     */
    private boolean checkData()
    {
        CheckDataSerit check = CheckDataSerit.getInstance(this);
        try
        {
            check.checkMandatory(
                    mTipoCobranca.getText().toString(),
                    DialogTitles.getInstance(this).getTitle(mTipoCobranca));

            check.checkMandatory(
                    mCodigoNomeGrupo.getText().toString(),
                    DialogTitles.getInstance(this).getTitle(mCodigoNomeGrupo));

            if(mMatricula.isEnabled())
            {
                check.checkCustomMandatory(
                        mMatricula.getText().toString(),
                        "Campo \"" + DialogTitles.getInstance(this).getTitle(mMatricula) +
                                "\" é obrigatório para o grupo selecionado.");
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private void saveData()
    {
        if( !checkData() )
            return;

        // True whenever the field differs from the model. This includes a model value of null,
        // since equals(null) is false. For example, model null and field "X" makes it true, so
        // form 11 is unmarked below.
        boolean cobrancaChanged = false;

        if( !mTipoCobranca.getText().toString().equals(
                    mModel.getTipoCobranca()) )
            cobrancaChanged = true;

        // The factor and billing data are reset only when an existing non-null billing type is
        // replaced. The first choice keeps them.
        if( mModel.getTipoCobranca() != null )
        {
            if( !mModel.getTipoCobranca().equals(
                        mTipoCobranca.getText().toString()) )
            {
                mModel.setItemFator(new ItemFator());
                resetDadosCobranca();
            }
        }
        mModel.setTipoCobranca(mTipoCobranca.getText().toString());
        mModel.setCodigoNomeGrupo(mCodigoNomeGrupo.getText().toString());
        // mItemGrupo comes either from loadData or from the latest group selection.
        mModel.setIdEstipulante(mItemGrupo.getIdSub());
        mModel.setMatricula(mMatricula.getText().toString());
        mModel.setItemGrupo(mItemGrupo);

        /**
         * Verificando se o fator atual é valido para o grupo atual.
         */
        SupportDbDao dao = new SupportDbDao(this);
        if(!dao.retrieveFatorInGrupo( mModel.getItemGrupo().getId(),
                                      mModel.getItemFator().getIdProdutoTabComissao()))
        {
            mModel.setItemFator(new ItemFator());
            mModel.isFormChecked.remove(Integer.valueOf(4));
        }

        // A changed billing type unmarks form 11.
        if(cobrancaChanged)
            if (mModel.isFormChecked(11))
                mModel.isFormChecked.remove(Integer.valueOf(11));

        // Result 2 reports a save; onBackPressed reports 0.
        this.setResult(2);
        dao.close();
        this.finish();
    }

    /**
     * Registration is enabled only when the model holds a non-empty value. Otherwise the field
     * keeps the state set in the layout.
     */
    private void loadData()
    {
        mTipoCobranca.setText(mModel.getTipoCobranca());
        mCodigoNomeGrupo.setText(mModel.getCodigoNomeGrupo());
        mItemGrupo = mModel.getItemGrupo();
        if(mModel.getMatricula() != null && !mModel.getMatricula().isEmpty())
        {
            mMatricula.setText(mModel.getMatricula());
            mMatricula.setEnabled(true);
        }
    }

    /**
     * Opens a read-only preview of the same model values. The toolbar and back button are hidden,
     * all fields are disabled, and OK just dismisses the dialog.
     */
    public static void showViewDialog(Context context)
    {
        final Dialog dialog = new Dialog( context, R.style.FullHeightDialog );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.activity_emis_ind_vg_ap_dados_estipulante );
        ((Toolbar)dialog.findViewById( R.id.toolbar)).setVisibility( View.GONE );

        VGSeritAPModel model = ((SegUnimedApp) context.getApplicationContext()).getVgSeritApModel();

        EditText matricula      = (EditText) dialog.findViewById( R.id.matriculaEditText );
        EditText tipoCobranca   = (EditText) dialog.findViewById( R.id.tipoCobrancaEditText );
        EditText codGrupo       = (EditText) dialog.findViewById( R.id.codigoNomeGrupoEditText );

        matricula.setText(model.getMatricula());
        tipoCobranca.setText(model.getTipoCobranca());
        codGrupo .setText(model.getCodigoNomeGrupo());

        matricula.setEnabled(false);
        tipoCobranca.setEnabled(false);
        codGrupo.setEnabled(false);

        ((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

//region SELECTORS
    private View.OnClickListener getClickListener(final ArrayList<String> choices)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                final EditText text = (EditText) view;
                showSelectDialog(choices,text);
            }
        };
    }

    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> choices)
    {
        return new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // Losing focus is ignored, so the dialog opens only when the field gains focus.
                if (!hasFocus) {
                    return;
                }

                final EditText text = (EditText) view;
                showSelectDialog(choices,text);
            }
        };
    }
//endregion

//region DIALOGS
    private void showSelectDialog(final ArrayList<String> list, final EditText editText)
    {
        // On dismiss, an empty selection leaves the field unchanged. Otherwise the text is set and
        // focus moves to the next-down field if it is enabled. That focus change can trigger that
        // field's own focus listener and open its dialog in turn.
        final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(
                this,
                list,
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());

        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                String selected = selectionDialog.getSelectedItem();
                if (selected.isEmpty())
                    return;

                editText.setText(selected);

                int id = editText.getNextFocusDownId();
                if( id == View.NO_ID )
                    return;

                EditText nextEditText = (EditText) findViewById(id);
                if( nextEditText.isEnabled() )
                    nextEditText.requestFocus();
            }
        });
        selectionDialog.show();
    }
//endregion

    @Override
    public void onBackPressed()
    {
        // The result is set before super.onBackPressed, which finishes the activity.
        this.setResult(0);
        super.onBackPressed();
        // The dao is closed here and again in onDestroy, which also runs after the back press.
        dao.close();
    }

    /**
     * For the group field, the callback casts the selection to ItemGrupo and stores it. If the dao
     * reports that a registration is needed, it enables the registration field and sends focus
     * there. Otherwise it disables and clears that field. For other fields, focus goes to the
     * next-down view if it is enabled.
     */
    protected View.OnClickListener getClick( final ItemBase.DataItemType type )
    {
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                final EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle( editText ).toString();

                SelectedItemCallBack listener = new SelectedItemCallBack()
                {
                    @Override
                    public void onItemSelected( ItemBase selected )
                    {
                        editText.setText( selected.getDisplayText() );

                        int id = editText.getNextFocusDownId();

                        if( editText.getId() == R.id.codigoNomeGrupoEditText)
                        {
                            mItemGrupo = (ItemGrupo) selected;
                            if( dao.selectedGroupNeedMatricula(selected))
                            {
                                mMatricula.setEnabled(true);
                                id = R.id.matriculaEditText;
                            } else
                            {
                                mMatricula.setEnabled(false);
                                mMatricula.setText(null);
                            }
                        }

                        if( id == View.NO_ID )
                            return;

                        EditText nextEditText = (EditText) findViewById(id);
                        if( nextEditText.isEnabled() )
                            nextEditText.requestFocus();
                    }
                };

                asyncListDialog( type, editText, title, listener);
            }
        };
        return onClickListener;
    }

    /**
     * Same callback as getClick, but it runs only when the field gains focus, and it checks that
     * the next view exists before focusing it.
     */
    protected View.OnFocusChangeListener getFocus( final ItemBase.DataItemType type )
    {
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(final View view, boolean hasFocus)
            {
                if (!hasFocus) return;

                final EditText editText = (EditText) view;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack listener = new SelectedItemCallBack()
                {
                    @Override
                    public void onItemSelected( ItemBase selected )
                    {
                        editText.setText(selected.getDisplayText());

                        int id = editText.getNextFocusDownId();

                        if( editText.getId() == R.id.codigoNomeGrupoEditText)
                        {
                            mItemGrupo = (ItemGrupo) selected;
                            if( dao.selectedGroupNeedMatricula(selected))
                            {
                                mMatricula.setEnabled(true);
                                id = R.id.matriculaEditText;
                            } else
                            {
                                mMatricula.setEnabled(false);
                                mMatricula.setText(null);
                            }
                        }

                        if( id == View.NO_ID )
                            return;

                        EditText nextEditText = (EditText) findViewById(id);
                        if( nextEditText != null && nextEditText.isEnabled())
                            nextEditText.requestFocus();
                    }
                };

                asyncListDialog( type, editText, title, listener);
            }
        };
        return onFocusChangeListener;
    }

    /**
     * The list dialog is shown first and AsyncDataAccess fills it. For the group field, the
     * current group text is cleared and the query is filtered by the chosen billing type and
     * product "VG", plus isEmissao. That filter is why the group list depends on the billing type.
     * mItemGrupo keeps the previous group until the callback receives a new one.
     */
    protected void asyncListDialog(final ItemBase.DataItemType type, final EditText editText, String title, SelectedItemCallBack listener)
    {
        ListDialog d = new ListDialog( this, title, listener );
        d.show();
        AsyncDataAccess access = null;

        HashMap<String,String> selectedFields = new HashMap<>();

        /**
         * Limpa o campo CODIGO/NOME grupo
         */
        if(editText.getId() == mCodigoNomeGrupo.getId())
        {
            mCodigoNomeGrupo.setText(null);
            selectedFields.put("tpCobranca",mTipoCobranca.getText().toString());
            selectedFields.put("produto","VG");
            access =  new AsyncDataAccess(this,d,selectedFields, mModel.isEmissao());
        }
        else
            access = new AsyncDataAccess(this, d);

        access.execute( type );
    }

    /**
     * Clears due day, payment, periodicity, installments and bank account data, which depend on
     * the billing type. saveData calls it when an existing billing type is changed.
     */
    private void resetDadosCobranca()
    {
        mModel.setDiaVencimento(null);
        mModel.setPagamento(null);
        mModel.setItemPeriodicidade(new ItemPeriocididade());
        mModel.setPrimParcela(null);
        mModel.setDemaisParcelas(null);
        mModel.setBanco(null);
        mModel.setAgencia(null);
        mModel.setContaCorrente(null);
        mModel.setDigito(null);
    }

    /**
     * Set by loadData from the model and by the group callbacks. saveData writes it back into the
     * model and reads its getIdSub as the Estipulante id.
     */
    private ItemGrupo mItemGrupo;


    @Override
    protected void onDestroy()
    {
        // Closes the shared dao when the activity is destroyed. finish is then called on an
        // activity that is already finishing.
        super.onDestroy();
        dao.close();
        finish();
    }

}
