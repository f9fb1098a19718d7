/*
 * Abstract fragment base holding a root view and exposing the proposal model of type T.
 */
package br.com.garvizo.vida.individual.forms;

import android.support.v4.app.Fragment;
import android.view.View;

import br.com.garvizo.model.Proposta;

public abstract class DeclaracaoProponenteFragment<T extends Proposta> extends Fragment
{
    protected View mView;

    public abstract T getModel();
}
