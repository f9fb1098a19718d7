/*
 * Data tab of the Multi Vida simulation, listing five forms. Each form row has a view button that
 * opens a dialog and an edit button that starts that form's activity; both dispatch on the clicked
 * view's id. It uses the same application-held model as the tab host, and calc passes control to
 * the parent tab host.
 */
package br.com.garvizo.vida.coletivo.multivida;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulAssistForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulCarregamentoForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulCoberturaForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulCobrancaForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulProponenteForm;

import java.util.ArrayList;

public class MultiVidaSimulDataFragment extends TabDataFragment {

    /**
     * Numbered from 1, unlike the 0-based view ids the click listeners switch on.
     */
    public static final int PROPONENTE = 1;
    public static final int COBERTURAS = 2;
    public static final int ASSISTENCIAS = 3;
    public static final int CARREGAMENTO = 4;
    public static final int COBRANCA = 5;

    @Override
    protected ArrayList<String> getForms() {
        // Each title's position is the id both switches below expect, so reordering or inserting a
        // title must be matched in both.
        ArrayList<String> formsTitles = new ArrayList<String>();

        formsTitles.add("Proponente");
        formsTitles.add("Participantes / Capitais / Coberturas");
        formsTitles.add("Coberturas Adicionais / Assistências");
        formsTitles.add("Carregamento");
        formsTitles.add("Cobrança");

        return formsTitles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes the same application-held model instance that the tab host and cover tab read.
        mModel = ((SegUnimedApp)getActivity().getApplication()).getMultiVidaModel();

        // view ids are the zero-based positions of the forms listed in getForms()
        onViewFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showViewDialog is static and only needs the activity. Ids outside 0 to 4 do
                // nothing.
                switch (v.getId()) {
                    case 0:
                        MultiVidaSimulProponenteForm.showViewDialog(getActivity());
                        break;
                    case 1:
                        MultiVidaSimulCoberturaForm.showViewDialog(getActivity());
                        break;
                    case 2:
                        MultiVidaSimulAssistForm.showViewDialog(getActivity());
                        break;
                    case 3:
                        MultiVidaSimulCarregamentoForm.showViewDialog(getActivity());
                        break;
                    case 4:
                        MultiVidaSimulCobrancaForm.showViewDialog(getActivity());
                        break;
                }
            }
        };

        onEditFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id outside 0 to 4 leaves i null, and nothing is launched.
                Intent i = null;
                switch (v.getId()) {
                    case 0:
                        i = new Intent(getActivity(), MultiVidaSimulProponenteForm.class);
                        break;
                    case 1:
                        i = new Intent(getActivity(), MultiVidaSimulCoberturaForm.class);
                        break;
                    case 2:
                        i = new Intent(getActivity(), MultiVidaSimulAssistForm.class);
                        break;
                    case 3:
                        i = new Intent(getActivity(), MultiVidaSimulCarregamentoForm.class);
                        break;
                    case 4:
                        i = new Intent(getActivity(), MultiVidaSimulCobrancaForm.class);
                        break;
                }
                // Every form uses request code 0, so a result alone does not identify which form
                // returned.
                if (i != null) startActivityForResult(i, 0);
            }
        };
    }

    /**
     * The cast throws ClassCastException if this fragment is hosted anywhere other than
     * MultiVidaTabHostFragment.
     */
    @Override
    protected void calc() {
        ((MultiVidaTabHostFragment)getParentFragment()).calc();
    }
}
