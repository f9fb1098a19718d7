/*
 * Abstract cover tab for collective models that hides the issue button set up by TabCoverFragment
 * and gives subclasses two helpers. coverPremios adds a header and one row per premium item to a
 * table, and coverTotals fills the commercial rate, the total premium and its periodicity label.
 * Both rely on mLayoutInflater and mView from the parent fragment.
 */
package br.com.garvizo.vida.coletivo.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.fragments.TabCoverFragment;
import br.com.garvizo.model.ColetivoModel;
import br.com.garvizo.util.Mask;

public abstract class ColetivoCoverFragment<T extends ColetivoModel> extends TabCoverFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        View emitirButton = view.findViewById(R.id.emitirButton);
        // Collective covers only display values, so the emit action is hidden.
        emitirButton.setVisibility(View.GONE);

        return view;
    }

    /**
     * Adds the header row, then one row per item; a premium of exactly zero shows the
     * nao_contratada text instead of a money value.
     */
    protected void coverPremios(T model, TableLayout tableLayout) {
        TableRow header = (TableRow) mLayoutInflater.inflate(R.layout.premio_item_header, null);
        TextView planoTextView = (TextView) header.findViewById(R.id.planoTextView);
        TextView premioTextView = (TextView) header.findViewById(R.id.premioTextView);

        planoTextView.setText(getString(R.string.cobertura_assistencias));
        premioTextView.setText(getString(R.string.premios));

        tableLayout.addView(header);

        int counter = 0;
        for (ItemPremio premio: model.getItemsPremio()) {
            TableRow item = (TableRow) mLayoutInflater.inflate(R.layout.premio_item, null);
            TextView planoTextViewItem = (TextView) item.findViewById(R.id.planoTextView);
            TextView premioTextViewItem = (TextView) item.findViewById(R.id.premioTextView);
            // The post-increment tests the old count, so rows 0, 1, 2, 3 become plain, striped,
            // plain, striped.
            if (counter++ % 2 == 1) {
                planoTextViewItem.setBackgroundResource(R.drawable.cobertura_item_2_background);
                premioTextViewItem.setBackgroundResource(R.drawable.cobertura_item_2_background);
            }

            planoTextViewItem.setText(premio.getTipo());
            double value = premio.getPremio();
            if (value == 0) {
                premioTextViewItem.setText(getString(R.string.nao_contratada));
            } else {
                premioTextViewItem.setText(Mask.maskMoney(value));
            }

            tableLayout.addView(item);
        }
    }

    protected void coverTotals(T model) {
        TextView taxaComercial = (TextView) mView.findViewById(R.id.taxaComercial);
        // A zero commercial rate returns at once, leaving the rate, total and label views as the
        // layout set them.
        if (model.getTaxaComercial() == 0) {
            return;
        }

        // String.format uses the default locale, so 0.12345 becomes "0.1235" or "0,1235" depending
        // on the device.
        taxaComercial.setText(String.format("%.4f", model.getTaxaComercial()));

        TextView textView = (TextView) mView.findViewById(R.id.totalTitular);
        textView.setText(Mask.maskMoney(model.getPremioTotal()));

        textView = (TextView) mView.findViewById(R.id.labelTotalTitular);
        // The %s placeholder is replaced as literal text rather than through String.format, for
        // example with the periodicity's display text "Mensal".
        textView.setText(getString(R.string.premio_total).replace("%s", model.getItemPeriodicidade().getDisplayText()));
    }

}
