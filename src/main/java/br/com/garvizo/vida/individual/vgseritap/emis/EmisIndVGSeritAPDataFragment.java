/*
 * Lists the eleven forms of the VGSeritAP proposal issuance and wires two click listeners for
 * them. One listener opens a form through its showViewDialog; the other starts the form's activity
 * for a result. Both map a clicked view's id to a form by its position in getForms, so the list
 * order and the switch cases must change together. The model is taken from the Application in
 * onCreate, and recalculation is delegated to the parent tab host fragment.
 */
package br.com.garvizo.vida.individual.vgseritap.emis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPAcidentesPessoais;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPAssist;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPBeneficiario;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPCarregamento;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosCobranca;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosConjuge;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosEstipulante;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosProponente;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPSeritModular;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPStatusProposta;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPVidaGrupo;

import java.util.ArrayList;

public class EmisIndVGSeritAPDataFragment extends TabDataFragment {
	
	/**
	 * Numbers the same eleven forms from 1 to 11 in getForms order. That is one higher than the
	 * 0-based view ids the listeners switch on.
	 */
	public static final int STATUS_PROPOSTA = 1; 
	public static final int DADOS_ESTIPULANTE = 2;
	public static final int DADOS_PROPONENTE = 3;
	public static final int CARREGAMENTO = 4;	
	public static final int VIDA_GRUPO = 5;
	public static final int ACIDENTES_PESSOAIS = 6;
	public static final int DADOS_CONJUGE = 7;
	public static final int SERIT = 8;
	public static final int ASSIST = 9;
	public static final int BENEFICIARIOS =  10;
	public static final int DADOS_COBRANCA = 11;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mModel and both listener fields are inherited from TabDataFragment. They are assigned
		// here, after super.onCreate has run.
		mModel = ((SegUnimedApp)getActivity().getApplication()).getVgSeritApModel();
		
		// View ids 0..10 follow the order of the forms in getForms()
		onViewFormButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An id outside 0..10 matches no case, so the click does nothing.
				switch(view.getId()) {
				case 0:
					EmisIndVGSeritAPStatusProposta.showViewDialog(getActivity());
					break;
				case 1:
					EmisIndVGSeritAPDadosEstipulante.showViewDialog(getActivity());					
					break;
				case 2:
					EmisIndVGSeritAPDadosProponente.showViewDialog(getActivity());					
					break;
				case 3:
					EmisIndVGSeritAPCarregamento.showViewDialog(getActivity());					
					break;
				case 4:
					EmisIndVGSeritAPVidaGrupo.showViewDialog(getActivity());					
					break;
				case 5:
					EmisIndVGSeritAPAcidentesPessoais.showViewDialog(getActivity());					
					break;			
				case 6:
					EmisIndVGSeritAPDadosConjuge.showViewDialog(getActivity());					
					break;			
				case 7:
					EmisIndVGSeritAPSeritModular.showViewDialog(getActivity());					
					break;			
				case 8:
					EmisIndVGSeritAPAssist.showViewDialog(getActivity());					
					break;
												
				case 9:	
					EmisIndVGSeritAPBeneficiario.showViewDialog(getActivity());					
					break;

				case 10:	
					EmisIndVGSeritAPDadosCobranca.showViewDialog(getActivity());					
					break;
				}
			}
		};
	
		// Uses the same id-to-form mapping as the view listener, but builds an intent for the
		// form's activity instead of showing a dialog.
		onEditFormButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts as null, so an id with no matching case leaves it unset.
				Intent intent = null;				
				switch(view.getId()) {
				case 0:
					intent = new Intent(getActivity(), EmisIndVGSeritAPStatusProposta.class);
					break;
				case 1:
					intent = new Intent(getActivity(), EmisIndVGSeritAPDadosEstipulante.class);					
					break;
				case 2:
					intent = new Intent(getActivity(), EmisIndVGSeritAPDadosProponente.class);					
					break;
				case 3:
					intent = new Intent(getActivity(), EmisIndVGSeritAPCarregamento.class);					
					break;
				case 4:
					intent = new Intent(getActivity(), EmisIndVGSeritAPVidaGrupo.class);					
					break;
				case 5:
					intent = new Intent(getActivity(), EmisIndVGSeritAPAcidentesPessoais.class);					
					break;			
				case 6:
					intent = new Intent(getActivity(), EmisIndVGSeritAPDadosConjuge.class);					
					break;			
				case 7:
					intent = new Intent(getActivity(), EmisIndVGSeritAPSeritModular.class);					
					break;			
				case 8:
					intent = new Intent(getActivity(), EmisIndVGSeritAPAssist.class);					
					break;
												
				case 9:	
					intent = new Intent(getActivity(), EmisIndVGSeritAPBeneficiario.class);					
					break;
					
				case 10:	
					intent = new Intent(getActivity(), EmisIndVGSeritAPDadosCobranca.class);					
					break;
				}
				// Nothing starts for an unmatched id. Every form is started with request code 10,
				// so a result cannot be told apart by that code alone.
				if(intent != null) {
					startActivityForResult(intent, 10);
				}
			}
		};
	}	
	
	@Override
	protected ArrayList<String> getForms() {
		// An item's index in this list is the view id the listeners switch on. For example, index
		// 4, Unimed Vida em Grupo, maps to case 4 and EmisIndVGSeritAPVidaGrupo.
		ArrayList<String> items = new ArrayList<String>();		
		
		items.add(new String("Status Proposta"));
		items.add(new String("Dados do Estipulante"));
		items.add(new String("Dados do Proponente"));
		items.add(new String("Carregamento"));
		items.add(new String("Unimed Vida em Grupo"));
		items.add(new String("Unimed Acidentes Pessoais Premi\u00e1vel + DIT"));
		items.add(new String("Dados do C\u00f4njuge"));
		items.add(new String("Unimed SERIT Modular"));
		items.add(new String("Unimed Assist\u00eancias"));
		items.add(new String("Benefici\u00e1rios"));
		items.add(new String("Dados de Cobran\u00e7a"));
				
		return items;
	}
	
	/**
	 * Delegates to the parent fragment. The cast throws ClassCastException if the parent is not an
	 * EmisIndVgSeritAPTabHostFragment, and a null parent gives a NullPointerException.
	 */
	@Override
	protected void calc() {
		((EmisIndVgSeritAPTabHostFragment)this.getParentFragment()).calc();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
