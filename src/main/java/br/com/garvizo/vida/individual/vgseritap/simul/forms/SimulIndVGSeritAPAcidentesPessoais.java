/*
 * Validates the personal-accident form, stores its values in the model and closes the screen with
 * result code 4; if validation fails it returns and the screen stays open.
 */
package br.com.garvizo.vida.individual.vgseritap.simul.forms;

import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPAcidentesPessoais;

public class SimulIndVGSeritAPAcidentesPessoais extends IndVGSeritAPAcidentesPessoais {

    @Override
    protected void saveData() {

        if (!checkData()) {
            return;
        }

        saveDataModel();

        this.setResult(4);
        this.finish();
    }

}
