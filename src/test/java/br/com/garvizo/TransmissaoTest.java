/*
 * These tests emit and sign proposals through VgSeritEmissaoTest and then transmit them with
 * transmitir. transmitir selects every listed proposal, confirms and waits for an exact alert
 * text. They then compare the local situations string with what the stub server received. The
 * server is set up beforehand to refuse a proposal or revoke tokens, which produces the 99 and
 * re-login cases. emitirETransmitir and transmitir are static so other tests, such as the status
 * sync test, can start from a transmitted proposal.
 */
package br.com.garvizo;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;

import br.com.garvizo.fragments.TransmitirPropostaFragment;
import br.com.garvizo.view.activities.LoginActivity;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.SignatureActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubs.insurer.InsurerServer;

import static org.junit.Assert.assertArrayEquals;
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

    // This exact alert text is the wait condition for a fully successful transmission.
    private static final String SUCESSO = "Proposta(s) enviada(s) com sucesso.";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void transmiteComOPdf() {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, true), false);
        // transmitir casts the fragment in R.id.content, so the Transmissão screen must be
        // showing; here it is opened through the menu first.
        CadastroCorretorTest.clickMenu(main, "Vida", "Propostas", "Transmissão de Proposta");
        transmitir(main, SUCESSO);

        assertEquals("6", VgSeritEmissaoTest.situacoes(main));
        InsurerServer.Proposta recebida = driver.server.proposta(100001);
        assertEquals("1234", recebida.corretor);
        // The first five bytes "%PDF-" are the PDF file header, which shows that the uploaded
        // attachment is a real PDF.
        assertEquals("%PDF-", new String(recebida.pdf, 0, 5));
        assertEquals("9311", recebida.json.get("IdPlanoTitularSerit").getAsString());
        assertEquals("JOÃO DA SILVA", recebida.json.get("Nome").getAsString());
    }

    /** Without SERIT the mapping sends no SERIT plan (and does not fail on it). */
    @Test
    public void transmiteSemSerit() {
        MainActivity main = emitirETransmitir(driver, false);

        assertEquals("6", VgSeritEmissaoTest.situacoes(main));
        // get returns a JsonNull and not a Java null, so the key is sent with an explicit null
        // value.
        assertTrue(driver.server.proposta(100001).json.get("IdPlanoTitularSerit").isJsonNull());
    }

    /** A rejected token marks the proposal 99 and reopens login, which returns to Transmissão. */
    @Test
    public void tokenRecusadoReabreLogin() {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, true), false);
        // With the tokens revoked, the session's access token is refused on the next request.
        driver.server.revogarTokens();
        transmitir(main, "Token expirado, faça o login novamente!");
        assertEquals("99", VgSeritEmissaoTest.situacoes(main));
        // The proposal is marked 99 locally while the server has stored nothing.
        assertTrue(driver.server.propostas().isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.alertOkButton).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries FalhaAuth=true, and after logging in again the content fragment
        // is Transmissão, so transmitir can be called without any navigation.
        assertTrue(login.getBooleanExtra("FalhaAuth", false));
        driver.login = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        MainActivity reaberta = driver.logIn("1234", "senha");
        assertTrue(reaberta.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof TransmitirPropostaFragment);
        transmitir(reaberta, SUCESSO);
        assertEquals("6", VgSeritEmissaoTest.situacoes(reaberta));
    }

    /** Of two proposals sent in one go, the one the insurer refuses is 99 and the other 6. */
    @Test
    public void cadaPropostaTemSuaResposta() {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, false), false);
        // The second emission starts from main and creates proposal 100002; only 100001 is set to
        // be refused.
        main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(main, false), false);
        driver.server.recusar(100001);
        // A mixed result shows the offline message instead of the success text.
        transmitir(main, main.getString(R.string.msg_dialog_offline));

        // The first listed proposal is 99 and the second is 6, and the server holds only 100002.
        assertEquals("99,6", VgSeritEmissaoTest.situacoes(main));
        assertEquals(1, driver.server.propostas().size());
        assertEquals(100002, driver.server.propostas().get(0).numero);
    }

    /** The envelope of a row awaiting transmission signs that proposal again and sends its PDF. */
    @Test
    public void envelopeAssinaEEnviaPdf() throws IOException {
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, false), false);
        StickyListHeadersListView lista = main.findViewById(android.R.id.list);
        // The list fills asynchronously, and getView builds row 0 so that its envelope button can
        // be clicked.
        AppDriver.waitFor(() -> lista.getAdapter().getCount() > 0);
        lista.getAdapter().getView(0, null, lista.getWrappedList()).findViewById(R.id.sendSimulacao).performClick();
        SignatureActivity assinatura = AppDriver.waitForStart(main, SignatureActivity.class);

        // The storage permission is granted on the signature activity's application before it
        // signs.
        shadowOf(assinatura.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VgSeritEmissaoTest.assinar(assinatura, true);
        Intent send = VgSeritSimulacaoTest.enviarPdf(assinatura);
        // The send intent carries exactly one recipient address.
        assertArrayEquals(new String[]{"joao@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        VgSeritSimulacaoTest.pdf(assinatura);
    }

    /** Emits, signs and transmits a VG/SERIT + AP proposal; returns the MainActivity. */
    static MainActivity emitirETransmitir(AppDriver driver, boolean serit) {
        // serit is passed straight to emitir, and the signing step always uses false.
        MainActivity main = VgSeritEmissaoTest.assinar(VgSeritEmissaoTest.emitir(driver, serit), false);
        transmitir(main, SUCESSO);
        return main;
    }

    /** On the Transmissão screen: selects all listed proposals, Transmitir, confirms; waits for the message. */
    static void transmitir(MainActivity main, String mensagem) {
        TransmitirPropostaFragment tela = (TransmitirPropostaFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        StickyListHeadersListView lista = tela.getView().findViewById(android.R.id.list);
        // The list loads asynchronously, so selecting all before it has rows would select nothing.
        AppDriver.waitFor(() -> lista.getAdapter().getCount() > 0);
        ((CheckBox) tela.getView().findViewById(R.id.action_select_all)).setChecked(true);
        tela.getView().findViewById(R.id.action_emitir).performClick();
        // The confirmation is taken from the most recent dialog, the one opened by the Transmitir
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        // The message is matched exactly, so each caller passes the full expected alert text.
        AppDriver.waitFor(() -> mensagem.equals(AppDriver.alertText()));
    }
}
