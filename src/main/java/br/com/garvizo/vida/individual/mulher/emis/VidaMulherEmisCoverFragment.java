/*
 * Adapts the women's life insurance cover tab for issuance. It hides the emit and save buttons and
 * shows the DPS button only when every form on the model is checked. Pressing that button requires
 * a total premium of at least 30 before it moves to the hidden DPS tab.
 */
package br.com.garvizo.vida.individual.mulher.emis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.vida.individual.mulher.VidaMulherCoverFragment;

public class VidaMulherEmisCoverFragment extends VidaMulherCoverFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.emitirButton).setVisibility(View.GONE);
        view.findViewById(R.id.gravarButton).setVisibility(View.GONE);
        
        // Visibility is only ever raised here, so if the forms are not all checked the button
        // keeps whatever state the inflated layout and parent gave it.
        if(getModel().isAllFormChecked()) {
            view.findViewById(R.id.dpsButton).setVisibility(View.VISIBLE);
        }
        setAction(R.id.dpsButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The minimum is strict less-than: a total of 29.99 shows the alert, while 30.00
                // continues.
                if(getModel().getPremioTotal()<30){
                    new AlertDialog(getActivity(), "Prêmio mínimo R$ 30,00.", getString(R.string.seguros_unimed)).show();
                }else{
                    ((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics("Vida - Emissao - Individual - Mulher", "click", "Continuar", 0L);
                    ((IndvMulherEmisTabHostFragment) getParentFragment()).goToAba(2);
                }
            }
        });
        return view;
    }
  

}
