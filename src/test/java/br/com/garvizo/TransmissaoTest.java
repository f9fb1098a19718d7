package br.com.garvizo;

import android.content.Intent;
import android.widget.CheckBox;

import br.com.garvizo.fragments.TransmitirPropostaFragment;
import br.com.garvizo.view.activities.LoginActivity;
import br.com.garvizo.view.activities.MainActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.insurer.InsurerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: Vida › Propostas › Transmissão sends the signed proposals with their PDF to the insurer;
 * success leaves them in analysis (6), an error marks them 99 and an auth error reopens login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class TransmissaoTest {

    private AppDriver driver;

    @After
    public void stop() {
        if (driver != null)
            driver.stop();
    }

    @Test
    public void transmiteComOPdf() {
        driver = AppDriver.start();
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, true), false);
        for (String item : new String[]{"Vida", "Propostas", "Transmissão de Proposta"})
            CadastroCorretorTest.clickMenu(main, item);
        transmitir(main);
        AppDriver.waitFor(() -> "Proposta(s) enviada(s) com sucesso.".equals(AppDriver.alertText()));

        assertEquals("6", VgSeritEmissaoTest.situacoes(main));
        InsurerServer.Proposta recebida = driver.server.proposta(100001);
        assertEquals("1234", recebida.corretor);
        assertEquals("%PDF-", new String(recebida.pdf, 0, 5));
        assertEquals("9311", recebida.json.get("IdPlanoTitularSerit").getAsString());
        assertEquals("JOÃO DA SILVA", recebida.json.get("Nome").getAsString());
    }

    /** Without SERIT the mapping sends no SERIT plan (and does not fail on it). */
    @Test
    public void transmiteSemSerit() {
        driver = AppDriver.start();
        MainActivity main = emitirETransmitir(driver, false);

        assertEquals("6", VgSeritEmissaoTest.situacoes(main));
        assertTrue(driver.server.proposta(100001).json.get("IdPlanoTitularSerit").isJsonNull());
    }

    /** A rejected token marks the proposal 99 and reopens login, which returns to Transmissão. */
    @Test
    public void tokenRecusadoReabreLogin() {
        driver = AppDriver.start();
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, true), false);
        driver.server.revogarTokens();
        transmitir(main);
        AppDriver.waitFor(() -> "Token expirado, faça o login novamente!".equals(AppDriver.alertText()));
        assertEquals("99", VgSeritEmissaoTest.situacoes(main));
        assertTrue(driver.server.propostas().isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.alertOkButton).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("FalhaAuth", false));
        driver.login = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        MainActivity reaberta = driver.logIn("1234", "senha");
        assertTrue(reaberta.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof TransmitirPropostaFragment);
        transmitir(reaberta);
        AppDriver.waitFor(() -> "Proposta(s) enviada(s) com sucesso.".equals(AppDriver.alertText()));
        assertEquals("6", VgSeritEmissaoTest.situacoes(reaberta));
    }

    /** Emits, signs and transmits a VG/SERIT + AP proposal; returns the MainActivity. */
    static MainActivity emitirETransmitir(AppDriver driver, boolean serit) {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, serit), false);
        transmitir(main);
        AppDriver.waitFor(() -> "Proposta(s) enviada(s) com sucesso.".equals(AppDriver.alertText()));
        return main;
    }

    /** On the Transmissão screen: selects all listed proposals, Transmitir, confirms. */
    static void transmitir(MainActivity main) {
        TransmitirPropostaFragment tela = (TransmitirPropostaFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        StickyListHeadersListView lista = tela.getView().findViewById(android.R.id.list);
        AppDriver.waitFor(() -> lista.getAdapter().getCount() > 0);
        ((CheckBox) tela.getView().findViewById(R.id.action_select_all)).setChecked(true);
        tela.getView().findViewById(R.id.action_emitir).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
    }
}
