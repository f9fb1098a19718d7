/*
 * Adapts the shared StatusPropostaForm to the VidaPrem flow by handing it the application-wide
 * VidaPremModel and by finishing with RESULT_FIRST_USER when the base form calls setResult().
 * showViewDialog reads the proposal number, status and signature date from the same model and
 * shows them disabled in a full-height Dialog whose OK button only dismisses it.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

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
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.vida.individual.forms.StatusPropostaForm;

public class VidaPremEmisStatusPropostaForm extends StatusPropostaForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is assigned before super.onCreate runs, so any setup the base class does
        // during onCreate already sees it.
        mModel = ((SegUnimedApp) getApplication()).getVidaPremModel();
        super.onCreate(savedInstanceState);
    }

    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_status_proposta);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        VidaPremModel model = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();
        EditText proposalText = (EditText) dialog.findViewById(R.id.proposalNumberEditText);
        proposalText.setEnabled(false);
        proposalText.setText(model.getNumProposta());
        EditText statusPropostaText = (EditText) dialog.findViewById(R.id.statusPropostaEditText);
        statusPropostaText.setEnabled(false);
        // The status text is derived by the model from the context rather than stored as a plain
        // string.
        statusPropostaText.setText(model.getStatusSituacao(context));
        EditText assinaturaText = (EditText) dialog.findViewById(R.id.signatureDateEditText);
        assinaturaText.setEnabled(false);
        assinaturaText.setText(model.getDataAssinaturaProposta());
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void setResult() {
        setResult(RESULT_FIRST_USER);
        finish();
    }
}
