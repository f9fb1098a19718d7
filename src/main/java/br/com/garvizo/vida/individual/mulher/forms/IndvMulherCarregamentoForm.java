/*
 * Abstract base for the women's individual life "carregamento" form, where the user picks an
 * agency percentage, a brokerage percentage and a factor, and can open a help panel.
 * configInputObjects must run before configListeners, because the listeners are attached to the
 * views it looks up. Subclasses supply the focus and click listeners and saveData. The selections
 * depend on each other: choosing an agency clears brokerage and factor, choosing a brokerage
 * fetches the factor in the background, and filling help with a factor writes both percentages
 * back from the local database. All instances share the static model that every query reads.
 */
package br.com.garvizo.vida.individual.mulher.forms;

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
import br.com.garvizo.dataitems.ItemBase.DataItemType;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class IndvMulherCarregamentoForm extends FormActivity2 {

    /**
     * Static, so every form instance sees the same model. asyncListDialog, fillOnItemSelect and
     * fillHelp all dereference it, so it must hold a model before any of them runs.
     */
    protected static VidaMulherModel mModel;

    protected EditText mFator;
    protected EditText mAgenciamento;
    protected EditText mCorretagem;
    protected CheckBox mHelp;
    protected LinearLayout mHelpContent;
    protected TextView tpCorretor;

    /**
     * Last agency percentage the user chose, or the one fillHelp rebuilt. The brokerage list can
     * only be requested while this is non-null.
     */
    protected ItemBase mItemAgenciamento;
    /**
     * Set only by the background factor lookup that runs after a brokerage is chosen.
     */
    protected ItemFator mItemFator;

    public IndvMulherCarregamentoForm() {
    }

    @Override
    protected void configInputObjects() {
        mHelp = (CheckBox) findViewById(R.id.help);
        mHelpContent = (LinearLayout) findViewById(R.id.help_content);
        mAgenciamento = (EditText) findViewById(R.id.agenciamentoEditText);
        mCorretagem = (EditText) findViewById(R.id.corretagemEditText);
        mFator = (EditText) findViewById(R.id.fatorEditText);
        tpCorretor = (EditText) findViewById(R.id.tipoCorretorEditText);
        // Shows the broker type text of the broker held by the application object.
        tpCorretor.setText(((SegUnimedApp) getApplication()).getCorretor().getTipoCorretorText());
    }

    protected void configListeners() {
        // Toggling help shows or hides the panel, then refills the fields from help. fillHelp does
        // nothing when the box is unchecked.
        mHelp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mHelpContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                fillHelp();
            }
        });

        // All three fields get subclass-built listeners, each keyed by the item type its list
        // loads.
        mCorretagem.setOnFocusChangeListener(getFocus(DataItemType.ITEM_FATOR_CORRETAGEM));
        mCorretagem.setOnClickListener(getClick(DataItemType.ITEM_FATOR_CORRETAGEM));
        mAgenciamento.setOnClickListener(getClick(DataItemType.ITEM_FATOR_AGENCIAMENTO));
        mAgenciamento.setOnFocusChangeListener(getFocus(DataItemType.ITEM_FATOR_AGENCIAMENTO));
        mFator.setOnFocusChangeListener(getFocus(DataItemType.ITEM_FATOR));
        mFator.setOnClickListener(getClick(DataItemType.ITEM_FATOR));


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

    @Override
    public void onBackPressed() {
        // Marks the form as cancelled before closing, so the caller does not treat a back press as
        // a save.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Opens the selection dialog first and fills it afterwards, either with an empty list or with
     * the result of an async query whose parameters depend on which field asked.
     */
    protected void asyncListDialog(DataItemType dataItemType, EditText editText, String title,
                                   SelectedItemCallBack callBack) {
        AsyncDataAccess asyncDataAccess;
        ListDialog dialog = new ListDialog(this, title, callBack);
        dialog.show();

        // Without a billing type, none of the three factor-related lists can be queried, so the
        // dialog shows an empty list instead.
        if (mModel.getTipoCobranca() == null && (dataItemType == DataItemType.ITEM_FATOR ||
                dataItemType == DataItemType.ITEM_FATOR_AGENCIAMENTO ||
                dataItemType == DataItemType.ITEM_FATOR_CORRETAGEM)) {
            dialog.loadData(new ArrayList<ItemBase>());

        } else {
            HashMap<String, String> params = new HashMap<String, String>();

            if (editText.getId() == mCorretagem.getId()) {

                // The brokerage query needs the agency percentage, so with no agency chosen yet
                // the dialog closes without loading anything.
                if (mItemAgenciamento == null) {
                    dialog.dismiss();
                    return;
                }

                // Person type is "F" when the broker type is 0 and "J" for any other value.
                params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor()
                        == 0 ? "F" : "J");
                params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                params.put("tpCobranca", mModel.getTipoCobranca());
                params.put("dsProduto", "MULHER");
                // Restricts the brokerage options to the percentage shown for the chosen agency.
                params.put("percentual", String.valueOf(mItemAgenciamento.getDisplayText()));

                asyncDataAccess = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());
            } else if (editText.getId() == mAgenciamento.getId()) {
                params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor()
                        == 0 ? "F" : "J");
                params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                params.put("tpCobranca", mModel.getTipoCobranca());
                params.put("dsProduto", "MULHER");

                asyncDataAccess = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());
            } else if (editText.getId() == mFator.getId()) {
                params.put("tpPessoa", ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor()
                        == 0 ? "F" : "J");
                params.put("grupo", String.valueOf(mModel.getItemGrupo().getId()));
                // Only the factor query adds the factor-type parameter.
                params.put("tpFator", "C");
                params.put("tpCobranca", mModel.getTipoCobranca());
                params.put("dsProduto", "MULHER");
                asyncDataAccess = new AsyncDataAccess(this, dialog, params, mModel.isEmissao());
            } else {
                // Fields other than the three known ones get a parameterless query.
                asyncDataAccess = new AsyncDataAccess(this, dialog);
            }
            asyncDataAccess.execute(dataItemType);
        }
    }

    /**
     * Applies the side effects of a selection, chosen by which field it came from.
     */
    protected void fillOnItemSelect(EditText editText, ItemBase itemSelected) {
        if (editText.getId() == mCorretagem.getId()) {
            // Fetches the factor matching the current agency and brokerage texts in the
            // background. The callback stores it and shows its text, without triggering fillHelp.
            new AsyncHelpFator(this, new AsyncHelpFator.RetrieveHelpCallback() {
                @Override
                public void onFinish(ItemFator result) {
                    mItemFator = result;
                    mFator.setText(result.getDisplayText());
                }
            }).execute(
                    mAgenciamento.getText().toString(),
                    mCorretagem.getText().toString(),
                    ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J",
                    String.valueOf(mModel.getItemGrupo().getId()),
                    mModel.getTipoCobranca(),
                    "MULHER",
                    String.valueOf(mModel.isEmissao())
            );
        }

        if (editText.getId() == mFator.getId())
            fillHelp();

        // Brokerage and factor were derived from the previous agency, so both are cleared to force
        // a new choice.
        if (editText.getId() == mAgenciamento.getId()) {
            mItemAgenciamento = itemSelected;
            mCorretagem.setText(null);
            mFator.setText(null);
        }
    }

    protected abstract void saveData();

    /**
     * Works only when help is checked and a factor is present. It reads the percentages for that
     * factor from the local database synchronously, closing the DAO before touching the views.
     */
    public void fillHelp() {
        if (mHelp.isChecked() &&
                mFator.getText() != null &&
                mFator.getText().length() > 0) {
            SupportDbDao dao = new SupportDbDao(getApplicationContext());
            ItemFator fator = dao.fetchAjuda(mModel.getTipoCobranca(),
                    ((SegUnimedApp) getApplication()).getCorretor().getTipoCorretor() == 0 ? "F" : "J",
                    mFator.getText().toString(),
                    "MULHER",
                    mModel.isEmissao());
            dao.close();
            mAgenciamento.setText(String.valueOf(fator.getPercentualAgenciamento()));
            mCorretagem.setText(String.valueOf(fator.getPercentualCorretagem()));
            // Rebuilds the agency item with id 0 from the help percentage, so that a later
            // brokerage list request passes the non-null check in asyncListDialog.
            mItemAgenciamento =
                    new ItemBase(0, String.valueOf(fator.getPercentualAgenciamento()), DataItemType.ITEM_FATOR_AGENCIAMENTO);
        }
    }

    protected abstract View.OnFocusChangeListener getFocus(DataItemType dataItemType);

    protected abstract View.OnClickListener getClick(DataItemType dataItemType);

    @Override
    protected void setActionBarTitle(String title) {
        setTitle(null);
        ((TextView) mToolbar.findViewById(R.id.titleTextView)).setText(title);
    }
}
