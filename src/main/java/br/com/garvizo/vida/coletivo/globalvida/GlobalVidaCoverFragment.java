/*
 * Renders a calculated Global Vida result. It fills a cover table with one row per insured item,
 * and the inherited coverPremios fills an assistance table. It then sets the premium text and the
 * inherited totals. getModel reads the model from the application object on every call, so the
 * screen shows whatever the tab host last stored there.
 */
package br.com.garvizo.vida.coletivo.globalvida;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.coletivo.forms.ColetivoCoverFragment;

public class GlobalVidaCoverFragment extends ColetivoCoverFragment<GlobalVidaModel> {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_cover_globalvida;
	}

	@Override
	public GlobalVidaModel getModel() {
		return ((SegUnimedApp) getActivity().getApplication()).getGlobalVidaModel();
	}

	@Override
	protected void loadItemsCobertura() {
		GlobalVidaModel globalVidaModel = getModel();

		TableLayout coberturaTableLayout = (TableLayout) mView
				.findViewById(R.id.coberturaTableLayout);
		// Both tables are cleared first, so a reload after a new calculation replaces rows instead
		// of appending them.
		coberturaTableLayout.removeAllViews();
		TableLayout unimedAssistTableLayout = (TableLayout) mView
				.findViewById(R.id.unimedAssistTableLayout);
		unimedAssistTableLayout.removeAllViews();

		// Without both cover and premium items the tables stay empty, and the premium and totals
		// views keep whatever they showed before.
		if (globalVidaModel.getItemsCobertura() == null
				|| globalVidaModel.getItemsPremio() == null
				|| globalVidaModel.getItemsCobertura().isEmpty()
				|| globalVidaModel.getItemsPremio().isEmpty()) {
			return;
		}

		TableRow headerItemCobertura = (TableRow) mLayoutInflater.inflate(
				R.layout.garantia_item_header, null);
		TextView planoTextView = (TextView) headerItemCobertura.findViewById(R.id.planoTextView);
		planoTextView.setText(getString(R.string.garantia));
		TextView premioTextView = (TextView) headerItemCobertura.findViewById(R.id.premioTextView);
			premioTextView.setText(getString(R.string.is_individual_esta_massa));
		coberturaTableLayout.addView(headerItemCobertura);

		int i = 0;
		for (ItemCobertura itemCobertura : globalVidaModel.getItemsCobertura()) {

			TableRow tableRowItemCobertura = (TableRow) mLayoutInflater.inflate(
					R.layout.garantia_item, null);
			TextView planoTextView1 = (TextView) tableRowItemCobertura
					.findViewById(R.id.planoTextView);
			TextView premioTextView1 = (TextView) tableRowItemCobertura
					.findViewById(R.id.premioTextView);

			// alternate background on odd rows
			if (i % 2 == 1) {
				planoTextView1.setBackgroundResource(R.drawable.cobertura_item_2_background);
				premioTextView1.setBackgroundResource(R.drawable.cobertura_item_2_background);
			}
			i++;
			planoTextView1.setText(itemCobertura.getTipo());
			premioTextView1.setText(Mask.maskMoney((itemCobertura.getImportSegurada())));

			coberturaTableLayout.addView(tableRowItemCobertura);
		}

		// Premium items go to the assistance table; the premium text and totals come from the same
		// application model.
		coverPremios(getModel(), unimedAssistTableLayout);
		
		TextView premioTotalTextView = (TextView) mView.findViewById(R.id.premio);
		premioTotalTextView.setText(Mask.maskMoney(globalVidaModel.getPremio()));

		coverTotals(getModel());
	}

}
