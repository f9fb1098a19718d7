/*
 * Data tab of the women's life simulation, listing three form titles. Each form's view and edit
 * buttons are told apart by their view id, which is the form's index in getForms. Viewing opens a
 * dialog, editing starts the form activity for a result, and calc is passed up to the parent tab
 * host.
 */
package br.com.garvizo.vida.individual.mulher.simul;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.individual.mulher.simul.forms.IndvMulherSimulCarregamentoForm;
import br.com.garvizo.vida.individual.mulher.simul.forms.IndvMulherSimulProponenteForm;
import br.com.garvizo.vida.individual.mulher.simul.forms.IndvMulherSimulUnimedAssistForm;

import java.util.ArrayList;

public class IndvMulherSimulDataFragment extends TabDataFragment {

    public static final int DADOS_DO_PROPONENTE = 1;
    public static final int CARREGAMENTO = 2;

    public static final int UNIMED_ASSISTENCIAS = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the model held by the application object, the same one the tab host fills and
        // calculates.
        mModel = ((SegUnimedApp) getActivity().getApplication()).getVidaMulherModel();

        // o id da view corresponde à posição do formulário em getForms()
        onViewFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id 0 is the proponent, 1 the carregamento and 2 the assistance form, matching
                // the order of getForms. Any other id does nothing.
                int i = view.getId();
                switch (i) {
                    case 0:
                        IndvMulherSimulProponenteForm.showViewDialog(getActivity());
                        break;
                    case 1:
                        IndvMulherSimulCarregamentoForm.showViewDialog(getActivity());
                        break;
                    case 2:
                        IndvMulherSimulUnimedAssistForm.showViewDialog(getActivity());
                        break;

                }
            }
        };
        onEditFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null for an unknown id, so no activity is started.
                Intent intent = null;
                int id = view.getId();
                switch (id) {
                    case 0:
                        intent = new Intent(getActivity(), IndvMulherSimulProponenteForm.class);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), IndvMulherSimulCarregamentoForm.class);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), IndvMulherSimulUnimedAssistForm.class);
                        break;
                }
                if (intent != null)
                    startActivityForResult(intent, 0);
            }
        };
    }

    @Override
    protected ArrayList<String> getForms() {
        ArrayList<String> formsTitle = new ArrayList<String>();
        formsTitle.add("Dados da Proponente");
        formsTitle.add("Carregamento");
        formsTitle.add("Unimed Assistências");
        return formsTitle;
    }

    /**
     * The cast assumes this fragment sits inside IndvMulherSimulTabHostFragment. Any other parent
     * throws a ClassCastException.
     */
    @Override
    protected void calc() {
        ((IndvMulherSimulTabHostFragment) getParentFragment()).calc();
    }

}
