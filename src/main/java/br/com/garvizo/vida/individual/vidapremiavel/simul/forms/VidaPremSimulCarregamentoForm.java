/*
 * Edits the carregamento fator of the shared Vida Premiável model as an activity, and also offers
 * a static read-only dialog built from the same layout. The activity loads the model's current
 * ItemFator into mItemFator and lets the user replace it through list dialogs opened by a click or
 * by focus. The new value is written back to the model only in saveData, after the field is found
 * to be non-empty. The read-only dialog fills its fields straight from the application's corretor
 * and model and changes neither.
 */
package br.com.garvizo.vida.individual.vidapremiavel.simul.forms;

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
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.vida.individual.vidapremiavel.forms.VidaPremCarregamentoForm;

public class VidaPremSimulCarregamentoForm extends VidaPremCarregamentoForm {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Order matters here: the layout is set before the setup calls, and loadData, which writes
        // into mFator, runs after them.
        setContentView(R.layout.activity_vida_prem_simul_carregamento_form);
        mModel = ((SegUnimedApp)getApplication()).getVidaPremModel();
        configUiObjects();
        configListeners();
        loadData();
	}

    private void loadData() {
        // mItemFator holds the working selection; the model only receives a new value once
        // saveData succeeds.
        mItemFator = mModel.getItemFator();
        mFator.setText(mItemFator.getDisplayText());
    }

    private boolean checkData() {
        // Only emptiness is checked, so any text, including the text loaded from the model,
        // passes.
        if(mFator.getText().toString().isEmpty()){
            new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(mFator) + "\" é obrigatório." , getString(R.string.seguros_unimed) ).show();
            return false;
        }
        return true;
    }

    @Override
    protected void saveData() {
        if(!checkData()) return;
        // Stamps the application's current corretor on the model together with the chosen fator.
        mModel.setCorretor(((SegUnimedApp) getApplication()).getCorretor());
        mModel.setItemFator(mItemFator);
        // Result code 2 goes back to the data tab, which started this activity with request code
        // 0.
        setResult(2);
		finish();
	}

    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_prem_simul_carregamento_form);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        // Because the dialog reuses the editing layout, the toolbar and back button are hidden and
        // the fator field and help view are disabled, leaving only OK to close it.
        toolbar.setVisibility(View.GONE);

        EditText tipoCorretorEditText = (EditText) dialog.findViewById(R.id.tipoCorretorEditText);
        EditText fatorEditText = (EditText) dialog.findViewById(R.id.fatorEditText);

        VidaPremModel model = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();

        // Calls methods on both the application's corretor and the model's ItemFator, so both must
        // be set before the dialog is opened.
        tipoCorretorEditText.setText(((SegUnimedApp) context.getApplicationContext()).getCorretor().getTipoCorretorText());
        fatorEditText.setText(model.getItemFator().getDisplayText());
        fatorEditText.setEnabled(false);

        View help = dialog.findViewById(R.id.help);
        help.setEnabled(false);

        View okButton = dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        View cancel = dialog.findViewById(R.id.backButton);
        cancel.setVisibility(View.GONE);

        dialog.show();
    }

    @Override
    protected View.OnClickListener getClick(final ItemBase.DataItemType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) v;
                String msg = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        // The cast requires the list for this field type to yield ItemFator items,
                        // and the choice stays local to the activity until saveData.
                        mItemFator = (ItemFator) item;
                        fillOnItemSelect(editText, item);

                        // Moves focus to the next-focus-down field only when one is declared and
                        // enabled; that view must be an EditText for the cast below.
                        int nextId = editText.getNextFocusDownId();
                        if(nextId == View.NO_ID) return;

                        EditText next = ((EditText) findViewById(nextId));
                        if(next.isEnabled())next.requestFocus();
                    }
                };

                asyncListDialog(type, editText, msg, selectedItemCallBack);
            }
        };
    }

    @Override
    protected View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing; gaining focus opens the same selection list as a
                // click, with an identical callback.
                if(!hasFocus) return;
                final EditText editText = (EditText) v;
                String msg = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        mItemFator = (ItemFator) item;
                        fillOnItemSelect(editText, item);

                        int nextId = editText.getNextFocusDownId();
                        if(nextId == View.NO_ID) return;

                        EditText next = ((EditText) findViewById(nextId));
                        if(next.isEnabled())next.requestFocus();
                    }
                };

                asyncListDialog(type, editText, msg, selectedItemCallBack);
            }
        };
    }
}
