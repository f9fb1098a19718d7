/*
 * Serves as the "Dados" tab of the women's individual life insurance issuance screen, listing
 * eight forms and turning each form's buttons into actions. A click on a form's view button opens
 * that form's read-only dialog. A click on its edit button starts the form as an activity for a
 * result. Both listeners pick the form from the clicked view's id, so the listeners and the titles
 * from getForms() must stay in the same order. Recalculation is handed up to the parent
 * IndvMulherEmisTabHostFragment.
 */
package br.com.garvizo.vida.individual.mulher.emis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisAssistForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisBeneficiarioForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisCarregamentoForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisDadosCobrancaForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisDadosEstipulanteForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisDadosProponenteForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisStatusPropostaForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisVidaGrupoForm;

import java.util.ArrayList;

public class IndvMulherEmisDataFragment extends TabDataFragment {

    /**
     * Numbered from 1, so each constant is one above the zero-based view id that the click
     * listeners switch on; for example, CARREGAMENTO is 4 while its buttons carry id 3.
     */
    public static final int STATUS_PROPOSTA = 1;
    public static final int DADOS_ESTIPULANTE = 2;
    public static final int DADOS_DO_PROPONENTE = 3;
    public static final int CARREGAMENTO = 4;
    public static final int VIDA_EM_GRUPO_MULHER= 5;
    public static final int UNIMED_ASSISTENCIAS = 6;
    public static final int BENEFICIARIO = 7;
    public static final int DADOS_COBRANCA = 8;


    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fetched from the application the same way the tab host fetches it, so the forms and the
        // tab host work on the model the application holds.
        mModel = ((SegUnimedApp)getActivity().getApplication()).getVidaMulherModel();
        
        // View ids are the zero-based positions of the forms listed in getForms()
        onViewFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case 0:
                    IndvMulherEmisStatusPropostaForm.showViewDialog(getActivity());
                    break;
                case 1:
                    IndvMulherEmisDadosEstipulanteForm.showViewDialog(getActivity());
                    break;
                case 2:
                    IndvMulherEmisDadosProponenteForm.showViewDialog(getActivity());
                    break;
                case 3:
                    IndvMulherEmisCarregamentoForm.showViewDialog(getActivity());
                    break;
                case 4:
                    IndvMulherEmisVidaGrupoForm.showViewDialog(getActivity());
                    break;
                case 5:
                    IndvMulherEmisAssistForm.showViewDialog(getActivity());
                    break;
                case 6:
                    IndvMulherEmisBeneficiarioForm.showViewDialog(getActivity());
                    break;
                case 7:
                    IndvMulherEmisDadosCobrancaForm.showViewDialog(getActivity());
                    break;
                }
            }
        };
        
        // An id with no matching case leaves intent null, so nothing is launched.
        onEditFormButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                case 0:
                    intent = new Intent(getActivity(), IndvMulherEmisStatusPropostaForm.class);
                    break;
                case 1:
                    intent = new Intent(getActivity(), IndvMulherEmisDadosEstipulanteForm.class);
                    break;
                case 2:
                    intent = new Intent(getActivity(), IndvMulherEmisDadosProponenteForm.class);
                    break;
                case 3:
                    intent = new Intent(getActivity(), IndvMulherEmisCarregamentoForm.class);
                    break;
                case 4:
                    intent = new Intent(getActivity(), IndvMulherEmisVidaGrupoForm.class);
                    break;
                case 5:
                    intent = new Intent(getActivity(), IndvMulherEmisAssistForm.class);
                    break;
                case 6:
                    intent = new Intent(getActivity(), IndvMulherEmisBeneficiarioForm.class);
                    break;
                case 7:
                    intent = new Intent(getActivity(), IndvMulherEmisDadosCobrancaForm.class);
                    break;
                }
                
                if(intent != null){
                    // Every form uses request code 0, so the result does not say which form it
                    // came from. The parent tab host passes results on to this fragment only while
                    // the "Dados" tab is current.
                    startActivityForResult(intent, 0);
                }
            
            }
        };
        
    }

    /**
     * Index i of this list must name the form handled by case i in both listeners. Index 0 is
     * "Status Proposta" and index 7 is "Dados de Cobrança". Inserting or reordering titles without
     * changing the switches opens the wrong form.
     */
    @Override
    protected ArrayList<String> getForms() {
        ArrayList<String> list = new ArrayList<String>();
        
        list.add("Status Proposta");
        list.add("Dados do Estipulante");
        list.add("Dados da Proponente");
        list.add("Carregamento");
        list.add("Unimed Mulher");
        list.add("Unimed Assistências");
        list.add("Beneficiários");
        list.add("Dados de Cobrança");
        
        return list;
    }
    
    @Override
    protected void calc() {
        ((IndvMulherEmisTabHostFragment)getParentFragment()).calc();
    }
    
}
