/*
 * Supplies the four simulation form titles for the data tab and wires the tab's view and edit
 * buttons to the matching form. A button's view id is treated as the zero-based position of its
 * title in getForms, so id 0 opens the proposal data form and id 3 the assistance form. The view
 * listener shows a read-only dialog, the edit listener opens the form as an activity, and
 * recalculation is handed to the hosting tab fragment.
 */
package br.com.garvizo.vida.individual.vidapremiavel.simul;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulCarregamentoForm;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulDadosPropostaForm;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulUnimedAssistForm;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulVidaPremiavelForm;

import java.util.ArrayList;

public class VidaPremSimulDataFragment extends TabDataFragment {
    /**
     * One-based form positions; the listeners subtract 1 before comparing with view ids, so
     * reordering the titles in getForms means renumbering these constants to match.
     */
    public final static int DADOS_PROPOSTA = 1;
    public final static int CARREGAMENTO = 2;
    public final static int UNIMED_VIDA_PREMIAVEL = 3;
    public final static int UNIMED_ASSIT = 4;

    @Override
    protected ArrayList<String> getForms() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Dados da Proposta");
        titles.add("Carregamento");
        titles.add("Unimed Vida Premiável");
        titles.add("Unimed Assistências");
        return titles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the application-wide model, the same one the forms read from the application, so
        // edits made in a form are what this tab shows.
        mModel = ((SegUnimedApp) getActivity().getApplication()).getVidaPremModel();

        onViewFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case DADOS_PROPOSTA - 1:
                        VidaPremSimulDadosPropostaForm.showViewDialog(getActivity());
                        break;
                    case CARREGAMENTO - 1:
                        VidaPremSimulCarregamentoForm.showViewDialog(getActivity());
                        break;
                    case UNIMED_VIDA_PREMIAVEL - 1:
                        VidaPremSimulVidaPremiavelForm.showViewDialog(getActivity());
                        break;
                    case UNIMED_ASSIT - 1:
                        VidaPremSimulUnimedAssistForm.showViewDialog(getActivity());
                        break;
                    default:
                        break;
                }
            }
        };

        onEditFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null for any id outside 0–3, in which case no activity is started.
                Intent intent = null;
                switch (v.getId()){
                    case DADOS_PROPOSTA - 1:
                        intent = new Intent(getActivity(), VidaPremSimulDadosPropostaForm.class);
                        break;
                    case CARREGAMENTO - 1:
                        intent = new Intent(getActivity(), VidaPremSimulCarregamentoForm.class);
                        break;
                    case UNIMED_VIDA_PREMIAVEL - 1:
                        intent = new Intent(getActivity(), VidaPremSimulVidaPremiavelForm.class);
                        break;
                    case UNIMED_ASSIT - 1:
                        intent = new Intent(getActivity(), VidaPremSimulUnimedAssistForm.class);
                        break;
                    default:
                        break;
                }
                // Every form is started with the same request code 0.
                if(intent != null) startActivityForResult(intent, 0);
            }
        };
    }

    @Override
    protected void calc() {
        // Requires this fragment to be nested in a VidaPremSimulTabHostFragment; any other parent
        // makes the cast throw ClassCastException.
        VidaPremSimulTabHostFragment parentFragment = (VidaPremSimulTabHostFragment) getParentFragment();
        parentFragment.calc();
    }
}
