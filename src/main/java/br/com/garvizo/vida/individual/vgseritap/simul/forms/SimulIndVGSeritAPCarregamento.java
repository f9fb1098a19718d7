/*
 * Drives the commission-factor step of the simulation. onCreate takes the VGSeritAPModel shared
 * through the application, binds the views and copies the stored factor into mItemFator and the
 * factor field. Choosing a factor from the async list replaces mItemFator. saveData validates the
 * field's text and writes mItemFator back into the shared model, closing with result code 2. The
 * static showViewDialog shows the same layout in a dialog with every field disabled, filled from
 * the broker and the stored factor, and never writes to the model.
 */
package br.com.garvizo.vida.individual.vgseritap.simul.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPCarregamentoForm;

public class SimulIndVGSeritAPCarregamento extends IndVGSeritAPCarregamentoForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simul_ind_vg_serit_ap_carregamento);

        // Must be assigned before loadData, which reads the factor from this model.
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        configUiObjects();
        configListeners();
        loadData();
    }

    /**
     * Builds a standalone dialog from the application context, so it needs no running instance of
     * this activity; OK only dismisses it.
     */
    public static void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_simul_ind_vg_serit_ap_carregamento);

        final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        final VGSeritAPModel model = ((SegUnimedApp)context.getApplicationContext()).getVgSeritApModel();

        TextView formTitleTextView = (TextView) dialog.findViewById(R.id.formTitleTextView);
        EditText mTipoCorretor = (EditText) dialog.findViewById(R.id.tipoCorretorEditText);
        EditText mFator = (EditText) dialog.findViewById(R.id.fatorEditText);
        formTitleTextView.setTypeface(MyFont.getTypeFace(context));

        mTipoCorretor.setText(((SegUnimedApp) context.getApplicationContext()).getCorretor().getTipoCorretorText());
        // Expects the model to already hold a factor item, because getDisplayText is called on it
        // directly.
        mFator.setText(model.getItemFator().getDisplayText());

        View b = dialog.findViewById(R.id.help);
        b.setEnabled(false);

        mTipoCorretor.setEnabled(false);
        mFator.setEnabled(false);

        final Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button backButton = (Button) dialog.findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * The checker reports problems by throwing. Any exception is swallowed and becomes false, so
     * saveData leaves the screen open without saving.
     */
    private boolean checkData() {

        CheckDataSerit check = CheckDataSerit.getInstance(this);

        try {
            check.checkFator(mFator.getText().toString(), DialogTitles.getInstance(this).getTitle(mFator));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Seeds mItemFator from the model, so saving without a new selection writes the same item
     * back.
     */
    public void loadData() {
        mItemFator = mModel.getItemFator();
        mFator.setText(mItemFator.getDisplayText());
    }

    @Override
    protected void saveData() {

        if(!checkData()){
            return;
        }

        // Writes the loaded item or the last one picked from the list; the field's text itself is
        // not stored.
        mModel.setItemFator(mItemFator);
        this.setResult(2);
        this.finish();
    }


    /**
     * Click path for list fields: opens the async list for the given item type and, on selection,
     * updates the field, then lets fillOnItemSelect react, then moves focus.
     */
    @Override
    protected View.OnClickListener getClick(final ItemBase.DataItemType dataItemType) {

        return new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) v;
                final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase itemBase) {
                        // The generic display text is set first; for the factor field it is
                        // overwritten just below with the factor's commission name.
                        editText.setText(itemBase.getDisplayText());

                        // Campo do fator de comissão
                        if (mFator.getId() == editText.getId()) {
                            // The cast relies on the factor field's list yielding ItemFator items.
                            mItemFator = (ItemFator) itemBase;
                            mFator.setText(mItemFator.getNomeFatorComissao());
                        }

                        fillOnItemSelect(editText, itemBase);

                        // Focus moves to the field declared as next-down only if one exists and is
                        // enabled; NO_ID ends the chain.
                        int nextId = editText.getNextFocusDownId();
                        if (nextId == View.NO_ID) return;
                        EditText nextEdit = (EditText) findViewById(nextId);
                        if (nextEdit.isEnabled())
                            nextEdit.requestFocus();
                    }
                };

                asyncListDialog(dataItemType, editText, title, callBack);
            }
        };
    }

    /**
     * Same selection flow as getClick, but triggered when the field gains focus; losing focus is
     * ignored so leaving the field does not reopen the list.
     */
    @Override
    protected View.OnFocusChangeListener getFocus(final ItemBase.DataItemType dataItemType) {

        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) return;

                final EditText editText = (EditText) v;

                final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase itemBase) {
                        editText.setText(itemBase.getDisplayText());

                        // Campo do fator de comissão
                        if (mFator.getId() == editText.getId()) {
                            mItemFator = (ItemFator) itemBase;
                            mFator.setText(mItemFator.getNomeFatorComissao());
                        }

                        fillOnItemSelect(editText, itemBase);

                        int nextId = editText.getNextFocusDownId();
                        if (nextId == View.NO_ID) return;
                        EditText nextEdit = (EditText) findViewById(nextId);
                        if (nextEdit.isEnabled())
                            nextEdit.requestFocus();
                    }
                };

                asyncListDialog(dataItemType, editText, title, callBack);
            }
        };
    }
}
