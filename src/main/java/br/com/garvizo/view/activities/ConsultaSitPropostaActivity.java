package br.com.garvizo.view.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.DialogSearchPropostaFragment;
import br.com.garvizo.fragments.ConsultaSitPropostaFragment;

/**
 * Propostas por Situação: lists the proposals by period, number and situation. The occurrences of
 * a proposal open over the list; viewing a proposal returns it to MainActivity.
 */
public class ConsultaSitPropostaActivity extends ConsultaBaseActivity {

    /**
     * Tag under which ConsultaSitPropostaFragment adds ConsultaOcorrenciasFragment.
     */
    private static final String FRAG_OCORRENCIAS = "FRAG_OCCORRENCIAS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SegUnimedApp.getInstance(this).sendScreenAnalytics("Vida - Propostas por Situação");
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected String getTitulo() {
        return getString(R.string.title_activity_consulta_proposta);
    }

    @Override
    protected Fragment newListFragment() {
        return ConsultaSitPropostaFragment.newInstance();
    }

    @Override
    protected DialogFragment newSearchDialog(Bundle args) {
        return DialogSearchPropostaFragment.newInstance(this, args);
    }

    /**
     * Back (and the toolbar's home) first closes the occurrences, which brings the list's title and
     * menu items back.
     */
    @Override
    public void onBackPressed() {
        Fragment ocorrencias = getSupportFragmentManager().findFragmentByTag(FRAG_OCORRENCIAS);
        if (ocorrencias == null) {
            super.onBackPressed();
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(ocorrencias).commit();
        setActionBarTitle(getTitulo());
    }
}
