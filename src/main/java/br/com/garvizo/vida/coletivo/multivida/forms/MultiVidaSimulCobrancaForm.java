/*
 * Multi-life billing step that reuses the generic collective billing form, bound to the
 * application's shared multi-life model. It finishes with result code 5, and its static viewer
 * hands that same model to the parent's read-only dialog.
 */
package br.com.garvizo.vida.coletivo.multivida.forms;

import android.content.Context;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.vida.coletivo.forms.ColetivoCobrancaForm;

public class MultiVidaSimulCobrancaForm extends ColetivoCobrancaForm<MultiVidaModel> {
    MultiVidaModel mModel;

    @Override public MultiVidaModel getModel() {
        mModel = ((SegUnimedApp)getApplication()).getMultiVidaModel();
        return mModel;
    }

    @Override
    public void result() {
        setResult(5);
        finish();
    }

    public static void showViewDialog(Context context){
        ColetivoCobrancaForm.showViewDialog(context, ((SegUnimedApp)context.getApplicationContext()).getMultiVidaModel());
    }

}
