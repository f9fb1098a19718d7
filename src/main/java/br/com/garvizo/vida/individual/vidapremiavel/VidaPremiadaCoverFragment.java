/*
 * Shows the cover summary for the Vida Premiável product: a table of cover items and a table of
 * assistance items, each with its premium, plus the draw value and the summed total for the
 * titular. During emission inside VidaPremEmisTabHostFragment, it hides the save and issue buttons
 * and uses a continue button that moves the host to tab 2. The tables are filled from the
 * VidaPremModel kept on the application object, so this screen shows whatever other screens have
 * stored there.
 */
package br.com.garvizo.vida.individual.vidapremiavel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.fragments.TabCoverFragment;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.individual.vidapremiavel.emis.VidaPremEmisTabHostFragment;

public class VidaPremiadaCoverFragment extends TabCoverFragment<VidaPremModel> {
	
	@Override
	protected int getLayoutId(){
		return R.layout.fragment_cover_premiavel;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The class must match exactly, so a subclass of the host would not get the emission
		// buttons. The emission flag is read from the host's model, while the form-check flag
		// below comes from this fragment's own getModel.
		if(getParentFragment().getClass().equals(VidaPremEmisTabHostFragment.class)){
			if(((VidaPremEmisTabHostFragment) getParentFragment()).getModel().isEmissaoVidaPremiavel()){
				view.findViewById(R.id.emitirButton).setVisibility(View.GONE);
				view.findViewById(R.id.gravarButton).setVisibility(View.GONE);
				// The continue button is made visible only once every form is checked; otherwise
				// it keeps the visibility the layout gives it.
				if(getModel().isAllFormChecked()){
					view.findViewById(R.id.dpsButton).setVisibility(View.VISIBLE);
				}
				// Records the click for analytics, then switches the host to tab 2.
				setAction(R.id.dpsButton, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics("Vida - Emissao - Individual - Vida Premiavel", "click", "Continuar",0);
						((VidaPremEmisTabHostFragment) getParentFragment()).setTab(2);
					}
				});
			}
		}
		return view;
	}
	
	@Override
	protected void loadItemsCobertura() {
		VidaPremModel model = getModel();
		TableLayout coberturaTableLayout = (TableLayout) mView.findViewById(R.id.coberturaTableLayout);
		// Both tables are cleared first, so reloading does not duplicate rows.
		coberturaTableLayout.removeAllViews();
		TableLayout unimedAssistTableLayout = (TableLayout) mView.findViewById(R.id.unimedAssistTableLayout);
		unimedAssistTableLayout.removeAllViews();
		TableRow headerRow = (TableRow) mLayoutInflater.inflate(R.layout.cobertura_item_header, null);
		// count runs across both tables and is never reset, so the striping carries on. With three
		// cover rows (counts 0 to 2, the second striped), the first assistance row gets count 3
		// and is striped. total likewise sums the premiums of both tables.
		int count = 0;
		double total = 0;
		TextView planoView;
		TextView importSeguradoView;
		TextView premioView;
		planoView = (TextView) headerRow.findViewById(R.id.planoTextView);
		importSeguradoView = (TextView) headerRow.findViewById(R.id.importSeguradoTextView);
		premioView = (TextView) headerRow.findViewById(R.id.premioTextView);
		coberturaTableLayout.addView(headerRow);
		for(ItemCobertura item : model.getItemsCobertura()){
			TableRow row = (TableRow) mLayoutInflater.inflate(R.layout.cobertura_item, null);
			planoView = (TextView) row.findViewById(R.id.planoTextView);
			importSeguradoView = (TextView) row.findViewById(R.id.importSeguradoTextView);
			premioView = (TextView) row.findViewById(R.id.premioTextView);
			if (count++ % 2 == 1){
				planoView.setBackgroundResource(R.drawable.cobertura_item_2_background);
				importSeguradoView.setBackgroundResource(R.drawable.cobertura_item_2_background);
				premioView.setBackgroundResource(R.drawable.cobertura_item_2_background);
			}
			planoView.setText(item.getTipo());
			premioView.setText(Mask.maskMoney(item.getPremio()));
			importSeguradoView.setText(Mask.maskMoney(item.getImportSegurada()));
			try{
				total += item.getPremio();
			}catch (Exception e) {}
			coberturaTableLayout.addView(row);
		}
		
		TableRow premioHeaderRow = (TableRow) mLayoutInflater.inflate(R.layout.premio_item_header, null);
		TextView premioPlanoView = (TextView) premioHeaderRow.findViewById(R.id.planoTextView);
		TextView premioPremioView = (TextView) premioHeaderRow.findViewById(R.id.premioTextView);
		unimedAssistTableLayout.addView(premioHeaderRow);
		for(ItemPremio item : model.getItemsUnimedAssist()){
			TableRow row = (TableRow) mLayoutInflater.inflate(R.layout.premio_item, null);
			premioPlanoView = (TextView) row.findViewById(R.id.planoTextView);
			premioPremioView = (TextView) row.findViewById(R.id.premioTextView);
			if (count++ % 2 == 1){
				premioPlanoView.setBackgroundResource(R.drawable.cobertura_item_2_background);
				premioPremioView.setBackgroundResource(R.drawable.cobertura_item_2_background);
			}
			// For the funeral assistance, the option chosen in the model is appended to the label,
			// unless it starts with "Não Contratada", in which case the item's own type is shown.
			if(item.getTipo().startsWith("Unimed Garantia Funeral")){
				if(model.getUnimedGarantiaFuneral().startsWith("Não Contratada")){
					premioPlanoView.setText(item.getTipo());
				}else{
					premioPlanoView.setText("Unimed Garantia Funeral "+model.getUnimedGarantiaFuneral());
				}
			}else{
				premioPlanoView.setText(item.getTipo());
			}
			// A zero premium is shown as the not-contracted text instead of a formatted amount,
			// and it adds nothing to the total.
			if(item.getPremio() == 0){
				premioPremioView.setText(getString(R.string.nao_contratada));
			}else{
				premioPremioView.setText(Mask.maskMoney(item.getPremio()));
			}
			try{
				total += item.getPremio();
			}catch (Exception e) {}
			unimedAssistTableLayout.addView(row);
		}
		
		((TextView) mView.findViewById(R.id.valorSorteio)).setText(Mask.maskMoney(model.getSorteio()));
		((TextView) mView.findViewById(R.id.totalTitular)).setText(Mask.maskMoney(total));
		((TextView) mView.findViewById(R.id.labelTotalTitular)).setText(getString(R.string.premio_total_titular).replace("%s", model.getItemPeriodicidade().getDisplayText()));
	}

	/**
	 * Reads the model from the application object on each call instead of keeping a field, so
	 * edits made on other screens appear on the next load.
	 */
	@Override
	public VidaPremModel getModel() {
		return ((SegUnimedApp) getActivity().getApplication()).getVidaPremModel();
	}
}
