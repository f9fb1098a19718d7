package br.com.garvizo;

import android.content.Intent;
import android.widget.CheckBox;

import br.com.garvizo.fragments.TransmitirPropostaFragment;
import br.com.garvizo.view.activities.LoginActivity;
import br.com.garvizo.view.activities.MainActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Rule;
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

    private static final String SUCESSO = "Proposta(s) enviada(s) com sucesso.";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void transmiteComOPdf() {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, true), false);
        CadastroCorretorTest.clickMenu(main, "Vida", "Propostas", "Transmissão de Proposta");
        transmitir(main, SUCESSO);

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
        MainActivity main = emitirETransmitir(driver, false);

        assertEquals("6", VgSeritEmissaoTest.situacoes(main));
        assertTrue(driver.server.proposta(100001).json.get("IdPlanoTitularSerit").isJsonNull());
    }

    /** A rejected token marks the proposal 99 and reopens login, which returns to Transmissão. */
    @Test
    public void tokenRecusadoReabreLogin() {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, true), false);
        driver.server.revogarTokens();
        transmitir(main, "Token expirado, faça o login novamente!");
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
        transmitir(reaberta, SUCESSO);
        assertEquals("6", VgSeritEmissaoTest.situacoes(reaberta));
    }

    /** Emits, signs and transmits a VG/SERIT + AP proposal; returns the MainActivity. */
    static MainActivity emitirETransmitir(AppDriver driver, boolean serit) {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, serit), false);
        transmitir(main, SUCESSO);
        return main;
    }

    /** On the Transmissão screen: selects all listed proposals, Transmitir, confirms; waits for the message. */
    static void transmitir(MainActivity main, String mensagem) {
        TransmitirPropostaFragment tela = (TransmitirPropostaFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        StickyListHeadersListView lista = tela.getView().findViewById(android.R.id.list);
        AppDriver.waitFor(() -> lista.getAdapter().getCount() > 0);
        ((CheckBox) tela.getView().findViewById(R.id.action_select_all)).setChecked(true);
        tela.getView().findViewById(R.id.action_emitir).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        AppDriver.waitFor(() -> mensagem.equals(AppDriver.alertText()));
    }
}
