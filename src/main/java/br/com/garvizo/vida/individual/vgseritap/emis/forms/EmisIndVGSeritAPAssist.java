/*
 * Closes the assistance form in the issuance flow with result 9 whenever result() is called.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPAssist;

public class EmisIndVGSeritAPAssist extends IndVGSeritAPAssist {
    @Override
    public void result() {
        setResult(9);
        finish();
    }
}
