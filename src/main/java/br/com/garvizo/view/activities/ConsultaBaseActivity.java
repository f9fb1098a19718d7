/*
 * Holds the consultation's current filter in args and rebuilds the list fragment from it. The
 * first start builds the list, and the options menu opens either the period dialog or the
 * subclass's search dialog with a copy of the filter. Each dialog's confirmDialog replaces the
 * filter and calls refreshList. Subclasses supply the title, the list fragment and the search
 * dialog. The filter is written to the saved state, so a recreated screen searches with the same
 * filter.
 */
package br.com.garvizo.view.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogSearchDatesFragment;
import br.com.garvizo.fragments.ConsultaCalculoFragment;
import br.com.garvizo.interfaces.DialogBundleCallback;
import br.com.garvizo.interfaces.DialogDatesCallback;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Base of the consultation screens: a toolbar and a list fragment in R.id.container, rebuilt from
 * the filter that the period and search dialogs return. A chosen row comes back to MainActivity as
 * this activity's result (CONSULTA_CD_PRODUTO / CONSULTA_ID_CALCULO).
 */
public abstract class ConsultaBaseActivity extends BaseActivity implements DialogBundleCallback,
        DialogDatesCallback {

    private static final String DIALOG_SEARCH_DATES = "DIALOG_SEARCH_DATES";
    private static final String DIALOG_SEARCH = "DIALOG_SEARCH";
    private static final String SVD_ARGS = "SVD_ARGS";

    protected Toolbar mToolbar;
    /**
     * The one filter shared by the list and both dialogs; each of them gets a copy, so a dialog
     * changing its bundle leaves the filter alone until it confirms.
     */
    private Bundle args = new Bundle();

    protected abstract String getTitulo();

    protected abstract Fragment newListFragment();

    protected abstract DialogFragment newSearchDialog(Bundle args);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getTitulo());
        // After recreation the fragment manager restores the list; only the filter is reloaded.
        if (savedInstanceState != null)
            args = savedInstanceState.getBundle(SVD_ARGS);
        else
            refreshList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(SVD_ARGS, args);
    }

    protected void setActionBarTitle(String title) {
        setTitle(null);
        ((TextView) mToolbar.findViewById(R.id.titleTextView)).setText(title);
    }

    private void refreshList() {
        Fragment fragment = newListFragment();
        // A copy again, because confirmDialog clears args in place; without it the fragment
        // already shown would lose its arguments.
        fragment.setArguments(new Bundle(args));
        // replace drops the list in R.id.container, so each refresh leaves one list there, built
        // from the current filter.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, "fragment").commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.consulta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_date:
                // The period comes back through confirmDialog(Calendar, Calendar).
                DialogSearchDatesFragment.newInstance(this, new Bundle(args))
                        .show(getSupportFragmentManager(), DIALOG_SEARCH_DATES);
                return true;
            case R.id.action_search:
                // The subclasses shown pass this activity to their dialog, so its result comes
                // back through confirmDialog(Bundle).
                newSearchDialog(new Bundle(args)).show(getSupportFragmentManager(), DIALOG_SEARCH);
                return true;
            case R.id.action_refresh:
                refreshList();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void confirmDialog(Bundle bundle) {
        // Clear, then putAll: the dialog's bundle becomes the whole filter, so a period set
        // earlier is dropped unless the bundle carries it again.
        args.clear();
        args.putAll(bundle);
        refreshList();
    }

    /**
     * Same rules as MainActivity's period search: both dates or none, at most 180 days, end not
     * before start. A rejected period keeps the dialog open and the current filter.
     */
    @Override
    public void confirmDialog(Calendar inicio, Calendar fim) {
        String erro = null;
        if (inicio != null && fim != null) {
            // daysBetween counts whole days. For example, 1 Jan to 30 Jun 2024 is 181 days and is
            // rejected, while 1 Jan to 29 Jun is 180 and passes. An end before the start gives a
            // negative count, which passes here and is caught by compareTo below.
            if (Days.daysBetween(new DateTime(inicio.getTime()), new DateTime(fim.getTime())).getDays() > 180)
                erro = "Intervalo máximo de 6 meses.";
            else if (inicio.compareTo(fim) > 0)
                erro = "A Data Final não pode ser anterior a Data Inicial";
        } else if (inicio != null || fim != null) {
            erro = "Data Inicial e Data Final devem ser preenchidas.";
        }
        if (erro != null) {
            new AlertDialog(this, erro, getString(R.string.seguros_unimed)).show();
            return;
        }
        args.clear();
        // Missing dates are stored as 0, and the clear above means a period also drops any search
        // filter.
        args.putLong(ConsultaCalculoFragment.ARG_DATE_INI, inicio != null ? inicio.getTimeInMillis() : 0);
        args.putLong(ConsultaCalculoFragment.ARG_DATE_FIN, fim != null ? fim.getTimeInMillis() : 0);
        refreshList();
        // The dialog is found by the tag it was shown under, and it is closed only once the list
        // has been rebuilt with the new period.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_SEARCH_DATES);
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Cancelling either dialog keeps the filter and the list as they are.
     */
    @Override
    public void cancelDialog() {
    }
}
