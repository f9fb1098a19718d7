package br.com.garvizo.vida.individual.vgseritap.simul.forms;

import br.com.garvizo.vida.individual.vgseritap.forms.IndVGSeritAPVidaGrupo;

public class SimulIndVGSeritAPVidaGrupo extends IndVGSeritAPVidaGrupo {

    @Override
    public void result() {
        this.setResult(3);
        this.finish();
    }

}
