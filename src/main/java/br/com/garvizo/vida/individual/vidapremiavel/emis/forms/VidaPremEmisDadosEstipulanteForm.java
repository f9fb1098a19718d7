/*
 * Lets the user set tipoCobranca and codigoNomeGrupo on the application-wide VidaPremModel and
 * write them back on OK. onCreate gets the shared model, binds the views, installs listeners and
 * copies model values in. tipoCobranca is filled, defaulting to R.string.carne_debito, and then
 * disabled. codigoNomeGrupo is picked from a ListDialog that AsyncDataAccess fills, and the chosen
 * ItemGrupo is kept in mItemGrupo. On save the group and its getIdSub go into the model, and an
 * ItemFator that no longer fits the billing type or the group is reset; showViewDialog shows the
 * same layout read-only.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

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
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.ItemGrupo;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.HashMap;

public class VidaPremEmisDadosEstipulanteForm extends FormActivity2 {

    EditText tipoCobranca;
    EditText codigoNomeGrupo;
    VidaPremModel mModel;
    /**
     * Group picked in the list dialog, or the model's existing group copied in by loadData;
     * saveData reads getIdSub from it and stores it as the model's group.
     */
    private ItemGrupo mItemGrupo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_prem_emis_dados_estipulante);
        // The model comes from the Application object, so values written here are what the static
        // showViewDialog methods of these forms read back later.
        mModel = ((SegUnimedApp) getApplication()).getVidaPremModel();
        // configListeners and loadData both use the EditText fields, so they run only after
        // configUiObjects.
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        tipoCobranca = (EditText) findViewById(R.id.tipoCobrancaEditText);
        codigoNomeGrupo = (EditText) findViewById(R.id.codigoNomeGrupoEditText);
    }

    private void configListeners() {
        // tipoCobranca uses the inherited fixed-option pickers, but loadData disables the field,
        // so these listeners react only if it is enabled again.
        tipoCobranca.setOnClickListener(getClickListener(CommonData.getTipoCobrancaOptions(),
                getString(R.string.hint_tipo_cobranca)));
        tipoCobranca.setOnFocusChangeListener(getFocusListener(CommonData.getTipoCobrancaOptions(),
                getString(R.string.hint_tipo_cobranca)));
        // codigoNomeGrupo uses this class's own listeners, which load the options asynchronously
        // and also capture the chosen ItemGrupo object, not just its text.
        codigoNomeGrupo.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_GRUPOS));
        codigoNomeGrupo.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_GRUPOS));
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Checks the fields top to bottom and alerts only for the first empty one, using the field's
     * label from DialogTitles in the message.
     */
    private boolean checkData() {
        if (tipoCobranca.getText().toString().isEmpty()) {
            new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(tipoCobranca) +
                    "\" é obrigatório.", getString(R.string.seguros_unimed)).show();
            return false;
        } else if (codigoNomeGrupo.getText().toString().isEmpty()) {
            new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(codigoNomeGrupo) +
                    "\" é obrigatório.", getString(R.string.seguros_unimed)).show();
            return false;
        } else return true;
    }

    private void saveData() {
        if (!checkData())
            return;
        // A changed billing type invalidates the stored factor, so it is replaced by an empty
        // ItemFator; when no type was stored before, the current factor is kept.
        if (mModel.getTipoCobranca() != null && !mModel.getTipoCobranca().equals(tipoCobranca.getText().toString()))
            mModel.setItemFator(new ItemFator());
        mModel.setTipoCobranca(tipoCobranca.getText().toString());
        mModel.setCodigoNomeGrupo(codigoNomeGrupo.getText().toString());
        mModel.setIdEstipulante(mItemGrupo.getIdSub());
        mModel.setItemGrupo(mItemGrupo);
        SupportDbDao supportDbDao = new SupportDbDao(this);
        // Then checks that the factor still belongs to the chosen group; if the lookup returns
        // false the factor is cleared and 4 is removed from isFormChecked, where Integer.valueOf
        // makes remove() delete the element 4 rather than the element at index 4.
        if (!supportDbDao.retrieveFatorInGrupo(mModel.getItemGrupo().getId(),
                mModel.getItemFator().getIdProdutoTabComissao())) {
            mModel.setItemFator(new ItemFator());
            mModel.isFormChecked.remove(Integer.valueOf(4));
        }
        // Result code 2 is returned on a successful save, while back returns RESULT_CANCELED.
        setResult(2);
        finish();
    }

    private void loadData() {
        // A null or empty billing type falls back to R.string.carne_debito and is also written
        // into the model, so the disabled field still holds a value for checkData.
        if (mModel.getTipoCobranca() == null || mModel.getTipoCobranca().length() == 0)
            mModel.setTipoCobranca(getString(R.string.carne_debito));
        tipoCobranca.setText(mModel.getTipoCobranca());
        tipoCobranca.setEnabled(false);
        codigoNomeGrupo.setText(mModel.getCodigoNomeGrupo());
        // Starting from the model's group lets OK succeed without picking the group again.
        mItemGrupo = mModel.getItemGrupo();
    }

    /**
     * Read-only view of the same layout in a full-height Dialog: toolbar and back button hidden,
     * both fields disabled, and OK only dismisses; nothing is written to the model.
     */
    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_prem_emis_dados_estipulante);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
        EditText tipoCobrancaText = (EditText) dialog.findViewById(R.id.tipoCobrancaEditText);
        EditText codigoNomeGrupoText = (EditText) dialog.findViewById(R.id.codigoNomeGrupoEditText);
        VidaPremModel model = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();
        tipoCobrancaText.setText(model.getTipoCobranca());
        codigoNomeGrupoText.setText(model.getCodigoNomeGrupo());
        tipoCobrancaText.setEnabled(false);
        codigoNomeGrupoText.setEnabled(false);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { dialog.dismiss(); } });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Builds a click listener that opens the async list for itemType; on selection it fills the
     * field, keeps the item as mItemGrupo when the field is codigoNomeGrupo, and moves focus to
     * the next-down field if that one is enabled.
     */
    protected View.OnClickListener getClick(final ItemBase.DataItemType itemType) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) v;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());

                        if (editText.getId() == R.id.codigoNomeGrupoEditText)
                            mItemGrupo = (ItemGrupo) item;

                        // -1 is View.NO_ID, meaning the field has no next-focus-down target set.
                        int nextId = editText.getNextFocusDownId();
                        if (nextId != -1) {
                            EditText next = (EditText) findViewById(nextId);
                            if (next.isEnabled()) next.requestFocus();
                        }
                    }
                };
                asyncListDialog(itemType, editText, title, selectedItemCallBack);
            }
        };
    }

    /**
     * Same behaviour as getClick, but it opens the list only when the field gains focus, and the
     * next view is null-checked before use.
     */
    protected View.OnFocusChangeListener getFocus(final ItemBase.DataItemType itemType) {

        return new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) return;
                final EditText editText = (EditText) v;
                String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        if (editText.getId() == R.id.codigoNomeGrupoEditText)
                            mItemGrupo = (ItemGrupo) item;

                        int nextId = editText.getNextFocusDownId();
                        if (nextId != -1) {
                            EditText next = (EditText) findViewById(nextId);
                            if (next != null && next.isEnabled()) next.requestFocus();
                        }
                    }
                };
                asyncListDialog(itemType, editText, title, selectedItemCallBack);
            }
        };
    }

    /**
     * Shows the ListDialog first, then starts the AsyncDataAccess that loads the items into it and
     * reports the choice through selectedItemCallBack.
     */
    protected void asyncListDialog(ItemBase.DataItemType itemType, EditText editText, String title, SelectedItemCallBack selectedItemCallBack) {
        ListDialog listDialog = new ListDialog(this, title, selectedItemCallBack);
        listDialog.show();
        AsyncDataAccess dataAccess;
        HashMap<String, String> cobranca = new HashMap<>();
        if (editText.getId() == codigoNomeGrupo.getId()) {
            // The group field is cleared before reloading, so if no item is then selected it stays
            // empty and checkData blocks the save; the query is filtered by the current
            // tipoCobranca, produto "VP" and mModel.isEmissao().
            codigoNomeGrupo.setText(null);
            cobranca.put("tpCobranca", tipoCobranca.getText().toString());
            cobranca.put("produto", "VP");
            dataAccess = new AsyncDataAccess(VidaPremEmisDadosEstipulanteForm.this,
                    listDialog, cobranca, mModel.isEmissao());
        } else {
            // Any other item type is loaded without filter parameters.
            dataAccess = new AsyncDataAccess(this, listDialog);
        }
        dataAccess.execute(itemType);
    }
}
