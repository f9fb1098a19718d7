/*
 * Adapts the shared proponent form to group life and adds a static read-only dialog of the saved
 * company data. getModel and result bind ColetivoProponenteForm to the application-wide
 * GlobalVidaModel and to result code 1, getProdutoDesc gives the product code as text, and
 * checkStatusTipoItemAtividade tests an activity's GlobalVida value. The dialog reuses the form
 * layout, disables every input, and shows either the CNPJ set of fields or the CEI set, depending
 * on which identifier the model holds.
 */
package br.com.garvizo.vida.coletivo.globalvida.forms;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemAtividade;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.vida.coletivo.forms.ColetivoProponenteForm;

public class GlobalVidaSimulProponenteForm extends ColetivoProponenteForm<GlobalVidaModel> {

    GlobalVidaModel mModel;

    @Override
    public GlobalVidaModel getModel() {
        // Refetched from the application on each call and cached in mModel.
        mModel = ((SegUnimedApp)getApplication()).getGlobalVidaModel();
        return mModel;
    }

    @Override
    public void result() {
        // The caller receives result code 1.
        setResult(1);
        finish();
    }

    // Read-only view of the saved proponent data
    public static void showViewDialog(Context context){
        // Built from a plain context with no activity instance; the toolbar and back button are
        // hidden and OK only dismisses.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_coletivo_proponente_form);

        ((Toolbar)dialog.findViewById(R.id.toolbar)).setVisibility(View.GONE);

        EditText razaoSocialEditText = (EditText) dialog.findViewById(R.id.razaoSocialEditText);
        CheckBox cnpjCheckBox = (CheckBox) dialog.findViewById(R.id.cnpjCheckBox);
        CheckBox ceiCheckBox = (CheckBox) dialog.findViewById(R.id.ceiCheckBox);
        EditText cnpjEditText = (EditText) dialog.findViewById(R.id.cnpjEditText);
        EditText cnaeEditText = (EditText) dialog.findViewById(R.id.cnaeEditText);
        EditText atividadeEditText = (EditText) dialog.findViewById(R.id.atividadeEditText);
        EditText ceiEditText = (EditText) dialog.findViewById(R.id.ceiEditText);
        EditText ramoAtividadeEditText = (EditText) dialog.findViewById(R.id.ramoAtividadeEditText);

        TextView atividadeTextView = (TextView) dialog.findViewById(R.id.atividadeTextView);
        TextView cnaeTextView = (TextView) dialog.findViewById(R.id.cnaeTextView);
        TextView cnpjTextView = (TextView) dialog.findViewById(R.id.cnpjTextView);
        TextView ramoAtividadeTextView = (TextView) dialog.findViewById(R.id.ramoAtividadeTextView);
        TextView ceiTextView = (TextView) dialog.findViewById(R.id.ceiTextView);

        // Every input is disabled before filling, so nothing in the dialog can be edited.
        razaoSocialEditText.setEnabled(false);
        cnpjCheckBox.setEnabled(false);
        ceiCheckBox.setEnabled(false);
        cnpjEditText.setEnabled(false);
        cnaeEditText.setEnabled(false);
        ceiEditText.setEnabled(false);
        atividadeEditText.setEnabled(false);
        ramoAtividadeEditText.setEnabled(false);

        GlobalVidaModel globalVidaModel = ((SegUnimedApp) context.getApplicationContext()).getGlobalVidaModel();

        razaoSocialEditText.setText(globalVidaModel.getRazaoSocial());

        // A non-empty CNPJ checks the CNPJ box, fills CNPJ, CNAE and activity, and shows their
        // labels while hiding the CEI labels; the edit texts keep the visibility set in the
        // layout.
        if( !globalVidaModel.getCNPJ().isEmpty() ) {
            cnpjCheckBox.setChecked(true);
            cnpjEditText.setText(globalVidaModel.getCNPJ());
            cnaeEditText.setText(globalVidaModel.getCNAE());
            atividadeEditText.setText(globalVidaModel.getAtividade());
            ceiTextView.setVisibility(View.GONE);
            ramoAtividadeTextView.setVisibility(View.GONE);

            atividadeTextView.setVisibility(View.VISIBLE);
            cnaeTextView.setVisibility(View.VISIBLE);
            cnpjTextView.setVisibility(View.VISIBLE);
        }

        // Runs after the CNPJ branch, so when both identifiers are set the CEI view wins: CNPJ is
        // unchecked and its labels and fields are hidden. With neither set, both boxes stay
        // unchecked and the layout's visibility stays as it is.
        if( !globalVidaModel.getCEI().isEmpty() ){
            ceiCheckBox.setChecked(true);
            cnpjCheckBox.setChecked(false);
            ceiEditText.setText(globalVidaModel.getCEI());
            ramoAtividadeEditText.setText(globalVidaModel.getRamoAtividade());

            ceiTextView.setVisibility(View.VISIBLE);
            ramoAtividadeTextView.setVisibility(View.VISIBLE);
            atividadeTextView.setVisibility(View.GONE);
            cnaeTextView.setVisibility(View.GONE);
            cnpjTextView.setVisibility(View.GONE);

            cnpjEditText.setVisibility(View.GONE);
            cnaeEditText.setVisibility(View.GONE);
            atividadeEditText.setVisibility(View.GONE);

            ceiEditText.setVisibility(View.VISIBLE);
            ramoAtividadeEditText.setVisibility(View.VISIBLE);
        }

        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public String getProdutoDesc() {
        // Returns the fixed product code as a string.
        return String.valueOf(111);
    }

    @Override
    public boolean checkStatusTipoItemAtividade(ItemAtividade itemAtividade) {
        // True only when the activity's GlobalVida value equals "NÃO" exactly; a null value gives
        // false without calling equals.
        return (itemAtividade.getGlobalVida() != null && itemAtividade.getGlobalVida().equals("NÃO"));
    }

}
