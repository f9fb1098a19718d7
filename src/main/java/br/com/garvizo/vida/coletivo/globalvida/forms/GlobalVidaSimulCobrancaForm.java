/*
 * Adapts the shared billing form to group life: it supplies the application-wide GlobalVidaModel,
 * finishes with result code 5, and opens the shared read-only billing dialog for that model.
 */
package br.com.garvizo.vida.coletivo.globalvida.forms;

import android.content.Context;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.vida.coletivo.forms.ColetivoCobrancaForm;

public class GlobalVidaSimulCobrancaForm extends ColetivoCobrancaForm<GlobalVidaModel> {

    GlobalVidaModel mModel;

    @Override
    public GlobalVidaModel getModel() {
        // Refetched from the application on every call.
        mModel = ((SegUnimedApp)getApplication()).getGlobalVidaModel();
        return mModel;
    }

    @Override
    public void result() {
        setResult(5);
        finish();
    }

    public static void showViewDialog(Context context){

        ColetivoCobrancaForm.showViewDialog(context, ((SegUnimedApp)context.getApplicationContext()).getGlobalVidaModel());
    }
}
