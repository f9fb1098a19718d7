/*
 * Adds a fourth tab type, the proponent's declaration fragment E, to the three-tab host. It hides
 * the first three tab buttons and turns on the action bar's Up arrow once the activity exists.
 */
package br.com.garvizo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.DpsCallback;
import br.com.garvizo.model.Proposta;

// inclui a Tab com as declarações do Proponente
public abstract class QuadTabHostFragment<T extends Proposta, C extends Fragment, D extends Fragment, E extends Fragment> extends TabHostFragment2<T, C, D> implements CoverCallback, DpsCallback {

	protected static final String ABA_DECLARACAO_PROPONENTE = "DeclaracaoProponente";

    @Override
    protected void hideTabs() {
        // Only indicators at indexes 0 to 2 are hidden; any indicator past index 2 keeps its
        // visibility.
        mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
        mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
        mTabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
    }

    protected abstract E getAbaDeclaracaoProponente();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The casts require an AppCompatActivity host with a support action bar.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
