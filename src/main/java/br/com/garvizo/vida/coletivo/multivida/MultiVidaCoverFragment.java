/*
 * Fills the cover tab from the application-wide Multi Vida model. It draws a header and one row
 * per calculated cover with its name and individual capital, then passes premium items to
 * coverPremios, writes the premium total and calls coverTotals. It shows whatever the last
 * calculation stored in that shared model.
 */
package br.com.garvizo.vida.coletivo.multivida;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.coletivo.forms.ColetivoCoverFragment;

public class MultiVidaCoverFragment extends ColetivoCoverFragment<MultiVidaModel> {
    @Override protected void loadItemsCobertura() {

        final MultiVidaModel mModel = getModel();

        TableLayout coberturaTable = (TableLayout) mView.findViewById(R.id.coberturaTableLayout);
        // Both tables are cleared first so repeated loads don't stack rows. With missing or empty
        // items the method returns here, leaving the tables empty and the premium text untouched.
        coberturaTable.removeAllViews();

        TableLayout assistTable = (TableLayout) mView.findViewById(R.id.unimedAssistTableLayout);
        assistTable.removeAllViews();

        if (mModel.getItemsCobertura() == null || mModel.getItemsPremio() == null || mModel.getItemsCobertura().isEmpty() || mModel.getItemsPremio().isEmpty())
            return;

        TableRow header = (TableRow) mLayoutInflater.inflate(R.layout.garantia_item_header, null);
        ((TextView) header.findViewById(R.id.planoTextView)).setText(getString(R.string.garantia));
        ((TextView) header.findViewById(R.id.premioTextView)).setText(getString(R.string.is_individual));
        coberturaTable.addView(header);

        int c = 0;

        for (ItemCobertura coberturaMulti : mModel.getItemsCobertura()) {

            TableRow tr = (TableRow) mLayoutInflater.inflate(R.layout.garantia_item, null);

            TextView planoTextView = (TextView) tr.findViewById(R.id.planoTextView);
            TextView premioTextView = (TextView) tr.findViewById(R.id.premioTextView);

            // Post-increment gives rows 0, 2 and 4 the default background and rows 1 and 3 the
            // alternate one.
            if (c++ % 2 == 1) {
                planoTextView.setBackgroundResource(R.drawable.cobertura_item_2_background);
                premioTextView.setBackgroundResource(R.drawable.cobertura_item_2_background);
            }

            planoTextView.setText(coberturaMulti.getTipo());
            // Only uniform capital shows an amount, through Formatter.truncate with 2 decimals.
            // Escalonado shows a fixed label, and any other type, including null, shows the
            // salary-multiple label.
            if (mModel.getTipoCapital() == MultiVidaModel.TypeCapital.UNIFORME)
                premioTextView.setText(Formatter.currency(Formatter.truncate(coberturaMulti.getImportSegurada(), 2)));
            else if (mModel.getTipoCapital() == MultiVidaModel.TypeCapital.ESCALONADO)
                premioTextView.setText("Capital Escalonado");
            else
                premioTextView.setText("Múltiplo Salarial");

            coberturaTable.addView(tr);
        }

        coverPremios(mModel, assistTable);

        ((TextView) mView.findViewById(R.id.premio)).setText(Mask.maskMoney(mModel.getPremio()));

        coverTotals(mModel);
    }

    /**
     * Reads the application object on every call instead of caching, so it always sees the current
     * shared model.
     */
    @Override public MultiVidaModel getModel() {
        return ((SegUnimedApp)getActivity().getApplication()).getMultiVidaModel();
    }

    @Override
    protected int getLayoutId () {
        // This layout must provide coberturaTableLayout, unimedAssistTableLayout and premio, which
        // loadItemsCobertura looks up.
        return R.layout.fragment_cover_multivida;
    }
}
