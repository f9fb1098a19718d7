/*
 * Robolectric tests that drive the Vida Premiável screens of MainActivity as a broker, fill each
 * tab's form and read the computed values back from the result columns and totals. Helpers fill
 * the tabs in order: FormDriver.open(i, class) opens tab i and forms.ok confirms it, and each
 * assertion on ok expects the index of the following tab, so a test stops at the first form that
 * refuses its input. The app-wide VidaPremModel held by SegUnimedApp carries the inputs between
 * tabs. The pt-BR qualifier runs the app in Brazilian Portuguese, the language and money format of
 * every expected text.
 */
package br.com.garvizo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisBeneficiarioForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisCarregamentoForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosCobrancaForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosEstipulanteForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosProponenteForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisStatusPropostaForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisUnimedAssistForm;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisVidaPremiavelForm;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulCarregamentoForm;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulDadosPropostaForm;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulUnimedAssistForm;
import br.com.garvizo.vida.individual.vidapremiavel.simul.forms.VidaPremSimulVidaPremiavelForm;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.SignatureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static br.com.garvizo.FormDriver.pick;
import static br.com.garvizo.FormDriver.refused;
import static br.com.garvizo.FormDriver.tap;
import static br.com.garvizo.FormDriver.text;
import static br.com.garvizo.FormDriver.type;
import static br.com.garvizo.MulherTest.calculo;
import static br.com.garvizo.MulherTest.coluna;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 19: Vida Premiável, reached through MainActivity.navTo(102) for the simulation and
 * navTo(22) for the emission, as MainActivity does when a stored calculation is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class VidaPremiavelTest {

    // A JUnit rule, so each test gets its own AppDriver around it, the source of the broker login
    // and screen opening used below.
    @Rule
    public final AppDriver driver = new AppDriver();

    /** Simulates, saves, starts a new calculation, reopens the stored one and recalculates it. */
    @Test
    public void simulacaoGravaEReabre() {
        MainActivity main = driver.openAsBroker(102);
        simular(main);

        tap(main, R.id.calcButton);
        // R$ 80,00 a month at 35 (× 1.500): R$ 120.000,00 insured; 80 × 1,0038 / 2 = 40,15 for
        // Morte and for IPTA; microcomputer 3,90, residential 4,90, funeral 3,07; draw 80 × 2.000
        assertEquals("R$ 120.000,00", coluna(main, 1, R.id.importSeguradoTextView));
        assertEquals("R$ 40,15", coluna(main, 1, R.id.premioTextView));
        assertEquals("R$ 40,15", coluna(main, 2, R.id.premioTextView));
        // 92,17 = 40,15 + 40,15 + 3,90 + 4,90 + 3,07: both coverages plus the residential,
        // microcomputer and funeral assistances.
        assertEquals("R$ 92,17", text(main, R.id.totalTitular));
        // The draw multiple stays 2.000 at age 35, where the capital already uses 1.500.
        assertEquals("R$ 160.000,00", text(main, R.id.valorSorteio));
        FormDriver.save(main);
        // Closes the dialog that save leaves open before the stored calculation is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertCancelButton).performClick();
        // The stored calculation starts with 102, the number given to openAsBroker, and ends with
        // the holder's name.
        assertEquals("102 1 ANA PEREIRA", calculo(main));

        main.findViewById(R.id.cancelarButton).performClick();
        // Cancelling needs the confirm button of a second dialog; once the queued work runs, the
        // app-wide VidaPremModel has no holder name, so what the reopened screen shows can only
        // come from the stored record.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        FormDriver.idle();
        assertEquals(null, ((SegUnimedApp) main.getApplication()).getVidaPremModel().getNomeTitular());

        main.navTo(102, false, 1);
        // The reopened forms appear later, so the test polls until the Calcular button exists
        // before tapping it.
        AppDriver.waitFor(() -> main.findViewById(R.id.calcButton) != null);
        tap(main, R.id.calcButton);
        // The unchanged total shows every input, assistances included, came back from storage.
        assertEquals("R$ 92,17", text(main, R.id.totalTitular));
        FormDriver.save(main);
        // Saving again still reports the same calculation string.
        assertEquals("102 1 ANA PEREIRA", calculo(main));
    }

    /**
     * The insured capital is the monthly premium times the multiple of the age band
     * (CommonData.getFaixaEtaria): 2.000 up to 34, 1.500 from 35, ..., 50 from 70, 25 from 75 to 80.
     */
    @Test
    public void faixasEtarias() {
        MainActivity main = driver.openAsBroker(102);
        simular(main);
        tap(main, R.id.calcButton);
        assertEquals("R$ 120.000,00", coluna(main, 1, R.id.importSeguradoTextView));

        // Each call starts from the result screen the previous one left: 34 gives 80 × 2.000 =
        // 160.000, 74 gives 80 × 50 = 4.000, and 75 and 80, both ends of the last band, give 80 ×
        // 25 = 2.000.
        assertEquals("De 14 a 34 anos R$ 160.000,00", faixa(main, "34"));
        assertEquals("De 70 a 74 anos R$ 4.000,00", faixa(main, "74"));
        assertEquals("De 75 a 80 anos R$ 2.000,00", faixa(main, "75"));
        assertEquals("De 75 a 80 anos R$ 2.000,00", faixa(main, "80"));
    }

    /**
     * The monthly premium goes from R$ 30,00 to R$ 200,00, and the capital it buys may not pass
     * the profession's limit (VIGILANTE: R$ 300.000,00); the draw stops at R$ 200.000,00.
     */
    @Test
    public void limitesDoPremioEDaProfissao() {
        MainActivity main = driver.openAsBroker(102);
        FormDriver forms = new FormDriver(main);
        // Age 20 is in the 2.000 band and VIGILANTE caps the capital at R$ 300.000,00, so the top
        // premium breaks the cap.
        dadosECarregamento(forms, "20", "VIGILANTE");

        VidaPremSimulVidaPremiavelForm premio = forms.open(2, VidaPremSimulVidaPremiavelForm.class);
        String faixa = "O valor para cobrança individual é de\nR$ 30,00 a R$ 200,00 por mês.";
        // With the last two digits as cents, 2999 is R$ 29,99 and 20001 is R$ 200,01, one cent
        // outside each end of the range.
        refused(premio, R.id.premioMensalEditText, "2999", faixa, "R$30,00");
        refused(premio, R.id.premioMensalEditText, "20001", faixa, "R$200,00");
        // 200 × 2.000 (age 20) = 400.000
        refused(premio, R.id.premioMensalEditText, "20000",
                "Capital Máximo de R$ 300.000,00 para a profissão escolhida.", "");
        // Leaves the premium tab unconfirmed so the age can be changed first.
        tap(premio, R.id.backButton);

        VidaPremSimulDadosPropostaForm dados = forms.open(0, VidaPremSimulDadosPropostaForm.class);
        // At 35 the multiple is 1.500: 200 × 1.500 = 300.000, exactly the cap, which the premium
        // tab then accepts.
        pick(dados, R.id.idadeEditText, "35");
        assertEquals(1, forms.ok(dados));
        premio = forms.open(2, VidaPremSimulVidaPremiavelForm.class);
        type(premio, R.id.premioMensalEditText, "20000");
        assertEquals(3, forms.ok(premio));
        VidaPremSimulUnimedAssistForm assist = forms.open(3, VidaPremSimulUnimedAssistForm.class);
        assertEquals(4, forms.ok(assist));
        tap(main, R.id.calcButton);
        assertEquals("R$ 300.000,00", coluna(main, 1, R.id.importSeguradoTextView));
        // The draw would be 200 × 2.000 = 400.000; it shows the 200.000 ceiling instead.
        assertEquals("R$ 200.000,00", text(main, R.id.valorSorteio));
    }

    /** With proposal numbers: the eight forms, Calcular, the declaration tab, Emitir, signature. */
    @Test
    public void emissaoAteAssinatura() {
        MainActivity main = driver.logInBroker();
        // Emission needs proposal numbers, so they are obtained before navTo(22) opens the eight
        // forms.
        ObterNumPropostaTest.obterNumeros(main);
        main.navTo(22, false);
        // Lets the navigation's queued work finish before the first form is opened.
        FormDriver.idle();
        emitir(main);

        tap(main, R.id.calcButton);
        assertEquals("R$ 120.000,00", coluna(main, 1, R.id.importSeguradoTextView));
        assertEquals("R$ 92,17", text(main, R.id.totalTitular));
        tap(main, R.id.dpsButton);
        main.findViewById(R.id.emitirButton).performClick();
        VgSeritEmissaoTest.assinar(AppDriver.waitForStart(main, SignatureActivity.class), false);

        // After signing, the test reads what the emission stored straight from the propostas
        // database.
        SQLiteDatabase db = AppDriver.propostas(main);
        Cursor row = db.rawQuery("SELECT cd_produto, cd_situacao, nm_proposta, length(signature), proponente"
                + " FROM calculo", null);
        assertTrue(row.moveToFirst());
        // 22 is the number given to navTo for the emission; a positive signature length shows the
        // signature was written into the row.
        assertEquals(22, row.getInt(0));
        assertEquals(4, row.getInt(1));
        assertEquals("100001", row.getString(2));
        assertTrue(row.getInt(3) > 0);
        assertEquals("ANA PEREIRA", row.getString(4));
        // The whole calculo table holds only this row.
        assertEquals(1, row.getCount());
        row.close();
        db.close();
    }

    /** The data form (ANA PEREIRA, monthly carnê, Unimed client) with age and profession as given, and factor 385-A C. */
    private static void dadosECarregamento(FormDriver forms, String idade, String profissao) {
        VidaPremSimulDadosPropostaForm dados = forms.open(0, VidaPremSimulDadosPropostaForm.class);
        type(dados, R.id.nomeTitularEditText, "ANA PEREIRA");
        // Age and profession are parameters because they set the capital multiple and the cap that
        // limitesDoPremioEDaProfissao probes.
        pick(dados, R.id.idadeEditText, idade);
        pick(dados, R.id.periodicidadeEditText, "Mensal");
        pick(dados, R.id.tipoCobrancaEditText, "Carnê / Débito");
        pick(dados, R.id.profissaoEditText, profissao);
        pick(dados, R.id.relacionamentoUnimedEditText, "Cliente");
        assertEquals(1, forms.ok(dados));

        VidaPremSimulCarregamentoForm carregamento = forms.open(1, VidaPremSimulCarregamentoForm.class);
        pick(carregamento, R.id.fatorEditText, "385-A C");
        assertEquals(2, forms.ok(carregamento));
    }

    /** Fills the four simulation forms: 35 years, monthly carnê, R$ 80,00, every assistance. */
    private static void simular(MainActivity main) {
        FormDriver forms = new FormDriver(main);
        dadosECarregamento(forms, "35", "ADMINISTRADOR");

        VidaPremSimulVidaPremiavelForm premio = forms.open(2, VidaPremSimulVidaPremiavelForm.class);
        // 8000 is R$ 80,00, the premium every expected value in this class is worked from.
        type(premio, R.id.premioMensalEditText, "8000");
        assertEquals(3, forms.ok(premio));

        // The assistance fill is shared with the VG/SERIT simulation, given this product's tab 3,
        // its form class and the residential and microcomputer fields.
        VgSeritSimulacaoTest.assistencias(forms, 3, VidaPremSimulUnimedAssistForm.class,
                R.id.unimedAssistResidencialEditText, R.id.unimedAssistMicroEditText);
    }

    /** Fills the eight emission forms for group 401 (carnê), agent 5678, born 35 years ago. */
    private static void emitir(MainActivity main) {
        FormDriver forms = new FormDriver(main);
        // The status tab is confirmed without any input.
        assertEquals(1, forms.ok(forms.open(0, VidaPremEmisStatusPropostaForm.class)));

        VidaPremEmisDadosEstipulanteForm estipulante = forms.open(1, VidaPremEmisDadosEstipulanteForm.class);
        pick(estipulante, R.id.codigoNomeGrupoEditText, "401");
        assertEquals(2, forms.ok(estipulante));

        VidaPremEmisDadosProponenteForm proponente = forms.open(2, VidaPremEmisDadosProponenteForm.class);
        MulherTest.proponente(proponente, "ANA PEREIRA", "Solteiro");
        pick(proponente, R.id.sexoEditText, "Feminino");
        assertEquals(3, forms.ok(proponente));

        // This shared fill takes no tab index; it covers tab 3, as the premium tab that follows is
        // 4.
        VgSeritEmissaoTest.carregamento(forms, VidaPremEmisCarregamentoForm.class, "385-A C");

        VidaPremEmisVidaPremiavelForm premio = forms.open(4, VidaPremEmisVidaPremiavelForm.class);
        // The same R$ 80,00 as the simulation, which is why the emission test expects the
        // simulation's 120.000,00 and 92,17.
        type(premio, R.id.premioMensalEditText, "8000");
        assertEquals(5, forms.ok(premio));

        VgSeritSimulacaoTest.assistencias(forms, 5, VidaPremEmisUnimedAssistForm.class,
                R.id.unimedAssistResidencialEditText, R.id.unimedAssistMicroEditText);

        VidaPremEmisBeneficiarioForm beneficiarios = forms.open(6, VidaPremEmisBeneficiarioForm.class);
        MulherTest.beneficiario(beneficiarios, "JOSÉ DA SILVA", "Pai");
        assertEquals(7, forms.ok(beneficiarios));

        VidaPremEmisDadosCobrancaForm cobranca = forms.open(7, VidaPremEmisDadosCobrancaForm.class);
        MulherTest.boleto(cobranca);
        assertEquals(8, forms.ok(cobranca));
    }

    /** Back to the data tab, new age, Calcular: the band shown in the form and the capital. */
    private static String faixa(MainActivity main, String idade) {
        main.onBackPressed();
        FormDriver.idle();
        // After Back and idle, a new FormDriver on the same activity reopens tab 0 for the new
        // age.
        FormDriver forms = new FormDriver(main);
        VidaPremSimulDadosPropostaForm dados = forms.open(0, VidaPremSimulDadosPropostaForm.class);
        pick(dados, R.id.idadeEditText, idade);
        assertEquals(1, forms.ok(dados));
        tap(main, R.id.calcButton);
        // Band text and capital are joined by one space, the shape faixasEtarias compares, such as
        // "De 14 a 34 anos R$ 160.000,00".
        return text(dados, R.id.faixaEtariaEditText) + " " + coluna(main, 1, R.id.importSeguradoTextView);
    }
}
