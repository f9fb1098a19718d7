/*
 * Loading-factor step of the women's life-insurance simulation. It inherits mModel, mFator and
 * mItemFator from IndvMulherCarregamentoForm and fills the factor field from the VidaMulherModel
 * held by the application. The user replaces the factor through a list dialog that opens when the
 * field is clicked or gains focus. On save it validates the text, writes the broker and chosen
 * factor back to the model, marks step 2 as checked and finishes with result 2. showViewDialog
 * shows the same layout read-only in a dialog instead of an activity.
 */
package br.com.garvizo.vida.individual.mulher.simul.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.vida.individual.mulher.forms.IndvMulherCarregamentoForm;

public class IndvMulherSimulCarregamentoForm extends IndvMulherCarregamentoForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views are configured, and loadData writes to mFator,
        // so it has to run after configUiObjects.
        setContentView(R.layout.activity_vida_mulher_simul_carregamento_form);
        // The model comes from the application object, so values saved here are the ones later
        // read by showViewDialog.
        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();
        configUiObjects();
        configListeners();
        loadData();
    }

    private void loadData() {
        // Seeding mItemFator from the model means saveData writes back the existing factor when
        // the user never picks a new one.
        mItemFator = mModel.getItemFator();

        mFator.setText(mItemFator.getDisplayText());
    }

    /**
     * checkFator reports an invalid value by throwing; any exception becomes false so saveData
     * leaves the form open.
     */
    private boolean checkData() {
        CheckDataMulher check = CheckDataMulher.getInstance(this);

        try {
            String fator = mFator.getText().toString();
            String fatorTitle = DialogTitles.getInstance(this).getTitle(mFator);

            check.checkFator(fator, fatorTitle);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void saveData() {
        if (!checkData()) return;
        mModel.setCorretor(((SegUnimedApp) getApplication()).getCorretor());
        mModel.setItemFator(mItemFator);
        // Key 2 in isFormChecked and result code 2 both identify this step to whatever started the
        // activity.
        mModel.isFormChecked.put(2, true);
        setResult(2);
        finish();
    }

    /**
     * Read-only view: toolbar and back button are hidden, the factor field and help are disabled,
     * and OK only dismisses. The broker type is shown from the application's broker object, which
     * the activity itself does not display.
     */
    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_mulher_simul_carregamento_form);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText mTipoCorretor = (EditText) dialog.findViewById(R.id.tipoCorretorEditText);
        EditText mFator = (EditText) dialog.findViewById(R.id.fatorEditText);

        VidaMulherModel mModel =
                ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();
        mTipoCorretor.setText(
                ((SegUnimedApp) context.getApplicationContext())
                        .getCorretor().getTipoCorretorText());
        mFator.setText(mModel.getItemFator().getDisplayText());

        mFator.setEnabled(false);
        dialog.findViewById(R.id.help).setEnabled(false);
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Click listener for list fields: opens asyncListDialog titled from DialogTitles, and on
     * selection shows the item's text, stores it as mItemFator, then advances focus.
     */
    @Override
    public View.OnClickListener getClick(final ItemBase.DataItemType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) v;
                String title = DialogTitles.getInstance(getApplicationContext()).
                        getTitle(editText).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {

                        editText.setText(item.getDisplayText());

                        // The cast treats every item chosen through this listener as an ItemFator,
                        // whatever type was passed in.
                        mItemFator = (ItemFator) item;

                        fillOnItemSelect(editText, item);
                        // getNextFocusDownId returns -1 (View.NO_ID) when no next field is set in
                        // the layout, so focus stays where it is.
                        int nextId = editText.getNextFocusDownId();
                        if (nextId == -1) return;

                        EditText nextView= (EditText) findViewById(nextId);
                        if (nextView.isEnabled()) {
                            nextView.requestFocus();
                        }
                    }
                };
                asyncListDialog(type, editText, title, callBack);
            }
        };
    }

    /**
     * Same selection flow as getClick, but triggered when the field gains focus, so tabbing into
     * it also opens the list.
     */
    @Override
    public View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus must not open the dialog, or leaving the field would pop it up
                // again.
                if (!hasFocus) return;
                final EditText editText = (EditText) v;
                String title = DialogTitles.getInstance(getApplicationContext()).
                        getTitle(editText).toString();
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {

                        editText.setText(item.getDisplayText());

                        mItemFator = (ItemFator) item;


                        fillOnItemSelect(editText, item);
                        int nextId = editText.getNextFocusDownId();
                        if (nextId == -1) return;

                        EditText nextView = (EditText) findViewById(nextId);
                        // Unlike getClick, a next-focus id that findViewById cannot resolve is
                        // skipped instead of dereferenced.
                        if (nextView != null && nextView.isEnabled()) {
                            nextView.requestFocus();
                        }
                    }
                };

                asyncListDialog(type, editText, title, callBack);
            }
        };
    }
}
