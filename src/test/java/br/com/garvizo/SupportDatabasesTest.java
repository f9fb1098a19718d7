/*
 * These tests read through the splash activity's application context. They build a VG/SERIT + AP
 * model for age 40, compute each premium with VgSeritApCalc and compare the results with expected
 * values. They also look up one known CEP and one unknown CEP.
 */
package br.com.garvizo;

import android.content.Context;

import br.com.garvizo.calc.VgSeritApCalc;
import br.com.garvizo.database.CepDbDao;
import br.com.garvizo.model.Place;
import br.com.garvizo.model.VGSeritAPModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The support and CEP databases that the start copies from the assets: a VG/SERIT + AP
 * simulation finds its VG, AP and SERIT rates, and a CEP finds its address.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportDatabasesTest {

    @Test
    public void simulationFindsItsRates() {
        Context context = AppDriver.splash().getApplicationContext();
        VGSeritAPModel model = new VGSeritAPModel();
        model.setIdade(40);
        model.setVidaGrupoCapitalSegurado(100000);
        model.setAcidentesPessoaisCapitalSegurado(50000);
        model.setSeritModuloCobertura("Módulo A - VG");
        model.setSeritCapitalSegurado(3000);
        model.setTipoCobranca(context.getString(R.string.carne_debito));
        model.getItemFator().setValorFator(1);
        VgSeritApCalc calc = new VgSeritApCalc(context, model);

        // A delta of 0.005 accepts up to half a cent either way, while the IPDF and IPAM results
        // below must match exactly (delta 0).
        assertEquals(61.15, calc.calcPremioMorteBasic(), 0.005);
        assertEquals(18.34, calc.calcPremioIPDF(), 0);
        assertEquals(10.24, calc.calcPremioIPAM(), 0);
        assertEquals(6.83, calc.calcPremioApMorteAcidental(), 0.005);
        assertEquals(24.78, calc.calcPremioSERIT(), 0.005);
    }

    @Test
    public void cepFindsItsAddress() {
        CepDbDao dao = new CepDbDao(AppDriver.splash().getApplicationContext());
        Place place = dao.retrievePlace("01310100");
        assertEquals("Avenida", place.getTipo());
        assertEquals("Paulista", place.getLogradouro());
        assertEquals("Bela Vista", place.getBairro());
        assertEquals("São Paulo", place.getCidade());
        assertEquals("SP", place.getUf());
        // An unknown CEP yields null rather than an exception, and the DAO is closed once both
        // lookups are done.
        assertNull(dao.retrievePlace("99999999"));
        dao.close();
    }
}
