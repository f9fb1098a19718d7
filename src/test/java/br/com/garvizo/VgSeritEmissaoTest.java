/*
 * Runs the VG/SERIT + AP emission flow end to end under Robolectric, with FormDriver opening and
 * confirming the numbered forms and AppDriver handling login, waiting and alerts. emitir chains
 * preencher, calcular, responderDps and the Emitir button in that fixed order, and assinar
 * finishes on the signature screen, so each test builds on these helpers. Results are checked in
 * the proposals database through AppDriver.propostas, in the VGSeritAPModel held by the
 * application, and in the services and activities Robolectric records as started. The profile,
 * plan and assistance fields are filled by the simulation test's static helpers.
 */
package br.com.garvizo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import br.com.garvizo.fragments.TransmitirPropostaFragment;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.service.PDFBackgroundService;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.SignatureActivity;
import br.com.garvizo.vida.individual.vgseritap.emis.EmisIndVgSeritAPTabHostFragment;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPAcidentesPessoais;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPAssist;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPBeneficiario;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPCarregamento;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosCobranca;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosEstipulante;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosProponente;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPSeritModular;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPVidaGrupo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static br.com.garvizo.FormDriver.pick;
import static br.com.garvizo.FormDriver.refused;
import static br.com.garvizo.FormDriver.tap;
import static br.com.garvizo.FormDriver.text;
import static br.com.garvizo.FormDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: a broker with proposal numbers fills the eleven VG/SERIT + AP emission forms,
 * calculates, answers the DPS and the declaration, emits and signs the proposal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class VgSeritEmissaoTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void emiteEAssina() {
        // The two-argument assinar declines the e-mail and refuses any storage permission asked
        // for; it returns the MainActivity the signature screen starts.
        MainActivity transmissao = assinar(emitir(driver, true), false);

        assertTrue(transmissao.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof TransmitirPropostaFragment);
        SQLiteDatabase db = AppDriver.propostas(transmissao);
        // The emitted and signed proposal must be the only calculation row, carry proposal number
        // 100001 from the numbers obtained earlier, and hold a signature of non-zero length.
        Cursor row = db.rawQuery("SELECT nm_proposta, cd_situacao, length(signature), cd_produto FROM calculo", null);
        assertTrue(row.moveToFirst());
        assertEquals(100001L, row.getLong(0));
        assertEquals(4, row.getInt(1));
        assertTrue(row.getInt(2) > 0);
        assertEquals(20, row.getInt(3));
        assertEquals(1, row.getCount());
        row.close();
        // The number used is marked in numeros_propostas, read back as the string "1".
        row = db.rawQuery("SELECT utilizado FROM numeros_propostas WHERE numero = 100001", null);
        assertTrue(row.moveToFirst());
        assertEquals("1", row.getString(0));
        row.close();
        db.close();
    }

    @Test
    public void enviaPdfDaPropostaAssinada() throws IOException {
        SignatureActivity assinatura = emitir(driver, true);
        // With the permission already granted the screen has no reason to ask, and assinar skips
        // its permission branch when no request was recorded.
        shadowOf(assinatura.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assinar(assinatura, true);

        // enviarPdf runs the started service and waits for the chooser; the recipient in the
        // shared intent is the e-mail typed in proponente.
        Intent send = VgSeritSimulacaoTest.enviarPdf(assinatura);
        assertArrayEquals(new String[]{"joao@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        VgSeritSimulacaoTest.pdf(assinatura);
    }

    /**
     * Declining the e-mail still makes the PDF once the storage permission, asked for then, is
     * granted; nothing is offered for sending. A sticky restart of the service with no intent
     * builds nothing.
     */
    @Test
    public void semEmailGeraSoOPdf() throws IOException {
        SignatureActivity assinatura = emitir(driver, true);
        // concede true grants the storage permission in the request that follows declining the
        // e-mail.
        assinar(assinatura, false, true);

        PDFBackgroundService servico = VgSeritSimulacaoTest.servicoPdf(assinatura);
        // The service leaving the foreground marks the end of its work, so the PDF file is checked
        // only after that.
        AppDriver.waitFor(() -> shadowOf(servico).isForegroundStopped());
        VgSeritSimulacaoTest.pdf(assinatura);
        Intent depois = shadowOf(assinatura.getApplication()).getNextStartedActivity();
        // Any activity started afterwards must not be a chooser, which shows that no sending was
        // offered.
        assertTrue(depois == null || !Intent.ACTION_CHOOSER.equals(depois.getAction()));
        // This call must simply return without throwing; nothing is asserted after it.
        servico.onStartCommand(null, 0, 2);
    }

    /** Confirming the e-mail before the storage permission is granted: the grant that follows sends the PDF. */
    @Test
    public void permissaoConcedidaDepoisDoEmailEnviaPdf() throws IOException {
        SignatureActivity assinatura = emitir(driver, true);
        assinar(assinatura, true, true);

        Intent send = VgSeritSimulacaoTest.enviarPdf(assinatura);
        assertArrayEquals(new String[]{"joao@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        VgSeritSimulacaoTest.pdf(assinatura);
    }

    /** Emitir on a saved simulation opens the emission screen with the simulated data. */
    @Test
    public void emitirUmaSimulacao() {
        MainActivity main = VgSeritSimulacaoTest.simularEGravar(driver);
        // simularEGravar leaves the send-PDF offer showing; cancelling it frees the simulation
        // screen for Emitir.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertCancelButton).performClick();
        main.findViewById(R.id.emitirButton).performClick();
        // Emitir on a saved simulation first asks for confirmation with the msg_emitir_simulacao
        // text.
        assertEquals(main.getString(R.string.msg_emitir_simulacao), AppDriver.alertText());
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        // The tab host fragment is swapped in asynchronously; waiting for formsLayout as well
        // makes sure its view exists before FormDriver opens a form.
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof EmisIndVgSeritAPTabHostFragment && main.findViewById(R.id.formsLayout) != null);

        // The emission model is shared through the application object; here it carries product 20
        // and situation 2, unlike the simulation row checked in the simulation test, which has
        // product 100 and situation 1.
        VGSeritAPModel model = ((SegUnimedApp) main.getApplication()).getVgSeritApModel();
        assertEquals(20L, (long) model.getCdProduto());
        assertEquals(2, model.getCdSituacao());
        // Row 2 is the proponent form, where the simulated holder's name must arrive already
        // filled.
        EmisIndVGSeritAPDadosProponente dados = new FormDriver(main).open(2, EmisIndVGSeritAPDadosProponente.class);
        assertEquals("JOÃO DA SILVA", text(dados, R.id.nomeTitularEditText));
    }

    /** The proponent form refuses an incomplete or unknown CEP; the billing form a wrong digit. */
    @Test
    public void formulariosRecusamCepEDigitoInvalidos() {
        MainActivity main = driver.logInBroker();
        FormDriver forms = abrirEmissao(main);

        // A five-digit CEP is refused as incomplete, while a complete but unknown one gets the
        // cep_invalido message.
        EmisIndVGSeritAPDadosProponente dados = proponente(forms, "01310");
        refused(dados, "Valor incompleto.");
        type(dados, R.id.endCepEditText, "99999999");
        refused(dados, main.getString(R.string.cep_invalido));

        // Digit 4 is refused for account 12345 at agency 1234, while digit 5, used by preencher,
        // passes.
        refused(cobranca(forms, "4"), "Dígito da conta inválido");
    }

    /** The DPS must be answered; without proposal numbers Emitir saves but only warns. */
    @Test
    public void semNumeracaoNaoEmite() {
        MainActivity main = driver.logInBroker();
        // Logged in without fetching proposal numbers, unlike emitir(AppDriver, boolean), which
        // calls ObterNumPropostaTest.obterNumeros first.
        preencher(main, false);
        calcular(main);
        main.findViewById(R.id.emitirButton).performClick();
        // Pressing Emitir before the DPS is answered only shows this alert, naming the first
        // question for the holder.
        assertEquals("É necessário responder a pergunta \"1\" para o \"Titular.\"", AppDriver.alertText());

        responderDps(main);
        main.findViewById(R.id.emitirButton).performClick();
        // The warning and the saved row are awaited separately because neither is certain to be
        // ready when the other is; with a single row, group_concat yields just "2".
        AppDriver.waitFor(() -> AppDriver.alertText() != null && AppDriver.alertText().startsWith("Não existe numeração disponível"));
        AppDriver.waitFor(() -> situacoes(main).equals("2"));
        // No SignatureActivity was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Over 65 the SERIT form refuses the module and leaves it "Não Contratado": the proposal has no SERIT. */
    @Test
    public void seritRecusadoAcimaDe65() {
        MainActivity main = driver.logInBroker();
        FormDriver forms = abrirEmissao(main);
        EmisIndVGSeritAPDadosProponente dados = proponente(forms, "01310100");
        // A birth date 67 years before today, formatted dd/MM/yyyy, keeps the age above 65 on
        // whatever day the test runs.
        type(dados, R.id.dataNascimentoEditText, LocalDate.now().minusYears(67).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        // forms.ok returns the row to open next after a form is accepted, so 3 here shows the
        // proponent form at row 2 was confirmed.
        assertEquals(3, forms.ok(dados));
        Activity ap = forms.open(5, EmisIndVGSeritAPAcidentesPessoais.class);
        pick(ap, R.id.planoEditText, "Plano 1 (MA)");
        type(ap, R.id.capitalSeguradoEditText, "2000000");
        // AP gets a capital, so the SERIT module has a base to rest on; VG is left unfilled.
        assertEquals(6, forms.ok(ap));

        EmisIndVGSeritAPSeritModular modulo = forms.open(7, EmisIndVGSeritAPSeritModular.class);
        pick(modulo, R.id.moduloCoberturaEditText, "Módulo A - AP");
        type(modulo, R.id.capitalEditText, "400000");
        // The refusal comes from the age and not from a missing base, since AP was contracted
        // above.
        refused(modulo, "Não é permitido selecionar um Módulo da Cobertura Unimed SERIT Modular quando a idade é superior a 65 anos");
        assertEquals(main.getString(R.string.nao_contratado), text(modulo, R.id.moduloCoberturaEditText));
        // Even after the refusal the form still confirms and moves on to row 8.
        assertEquals(8, forms.ok(modulo));
        assertFalse(((SegUnimedApp) main.getApplication()).getVgSeritApModel().contratouPlanoSerit());
    }

    /** A second broker with 30% leaves the first broker the other 70%. */
    @Test
    public void segundoCorretorDivideAParticipacao() {
        MainActivity main = driver.logInBroker();
        FormDriver forms = abrirEmissao(main);
        Activity carregamento = forms.open(3, EmisIndVGSeritAPCarregamento.class);
        // The first broker's code is filled in asynchronously from the logged-in broker, so the
        // test waits for it before touching the form.
        AppDriver.waitFor(() -> "1234".equals(text(carregamento, R.id.codPrimCorretorEditText)));
        pick(carregamento, R.id.fatorEditText, "381-A C");
        type(carregamento, R.id.codPrimAgenciadorEditText, "5678");
        type(carregamento, R.id.codSegCorretorEditText, "4321");
        // The share is typed as 3000 and read as 30.00%; the model then gives the second broker
        // 30.0 and the first the remaining 70.0.
        type(carregamento, R.id.participacaoCorretorEditText, "3000");
        assertEquals(4, forms.ok(carregamento));

        VGSeritAPModel model = ((SegUnimedApp) main.getApplication()).getVgSeritApModel();
        assertEquals(70.0, model.getItemPrimCorretor().getPercentualParticipacao(), 0.001);
        assertEquals(30.0, model.getItemSegCorretor().getPercentualParticipacao(), 0.001);
    }

    /** Reopening the billing form and confirming it keeps the payment methods chosen before. */
    @Test
    public void cobrancaReabertaMantemFormasDePagamento() {
        MainActivity main = driver.logInBroker();
        FormDriver forms = abrirEmissao(main);
        // Digit 5 is the valid one, so billing confirms and returns 11.
        assertEquals(11, forms.ok(cobranca(forms, "5")));
        VGSeritAPModel model = ((SegUnimedApp) main.getApplication()).getVgSeritApModel();
        int primeira = model.getIdFormaPagamentoPrimeiraParcela();
        int demais = model.getIdFormaPagamentoParcelas();
        assertTrue(primeira != 0 && demais != 0);

        // Row 10 is reopened and confirmed without changes; both payment method ids must come
        // through unchanged.
        assertEquals(11, forms.ok(forms.open(10, EmisIndVGSeritAPDadosCobranca.class)));
        assertEquals(primeira, model.getIdFormaPagamentoPrimeiraParcela());
        assertEquals(demais, model.getIdFormaPagamentoParcelas());
    }

    /** With only the first instalment by boleto, the bank account fields stay closed. */
    @Test
    public void boletoNaPrimeiraParcelaNaoAbreConta() {
        FormDriver forms = abrirEmissao(driver.logInBroker());
        EmisIndVGSeritAPDadosCobranca cobranca = forms.open(10, EmisIndVGSeritAPDadosCobranca.class);
        pick(cobranca, R.id.primParcelaFormaPagEditText, "Boleto Bancário");
        // Picking boleto for the first instalment alone keeps the agency field disabled.
        assertFalse(cobranca.findViewById(R.id.agenciaEditText).isEnabled());
    }

    /** cd_situacao of every calculation, comma-separated. */
    static String situacoes(MainActivity main) {
        SQLiteDatabase db = AppDriver.propostas(main);
        // group_concat builds one comma-separated string; with no rows it yields SQL NULL, which
        // String.valueOf turns into "null".
        Cursor c = db.rawQuery("SELECT group_concat(cd_situacao) FROM calculo", null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        db.close();
        return String.valueOf(s);
    }

    /**
     * Logs in as broker 1234, registers it, obtains proposal numbers, opens Vida › Emissão ›
     * VG/SERIT + AP, fills the forms (SERIT as given), calculates, answers the DPS and emits;
     * returns the signature screen the emission opens.
     */
    static SignatureActivity emitir(AppDriver driver, boolean serit) {
        MainActivity main = driver.logInBroker();
        // Proposal numbers have to be fetched first; without them Emitir only warns, as
        // semNumeracaoNaoEmite shows.
        ObterNumPropostaTest.obterNumeros(main);
        return emitir(main, serit);
    }

    /** From any screen of a broker with proposal numbers: fills, calculates, answers the DPS and emits. */
    static SignatureActivity emitir(MainActivity main, boolean serit) {
        preencher(main, serit);
        calcular(main);
        responderDps(main);
        main.findViewById(R.id.emitirButton).performClick();
        // After the save, Emitir starts SignatureActivity; waitForStart returns that activity once
        // its start is recorded.
        return AppDriver.waitForStart(main, SignatureActivity.class);
    }

    /** Signs as below; a storage permission asked for is refused. */
    static MainActivity assinar(SignatureActivity assinatura, boolean email) {
        // concede false means any permission request is answered with PERMISSION_DENIED.
        return assinar(assinatura, email, false);
    }

    /**
     * Draws on the pad, saves, answers the e-mail question; the screen waits for Android's answer
     * to the storage permission, when it is not yet granted, which grants it if {@code concede}.
     * Returns the MainActivity it opens.
     */
    static MainActivity assinar(SignatureActivity assinatura, boolean email, boolean concede) {
        View pad = assinatura.findViewById(R.id.signature_pad);
        // All four events share one uptime base and step 50 ms apart (down, two moves, up),
        // forming a single continuous stroke on the pad.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 120, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 120, 20, 0));
        // Saving a drawn signature brings up the e-mail question, which is awaited because it can
        // arrive after asynchronous work.
        assinatura.findViewById(R.id.save_button).performClick();
        AppDriver.waitFor(() -> "Deseja enviar por e-mail?".equals(AppDriver.alertText()));
        // email chooses between the confirm and cancel buttons of that question.
        ShadowDialog.getLatestDialog().findViewById(email ? R.id.alertConfirmButton : R.id.alertCancelButton).performClick();
        FormDriver.idle();
        ShadowActivity.PermissionsRequest pedido = shadowOf(assinatura).getLastRequestedPermission();
        // A request is recorded only when the screen asks for the storage permission; when none
        // was asked for, the screen must already be finishing below.
        if (pedido != null) {
            // While the request is pending the screen has to stay open to receive the result.
            assertFalse(assinatura.isFinishing());
            // The permission request shows up as a started activity; taking it here leaves the
            // MainActivity intent as the next one read below.
            shadowOf(assinatura).getNextStartedActivity(); // Android's permission screen
            if (concede)
                shadowOf(assinatura.getApplication()).grantPermissions(pedido.requestedPermissions);
            // Robolectric does not deliver the result itself, so the callback is called by hand
            // with the request's code and one result, grant or denial, for the single permission
            // expected.
            assinatura.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                    new int[]{concede ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            FormDriver.idle();
        }
        assertTrue(assinatura.isFinishing());
        Intent main = shadowOf(assinatura).getNextStartedActivity();
        // The recorded intent is turned into a real MainActivity and run through setup (create,
        // start, resume) before it is returned.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Opens Vida › Emissão › VG/SERIT + AP and fills the stipulator form (carnê, group 101). */
    static FormDriver abrirEmissao(MainActivity main) {
        CadastroCorretorTest.clickMenu(main, "Vida", "Emissão", "VG/SERIT + AP");
        FormDriver forms = new FormDriver(main);
        EmisIndVGSeritAPDadosEstipulante estipulante = forms.open(1, EmisIndVGSeritAPDadosEstipulante.class);
        pick(estipulante, R.id.tipoCobrancaEditText, "Carnê / Débito");
        pick(estipulante, R.id.codigoNomeGrupoEditText, "101 - CLUBE");
        // Row 1 is the stipulator form; confirming it returns 2, the proponent row.
        assertEquals(2, forms.ok(estipulante));
        return forms;
    }

    /** Fills the eleven forms; the SERIT module is "Módulo A - VG" or left not contracted. */
    static void preencher(MainActivity main, boolean serit) {
        FormDriver forms = abrirEmissao(main);
        // The full eight-digit CEP is resolved by the address lookup, which the assertions below
        // check field by field.
        EmisIndVGSeritAPDadosProponente dados = proponente(forms, "01310100");
        assertEquals(3, forms.ok(dados));
        assertEquals("Avenida Paulista", text(dados, R.id.endEnderecoEditText));
        assertEquals("Bela Vista", text(dados, R.id.endBairroEditText));
        assertEquals("São Paulo", text(dados, R.id.endCidadeEditText));
        assertEquals("SP", text(dados, R.id.endUfEditText));

        // planos then fills VG at row 4 and AP at row 5.
        carregamento(forms, EmisIndVGSeritAPCarregamento.class, "381-A C");
        VgSeritSimulacaoTest.planos(forms, 4, EmisIndVGSeritAPVidaGrupo.class, EmisIndVGSeritAPAcidentesPessoais.class);

        EmisIndVGSeritAPSeritModular modulo = forms.open(7, EmisIndVGSeritAPSeritModular.class);
        // With serit false the module form is confirmed without any choice.
        if (serit) {
            pick(modulo, R.id.moduloCoberturaEditText, "Módulo A - VG");
            type(modulo, R.id.capitalEditText, "400000");
            // Amounts are typed with two implied decimals: 400000 is 4.000,00, just as 5000000 is
            // R$ 50.000,00 in planos.
            type(modulo, R.id.percentualRendaSemVinculoEditText, "10000");
        }
        assertEquals(8, forms.ok(modulo));

        VgSeritSimulacaoTest.assistencias(forms, 8, EmisIndVGSeritAPAssist.class, R.id.unimedAssistResidencialEditText);

        EmisIndVGSeritAPBeneficiario benef = forms.open(9, EmisIndVGSeritAPBeneficiario.class);
        // MulherTest.beneficiario fills the beneficiary form with the name and relationship given.
        MulherTest.beneficiario(benef, "MARIA DA SILVA", "Mãe");
        assertEquals(10, forms.ok(benef));

        // Billing with the valid digit 5 is the last form, and confirming it returns 11.
        assertEquals(11, forms.ok(cobranca(forms, "5")));
    }

    /** The proponent form filled, CEP as given; not confirmed. */
    static EmisIndVGSeritAPDadosProponente proponente(FormDriver forms, String cep) {
        EmisIndVGSeritAPDadosProponente dados = forms.open(2, EmisIndVGSeritAPDadosProponente.class);
        type(dados, R.id.nomeTitularEditText, "JOÃO DA SILVA");
        type(dados, R.id.cpfMfEditText, "52998224725");
        type(dados, R.id.dataNascimentoEditText, "15/03/1990");
        VgSeritSimulacaoTest.perfil(dados);
        type(dados, R.id.ocupacaoEditText, "Gerente");
        type(dados, R.id.localAtividadeProfissionalEditText, "Escritório");
        type(dados, R.id.endCepEditText, cep);
        type(dados, R.id.endNumeroEditText, "1000");
        type(dados, R.id.emailEditText, "joao@example.com");
        type(dados, R.id.celularEditText, "11987654321");
        return dados;
    }

    /** The loading form of row 3, where the broker's code comes filled in: the factor, agent 5678. */
    static void carregamento(FormDriver forms, Class<? extends Activity> form, String fator) {
        Activity carregamento = forms.open(3, form);
        AppDriver.waitFor(() -> "1234".equals(text(carregamento, R.id.codPrimCorretorEditText)));
        pick(carregamento, R.id.fatorEditText, fator);
        type(carregamento, R.id.codPrimAgenciadorEditText, "5678");
        assertEquals(4, forms.ok(carregamento));
    }

    /** The billing form, debit in Banco do Brasil account 12345 with the given digit; not confirmed. */
    static EmisIndVGSeritAPDadosCobranca cobranca(FormDriver forms, String digito) {
        EmisIndVGSeritAPDadosCobranca cobranca = forms.open(10, EmisIndVGSeritAPDadosCobranca.class);
        type(cobranca, R.id.diaVencimentoEditText, "10");
        pick(cobranca, R.id.periodicidadeEditText, "Mensal");
        pick(cobranca, R.id.primParcelaFormaPagEditText, "001 - Banco do Brasil");
        pick(cobranca, R.id.demaisParcelasEditText, "001 - Banco do Brasil");
        type(cobranca, R.id.agenciaEditText, "1234");
        type(cobranca, R.id.contaEditText, "12345");
        type(cobranca, R.id.digitoEditText, digito);
        return cobranca;
    }

    /** Calcular, then the DPS tab. */
    static void calcular(MainActivity main) {
        tap(main, R.id.calcButton);
        tap(main, R.id.dpsButton);
    }

    /** Answers the DPS with no illness and goes on to the declaration tab, where Emitir shows. */
    static void responderDps(MainActivity main) {
        ((CompoundButton) main.findViewById(R.id.resposta_sn_1_titular)).setChecked(true);
        // The non-smoker choice is found by its tag under the content view, not by id.
        main.findViewById(R.id.content).findViewWithTag("nao_fumante_titular").performClick();
        type(main, R.id.peso_titular, "80");
        type(main, R.id.altura_titular, "180");
        // This first tap on Emitir moves to the declaration tab, so emitir's own click afterwards
        // is the one that emits.
        tap(main, R.id.emitirButton);
        // Declaration text that starts with the product versions shows the declaration tab is on
        // screen.
        assertTrue(text(main, R.id.versaoDeclaracaoProponente).startsWith("VG e SERIT versão 12/2016\nAP Premiável"));
    }
}
