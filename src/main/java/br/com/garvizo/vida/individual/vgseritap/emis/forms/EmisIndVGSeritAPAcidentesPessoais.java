/*
 * Saves the personal accident form in the issuance flow: once checkData passes, it writes the data
 * model and closes with result 6.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPAcidentesPessoais;

public class EmisIndVGSeritAPAcidentesPessoais extends IndVGSeritAPAcidentesPessoais {
    @Override
    protected void saveData() {
        if (!checkData()) return;
        saveDataModel();
        setResult(6);
        finish();
    }
}
