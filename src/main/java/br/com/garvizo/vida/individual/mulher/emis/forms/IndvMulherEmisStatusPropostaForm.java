/*
 * Ties the inherited StatusPropostaForm to the VidaMulherModel held by the application object, and
 * adds a static read-only dialog with proposal number, status and signature date. Finishing
 * through setResult returns result code 1.
 */
package br.com.garvizo.vida.individual.mulher.emis.forms;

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
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.vida.individual.forms.StatusPropostaForm;

public class IndvMulherEmisStatusPropostaForm extends StatusPropostaForm {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mModel is assigned before super.onCreate, so it is already set while the superclass's
        // onCreate runs.
        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses the activity_status_proposta layout in a full-height dialog with the toolbar and back
     * button hidden; all three fields are disabled, and OK only dismisses.
     */
    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_status_proposta);
        ((Toolbar) dialog.findViewById(R.id.toolbar)).setVisibility(View.GONE);
        VidaMulherModel mModel = ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();

        EditText proposalNumberEditText = (EditText) dialog.findViewById(R.id.proposalNumberEditText);
        proposalNumberEditText.setEnabled(false);
        proposalNumberEditText.setText(mModel.getNumProposta());

        EditText statusPropostaEditText = (EditText) dialog.findViewById(R.id.statusPropostaEditText);
        statusPropostaEditText.setEnabled(false);
        // The status text is produced by the model from the given context rather than read as a
        // stored field.
        statusPropostaEditText.setText(mModel.getStatusSituacao(context));

        EditText signatureDateEditText = (EditText) dialog.findViewById(R.id.signatureDateEditText);
        signatureDateEditText.setEnabled(false);
        signatureDateEditText.setText(mModel.getDataAssinaturaProposta());

        ((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }

    @Override
    public void setResult() {
        // Result code 1 tells the caller that this step was completed, and finish closes the
        // screen.
        setResult(1);
        finish();
    }
}
