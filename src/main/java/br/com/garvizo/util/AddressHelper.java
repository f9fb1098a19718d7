package br.com.garvizo.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.database.CepDbDao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.model.Place;

/**
 * Looks a CEP up in cep.db and fills the address fields (street, district, city, UF) of the
 * form that holds it.
 */
public class AddressHelper {

    /**
     * Set by the forms that watch their CEP field: true once the CEP text has changed since the
     * form opened. An unknown CEP then clears the address left from the previous one.
     */
    public static boolean oldCep;

    /**
     * Returns the address of the CEP in the field ("#####-###"), or null when cep.db has none.
     */
    public static Place getAddressSync(Context context, EditText cep) {
        CepDbDao dao = new CepDbDao(context);
        Place place = dao.retrievePlace(Mask.unmaskGeneric(cep.getText().toString()));
        dao.close();
        return place;
    }

    /**
     * context must be the Activity holding the address fields. A CEP of the whole city (no
     * street type) keeps the typed street and opens the district for typing.
     */
    public static Place fillAddress(Context context, EditText cep) {
        Activity activity = (Activity) context;
        EditText endereco = (EditText) activity.findViewById(R.id.endEnderecoEditText);
        EditText bairro = (EditText) activity.findViewById(R.id.endBairroEditText);
        EditText cidade = (EditText) activity.findViewById(R.id.endCidadeEditText);
        EditText uf = (EditText) activity.findViewById(R.id.endUfEditText);

        Place place = getAddressSync(context, cep);
        if (place == null) {
            if (oldCep) {
                endereco.setText(null);
                bairro.setText(null);
                cidade.setText(null);
                uf.setText(null);
            }
            new AlertDialog(context, context.getString(R.string.cep_invalido), context.getString(R.string.seguros_unimed)).show();
            return null;
        }

        if (place.getTipo() != null) {
            endereco.setText(place.getTipo() + " " + place.getLogradouro());
            bairro.setText(place.getBairro());
        }
        bairro.setEnabled(place.getTipo() == null);
        cidade.setText(place.getCidade());
        uf.setText(place.getUf());
        return place;
    }
}
