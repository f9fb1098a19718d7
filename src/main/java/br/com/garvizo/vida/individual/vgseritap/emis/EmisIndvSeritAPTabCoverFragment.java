/*
 * Reuses the VG/SERIT+AP cover screen for emission: save and emit are hidden. Once every form is
 * checked, a DPS button appears; if the minimum premium check passes, it logs an analytics click
 * and opens the hidden DPS tab at index 2 of the parent host.
 */
package br.com.garvizo.vida.individual.vgseritap.emis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.vida.individual.vgseritap.VGSeritAPCoverFragment;

public class EmisIndvSeritAPTabCoverFragment extends VGSeritAPCoverFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		view.findViewById(R.id.emitirButton).setVisibility(View.GONE);
		view.findViewById(R.id.gravarButton).setVisibility(View.GONE);

		if(getModel().isAllFormChecked()){
			view.findViewById(R.id.dpsButton).setVisibility(View.VISIBLE);
		}

		setAction(R.id.dpsButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failed minimum premium check keeps the user on this tab; the cast requires the
				// parent to be the emission tab host.
				if(checkPremioMinimo(getModel())){
					((SegUnimedApp) getActivity().getApplication())
							.sendClickAnalytics(
									"Vida - Emissao - Individual - VG SERIT+AP",
									"click", "Continuar", 0L);
					((EmisIndVgSeritAPTabHostFragment) getParentFragment()).goToAba(2);
				}
			}
		});

		return view;
	}

}
