/*
 * Adapts the inherited form's agency, brokerage and factor fields (mAgenciamento, mCorretagem,
 * mFator) to the "VG" product. asyncListDialog opens a ListDialog and loads it through
 * AsyncDataAccess, using filters taken from the model and the broker's person type. Choosing an
 * agency clears the brokerage and the factor. Choosing a brokerage looks up the matching factor
 * asynchronously. Choosing a factor can fill the agency and brokerage back from the local database
 * when help is checked. Saving and listener creation stay abstract for subclasses.
 */
package br.com.garvizo.vida.individual.vgseritap.forms;

import android.view.View;
import android.widget.EditText;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.async.AsyncHelpFator;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.vida.individual.mulher.forms.IndvMulherCarregamentoForm;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class IndVGSeritAPCarregamentoForm extends IndvMulherCarregamentoForm {

    /**
     * Read by every method here for the group, billing type and emission flag; it is not assigned
     * in this class.
     */
    protected VGSeritAPModel mModel;

    @Override
    protected void asyncListDialog(ItemBase.DataItemType type, EditText mEditText, String searchText, SelectedItemCallBack
            callBack) {
        ListDialog dialog = new ListDialog(this, searchText, callBack);
        dialog.show();
        // With no billing type, the three factor-related lists get an empty list and no query
        // runs. Other item types still load.
        if (mModel.getTipoCobranca() == null && (type == ItemBase.DataItemType.ITEM_FATOR || type == ItemBase.DataItemType.ITEM_FATOR_AGENCIAMENTO || type == ItemBase.DataItemType.ITEM_FATOR_CORRETAGEM)) {

            dialog.loadData(new ArrayList<ItemBase>());

        } else {

            AsyncDataAccess loadTask = null;
            HashMap<String, String> params = new HashMap<>();

            if (mEditText.getId() == mCorretagem.getId()) {

                // With no agency chosen yet, the brokerage list is closed at once, because its
                // query needs the agency percentage.
                if (mItemAgenciamento == null) {
                    dialog.dismiss();
                    return;
                }

                // Person type is "F" when the broker's type code is 0 and "J" for any other code.
                // Every query and lookup below uses the same mapping.
                params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor()
                        .getTipoCorretor() == 0 ? "F" : "J");

                params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                params.put("tpCobranca", mModel.getTipoCobranca());
                params.put("dsProduto", "VG");
                // The percentage sent is the agency item's display text; for example, an agency
                // shown as "10" sends percentual=10.
                params.put("percentual", String.valueOf(mItemAgenciamento.getDisplayText()));
                loadTask = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());

            } else if (mEditText.getId() == mAgenciamento.getId()) {

                params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor()
                        .getTipoCorretor() == 0 ? "F" : "J");

                params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                params.put("dsProduto", "VG");
                params.put("tpCobranca", mModel.getTipoCobranca());

                loadTask = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());

            } else if (mEditText.getId() == mFator.getId()) {
                params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor()
                        .getTipoCorretor() == 0 ? "F" : "J");

                params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                // Only factor queries add tpFator "C", and only brokerage queries carry a
                // percentage.
                params.put("tpFator", "C");
                params.put("dsProduto", "VG");
                params.put("tpCobranca", mModel.getTipoCobranca());

                loadTask = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());

            } else {

                // Any other field loads its list without these filters.
                loadTask = new AsyncDataAccess(this, dialog);

            }

            loadTask.execute(type);
        }
    }

    @Override
    protected void configUiObjects() {
        super.configUiObjects();
    }

    @Override
    protected void configListeners() {
        super.configListeners();
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling closes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected abstract void saveData();

    @Override
    protected abstract View.OnClickListener getClick(ItemBase.DataItemType dataItemType);

    @Override
    protected abstract View.OnFocusChangeListener getFocus(ItemBase.DataItemType dataItemType);

    @Override
    protected void fillOnItemSelect(EditText editText, ItemBase itemBase) {

        // A brokerage pick starts an asynchronous factor lookup from the current agency and
        // brokerage texts plus the same filters. The callback replaces both mItemFator and the
        // factor text.
        if (editText.getId() == mCorretagem.getId()) {

            new AsyncHelpFator(this, new AsyncHelpFator.RetrieveHelpCallback() {
                @Override
                public void onFinish(ItemFator fator) {
                    mItemFator = fator;
                    mFator.setText(fator.getDisplayText());
                }
            }).execute(mAgenciamento.getText().toString(), mCorretagem.getText().toString(),
                    ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J",
                    String.valueOf(mModel.getItemGrupo().getId()), mModel.getTipoCobranca(),
                    "VG", String.valueOf(mModel.isEmissao()));

        }

        if (editText.getId() == mFator.getId()) {
            fillHelp();
        }

        // The agency drives the other two fields: storing the new item and clearing brokerage and
        // factor means both must be chosen again for the new percentage.
        if (editText.getId() == mAgenciamento.getId()) {

            mItemAgenciamento = itemBase;
            mCorretagem.setText(null);
            mFator.setText(null);

        }

    }

    /**
     * Works only when the help box is checked and a factor is entered. It looks that factor up
     * locally and writes its agency and brokerage percentages into the fields.
     */
    @Override
    public void fillHelp() {
        if (mHelp.isChecked()) {
            if (mFator.getText() != null && mFator.getText().length() > 0) {
                SupportDbDao supportDbDao = new SupportDbDao(getApplicationContext());
                ItemFator fator = supportDbDao.fetchAjuda(mModel.getTipoCobranca(),
                        ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J",
                        mFator.getText().toString(), "VG", mModel.isEmissao());
                // The DAO is closed right after its single fetch.
                supportDbDao.close();

                mAgenciamento.setText(String.valueOf(fator.getPercentualAgenciamento()));
                mCorretagem.setText(String.valueOf(fator.getPercentualCorretagem()));
                // Rebuilt with id 0 from the fetched percentage, so a later brokerage query has an
                // agency item to read its percentual from, just as if the agency had been picked.
                mItemAgenciamento = new ItemBase(0, String.valueOf(fator.getPercentualAgenciamento()), ItemBase
                        .DataItemType.ITEM_FATOR_AGENCIAMENTO);
            }
        }

    }
}
