/*
 * Base screen for choosing agenciamento, corretagem and fator; subclasses supply the focus and
 * click listeners and saveData. Choosing a field opens a list dialog that AsyncDataAccess fills.
 * The query is filtered by broker person type, group, charging type and product "VP". Picking an
 * agenciamento stores it and clears corretagem and fator. Picking a corretagem makes
 * AsyncHelpFator find the matching fator. When help is checked, a filled fator drives fillHelp,
 * which reads both percentages back from SupportDbDao. The three values therefore depend on each
 * other, and each selection updates or clears the others.
 */
package br.com.garvizo.vida.individual.vidapremiavel.forms;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.async.AsyncHelpFator;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Preenchimento dos campos da tela de Carregamento.
 * Agenciamento, Corretagem e Fator
 */
public abstract class VidaPremCarregamentoForm extends FormActivity2 {

    /**
     * Not assigned in this class; asyncListDialog, fillOnItemSelect and fillHelp dereference it,
     * so it must be set before they run.
     */
    protected VidaPremModel mModel;

    protected TextView tpCorretor;
    protected CheckBox mHelp;
    protected LinearLayout mHelpContent;
    protected EditText mAgenciamento;
    protected EditText mCorretagem;
    protected EditText mFator;

    /**
     * Set when an agenciamento is picked or by fillHelp; the corretagem list refuses to open while
     * it is null.
     */
    protected ItemBase mItemAgenciamento;
    /**
     * Filled by the AsyncHelpFator callback after a corretagem is chosen.
     */
    protected ItemFator mItemFator;

    protected void configListeners() {

        // fillHelp does nothing while unchecked, so unchecking only hides the help panel.
        mHelp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mHelpContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                fillHelp();
            }
        });

        // Each field gets both a focus and a click listener from the subclass, keyed by the item
        // type it lists.
        mCorretagem.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM));
        mCorretagem.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM));
        mAgenciamento.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO));
        mAgenciamento.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO));
        mFator.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FATOR));
        mFator.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FATOR));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed so the cancel result is always set.
                onBackPressed();
            }
        });
    }

    /**
     * Popula o Dialog com os valores do banco de dados
     *
     * @param type            Tipo de dados a listar
     * @param field           Campo que originou a listagem
     * @param title           Título do dialog
     * @param onItemSelected  ação dos botões
     */
    protected void asyncListDialog(ItemBase.DataItemType type, final EditText field, String title,
                                   SelectedItemCallBack onItemSelected) {

        // The dialog is shown first and filled later, either by the empty list below or by the
        // async query.
        final ListDialog dialog = new ListDialog(this, title, onItemSelected);

        dialog.show();

        // Without a charging type, the fator-related lists get an empty list and no query runs.
        if (mModel.getTipoCobranca() == null && (type == ItemBase.DataItemType.ITEM_FATOR
                || type == ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO
                || type == ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM)) {
            ArrayList<ItemBase> emptyData = new ArrayList<>();
            dialog.loadData(emptyData);

        } else {

            HashMap<String, String> filter = new HashMap<>();

            AsyncDataAccess asyncObject;

            // The filter is chosen by the id of the source field, not by the type parameter.
            if(field.getId() == mCorretagem.getId()) {

                // Corretagem options depend on the chosen agenciamento; with none chosen, the
                // dialog closes without showing a list.
                if(mItemAgenciamento == null) {
                    dialog.dismiss();
                    return;
                }

                // Broker type 0 maps to "F" and any other value to "J"; the same mapping is
                // repeated in every query below.
                filter.put("tpPessoa", ((SegUnimedApp)getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J");
                filter.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                filter.put("tpCobranca", mModel.getTipoCobranca());
                filter.put("dsProduto", "VP");
                // The chosen agenciamento's display text is sent as percentual, narrowing the
                // corretagem options to that percentage.
                filter.put("percentual", String.valueOf(mItemAgenciamento.getDisplayText()));
                asyncObject = new AsyncDataAccess(this, dialog, filter, mModel.isEmissao());

            } else if (field.getId() == mAgenciamento.getId()) {

                filter.put("tpPessoa", ((SegUnimedApp)getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J");
                filter.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                filter.put("tpCobranca", mModel.getTipoCobranca());
                filter.put("dsProduto", "VP");
                asyncObject = new AsyncDataAccess(this, dialog, filter, mModel.isEmissao());

            } else if (field.getId() == mFator.getId()) {

                filter.put("tpPessoa", ((SegUnimedApp)getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J");
                filter.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                // The fator list adds tpFator "C" and has no percentual filter.
                filter.put("tpFator", "C");
                filter.put("dsProduto", "VP");
                filter.put("tpCobranca", mModel.getTipoCobranca());
                asyncObject = new AsyncDataAccess(this, dialog, filter, mModel.isEmissao());
            } else {
                // Any other field gets the constructor without a filter or the emission flag.
                asyncObject = new AsyncDataAccess(this, dialog);
            }

            asyncObject.execute(type);
        }
    }

    @Override
    protected void configInputObjects() {

        mHelp = (CheckBox)findViewById(R.id.help);
        mHelpContent = (LinearLayout)findViewById(R.id.help_content);
        mAgenciamento = (EditText)findViewById(R.id.agenciamentoEditText);
        mCorretagem = (EditText)findViewById(R.id.corretagemEditText);
        mFator = (EditText)findViewById(R.id.fatorEditText);
        tpCorretor = (EditText)findViewById(R.id.tipoCorretorEditText);

        SegUnimedApp app = (SegUnimedApp) getApplication();

        tpCorretor.setText(app.getCorretor().getTipoCorretorText());
    }

    @Override
    public void onBackPressed() {
        // Set before super so the finishing activity reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Called with the field that produced the selection; at most one branch matches because the
     * three ids are compared.
     */
    protected void fillOnItemSelect(EditText field, ItemBase item) {

        if (field.getId() == mCorretagem.getId()) {

            // Looks up the fator from the current agenciamento and corretagem texts plus person
            // type, group, charging type, "VP" and the emission flag as a string; the callback
            // stores the item and shows its text.
            new AsyncHelpFator(this, new AsyncHelpFator.RetrieveHelpCallback() {
                @Override
                public void onFinish(ItemFator item) {
                    mItemFator = item;
                    mFator.setText(item.getDisplayText());
                }
            }).execute(mAgenciamento.getText().toString(), mCorretagem.getText().toString(),
                    ((SegUnimedApp)getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J",
                    String.valueOf(mModel.getItemGrupo().getId()),
                    mModel.getTipoCobranca(),
                    "VP",
                    String.valueOf(mModel.isEmissao()));
        }

        if (field.getId() == mFator.getId()) {
            fillHelp();
        }

        if (field.getId() == mAgenciamento.getId()) {
            mItemAgenciamento = item;
            // A new agenciamento makes the current corretagem and fator stale, so both are cleared
            // and must be chosen again.
            mCorretagem.setText(null);
            mFator.setText(null);
        }
    }

    public void fillHelp() {

        if (mHelp.isChecked()) {
            // Runs only with help checked and a non-empty fator; otherwise nothing is changed.
            if (mFator.getText() != null && mFator.getText().length() > 0) {
                SupportDbDao supportDbDao = new SupportDbDao(getApplicationContext());
                // Fetches the help row for this fator, charging type, person type, product and
                // emission flag; the DAO is closed right after the single read.
                ItemFator itemFator = supportDbDao.fetchAjuda(
                        mModel.getTipoCobranca(),
                        ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J",
                        mFator.getText().toString(),
                        "VP",
                        mModel.isEmissao());
                supportDbDao.close();
                // Writes both percentages back from the fator's help row.
                mAgenciamento.setText(String.valueOf(itemFator.getPercentualAgenciamento()));
                mCorretagem.setText(String.valueOf(itemFator.getPercentualCorretagem()));
                // Rebuilds the agenciamento item with id 0 and the fetched percentage, so a later
                // corretagem list is filtered by it.
                mItemAgenciamento = new ItemBase(0, String.valueOf(itemFator.getPercentualAgenciamento()), ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO);
            }
        }
    }

    /**
     * Subclasses give the focus listener for each field's item type.
     */
    protected abstract View.OnFocusChangeListener getFocus(ItemBase.DataItemType type);

    /**
     * Called by the OK button; subclasses validate and store the values.
     */
    protected abstract void saveData();

    /**
     * Subclasses give the click listener for each field's item type.
     */
    protected abstract View.OnClickListener getClick(ItemBase.DataItemType type);
}
