/*
 * Multi-life proponent step that reuses the generic collective proponent form, bound to the shared
 * multi-life model from the application object. It finishes with result code 1, supplies "110" as
 * the product description, and marks which activity items the parent flags by their multi-life
 * value. A static method renders the model's proponent data as a read-only dialog, choosing
 * between the CNPJ and CEI field sets.
 */
package br.com.garvizo.vida.coletivo.multivida.forms;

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
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.vida.coletivo.forms.ColetivoProponenteForm;

public class MultiVidaSimulProponenteForm extends ColetivoProponenteForm<MultiVidaModel> {
    public MultiVidaModel mModel;

    @Override
    public MultiVidaModel getModel() {
        // Each call re-reads the model from the application, so `mModel` always reflects the
        // shared instance.
        mModel = ((SegUnimedApp)getApplication()).getMultiVidaModel();
        return mModel;
    }

    @Override
    public void result() {
        setResult(1);
        finish();
    }

    public static void showViewDialog(Context context){
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_coletivo_proponente_form);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText razaoSocial  = (EditText) dialog.findViewById(R.id.razaoSocialEditText);
        CheckBox chkCNPJ = (CheckBox) dialog.findViewById(R.id.cnpjCheckBox);
        CheckBox chkCEI = (CheckBox) dialog.findViewById(R.id.ceiCheckBox);
        EditText CNPJ = (EditText) dialog.findViewById(R.id.cnpjEditText);
        EditText CNAE= (EditText) dialog.findViewById(R.id.cnaeEditText);
        EditText atividade= (EditText) dialog.findViewById(R.id.atividadeEditText);
        EditText CEI = (EditText) dialog.findViewById(R.id.ceiEditText);
        EditText ramoAtividade = (EditText) dialog.findViewById(R.id.ramoAtividadeEditText);

        TextView textViewAtividade = (TextView) dialog.findViewById(R.id.atividadeTextView);
        TextView textViewCnae = (TextView) dialog.findViewById(R.id.cnaeTextView);
        TextView textViewCnpj = (TextView) dialog.findViewById(R.id.cnpjTextView);
        TextView textViewRamoAtividade = (TextView) dialog.findViewById(R.id.ramoAtividadeTextView);
        TextView textViewCei = (TextView) dialog.findViewById(R.id.ceiTextView);


        // Every input is disabled, so the dialog only displays values.
        razaoSocial.setEnabled(false);
        chkCNPJ.setEnabled(false);
        chkCEI.setEnabled(false);
        CNPJ.setEnabled(false);
        CNAE.setEnabled(false);
        CEI.setEnabled(false);
        atividade.setEnabled(false);
        ramoAtividade.setEnabled(false);



        MultiVidaModel model = ((SegUnimedApp) context.getApplicationContext()).getMultiVidaModel();
        razaoSocial.setText(model.getRazaoSocial());

        // `getCNPJ()` and `getCEI()` are called with `isEmpty()`, so the model must return
        // non-null strings here.
        if (!model.getCNPJ().isEmpty()){
            chkCNPJ.setChecked(true);
            CNPJ.setText(model.getCNPJ());
            CNAE.setText(model.getCNAE());
            atividade.setText(model.getAtividade());
            textViewCei.setVisibility(View.GONE);
            textViewRamoAtividade.setVisibility(View.GONE);
            textViewAtividade.setVisibility(View.VISIBLE);
            textViewCnae.setVisibility(View.VISIBLE);
            textViewCnpj.setVisibility(View.VISIBLE);
        }

        // This block runs after the CNPJ block, so when both are filled CEI wins: the CNPJ box is
        // unchecked and the CNPJ, CNAE and atividade views are hidden. When neither is filled, the
        // layout keeps its default visibility.
        if (!model.getCEI().isEmpty()){
            chkCEI.setChecked(true);
            chkCNPJ.setChecked(false);
            CEI.setText(model.getCEI());
            ramoAtividade.setText(model.getRamoAtividade());
            textViewCei.setVisibility(View.VISIBLE);
            textViewRamoAtividade.setVisibility(View.VISIBLE);
            textViewAtividade.setVisibility(View.GONE);
            textViewCnae.setVisibility(View.GONE);
            textViewCnpj.setVisibility(View.GONE);
            CNPJ.setVisibility(View.GONE);
            CNAE.setVisibility(View.GONE);
            atividade.setVisibility(View.GONE);
            CEI.setVisibility(View.VISIBLE);
            ramoAtividade.setVisibility(View.VISIBLE);
        }
        // OK only dismisses the dialog, and back is hidden because there is nothing to cancel.
        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dialog.dismiss(); }
        });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public String getProdutoDesc() {
        return String.valueOf(110);
    }

    @Override
    public boolean checkStatusTipoItemAtividade(ItemAtividade itemAtividade) {
        // Returns true only when the item's multi-life value is exactly "NÃO", compared
        // case-sensitively and with the accent; a null value returns false.
        if(itemAtividade.getMultiVida() != null && itemAtividade.getMultiVida().equals("NÃO"))
            return true;
        return false;
    }
}
