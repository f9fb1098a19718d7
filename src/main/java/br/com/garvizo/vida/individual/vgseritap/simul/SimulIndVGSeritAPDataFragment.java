/*
 * Supplies the data tab of the VG/SERIT + AP simulation: the list of form titles and two button
 * listeners, one showing a form's saved values in a read-only dialog and one opening the form for
 * editing. A button's id is its form's position in getForms, and both switches map positions 0 to
 * 5 to the same six form classes in the same order. calc forwards to the parent tab host fragment.
 */
package br.com.garvizo.vida.individual.vgseritap.simul;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPAcidentesPessoais;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPAssist;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPCarregamento;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPDadosProposta;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPSeritModular;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPVidaGrupo;

import java.util.ArrayList;

public class SimulIndVGSeritAPDataFragment extends TabDataFragment
{
    /**
     * Each form number is its position in getForms plus one: Carregamento sits at position 1 and
     * is numbered 2, Vida em Grupo at position 2 is numbered 3.
     */
    public static final int DADOS_PROPOSTA = 1;
    public static final int VIDA_GRUPO = 3;
    public static final int ACIDENTES_PESSOAIS = 4;
    public static final int SERIT_MODULAR = 5;
    public static final int ASSIST = 6;
    public static final int CARREGAMENTO = 2;

    @Override
    protected ArrayList<String> getForms()
    {
        // This order sets the button ids the switches below rely on, so reordering titles means
        // reordering both switches as well.
        ArrayList<String> forms = new ArrayList<>();

        forms.add(new String("Dados da Proposta"));
        forms.add(new String("Carregamento"));
        forms.add(new String("Unimed Vida em Grupo"));

        forms.add(new String("Unimed Acidentes Pessoais Premiável + DIT"));
        forms.add(new String("Unimed SERIT Modular"));
        forms.add(new String("Unimed Assistências"));

        return forms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The same application-held model the forms edit, so this tab reflects what they saved.
        mModel = ((SegUnimedApp)getActivity().getApplication()).getVgSeritApModel();

        // Os ids dos botões correspondem à posição do form na lista de getForms()
        onViewFormButtonClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An id outside 0 to 5 matches no case and shows nothing.
                switch (v.getId())
                {
                    case 0:
                        SimulIndVGSeritAPDadosProposta.showViewDialog(getActivity());
                        break;
                    case 1:
                        SimulIndVGSeritAPCarregamento.showViewDialog(getActivity());
                        break;
                    case 2:
                        SimulIndVGSeritAPVidaGrupo.showViewDialog(getActivity());
                        break;
                    case 3:
                        SimulIndVGSeritAPAcidentesPessoais.showViewDialog(getActivity());
                        break;
                    case 4:
                        SimulIndVGSeritAPSeritModular.showViewDialog(getActivity());
                        break;
                    case 5:
                        SimulIndVGSeritAPAssist.showViewDialog(getActivity());
                        break;
                }
            }
        };

        onEditFormButtonClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stays null for an id outside 0 to 5, so no activity is started.
                Intent intent = null;

                switch (v.getId())
                {
                    case 0:
                        intent = new Intent(getActivity(), SimulIndVGSeritAPDadosProposta.class);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), SimulIndVGSeritAPCarregamento.class);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), SimulIndVGSeritAPVidaGrupo.class);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), SimulIndVGSeritAPAcidentesPessoais.class);
                        break;
                    case 4:
                        intent = new Intent(getActivity(), SimulIndVGSeritAPSeritModular.class);
                        break;
                    case 5:
                        intent = new Intent(getActivity(), SimulIndVGSeritAPAssist.class);
                        break;
                }

                // Started for a result with request code 0, so the result is delivered back to
                // this fragment.
                if (intent != null)
                    startActivityForResult(intent, 0);
            }
        };
    }

    @Override
    protected void calc() {
        ((SimulIndVgSeritAPTabHostFragment)getParentFragment()).calc();
    }
}
