/*
 * Abstract base for three-part tab host fragments over a Proposta subtype that also receive cover
 * and DPS callbacks; hideTabs hides the first two tab indicators and leaves any later ones
 * visible.
 */
package br.com.garvizo.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.DpsCallback;
import br.com.garvizo.model.Proposta;

public abstract class TripleTabHostFragment<T extends Proposta, C extends Fragment, D extends Fragment>
        extends TabHostFragment2<T, C, D>
    implements CoverCallback, DpsCallback {

    @Override
    protected void hideTabs() {
        mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
        mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
    }
}
