/*
 * Closes the assistance screen with result code 6 whenever its inherited result hook is called.
 */
package br.com.garvizo.vida.individual.vgseritap.simul.forms;

import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPAssist;

public class SimulIndVGSeritAPAssist extends IndVGSeritAPAssist {

    @Override
    public void result() {
        this.setResult(6);
        this.finish();
    }
}
