package br.com.garvizo.view.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.DialogSearchCalculoFragment;
import br.com.garvizo.fragments.ConsultaCalculoFragment;

/**
 * Consulta de cálculos (menu Consulta): lists the saved calculations; editing one returns it to
 * MainActivity, which reopens its product screen.
 */
public class ConsultaCalculoActivity extends ConsultaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SegUnimedApp.getInstance(this).sendScreenAnalytics("Consulta de Cálculos");
    }

    @Override
    protected String getTitulo() {
        return "Consulta de Cálculos";
    }

    @Override
    protected Fragment newListFragment() {
        return ConsultaCalculoFragment.newInstance();
    }

    @Override
    protected DialogFragment newSearchDialog(Bundle args) {
        return DialogSearchCalculoFragment.newInstance(this, args);
    }
}
