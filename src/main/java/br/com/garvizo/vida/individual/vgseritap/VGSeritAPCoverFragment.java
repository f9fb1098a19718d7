/*
 * Fills the coverage screen from the VGSeritAP model held by the Application. Each load empties
 * and rebuilds three tables: group life plus APP coverage, DIT/SERIT premiums, and assistance
 * premiums. Rows in each table alternate backgrounds. While rows are built, premiums are summed
 * into a holder-only total; a second pass then sums every item of all four lists. The model's
 * spouse flags decide which total appears and whether the combined line is shown at all.
 */
package br.com.garvizo.vida.individual.vgseritap;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.fragments.TabCoverFragment;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class VGSeritAPCoverFragment extends TabCoverFragment<VGSeritAPModel> {
	
	@Override
	protected void loadItemsCobertura() {
		VGSeritAPModel model = ((SegUnimedApp)getActivity().getApplication()).getVgSeritApModel();
		
		TableLayout tableLayoutItensCoberturaVg = (TableLayout)mView.findViewById(R.id.coberturaVgTableLayout);		
		// Each table is emptied first, so calling this again rebuilds the rows instead of
		// appending duplicates.
		tableLayoutItensCoberturaVg.removeAllViews();
		
		TableLayout tableLayoutPremioSerit = (TableLayout)mView.findViewById(R.id.premioSeritDitTableLayout);		
		tableLayoutPremioSerit.removeAllViews();
		
		TableLayout tableLayoutUnimedAssist = (TableLayout)mView.findViewById(R.id.unimedAssistTableLayout);
		tableLayoutUnimedAssist.removeAllViews();
		
		// Only the coverage table gets its header here. The assistance table's header is added
		// just before its loop, and the DIT/SERIT table gets none in this method.
		tableLayoutItensCoberturaVg.addView((TableRow)mLayoutInflater.inflate(R.layout.cobertura_item_header, null));
		
		// Shared row counter for striping. It is reset to 0 before each later table, so every
		// table starts with a plain row: rows 0, 1, 2 come out plain, alternate, plain.
		int i = 0;
		TableRow tableRow;
		TextView textViewTipo;
		TextView textViewImportSegurada;
		TextView textViewPremio;
		
		// Holder-only total. Coverage items count only when their person type is TITULAR, but
		// every DIT/SERIT and assistance premium is added. It is shown instead of the full total
		// when the model allows a spouse.
		double totalPremioTitular = 0;		
		
		// Dados da itens de cobertura da Vida em Grupo e APP
		List<ItemCobertura> itemsCobertura = new ArrayList<ItemCobertura>();
		// Group life items come first and APP items after, so the table lists them in that order.
		itemsCobertura.addAll(model.getItemsCoberturaVidaGrupo());
		itemsCobertura.addAll(model.getItemsCoberturaAPP());
		for(ItemCobertura itemCobertura: itemsCobertura) {
			tableRow = (TableRow)mLayoutInflater.inflate(R.layout.cobertura_item, null);
			textViewTipo = (TextView)tableRow.findViewById(R.id.planoTextView);
			textViewImportSegurada = (TextView)tableRow.findViewById(R.id.importSeguradoTextView);
			textViewPremio = (TextView)tableRow.findViewById(R.id.premioTextView);				
			
			// Muda a cor d linha quando i é ímpar
			if(i % 2 ==  1) {
				textViewTipo.setBackgroundResource(R.drawable.cobertura_item_2_background);
				textViewImportSegurada.setBackgroundResource(R.drawable.cobertura_item_2_background);
				textViewPremio.setBackgroundResource(R.drawable.cobertura_item_2_background);
			}
			// The counter is advanced after the parity test, so the second, fourth and later
			// even-numbered rows get the alternate background.
			i++;
			textViewTipo.setText(itemCobertura.getTipo());
			// The insured amount is rounded to two decimals with HALF_UP before masking. Premiums
			// below are masked without this rounding.
			textViewImportSegurada.setText(Mask.maskMoney(Formatter.parametricRound(itemCobertura.getImportSegurada(), 2, RoundingMode.HALF_UP)));
			// An exact zero premium is shown as the not-contracted text instead of an amount.
			if(itemCobertura.getPremio() == 0.0) {
				textViewPremio.setText(getString(R.string.nao_contratada));
			} else {
				textViewPremio.setText(Mask.maskMoney(itemCobertura.getPremio()));
			}
			
			if(itemCobertura.getPersonType() == ItemCobertura.PersonType.TITULAR) {
				// Each premium goes through truncateRound at two decimals before summing. An
				// exception there is swallowed, so a failing value only drops that item from the
				// holder total.
				try {								
					totalPremioTitular += Formatter.truncateRound(itemCobertura.getPremio(), 2);					
				} catch(Exception ex) {
				}
			}
			else {
				try {								
					Formatter.currency(textViewPremio.getText().toString());					
				} catch(Exception ex) {
				}
			}
			tableLayoutItensCoberturaVg.addView(tableRow);
		}
		
		// Reseta o valor de i para saber quando a linha é impar ou par
		i = 0;
		// Premios Serit Dit
		for(ItemPremio itemPremio: model.getItemsDitSerit()) {
			tableRow = (TableRow)mLayoutInflater.inflate(R.layout.premio_item, null);
			textViewTipo = (TextView)tableRow.findViewById(R.id.planoTextView);
			textViewPremio = (TextView)tableRow.findViewById(R.id.premioTextView);
			TextView textViewCapital = (TextView)tableRow.findViewById(R.id.capitalTextView);
			// The capital column is shown for DIT/SERIT rows but hidden for assistance rows below.
			textViewCapital.setVisibility(View.VISIBLE);
			
			if(i % 2 ==  1) {
				textViewTipo.setBackgroundResource(R.drawable.cobertura_item_2_background);				
				textViewPremio.setBackgroundResource(R.drawable.cobertura_item_2_background);			
				textViewCapital.setBackgroundResource(R.drawable.cobertura_item_2_background);
			}
			i++;
			textViewTipo.setText(itemPremio.getTipo());
			if(itemPremio.getPremio() == 0.0) {
				// A zero premium blanks the capital cell too, yet the zero is still added to the
				// total below.
				textViewCapital.setText("");
				textViewPremio.setText(getString(R.string.nao_contratada));
			} else {
				textViewCapital.setText(Mask.maskMoney(itemPremio.getCapitalSegurado()));
				textViewPremio.setText(Mask.maskMoney(itemPremio.getPremio()));
			}
			// Unlike the coverage loop, every DIT/SERIT premium goes into the holder total, with
			// no person-type check.
			try {								
				totalPremioTitular += Formatter.truncateRound(itemPremio.getPremio(), 2);					
			} catch(Exception ex) {
			}
			tableLayoutPremioSerit.addView(tableRow);
		}
		
		
		tableRow = (TableRow)mLayoutInflater.inflate(R.layout.premio_item_header, null);
		
		TextView textViewNome = (TextView)tableRow.findViewById(R.id.planoTextView);
		TextView textViewValor = (TextView)tableRow.findViewById(R.id.premioTextView);
		tableLayoutUnimedAssist.addView(tableRow);
		
		/**
		 * Premios unimed assist
		 */
		// Reseta o valor de i para saber quando a linha é impar ou par
		i = 0;
		// Premios Unimed Assist
		for(ItemPremio itemPremio: model.getItemsUnimedAssist()) {
			tableRow = (TableRow)mLayoutInflater.inflate(R.layout.premio_item, null);
			textViewTipo = (TextView)tableRow.findViewById(R.id.planoTextView);
			textViewPremio = (TextView)tableRow.findViewById(R.id.premioTextView);
			TextView textViewCapital = (TextView)tableRow.findViewById(R.id.capitalTextView);
			// GONE rather than INVISIBLE, so the capital cell takes no space and only type and
			// premium remain.
			textViewCapital.setVisibility(View.GONE);
			
			if(i % 2 ==  1) {
				textViewTipo.setBackgroundResource(R.drawable.cobertura_item_2_background);				
				textViewPremio.setBackgroundResource(R.drawable.cobertura_item_2_background);			
			}
			i++;
			textViewTipo.setText(itemPremio.getTipo());
			if(itemPremio.getPremio() == 0.0) {				
				textViewPremio.setText(getString(R.string.nao_contratada));
			} else {				
				textViewPremio.setText(Mask.maskMoney(itemPremio.getPremio()));
			}
			try {								
				totalPremioTitular += Formatter.truncateRound(itemPremio.getPremio(), 2);					
			} catch(Exception ex) {
			}
			tableLayoutUnimedAssist.addView(tableRow);
		}
		
		// Full total over all four lists, spouse items included, with the same two-decimal
		// truncateRound but no exception guard. Example: holder coverage 10.00, spouse coverage
		// 5.00, DIT 3.00 and assistance 2.00 give 15.00 in the holder total above and 20.00 here.
		double premioTotalTitular = 0;
		for(ItemCobertura item: model.getItemsCoberturaVidaGrupo()) {				
			premioTotalTitular += Formatter.truncateRound(item.getPremio(), 2);				
		}
		
		for(ItemCobertura item: model.getItemsCoberturaAPP()) {				
			premioTotalTitular += Formatter.truncateRound(item.getPremio(), 2);				
		}
	
		for(ItemPremio item: model.getItemsDitSerit()) {			
			premioTotalTitular += Formatter.truncateRound(item.getPremio(), 2);			
		}
		
		for(ItemPremio item: model.getItemsUnimedAssist()) {			
			premioTotalTitular += Formatter.truncateRound(item.getPremio(), 2);			
		}
		
		TextView textViewPremioTotalTitular = (TextView)mView.findViewById(R.id.premioTitular);
		TextView textViewPremioTotalTitularConjuge = (TextView)mView.findViewById(R.id.premioTitularConjuge);
		
		// With a spouse allowed, the holder line shows only the holder total; otherwise it shows
		// the full total of every item.
		textViewPremioTotalTitular.setText(Mask.maskMoney(model.isAllowConjuge() ? totalPremioTitular : premioTotalTitular));
		TextView labelValorPremioTitular = (TextView)mView.findViewById(R.id.premioTitularLabel);
		
		// The %s placeholder in the label is filled with the periodicity's display text.
		labelValorPremioTitular.setText(getString(R.string.premio_total_titular).replace("%s", model.getItemPeriodicidade().getDisplayText()));
		
		// The combined holder-plus-spouse line appears only when spouse coverage was contracted.
		// It shows the full total through Formatter.currency, not the Mask.maskMoney used for the
		// other amounts.
		if(model.contratouCoberturaParaConjuge()) {
			TextView labelValorPremioTitularConjuge = (TextView)mView.findViewById(R.id.premioTitularConjugeLabel);
			labelValorPremioTitularConjuge.setText(getString(R.string.premio_total_titular_conjuge).replace("%s", model.getItemPeriodicidade().getDisplayText()));
			textViewPremioTotalTitularConjuge.setText(Formatter.currency(premioTotalTitular));
		}
		else{
			// Label and value are both set to GONE, so the layout leaves no gap.
			mView.findViewById(R.id.premioTitularConjugeLabel).setVisibility(View.GONE);
			textViewPremioTotalTitularConjuge.setVisibility(View.GONE);
		}				

	}
		
	/**
	 * Returns the same Application-held model that loadItemsCobertura reads directly.
	 */
	@Override
	public VGSeritAPModel getModel() {
		return ((SegUnimedApp)getActivity().getApplication()).getVgSeritApModel();
	}

	/**
	 * This layout must provide every view id looked up in loadItemsCobertura, because those
	 * findViewById results are used without null checks.
	 */
	@Override
	protected int getLayoutId() {	
		return R.layout.fragment_cover_vgserit;
	}
}
