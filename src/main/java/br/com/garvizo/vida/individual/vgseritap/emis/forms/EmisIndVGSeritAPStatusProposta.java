/*
 * Proposal status screen for the SERIT model. It plugs the application-wide VGSeritAPModel into
 * the inherited StatusPropostaForm and reports result code 1 when that form completes. The static
 * showViewDialog shows the proposal number, status and signature date read-only in a dialog built
 * from the same layout.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.forms.StatusPropostaForm;

public class EmisIndVGSeritAPStatusProposta extends StatusPropostaForm {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so the model is already in place for whatever the base form
        // does while it is being created.
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        super.onCreate(savedInstanceState);


    }

    public static void showViewDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_status_proposta);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        SegUnimedApp app = (SegUnimedApp) context.getApplicationContext();
        VGSeritAPModel model = app.getVgSeritApModel();

        EditText numPropostaEditText = (EditText) dialog.findViewById(R.id.proposalNumberEditText);
        numPropostaEditText.setEnabled(false);
        String numProposta = model.getNumProposta();
        // A null, empty or "0" proposal number leaves the field blank.
        if(!StringUtils.isNullOrEmpty(numProposta) && !numProposta.equals("0")) {
            numPropostaEditText.setText(numProposta);
        }

        EditText statusPropostaEditText = (EditText) dialog.findViewById(R.id.statusPropostaEditText);
        statusPropostaEditText.setEnabled(false);
        statusPropostaEditText.setText(model.getStatusSituacao(context));

        EditText dataAssinaturaEditText = (EditText) dialog.findViewById(R.id.signatureDateEditText);
        dataAssinaturaEditText.setEnabled(false);
        String dataAssProposta = model.getDataAssinaturaProposta();
        dataAssinaturaEditText.setText(dataAssProposta);

        // OK only dismisses the dialog, and the back button is hidden because nothing is edited
        // here.
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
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


    @Override
    public void setResult() {
        // Result 1 reports completion to the caller, and then the screen closes.
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
