/*
 * Shows the coverage summary tab for the women's life quote, reading the model held by the
 * application object. It fills one table with the insured coverages and another with the
 * assistance items. It also shows a running premium total and a static notice about minimum
 * billing. `loadItemsCobertura` rebuilds both tables from scratch, so it can run again after the
 * model changes.
 */
package br.com.garvizo.vida.individual.mulher;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.fragments.TabCoverFragment;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;

public class VidaMulherCoverFragment extends TabCoverFragment<VidaMulherModel> {

	private Button okButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// `mView` is used only after the superclass call, which has to leave it pointing at the
		// inflated layout.
		okButton = ((Button) mView.findViewById(R.id.emitirButton));

		long idProposta = ((SegUnimedApp) getActivity().getApplication()).getVidaMulherModel().getId();
		// A positive id means the model already has a proposal id, so the cancel and delete
		// actions are offered.
		if (idProposta > 0) {
			mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
		}
		
		 TextView textViewResult = (TextView) mView.findViewById(R.id.textViewResult);
		 
		 // The R$ 30,00 here is fixed text and does not follow `CheckDataMulher.PREMIO_MINIMO`, so
		 // both need changing together.
		 textViewResult.setText(Html.fromHtml("<html><body><p>" +
			       "O valor mínimo para cobrança individual é de R$ 30,00.<br>"
			               + "       Para pagamentos inferiores a este valor, a periodicidade deverá ser ajustada para calcular R$ 30,00.<br>"
						   + "       Os prêmios com cobrança através de carnê, débito em conta corrente e desconto em folha estão sujeitos a reenquadramento anual por alteração de idade, conforme disposto na Condições Gerais do seguro.<br>"
						   + "       O valor do prêmio informado neste orçamento corresponde a idade da proponente calculada com base na data da simulação e até o momento da contratação estará sujeito a alteração caso atinja uma nova idade.</p>" +
			        "</body></html>"));

		return mView;
	}


	@Override
	protected void loadItemsCobertura() {
        VidaMulherModel vidaMulherModel = ((SegUnimedApp) getActivity().getApplication()).getVidaMulherModel();

		//Obtém a tabela de coberturas
		TableLayout tableCobertura = (TableLayout) mView.findViewById(R.id.coberturaTableLayout);
		//Remove os itens
		tableCobertura.removeAllViews();
		
		//Obtém a tabela do Unimed Assist
		TableLayout tableCoberturaAssist = (TableLayout) mView.findViewById(R.id.unimedAssistTableLayout);
		//Remove os itens
		tableCoberturaAssist.removeAllViews();
		
		
		// If either list is empty, both tables stay cleared and the total and its label keep their
		// previous text.
		if (vidaMulherModel.getItemsCobertura().isEmpty() || vidaMulherModel.getItemsUnimedAssist().isEmpty()) {
			return;
		}
		
		TableRow row = (TableRow) mLayoutInflater.inflate(R.layout.cobertura_item_header, null);
		//Obtém os campos
		TextView planoTextView = (TextView) row.findViewById(R.id.planoTextView);
		TextView importSeguradoTextView = (TextView) row.findViewById(R.id.importSeguradoTextView);
		TextView premioTextView = (TextView) row.findViewById(R.id.premioTextView);
		tableCobertura.addView(row);
		int index = 0;
        double premioTotal = 0.0;
		for (ItemCobertura item : vidaMulherModel.getItemsCobertura()) {
			//Infla a view
			row = (TableRow) mLayoutInflater.inflate(R.layout.cobertura_item, null);
			//Obtém os campos
			planoTextView = (TextView) row.findViewById(R.id.planoTextView);
			importSeguradoTextView = (TextView) row.findViewById(R.id.importSeguradoTextView);
			premioTextView = (TextView) row.findViewById(R.id.premioTextView);
			//Altera o background para linha par
			if (index % 2 == 1) {
				planoTextView.setBackgroundResource(R.drawable.cobertura_item_2_background);
				importSeguradoTextView.setBackgroundResource(R.drawable.cobertura_item_2_background);
				premioTextView.setBackgroundResource(R.drawable.cobertura_item_2_background);
			}
			//Incrementa o index
			index++;
			//Preenche os dados dos itens
			planoTextView.setText(item.getTipo());
			importSeguradoTextView.setText(Mask.maskMoney(item.getImportSegurada()));
			premioTextView.setText(Mask.maskMoney(item.getPremio()));

            try {
                // The total is rebuilt by parsing the text just shown, so it sums the rounded
                // displayed amounts. For example, 12,50 and 8,00 add up to 20,50. Text that fails
                // to parse adds nothing.
                premioTotal += Formatter.currency(premioTextView.getText().toString());
            } catch (Exception e) {}

			//Adiciona na tabela
			tableCobertura.addView(row);
		}


		row = (TableRow) mLayoutInflater.inflate(R.layout.premio_item_header, null);

		planoTextView = (TextView) row.findViewById(R.id.planoTextView);
		premioTextView = (TextView) row.findViewById(R.id.premioTextView);

		tableCoberturaAssist.addView(row);
		index = 0;
		for (ItemPremio item : vidaMulherModel.getItemsUnimedAssist()) {
			// Infla a view
			row = (TableRow) mLayoutInflater.inflate(R.layout.premio_item, null);

			planoTextView = (TextView) row.findViewById(R.id.planoTextView);
			premioTextView = (TextView) row.findViewById(R.id.premioTextView);

			if (index % 2 == 1) {
				planoTextView.setBackgroundResource(R.drawable.cobertura_item_2_background);
				premioTextView.setBackgroundResource(R.drawable.cobertura_item_2_background);
			}
			index++;

			planoTextView.setText(item.getTipo());

			// A zero premium shows the "not contracted" text instead of an amount.
			if (item.getPremio() == 0)
				premioTextView.setText(getString(R.string.nao_contratada));
			else
				premioTextView.setText(Mask.maskMoneyForAssistNacion(item.getPremio()));

            try {
                // Assistance premiums add to the same total as the coverages. With coverages of
                // 20,50 and one assistance item of 5,00, the total shown is 25,50.
                premioTotal += Formatter.currency(premioTextView.getText().toString());
            } catch (Exception e) {}

			
			tableCoberturaAssist.addView(row);
		}
		
		TextView totalTitular = (TextView) mView.findViewById(R.id.totalTitular);
		totalTitular.setText(Mask.maskMoney(premioTotal));

		TextView labelTotalTitular = (TextView) mView.findViewById(R.id.labelTotalTitular);
		// The `%s` placeholder in the label is replaced by the payment-frequency text, so the
		// total reads as per period.
		labelTotalTitular.setText(getString(R.string.premio_total_titular).replace("%s", vidaMulherModel.getItemPeriodicidade().getDisplayText()));
	}
	
	
	
	@Override
	public VidaMulherModel getModel() {
		// Returns the same application-level model that `onCreateView` and `loadItemsCobertura`
		// read, rather than a copy held by the fragment.
		return ((SegUnimedApp) getActivity().getApplication()).getVidaMulherModel();
	}


	@Override
	protected int getLayoutId() {
		// Layout that the superclass inflates; it must contain every view id this fragment looks
		// up.
		return R.layout.fragment_cover_mulher;
	}



}
