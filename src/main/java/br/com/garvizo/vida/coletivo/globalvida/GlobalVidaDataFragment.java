/*
 * Lists the five Global Vida input forms and wires their view and edit buttons. The view button
 * calls each form's static showViewDialog. The edit button starts the form as an activity for a
 * result. Recalculation is delegated to the parent tab host, and this fragment shares that host's
 * model through the application object.
 */
package br.com.garvizo.vida.coletivo.globalvida;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.fragments.TabDataFragment;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulAssistForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulCarregamentoForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulCobrancaForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulParticipantesForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulProponenteForm;

import java.util.ArrayList;

public class GlobalVidaDataFragment extends TabDataFragment {

	/**
	 * These constants number the forms from 1, in the same order as getForms.
	 */
	public static final int PROPONENTE = 1;
	public static final int PARTICIPANTES = 2;
	public static final int ASSISTENCIAS = 3;
	public static final int CARREGAMENTO = 4;
	public static final int COBRANCA = 5;

	@Override
	protected ArrayList<String> getForms() {
		// The order of these titles fixes each button's id, and the two listeners below switch on
		// that id.
		ArrayList<String> forms = new ArrayList<String>();
		forms.add("Proponente");
		forms.add("Participantes / Capitais / Coberturas");
		forms.add("Coberturas Adicionais / Assistências");
		forms.add("Carregamento");
		forms.add("Cobrança");
		return forms;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is the same application-wide model that the tab host edits and calculates.
		mModel = ((SegUnimedApp) getActivity().getApplication())
				.getGlobalVidaModel();

		// button ids are the zero-based positions of the forms in getForms()
		onViewFormButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case 0:
					GlobalVidaSimulProponenteForm.showViewDialog(getActivity());
					break;

				case 1:
					GlobalVidaSimulParticipantesForm.showViewDialog(getActivity());
					break;

				case 2:
					GlobalVidaSimulAssistForm.showViewDialog(getActivity());
					break;

				case 4:
					GlobalVidaSimulCobrancaForm.showViewDialog(getActivity());
					break;

				case 3:
					GlobalVidaSimulCarregamentoForm.showViewDialog(getActivity());
					break;

				default:
					break;
				}
			}
		};

		// Every form is started with request code 0. Ids outside 0 to 4 start nothing.
		onEditFormButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;

				switch (v.getId()) {

				case 0:
					intent = new Intent(getActivity(), GlobalVidaSimulProponenteForm.class);
					break;

				case 1:
					intent = new Intent(getActivity(), GlobalVidaSimulParticipantesForm.class);
					break;

				case 2:
					intent = new Intent(getActivity(), GlobalVidaSimulAssistForm.class);
					break;

				case 4:
					intent = new Intent(getActivity(), GlobalVidaSimulCobrancaForm.class);
					break;

				case 3:
					intent = new Intent(getActivity(), GlobalVidaSimulCarregamentoForm.class);
					break;

				default:
					break;
				}

				if (intent != null) {
					startActivityForResult(intent, 0);
				}
			}
		};
	}

	/**
	 * The parent must be a GlobalVidaTabHostFragment, otherwise the cast throws
	 * ClassCastException.
	 */
	@Override
	protected void calc() {
		((GlobalVidaTabHostFragment) getParentFragment()).calc();
	}
}
