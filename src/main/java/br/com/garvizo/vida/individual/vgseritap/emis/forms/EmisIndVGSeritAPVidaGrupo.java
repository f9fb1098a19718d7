/*
 * Reuses the inherited group life form, changing only result() so it reports code 5 and closes.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPVidaGrupo;

public class EmisIndVGSeritAPVidaGrupo extends IndVGSeritAPVidaGrupo{
    @Override
    public void result(){
        setResult(5);
        finish();
    }
}
