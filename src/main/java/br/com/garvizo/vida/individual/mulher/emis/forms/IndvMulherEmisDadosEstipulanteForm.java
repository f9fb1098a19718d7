/*
 * Collects the billing type and the group choice into the VidaMulherModel held by the application
 * object, and shows the same screen as a read-only dialog through showViewDialog. onCreate binds
 * the fields, attaches listeners and then copies model values into the screen. The group field
 * opens a ListDialog that an AsyncDataAccess fills, with the current billing type as a filter. On
 * OK, saveData validates both fields, resets the stored factor when it no longer fits, marks form
 * 2 as checked and finishes with result 2.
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

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.ItemGrupo;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.HashMap;

public class IndvMulherEmisDadosEstipulanteForm extends FormActivity2 {

    EditText tipoCobranca;
    EditText codigoNomeGrupo;

    VidaMulherModel mModel;

    /**
     * Holds the group from the model at load, or the one last picked in the list dialog; saveData
     * takes the estipulante id from its getIdSub.
     */
    private ItemGrupo mItemGrupo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_mulher_emis_dados_estipulante);

        // The model comes from the application object, so this form, showViewDialog and other
        // screens all read and write the same instance.
        mModel = ((SegUnimedApp)getApplication()).getVidaMulherModel();

        // configListeners attaches listeners to the EditText fields assigned in
        // configInputObjects, so those fields must be set before it runs.
        configUiObjects();
        configListeners();

        // loadData runs after the listeners are attached, and it only sets text and the enabled
        // state.
        loadData();
    }

    @Override
    protected void configInputObjects() {
        tipoCobranca = (EditText) findViewById(R.id.tipoCobrancaEditText);
        codigoNomeGrupo = (EditText) findViewById(R.id.codigoNomeGrupoEditText);
    }

    private void configListeners(){
        tipoCobranca.setOnClickListener(
                getClickListener(CommonData.getTipoCobrancaOptions(), getString(R.string.hint_tipo_cobranca))
        );
        tipoCobranca.setOnFocusChangeListener(
                getFocusListener(CommonData.getTipoCobrancaOptions(), getString(R.string.hint_tipo_cobranca))
        );
        // The group field uses this class's getClick/getFocus, which load items asynchronously
        // instead of taking a fixed option list.
        codigoNomeGrupo.setOnClickListener(
                getClick(ItemBase.DataItemType.ITEM_GRUPOS)
        );
        codigoNomeGrupo.setOnFocusChangeListener(
                getFocus(ItemBase.DataItemType.ITEM_GRUPOS)
        );
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * checkMandatory reports a failure by throwing, and any exception becomes false; the billing
     * type is checked first, so the group is not checked when that fails.
     */
    private boolean checkData(){
        CheckDataMulher checkData = CheckDataMulher.getInstance(this);
        try{
            checkData.checkMandatory(
                    tipoCobranca.getText().toString(),
                    DialogTitles.getInstance(this).getTitle(tipoCobranca)
            );
            checkData.checkMandatory(
                    codigoNomeGrupo.getText().toString(),
                    DialogTitles.getInstance(this).getTitle(codigoNomeGrupo)
            );
        }catch (Exception e){
            return false;
        }
        return true;
    }

    private void saveData() {
        if (!checkData()) {
            return;
        }

        // Replaces the factor with an empty ItemFator only when a billing type was already stored
        // and the new one differs; on a first save the stored value is null and the factor is
        // kept.
        if (mModel.getTipoCobranca()!=null && !mModel.getTipoCobranca().equals(tipoCobranca.getText().toString())){
            ItemFator empty=new ItemFator();
            mModel.setItemFator(empty);
        }

        mModel.setTipoCobranca(tipoCobranca.getText().toString());
        mModel.setCodigoNomeGrupo(codigoNomeGrupo.getText().toString());
        mModel.setIdEstipulante(mItemGrupo.getIdSub());
        mModel.setItemGrupo(mItemGrupo);

        // Asks the database whether the current factor's commission-table id exists in the chosen
        // group. If it does not (for example, a factor taken from one group after switching to
        // another), the factor is cleared and key 4 is removed from isFormChecked so that step
        // counts as unchecked again.
        SupportDbDao supportDbDao=new SupportDbDao(this);
        if(!supportDbDao.retrieveFatorInGrupo(mModel.getItemGrupo().getId(),mModel.getItemFator().getIdProdutoTabComissao())){
            mModel.setItemFator(new ItemFator());
            mModel.isFormChecked.remove(4);
        }

        // Result code 2 matches the isFormChecked key set here.
        mModel.isFormChecked.put(2, true);

        setResult(2);
        finish();
    }

    private void loadData() {
        // A null or empty billing type defaults to the carne_debito string and is written back to
        // the model; the field is then disabled, so this screen keeps that value.
        if (mModel.getTipoCobranca()==null || mModel.getTipoCobranca().length() == 0 ) {
            mModel.setTipoCobranca(getString(R.string.carne_debito));
        }
        tipoCobranca.setText(mModel.getTipoCobranca());
        tipoCobranca.setEnabled(false);
        codigoNomeGrupo.setText(mModel.getCodigoNomeGrupo());
        // Reuses the group already in the model, so saving without a new selection still has a
        // group.
        mItemGrupo=mModel.getItemGrupo();
    }


    /**
     * Inflates the activity layout inside a full-height dialog, hides the toolbar and back button,
     * and disables both fields. OK only dismisses the dialog. Unlike loadData, the default billing
     * type is only displayed and is not written into the model.
     */
    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_vida_mulher_emis_dados_estipulante);

        ((Toolbar) dialog.findViewById(R.id.toolbar)).setVisibility(View.GONE);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);

        EditText tipoCobrancaText = (EditText) dialog.findViewById(R.id.tipoCobrancaEditText);
        EditText codigoNomeGrupoText = (EditText) dialog.findViewById(R.id.codigoNomeGrupoEditText);

        VidaMulherModel mModel = ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();

        if (StringUtils.isNullOrEmpty(mModel.getTipoCobranca())) {
            tipoCobrancaText.setText(context.getString(R.string.carne_debito));
        } else {
            tipoCobrancaText.setText(mModel.getTipoCobranca());
        }
        codigoNomeGrupoText.setText(mModel.getCodigoNomeGrupo());

        tipoCobrancaText.setEnabled(false);
        codigoNomeGrupoText.setEnabled(false);

        ((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }



    @Override
    public void onBackPressed() {
        // Result 0 marks a back exit without saving.
        setResult(0);
        super.onBackPressed();
    }

    /**
     * Builds a click listener that opens the list dialog for the given type. The callback copies
     * the item's display text into the field, stores the item as mItemGrupo when the field is the
     * group field, and then moves focus to the field's next-down view when one is set (not -1) and
     * enabled.
     */
    protected View.OnClickListener getClick(final ItemBase.DataItemType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditText editText = (EditText) v;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {

                    @Override
                    public void onItemSelected(ItemBase selectedItem) {
                        editText.setText(selectedItem.getDisplayText());
                        if(editText.getId()==R.id.codigoNomeGrupoEditText){
                            mItemGrupo=(ItemGrupo)selectedItem;
                        }

                        int nextFocusId = editText.getNextFocusDownId();

                        if (nextFocusId == -1) {
                            return;
                        }

                        EditText next = (EditText) findViewById(nextFocusId);

                        if (next.isEnabled()) {
                            next.requestFocus();
                        }
                    }
                };

                asyncListDialog(type, editText, title, selectedItemCallBack);

            }
        };
    }

    /**
     * Works like getClick but opens the dialog only when the field gains focus, and it also checks
     * the next view for null before focusing it.
     */
    protected View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) return;

                final EditText editText = (EditText) v;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {

                    @Override
                    public void onItemSelected(ItemBase selectedItem) {

                        editText.setText(selectedItem.getDisplayText());
                        if(editText.getId()==R.id.codigoNomeGrupoEditText){
                            mItemGrupo=(ItemGrupo)selectedItem;
                        }

                        int nextId = editText.getNextFocusDownId();

                        if (nextId == -1) {
                            return;
                        }

                        EditText nextEditText = (EditText) findViewById(nextId);

                        if (nextEditText != null && nextEditText.isEnabled()) {
                            nextEditText.requestFocus();
                        }
                    }
                };

                asyncListDialog(type, editText, title, selectedItemCallBack);
            }
        };
    }

    /**
     * Shows the dialog at once and lets AsyncDataAccess fill it. For the group field, the field
     * text is cleared and the query gets the current billing type, product MULHER and the model's
     * emissao flag. Other types use the two-argument constructor with no parameters.
     */
    protected void asyncListDialog(ItemBase.DataItemType type, EditText editText, String title, SelectedItemCallBack callBack){
        ListDialog dialog = new ListDialog(this, title, callBack);
        dialog.show();

        HashMap<String, String> params=new HashMap<>();
        AsyncDataAccess asyncDataAccess=null;

        if(editText.getId() == codigoNomeGrupo.getId()){
            // Once the text is cleared, closing the dialog without a pick leaves the field empty,
            // so checkMandatory fails on the next save.
            codigoNomeGrupo.setText(null);
            params.put("tpCobranca", this.tipoCobranca.getText().toString());
            params.put("produto", "MULHER");
            asyncDataAccess = new AsyncDataAccess(this,dialog,params,mModel.isEmissao());
        }
        else
        {
            asyncDataAccess = new AsyncDataAccess(this,dialog);
        }

        asyncDataAccess.execute(type);
    }
}
