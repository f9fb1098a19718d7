/*
 * Runs the screen where the user picks the commission factor for a group life simulation, with
 * optional agency and brokerage percentages, and offers a static read-only dialog of the saved
 * factor. onCreate takes the application-wide GlobalVidaModel, binds views through
 * configInputObjects, wires listeners and shows the broker type and the model's current factor.
 * Tapping or focusing a picker field opens a ListDialog filled asynchronously with parameters
 * built from the broker type, the model's group and, for brokerage, the chosen agency percentage.
 * A selection updates the field, mItemFator and the fields that depend on it, then moves focus
 * down. Saving requires a factor and writes the broker and factor back to the model.
 */
package br.com.garvizo.vida.coletivo.globalvida.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.async.AsyncHelpFator;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.HashMap;

public class GlobalVidaSimulCarregamentoForm extends FormActivity2
{
    /**
     * Static so showViewDialog can reach it without an instance; set by onCreate, or by
     * showViewDialog when still null.
     */
    private static GlobalVidaModel mModel;

    private CheckBox mHelp;
    private LinearLayout mHelpContent;
    private EditText mAgenciamento;
    private EditText mCorretagem;
    /**
     * Static, but showViewDialog declares locals with the same names, so these are assigned only
     * by configInputObjects.
     */
    private static EditText fator;
    private static EditText tpCorretor;
    /**
     * Agency percentage chosen from the list or filled by fillHelp; while it is null the brokerage
     * list will not open.
     */
    private ItemBase mItemAgenciamento;
    /**
     * Factor that saveData stores; loaded from the model, then replaced by any list pick or by the
     * help lookup that follows a brokerage pick.
     */
    private ItemFator mItemFator;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_coletivo_carregamento_form);
        // Must be set before loadData, which reads the model's factor.
        mModel = ((SegUnimedApp) getApplication()).getGlobalVidaModel();
        configUiObjects();
        // Comes after the views are bound, because every listener is attached to a bound view.
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects(){
        mHelp          = (CheckBox)findViewById(R.id.help);
        mHelpContent   = (LinearLayout)findViewById(R.id.help_content);
        mAgenciamento  = (EditText)findViewById(R.id.agenciamentoEditText);
        mCorretagem    = (EditText)findViewById(R.id.corretagemEditText);
        tpCorretor     = (EditText)findViewById(R.id.tipoCorretorEditText);
        fator          = (EditText)findViewById(R.id.fatorEditText);
    }

    private void configListeners(){
        mHelp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mHelpContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // fillHelp returns at once when the box is unchecked, so unchecking only hides the
                // panel.
                fillHelp();
                }
        });

        // Both focus and click open the list: the first tap on an unfocused EditText only gives it
        // focus, and later taps arrive as clicks.
        mCorretagem.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM));
        mCorretagem.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM));

        mAgenciamento.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO));
        mAgenciamento.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO));

        fator.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR));
        fator.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loadData(){
        // Broker type is display only and comes from the application's broker, not from the model.
        tpCorretor.setText(((SegUnimedApp) getApplicationContext()).getCorretor().getTipoCorretorText());
        mItemFator = mModel.getItemFator();
        fator.setText(mItemFator.getDisplayText());
        fator.setEnabled(true);
    }

    private boolean checkData() {
        // Only the factor is required; agency and brokerage may stay empty.
        if(fator.getText().toString().isEmpty()){
            new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(fator) + "\" é obrigatório.", getString(R.string.seguros_unimed)).show();
            return false;
        }
        return true;
    }

    private void saveData(){
        if(!checkData()){
            return;
        }
        // Only the broker and the factor reach the model; the agency and brokerage texts are not
        // saved.
        mModel.setCorretor(((SegUnimedApp) getApplication()).getCorretor());
        mModel.setItemFator(mItemFator);
        // The caller receives result code 4.
        setResult(4);
        finish();
    }

    // Read-only view of the saved commission data
    public static void showViewDialog(Context context){
        // Reuses the activity layout in a full-height dialog with no activity instance: the
        // toolbar and back button are hidden, the factor field and help box are disabled, and OK
        // only dismisses.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_coletivo_carregamento_form);

        ((Toolbar)dialog.findViewById(R.id.toolbar)).setVisibility(View.GONE);
        EditText fator = (EditText) dialog.findViewById(R.id.fatorEditText);
        EditText tpCorretor = (EditText) dialog.findViewById(R.id.tipoCorretorEditText);

        // The static model is still null when the activity has not been created in this process,
        // so it is fetched from the application.
        if(mModel== null) {
            mModel = ((SegUnimedApp) context.getApplicationContext()).getGlobalVidaModel();
        }

        tpCorretor.setText(((SegUnimedApp) context.getApplicationContext()).getCorretor().getTipoCorretorText());
        fator.setText(mModel.getItemFator().getDisplayText());

        fator.setEnabled(false);
        dialog.findViewById(R.id.help).setEnabled(false);
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Builds the click listener for one picker field; type selects which list AsyncDataAccess
     * loads into the dialog.
     */
    View.OnClickListener getClick(final ItemBase.DataItemType type){
        return new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                final EditText editText = (EditText) view;
                final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack itemSelected = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        // The picked item becomes the field text and mItemFator before dependent
                        // fields are updated.
                        editText.setText(item.getDisplayText());
                        mItemFator = (ItemFator) item;
                        fillOnItemSelect(editText, item);
                        int nextFocus = editText.getNextFocusDownId();
                        // Without a next-focus-down id the chain ends here.
                        if (nextFocus == View.NO_ID) return;

                        EditText next = (EditText) findViewById(nextFocus);
                        if (next.isEnabled()) {
                            // If the next field is a picker, gaining focus fires its own focus
                            // listener, which opens that field's list in turn.
                            next.requestFocus();
                        }
                    }
                };
                asyncListDialog(type, editText, title, itemSelected);
            }
        };
    }

    /**
     * Same selection callback as getClick, but it acts only when the field gains focus; losing
     * focus does nothing.
     */
    View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type){
        return new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus) return;

                final EditText editText = (EditText) view;
                final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack itemSelected = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        mItemFator = (ItemFator) item;
                        fillOnItemSelect(editText, item);
                        int nextFocus = editText.getNextFocusDownId();
                        if (nextFocus == View.NO_ID) return;

                        EditText next = (EditText) findViewById(nextFocus);
                        if(next.isEnabled()) {
                            next.requestFocus();
                        }
                        }
                    };
                asyncListDialog(type, editText, title, itemSelected);
                }
            };
        }

    /**
     * Shows the list dialog at once and lets AsyncDataAccess fill it; the parameters depend on
     * which field asked, matched by view id. tpPessoa is F when the broker type is 0 and J for any
     * other value.
     */
    protected void asyncListDialog(ItemBase.DataItemType type, EditText editText, String title, SelectedItemCallBack itemSelected){
        final ListDialog dialog = new ListDialog(this, title, itemSelected);
        dialog.show();
        AsyncDataAccess asyncDataAccessList;
        HashMap<String, String> params = new HashMap<>();
        if(editText.getId() == mCorretagem.getId()) {
            // Brokerage options depend on the chosen agency percentage
            if (mItemAgenciamento == null) {
                // With no agency chosen the dialog closes without loading anything.
                dialog.dismiss();
                return;
            }
            params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F":"J");
            params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
            params.put("tpCobranca", "CARNE");
            params.put("dsProduto", "Coletivo");
            // The agency percentage is sent as its display text.
            params.put("percentual", String.valueOf(mItemAgenciamento.getDisplayText()));
            asyncDataAccessList = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());
        }else if(editText.getId() == mAgenciamento.getId()){
            params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F":"J");
            params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
            params.put("dsProduto", "Coletivo");
            params.put("tpCobranca", "CARNE");
            asyncDataAccessList = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());
        }else if(editText.getId() == fator.getId()){
            params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F":"J");
            params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
            // Only the factor request adds tpFator.
            params.put("tpFator", "C");
            params.put("dsProduto", "Coletivo");
            params.put("tpCobranca", "CARNE");
            asyncDataAccessList = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());
        }else {
            // A field that matches none of the three ids loads its list with no parameters.
            asyncDataAccessList = new AsyncDataAccess(this, dialog);
        }
        asyncDataAccessList.execute(type);
    }

    protected void fillOnItemSelect(EditText editText, ItemBase item) {
        if(editText.getId() == mCorretagem.getId()){
            // After a brokerage pick, looks up the factor that matches the agency and brokerage
            // texts, broker type, group, billing, product and emission flag; when it finishes, the
            // result overwrites mItemFator and the factor field.
            new AsyncHelpFator(this, new AsyncHelpFator.RetrieveHelpCallback() {
                @Override
                public void onFinish(ItemFator result) {
                    GlobalVidaSimulCarregamentoForm.this.mItemFator = result;
                    fator.setText(result.getDisplayText());
                }
            }).execute(mAgenciamento.getText().toString(), mCorretagem.getText().toString(),
                    ((SegUnimedApp)getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J", String.valueOf(mModel.getItemGrupo().getId()),
                    "Carnê", "Coletivo", String.valueOf(mModel.isEmissao()));
            }

        if(editText.getId() == fator.getId()){
            // Picking a factor refills agency and brokerage from the help table when help is
            // checked.
            fillHelp();
        }

        if(editText.getId() == mAgenciamento.getId()){
            // A new agency makes the earlier brokerage and factor invalid, so both are cleared,
            // and storing the item lets the brokerage list open.
            mItemAgenciamento = item;
            mCorretagem.setText(null);
            fator.setText(null);
        }
    }

    // Fills agency and brokerage percentages from the local help table for the chosen factor
    public void fillHelp(){
        // Does nothing unless help is checked and the factor field has text.
        if (mHelp.isChecked()) {
            if (fator.getText() != null && fator.getText().length() > 0) {
                SupportDbDao dao = new SupportDbDao(getApplicationContext());
                // Reads the local support table keyed by the factor text, broker type, product and
                // emission flag; the DAO is closed right after the single query.
                ItemFator itemFator = dao.fetchAjuda("DF", ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F": "J", fator.getText().toString(),"Coletivo", mModel.isEmissao());
                dao.close();
                mAgenciamento.setText(String.valueOf(itemFator.getPercentualAgenciamento()));
                mCorretagem.setText(String.valueOf(itemFator.getPercentualCorretagem()));
                // A built item with id 0 stands in for a list pick, so a later brokerage request
                // still has an agency percentage to send.
                mItemAgenciamento = new ItemBase(0, String.valueOf(itemFator.getPercentualAgenciamento()), ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO);
            }
        }
    }
}
