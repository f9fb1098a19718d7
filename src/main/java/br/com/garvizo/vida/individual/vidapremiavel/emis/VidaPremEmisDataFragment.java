/*
 * Lists the eight emission forms of a Vida Premiável proposal and connects each form's view and
 * edit buttons to the matching form class. getForms supplies the labels, whose positions serve as
 * button ids. The two listeners built in onCreate map those ids back to forms: the view listener
 * opens a form through its showViewDialog, and the edit listener starts the form as an activity
 * for a result. The model comes from the application object, and recalculation is handed to the
 * parent tab host.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisBeneficiarioForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisCarregamentoForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosCobrancaForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosEstipulanteForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosProponenteForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisStatusPropostaForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisUnimedAssistForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisVidaPremiavelForm;

import java.util.ArrayList;

public class VidaPremEmisDataFragment extends TabDataFragment{

	/**
	 * The form numbers follow the order of getForms starting at 1, one above the zero-based button
	 * ids that the listeners switch on.
	 */
	public static final int STATUS_PROPOSTA = 1;
	public static final int DADOS_ESTIPULANTE = 2;
	public static final int DADOS_DO_PROPONENTE = 3;
	public static final int CARREGAMENTO = 4;
	public static final int UNIMED_VIDA_PREMIAVEL = 5;
	public static final int UNIMED_ASSIST = 6;
	public static final int BENEFICIARIO = 7;
	public static final int DADOS_DE_COBRANCA = 8;
	
	@Override
	protected ArrayList<String> getForms() {
		// The order of this list fixes each form's button id, so adding or moving a form means
		// updating both switches in onCreate to match.
		ArrayList<String> texts = new ArrayList<String>();
		texts.add("Status Proposta");
		texts.add("Dados do Estipulante");
		texts.add("Dados do Proponente");
		texts.add("Carregamento");
		texts.add("Unimed Vida Premiável");
		texts.add("Unimed Assistências");
		texts.add("Beneficiários");
		texts.add("Dados de Cobrança");
		return texts;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Uses the VidaPremModel shared through the application object, the same instance the
		// cover screen reads.
		mModel = ((SegUnimedApp) getActivity().getApplication()).getVidaPremModel();
		
		// Button ids are the zero-based positions of the forms in getForms()
		onViewFormButtonClickListener = new View.OnClickListener() {
			// Opens the chosen form through its static showViewDialog; ids outside 0 to 7 do
			// nothing.
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case 0:
					VidaPremEmisStatusPropostaForm.showViewDialog(getActivity());
					break;
				case 1:
					VidaPremEmisDadosEstipulanteForm.showViewDialog(getActivity());
					break;
				case 2:
					VidaPremEmisDadosProponenteForm.showViewDialog(getActivity());
					break;
				case 3:
					VidaPremEmisCarregamentoForm.showViewDialog(getActivity());
					break;
				case 4:
					VidaPremEmisVidaPremiavelForm.showViewDialog(getActivity());
					break;
				case 5:
					VidaPremEmisUnimedAssistForm.showViewDialog(getActivity());
					break;
				case 6:
					VidaPremEmisBeneficiarioForm.showViewDialog(getActivity());
					break;
				case 7:
					VidaPremEmisDadosCobrancaForm.showViewDialog(getActivity());
					break;
				}
			}
		};
		
		onEditFormButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// intent stays null for an id outside 0 to 7, so nothing is started.
				Intent intent = null;
				switch (view.getId()) {
				case 0:
					intent = new Intent(getActivity(), VidaPremEmisStatusPropostaForm.class);
					break;
				case 1:
					intent = new Intent(getActivity(), VidaPremEmisDadosEstipulanteForm.class);
					break;
				case 2:
					intent = new Intent(getActivity(), VidaPremEmisDadosProponenteForm.class);
					break;
				case 3:
					intent = new Intent(getActivity(), VidaPremEmisCarregamentoForm.class);
					break;
				case 4:
					intent = new Intent(getActivity(), VidaPremEmisVidaPremiavelForm.class);
					break;
				case 5:
					intent = new Intent(getActivity(), VidaPremEmisUnimedAssistForm.class);
					break;
				case 6:
					intent = new Intent(getActivity(), VidaPremEmisBeneficiarioForm.class);
					break;
				case 7:
					intent = new Intent(getActivity(), VidaPremEmisDadosCobrancaForm.class);
					break;
				}
				if(intent != null){
					// Every form is started with request code 0, so a result handler cannot tell
					// the forms apart by that code.
					startActivityForResult(intent, 0);
				}
			}
		};
	}

	/**
	 * Recalculation is delegated to the parent, which must be a VidaPremEmisTabHostFragment, or
	 * the cast throws ClassCastException.
	 */
	@Override
	protected void calc() {
		((VidaPremEmisTabHostFragment) getParentFragment()).calc();
	}
}
