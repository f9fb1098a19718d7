/*
 * Lets the user set the agenciamento, corretagem and fator values for the multi-life model that
 * the application object holds, then saves broker and fator back into that model. Each of the
 * three fields opens a list dialog when tapped or focused, and the options load asynchronously
 * with query parameters built from the broker type and the model's group. A selection writes the
 * field's text and `mItemFator`, then moves focus down the form. Choosing agenciamento clears the
 * later fields and feeds the corretagem query, while choosing corretagem derives the fator through
 * `AsyncHelpFator`. A static method shows the same layout as a read-only dialog.
 */
package br.com.garvizo.vida.coletivo.multivida.forms;

import android.app.Activity;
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
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.HashMap;

public class MultiVidaSimulCarregamentoForm extends FormActivity2 {
    private EditText mAgenciamento;
    private EditText mCorretagem;
    EditText fator;
    ItemFator mItemFator;
    MultiVidaModel mModel;
    private EditText tpCorretor;
    private CheckBox mHelp;
    private LinearLayout mHelpContent;
    private ItemBase mItemAgenciamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_coletivo_carregamento_form);
        // The model is shared through the application object, so it must be fetched before
        // `loadData` reads its fator and before `saveData` writes into it.
        mModel = ((SegUnimedApp)getApplication()).getMultiVidaModel();
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        mHelp = (CheckBox) findViewById(R.id.help);
        mHelpContent = (LinearLayout) findViewById(R.id.help_content);

        this.mAgenciamento = (EditText) findViewById(R.id.agenciamentoEditText);
        this.mCorretagem = (EditText) findViewById(R.id.corretagemEditText);
        this.fator = (EditText) findViewById(R.id.fatorEditText);
        this.tpCorretor = (EditText) findViewById(R.id.tipoCorretorEditText);
        this.tpCorretor.setText(((SegUnimedApp) getApplication()).getCorretor().getTipoCorretorText());
    }

    private void configListeners() {
        mHelp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking only hides the panel, because `fillHelp` does nothing unless the box
                // is checked.
                int v = b ? View.VISIBLE : View.GONE;
                mHelpContent.setVisibility(v);
                fillHelp();
            }
        });

        // Each field gets both a focus and a click listener for the same item type, so the list
        // opens whether the tap moves focus into the field or the field already has focus.
        this.mCorretagem.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM));
        this.mCorretagem.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM));

        this.mAgenciamento.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO));
        this.mAgenciamento.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO));

        this.fator.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR));
        this.fator.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves the shared model unchanged, because only `saveData` writes to
                // it.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private void loadData(){
        tpCorretor.setText(((SegUnimedApp) getApplicationContext()).getCorretor().getTipoCorretorText());
        mItemFator = mModel.getItemFator();
        // Until a selection replaces it, `mItemFator` is the model's own item, so saving without
        // any change writes the same item back.
        fator.setText(mItemFator.getDisplayText());
    }

    private boolean checkData(){
        // Only fator is required, so agenciamento and corretagem may be left blank and the form
        // still saves.
        if (fator.getText().toString().isEmpty()){
            new AlertDialog(MultiVidaSimulCarregamentoForm.this,"O campo \"Fator\" é obrigatório.",getString(R.string.seguros_unimed)).show();
            return false;
        }
        return true;
    }

    private void saveData(){
        if (!checkData()){
            return;
        }
        // The broker is copied from the application into the model at save time, and `mItemFator`
        // may come from a list pick or from `AsyncHelpFator`.
        mModel.setCorretor(((SegUnimedApp) getApplication()).getCorretor());
        mModel.setItemFator(mItemFator);
        // Result code 4 is returned instead of `RESULT_CANCELED`, so the caller can tell a save
        // from the back button.
        setResult(4);
        finish();
    }

    /**
     * Builds a read-only view in a dialog from the layout the activity uses, filling only broker
     * type and fator, and disabling fator and the help box. The context's application context must
     * be the app's own application class, or the cast fails.
     */
    public static void showViewDialog(Context context){
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_coletivo_carregamento_form);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText tpCorretor = (EditText) dialog.findViewById(R.id.tipoCorretorEditText);
        EditText fator = (EditText) dialog.findViewById(R.id.fatorEditText);

        MultiVidaModel model = ((SegUnimedApp)context.getApplicationContext()).getMultiVidaModel();
        tpCorretor.setText(((SegUnimedApp)context.getApplicationContext()).getCorretor().getTipoCorretorText());
        fator.setText(model.getItemFator().getDisplayText());

        fator.setEnabled(false);
        dialog.findViewById(R.id.help).setEnabled(false);

        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dialog.dismiss(); }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    View.OnClickListener getClick(final ItemBase.DataItemType type) {
        return new View.OnClickListener() {
            @Override public void onClick(View view) {
                final EditText fieldToSelect = (EditText) view;
                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(fieldToSelect).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        fieldToSelect.setText(item.getDisplayText());
                        // Every selection replaces `mItemFator` with the chosen item, whichever
                        // field it came from.
                        mItemFator = (ItemFator) item;
                        fillOnItemSelect(fieldToSelect, item);

                        // A value of -1 (`View.NO_ID`) means no next field is declared. Otherwise,
                        // focusing the next field fires its focus listener, which opens that
                        // field's list, so picks cascade down the form.
                        int nextFocusDownId = fieldToSelect.getNextFocusDownId();
                        if (nextFocusDownId == -1) return;

                        EditText next = (EditText) findViewById(nextFocusDownId);
                        if(next.isEnabled()) next.requestFocus();
                    }
                };
                asyncListDialog(type, fieldToSelect, dialogTitle, callBack);
            }
        };
    }

    View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus is ignored, so the list opens only when the field gains focus.
                if(hasFocus == false) return;

                final EditText fieldToSelect = (EditText) view;
                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(fieldToSelect).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        fieldToSelect.setText(item.getDisplayText());
                        mItemFator = (ItemFator) item;
                        fillOnItemSelect(fieldToSelect, item);

                        int nextFocusDownId = fieldToSelect.getNextFocusDownId();
                        if (nextFocusDownId == -1) return;
                        EditText next = (EditText) findViewById(nextFocusDownId);
                        if (next.isEnabled()) next.requestFocus();
                    }
                };
                asyncListDialog(type, fieldToSelect, dialogTitle, callBack);
            }
        };
    }

    /**
     * The dialog is shown empty first and `AsyncDataAccess` fills it later. For example, broker
     * type 0 with group id 7 sends `tpPessoa=F`, `grupo=7`, `tpCobranca=CARNE` and
     * `dsProduto=Coletivo`; any broker type other than 0 sends `J`.
     */
    protected void asyncListDialog(ItemBase.DataItemType type, EditText field, String header, SelectedItemCallBack selectedItemCallBack) {
        ListDialog listDialog = new ListDialog(MultiVidaSimulCarregamentoForm.this, header, selectedItemCallBack);
        listDialog.show();

        AsyncDataAccess dataAccess;

        HashMap<String,String> parametros = new HashMap<>();

        // Fields are matched by view id rather than by item type.
        if (field.getId() == mCorretagem.getId()) {
            // Corretagem options depend on the agenciamento already chosen
            if (mItemAgenciamento != null){
                parametros.put("tpPessoa",(((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" :"J" ));
                parametros.put("grupo",String.valueOf(mModel.getItemGrupo().getId()));
                parametros.put("tpCobranca","CARNE");
                parametros.put("dsProduto","Coletivo");
                // The agenciamento percentual is the display text of the chosen or help-derived
                // item, so the corretagem options follow it.
                parametros.put("percentual", String.valueOf(mItemAgenciamento.getDisplayText()));
                dataAccess = new AsyncDataAccess(this, listDialog,parametros, mModel.isEmissao());
            } else {
                listDialog.dismiss();
                return;
            }
        } else if(field.getId() == mAgenciamento.getId()){
            parametros.put("tpPessoa",(((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" :"J" ));
            parametros.put("grupo",String.valueOf(mModel.getItemGrupo().getId()));
            parametros.put("tpCobranca","CARNE");
            parametros.put("dsProduto","Coletivo");
            dataAccess = new AsyncDataAccess(this, listDialog, parametros, mModel.isEmissao());
        } else if (field.getId() == fator.getId()) {
            parametros.put("tpPessoa",(((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" :"J" ));
            parametros.put("grupo",String.valueOf(mModel.getItemGrupo().getId()));
            // Only the fator query adds `tpFator`; the field types not matched above use the
            // constructor that takes no parameters.
            parametros.put("tpFator","C");
            parametros.put("tpCobranca","CARNE");
            parametros.put("dsProduto","Coletivo");
            dataAccess = new AsyncDataAccess(this, listDialog,parametros, mModel.isEmissao());
        } else {
            dataAccess = new AsyncDataAccess(this, listDialog);
        }
        dataAccess.execute(type);
    }

    protected void fillOnItemSelect(EditText field, ItemBase item) {

        if (field.getId() == mCorretagem.getId()) {
            // When the lookup finishes, it overwrites the corretagem item that the selection
            // callback just stored in `mItemFator`, and replaces the fator text.
            AsyncHelpFator asyncHelpFator = new AsyncHelpFator(this, new AsyncHelpFator.RetrieveHelpCallback() {
                @Override
                public void onFinish(ItemFator itemFator) {
                    mItemFator = itemFator;
                    fator.setText(itemFator.getDisplayText());
                }
            });
            // The arguments run in this order: agenciamento text, corretagem text, F or J, group
            // id, billing type, product, and the emission flag as a string.
            asyncHelpFator.execute(mAgenciamento.getText().toString(),
                    mCorretagem.getText().toString(),
                    ((((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" :"J" )),
                    String.valueOf(mModel.getItemGrupo().getId()),
                    "Carnê",
                    "Coletivo",
                    String.valueOf(mModel.isEmissao()));
        }

        if (field.getId() == fator.getId()) {
            fillHelp();
        }

        if (field.getId() == mAgenciamento.getId()) {
            // Storing the item enables the corretagem query, and clearing corretagem and fator
            // drops values that were chosen for the previous agenciamento.
            mItemAgenciamento = item;
            mCorretagem.setText(null);
            fator.setText(null);
        }

    }

    public void fillHelp() {
        // Acts only when help is checked and fator has text, so toggling help on an empty fator
        // does nothing.
        if (mHelp.isChecked() && fator.getText() != null && fator.getText().length() > 0) {
            SupportDbDao dbDao = new SupportDbDao(getApplicationContext());
            // A local database lookup keyed by the fator text; the result is dereferenced without
            // a null check.
            ItemFator help = dbDao.fetchAjuda("DF",
                    ((((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" :"J" )),
                    fator.getText().toString(),
                    "Coletivo",
                    mModel.isEmissao());
            dbDao.close();

            mAgenciamento.setText(String.valueOf(help.getPercentualAgenciamento()));
            mCorretagem.setText(String.valueOf(help.getPercentualCorretagem()));
            // Builds an agenciamento item with id 0 from the help percentual, so the corretagem
            // list can be queried without the user picking agenciamento first.
            mItemAgenciamento = new ItemBase(0,String.valueOf(help.getPercentualAgenciamento()), ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO);
        }
    }
}
