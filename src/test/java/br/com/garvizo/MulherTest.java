/*
 * Exercises the Mulher life product through MainActivity. Simulation forms are filled with
 * FormDriver and premiums are checked against hand-worked figures. A calculation is saved and
 * reopened, an emission runs through the health declaration (DPS) and signature, and the proponent
 * form and buttons are checked for the limits they enforce. Shared helpers fill each form with
 * fixed data. FormDriver.ok hands the form's result back and returns its code, which the tests
 * expect to equal the row position plus one. Stored results are read straight from the proposals
 * database via AppDriver.propostas, and each cursor and database is closed after use.
 */
package br.com.garvizo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.util.ExceptionLogger;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisAssistForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisBeneficiarioForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisCarregamentoForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisDadosCobrancaForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisDadosEstipulanteForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisDadosProponenteForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisStatusPropostaForm;
import br.com.garvizo.vida.individual.mulher.emis.forms.IndvMulherEmisVidaGrupoForm;
import br.com.garvizo.vida.individual.mulher.simul.forms.IndvMulherSimulCarregamentoForm;
import br.com.garvizo.vida.individual.mulher.simul.forms.IndvMulherSimulProponenteForm;
import br.com.garvizo.vida.individual.mulher.simul.forms.IndvMulherSimulUnimedAssistForm;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.SignatureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static br.com.garvizo.FormDriver.pick;
import static br.com.garvizo.FormDriver.refused;
import static br.com.garvizo.FormDriver.tap;
import static br.com.garvizo.FormDriver.text;
import static br.com.garvizo.FormDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: the Mulher product, reached through MainActivity.navTo(101) for the simulation and
 * navTo(21) for the emission, as MainActivity does when a stored calculation is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class MulherTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    /** Simulates, saves, starts a new calculation, reopens the stored one and recalculates it. */
    @Test
    public void simulacaoGravaEReabre() {
        MainActivity main = driver.openAsBroker(101);
        simular(main, "Cliente", "ADMINISTRADOR");

        // Calcular fills the covers table read below; nothing is stored until Gravar.
        tap(main, R.id.calcButton);
        // Morte: 100.000 × 0,002141 (age 35) / 12 / 0,49 × 1,0038 = 36,55; IPA 9,51, IDC 12,21,
        // microcomputer 3,90, funeral 3.000 × 6‰ / 12 / 0,49 × 1,0038 = 3,07
        assertEquals("R$ 36,55", coluna(main, 1, R.id.premioTextView));
        // The total adds the five covers worked above: 36,55 + 9,51 + 12,21 + 3,90 + 3,07 = 65,24.
        assertEquals("R$ 65,24", text(main, R.id.totalTitular));
        FormDriver.save(main);
        // Exactly one stored row: product 101, situation 1 and the proponent's name.
        assertEquals("101 1 MARIA DA SILVA", calculo(main));
        // The PDF services know only VG/SERIT: the send ends in the error log, with no file.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Confirms the PDF offer that Gravar raised, with the storage permission granted just
        // before.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        FormDriver.idle();
        VgSeritSimulacaoTest.servicoPdf(main);
        // The failure appears only in the error log, so the test waits on it and then checks that
        // no PDF was written; a missing pdf directory counts as none.
        AppDriver.waitFor(() -> ExceptionLogger.readLog(main).contains("Produto não suportado: 101"));
        String[] pdfs = new File(main.getFilesDir(), "pdf").list();
        assertTrue(pdfs == null || pdfs.length == 0);

        main.findViewById(R.id.cancelarButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        FormDriver.idle();
        // Cancel, once confirmed, leaves the model's proponent name empty.
        assertEquals("", ((SegUnimedApp) main.getApplication()).getVidaMulherModel().getNomeProponente());

        // The third argument reopens the stored calculation. Recalculating must give the same
        // total and still leave one stored row, so saving again replaces it instead of adding
        // another.
        main.navTo(101, false, 1);
        // The reopened screen is built asynchronously; the test waits for calcButton before
        // tapping it.
        AppDriver.waitFor(() -> main.findViewById(R.id.calcButton) != null);
        tap(main, R.id.calcButton);
        assertEquals("R$ 65,24", text(main, R.id.totalTitular));
        FormDriver.save(main);
        assertEquals("101 1 MARIA DA SILVA", calculo(main));
    }

    /** With proposal numbers: the eight forms, Calcular, DPS, declaration, Emitir, signature. */
    @Test
    public void emissaoComDpsAteAssinatura() {
        MainActivity main = emissaoPreenchida();

        tap(main, R.id.calcButton);
        assertEquals("R$ 65,24", text(main, R.id.totalTitular));
        tap(main, R.id.dpsButton);
        main.findViewById(R.id.emitirButton).performClick();
        // Emitir is refused while the DPS is unanswered, naming question 3.
        assertEquals("É necessário responder a pergunta: 3.", AppDriver.alertText());
        responderDps(main);
        tap(main, R.id.emitirButton); // Continuar: the declaration tab
        // The second press emits and starts the signature screen.
        main.findViewById(R.id.emitirButton).performClick();

        VgSeritEmissaoTest.assinar(AppDriver.waitForStart(main, SignatureActivity.class), false);

        SQLiteDatabase db = AppDriver.propostas(main);
        // Joins each calculation to its JSON so that one row carries product, situation, proposal
        // number, signature size and the stored answers.
        Cursor row = db.rawQuery("SELECT cd_produto, cd_situacao, nm_proposta, length(signature), json FROM calculo"
                + " JOIN calculo_json USING (cd_calculo)", null);
        assertTrue(row.moveToFirst());
        // The emission is stored as product 21, with the proposal number, a non-empty signature
        // and the DPS weight in its JSON; the count check proves there is exactly one such row.
        assertEquals(21, row.getInt(0));
        assertEquals(4, row.getInt(1));
        assertEquals("100001", row.getString(2));
        assertTrue(row.getInt(3) > 0);
        assertTrue(row.getString(4).contains("\"peso\""));
        assertEquals(1, row.getCount());
        row.close();
        db.close();
    }

    /**
     * Gravar on the DPS keeps the sport answered Amador as question 13's explanation, and height
     * (16.01) under weight (16.00).
     */
    @Test
    public void dpsGravaEsporteEAlturaSobPeso() {
        MainActivity main = emissaoPreenchida();
        tap(main, R.id.calcButton);
        tap(main, R.id.dpsButton);
        responderDps(main);
        // Amador, answered for the sport question, must end up as question 13's explanation once
        // Gravar runs.
        main.findViewById(R.id.amador).performClick();
        type(main, R.id.motivo_13, "FUTEBOL AOS SÁBADOS");
        main.findViewById(R.id.gravarButton).performClick();
        FormDriver.idle();

        SQLiteDatabase db = AppDriver.propostas(main);
        String json = DatabaseUtils.stringForQuery(db, "SELECT json FROM calculo_json", null);
        db.close();
        assertEquals("Amador", campo(json, "13\\.00", "esclarecimentoTitular\":\"([^\"]*)"));
        // Height is stored under weight: the IDPai of question 16.01 must equal the ID of question
        // 16.00.
        assertEquals(campo(json, "16\\.00", "ID\":(\\d+)"), campo(json, "16\\.01", "IDPai\":(\\d+)"));
    }

    /** A field of the stored DPS question {@code numero}, as matched by {@code valor}. */
    private static String campo(String json, String numero, String valor) {
        // The pattern finds the question's nrQuestao and then lazily scans without crossing a '{'
        // to the requested field. This keeps the match inside that question's object, and group 1
        // captures the value.
        Matcher m = Pattern.compile("\"nrQuestao\":\"" + numero + "\"[^{]*?\"" + valor).matcher(json);
        // A missing question fails, naming its number.
        assertTrue(numero, m.find());
        return m.group(1);
    }

    /**
     * The 13,04% discount (× 0,8696) goes to a "Cooperada" whose profession names a doctor, dentist
     * or psychologist, and to no one else.
     */
    @Test
    public void descontoDaCooperadaDaSaude() {
        MainActivity main = driver.openAsBroker(101);
        simular(main, "Cooperada", "MÉDICO");
        tap(main, R.id.calcButton);
        // 36,549929 × 0,8696
        assertEquals("R$ 31,78", coluna(main, 1, R.id.premioTextView));

        // A psychologist keeps the discount. An administrator, or a doctor who is a Cliente rather
        // than a Cooperada, pays the full 36,55.
        assertEquals("R$ 31,78", recalcular(main, "Cooperada", "PSICÓLOGO(A)"));
        assertEquals("R$ 36,55", recalcular(main, "Cooperada", "ADMINISTRADOR"));
        assertEquals("R$ 36,55", recalcular(main, "Cliente", "MÉDICO"));
    }

    /**
     * The proponent form refuses a capital below R$ 40.000,00, above the age band's or the
     * profession's maximum, and ages outside 14 to 65, writing the limit into the field.
     */
    @Test
    public void limitesDeCapitalEIdade() {
        MainActivity main = driver.openAsBroker(101);
        // MOTORISTA carries a R$ 500.000,00 profession cap, which the second refusal hits.
        IndvMulherSimulProponenteForm dados = dados(new FormDriver(main), "Cliente", "MOTORISTA");

        // Typed digits are read as cents: 3000000 is R$ 30.000,00, below the minimum, and the
        // field is rewritten to R$40.000,00.
        recusa(dados, "3000000", "Capital Mínimo R$ 40.000,00.", "R$40.000,00");
        // 60000000 is R$ 600.000,00, above the profession's cap.
        recusa(dados, "60000000", "Capital máximo de R$ 500.000,00 para a profissão escolhida: MOTORISTA",
                "R$500.000,00");
        // At 56 the age cap is R$ 250.000,00, so R$ 300.000,00 is refused. At 55 the cap rises to
        // R$ 500.000,00, so R$ 600.000,00 is still refused.
        pick(dados, R.id.idadeEditText, "56");
        recusa(dados, "30000000", "O capital máximo para a idade:\nR$ 250.000,00.", "R$250.000,00");
        pick(dados, R.id.idadeEditText, "55");
        recusa(dados, "60000000", "O capital máximo para a idade:\nR$ 500.000,00.", "R$500.000,00");

        // A birth date 66 years back gives an age outside 14 to 65. The capital of R$ 50.000,00 is
        // within every cap, so only the age is refused and the field keeps the capital.
        type(dados, R.id.dataNascimentoEditText, nascimento(66));
        recusa(dados, "5000000", "Idade deve estar entre 14 e 65 anos.", "R$50.000,00");
    }

    /** Gravar stops below the minimum premium of R$ 30,00; Emitir stops for payroll billing. */
    @Test
    public void premioMinimoECobrancaEmFolha() {
        MainActivity main = driver.openAsBroker(101);
        simular(main, "Cliente", "ADMINISTRADOR");
        FormDriver forms = new FormDriver(main);
        IndvMulherSimulProponenteForm dados = forms.open(0, IndvMulherSimulProponenteForm.class);
        // Minimum capital R$ 40.000,00 at the youngest age band.
        type(dados, R.id.capitalSeguradoEditText, "4000000");
        pick(dados, R.id.idadeEditText, "Até 30");
        assertEquals(1, forms.ok(dados));
        tap(main, R.id.calcButton);
        // 10,93 + 3,80 + 3,65 + 3,90 + 3,07
        assertEquals("R$ 25,35", text(main, R.id.totalTitular));
        // Both Gravar and Emitir refuse, because 25,35 is below the R$ 30,00 minimum.
        main.findViewById(R.id.gravarButton).performClick();
        assertEquals("Prêmio mínimo R$ 30,00.", AppDriver.alertText());
        main.findViewById(R.id.emitirButton).performClick();
        assertEquals("Prêmio mínimo R$ 30,00.", AppDriver.alertText());

        // Back returns to the data tab so the proponent form can be opened again.
        main.onBackPressed();
        FormDriver.idle();
        dados = forms.open(0, IndvMulherSimulProponenteForm.class);
        type(dados, R.id.capitalSeguradoEditText, "10000000");
        pick(dados, R.id.tipoCobrancaEditText, "DF - Empresa");
        assertEquals(1, forms.ok(dados));
        IndvMulherSimulCarregamentoForm carregamento = forms.open(1, IndvMulherSimulCarregamentoForm.class);
        // After the billing type changes, the factor field reads empty and must be picked again.
        assertEquals("", text(carregamento, R.id.fatorEditText));
        pick(carregamento, R.id.fatorEditText, "384-A C");
        assertEquals(2, forms.ok(carregamento));
        tap(main, R.id.calcButton);
        main.findViewById(R.id.emitirButton).performClick();
        // DF billing blocks Emitir. The table stays empty because the only Gravar, pressed
        // earlier, was refused.
        assertEquals(main.getString(R.string.msg_proibicao_emitir_df), AppDriver.alertText());
        SQLiteDatabase db = AppDriver.propostas(main);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "calculo"));
        db.close();
    }

    /** Back to the data tab, new relationship and profession, Calcular: the death premium. */
    private static String recalcular(MainActivity main, String relacionamento, String profissao) {
        // Back to the data tab before reopening the proponent form; only relationship and
        // profession change, while the rest of the form keeps its values.
        main.onBackPressed();
        FormDriver.idle();
        FormDriver forms = new FormDriver(main);
        IndvMulherSimulProponenteForm dados = forms.open(0, IndvMulherSimulProponenteForm.class);
        pick(dados, R.id.relacionamentoUnimedEditText, relacionamento);
        pick(dados, R.id.profissaoEditText, profissao);
        assertEquals(1, forms.ok(dados));
        tap(main, R.id.calcButton);
        return coluna(main, 1, R.id.premioTextView);
    }

    /** OK with this capital is refused with the message, and the field then reads {@code campo}. */
    private static void recusa(IndvMulherSimulProponenteForm dados, String capital, String mensagem, String campo) {
        refused(dados, R.id.capitalSeguradoEditText, capital, mensagem, campo);
    }

    /** Product, situation and name of the only stored calculation. */
    static String calculo(MainActivity main) {
        SQLiteDatabase db = AppDriver.propostas(main);
        Cursor row = db.rawQuery("SELECT cd_produto, cd_situacao, proponente FROM calculo", null);
        // The helper requires exactly one stored calculation and joins product, situation and name
        // with spaces.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        String calculo = row.getInt(0) + " " + row.getInt(1) + " " + row.getString(2);
        row.close();
        db.close();
        return calculo;
    }

    /** The proponent form of the simulation: MARIA DA SILVA, 35, monthly carnê; not confirmed. */
    private static IndvMulherSimulProponenteForm dados(FormDriver forms, String relacionamento, String profissao) {
        // Leaves the form open without OK: callers type the capital or a refused value first.
        IndvMulherSimulProponenteForm dados = forms.open(0, IndvMulherSimulProponenteForm.class);
        type(dados, R.id.nomeDaProponenteEditText, "MARIA DA SILVA");
        pick(dados, R.id.idadeEditText, "35");
        pick(dados, R.id.periodicidadeEditText, "Mensal");
        pick(dados, R.id.relacionamentoUnimedEditText, relacionamento);
        pick(dados, R.id.tipoCobrancaEditText, "Carnê / Débito");
        pick(dados, R.id.profissaoEditText, profissao);
        return dados;
    }

    /** Fills the three simulation forms: R$ 100.000,00 at 35, monthly carnê, factor 384-A C. */
    private static void simular(MainActivity main, String relacionamento, String profissao) {
        FormDriver forms = new FormDriver(main);
        IndvMulherSimulProponenteForm dados = dados(forms, relacionamento, profissao);
        // 10000000 in cents is R$ 100.000,00.
        type(dados, R.id.capitalSeguradoEditText, "10000000");
        assertEquals(1, forms.ok(dados));

        IndvMulherSimulCarregamentoForm carregamento = forms.open(1, IndvMulherSimulCarregamentoForm.class);
        pick(carregamento, R.id.fatorEditText, "384-A C");
        assertEquals(2, forms.ok(carregamento));

        // The assistance form is row 2, so its OK is expected to return 3.
        VgSeritSimulacaoTest.assistencias(forms, 2, IndvMulherSimulUnimedAssistForm.class, R.id.unimedAssistMicroEditText);
    }

    /** With proposal numbers, opens the emission (navTo 21) and fills its eight forms. */
    private MainActivity emissaoPreenchida() {
        MainActivity main = driver.logInBroker();
        // Proposal numbers must be obtained before the emission opens; idling then lets navTo(21)
        // build its forms.
        ObterNumPropostaTest.obterNumeros(main);
        main.navTo(21, false);
        FormDriver.idle();
        emitir(main);
        return main;
    }

    /** Fills the eight emission forms for group 301 (carnê), agent 5678, born 35 years ago. */
    private static void emitir(MainActivity main) {
        FormDriver forms = new FormDriver(main);
        // The status form is accepted as it opens.
        assertEquals(1, forms.ok(forms.open(0, IndvMulherEmisStatusPropostaForm.class)));

        IndvMulherEmisDadosEstipulanteForm estipulante = forms.open(1, IndvMulherEmisDadosEstipulanteForm.class);
        // The estipulante form already shows Carnê / Débito before any pick.
        assertEquals("Carnê / Débito", text(estipulante, R.id.tipoCobrancaEditText));
        pick(estipulante, R.id.codigoNomeGrupoEditText, "301");
        assertEquals(2, forms.ok(estipulante));

        IndvMulherEmisDadosProponenteForm proponente = forms.open(2, IndvMulherEmisDadosProponenteForm.class);
        proponente(proponente, "MARIA DA SILVA", "Solteira");
        assertEquals(3, forms.ok(proponente));

        // Row 3, the factor form, is filled by the shared VG/SERIT helper.
        VgSeritEmissaoTest.carregamento(forms, IndvMulherEmisCarregamentoForm.class, "384-A C");

        IndvMulherEmisVidaGrupoForm vida = forms.open(4, IndvMulherEmisVidaGrupoForm.class);
        type(vida, R.id.capitalSeguradoEditText, "10000000");
        assertEquals(5, forms.ok(vida));

        VgSeritSimulacaoTest.assistencias(forms, 5, IndvMulherEmisAssistForm.class, R.id.unimedAssistMicroEditText);

        IndvMulherEmisBeneficiarioForm beneficiarios = forms.open(6, IndvMulherEmisBeneficiarioForm.class);
        beneficiario(beneficiarios, "JOSÉ DA SILVA", "Pai");
        assertEquals(7, forms.ok(beneficiarios));

        IndvMulherEmisDadosCobrancaForm cobranca = forms.open(7, IndvMulherEmisDadosCobrancaForm.class);
        boleto(cobranca);
        assertEquals(8, forms.ok(cobranca));
    }

    /**
     * The proponent form of an emission: CPF 529.982.247-25, born 35 years ago, income R$ 8.000,00,
     * Unimed client, administrator (GERENTE, CLT), the address of endereco.
     */
    static void proponente(Activity form, String nome, String estadoCivil) {
        type(form, R.id.nomeTitularEditText, nome);
        type(form, R.id.cpfMfEditText, "52998224725");
        type(form, R.id.dataNascimentoEditText, nascimento(35));
        // 800000 in cents is R$ 8.000,00.
        type(form, R.id.rendaMensalEditText, "800000");
        pick(form, R.id.relacionamentoUnimedEditText, "Cliente");
        pick(form, R.id.estadoCivilEditText, estadoCivil);
        pick(form, R.id.profissaoEditText, "ADMINISTRADOR");
        type(form, R.id.ocupacaoEditText, "GERENTE");
        pick(form, R.id.naturezaOcupacaoEditText, "CLT");
        // The address is filled last, from the CEP lookup, after the other personal fields are
        // set.
        endereco(form);
    }

    /** A birth date {@code anos} years and two months ago (dd/MM/yyyy). */
    static String nascimento(int anos) {
        Calendar data = Calendar.getInstance();
        // Years go back first, then two months, so the last birthday lies two months behind and
        // the age equals anos whatever today's day. For example, 35 gives age 35. Calendar clamps
        // the day when the earlier month is shorter.
        data.add(Calendar.YEAR, -anos);
        data.add(Calendar.MONTH, -2);
        return new SimpleDateFormat("dd/MM/yyyy").format(data.getTime());
    }

    /** CEP 01310100 typed and left, which fills the address from cep.db; number 100. */
    static void endereco(Activity form) {
        EditText cep = form.findViewById(R.id.endCepEditText);
        // The CEP field takes focus before typing and then loses it to the number field; that
        // focus change is what fills the address, so the checks and the number come after it.
        cep.requestFocus();
        cep.setText("01310100");
        form.findViewById(R.id.endNumeroEditText).requestFocus();
        assertEquals("Avenida Paulista", text(form, R.id.endEnderecoEditText));
        assertEquals("Bela Vista", text(form, R.id.endBairroEditText));
        assertEquals("São Paulo", text(form, R.id.endCidadeEditText));
        assertEquals("SP", text(form, R.id.endUfEditText));
        type(form, R.id.endNumeroEditText, "100");
    }

    /** Adds the sole beneficiary (100%) in the beneficiaries form. */
    static void beneficiario(Activity form, String nome, String parentesco) {
        form.findViewById(R.id.addButton).performClick();
        Dialog beneficiario = ShadowDialog.getLatestDialog();
        ((EditText) beneficiario.findViewById(R.id.nomeBeneficiarioEditText)).setText(nome);
        ((EditText) beneficiario.findViewById(R.id.participacaoEditText)).setText("10000");
        beneficiario.findViewById(R.id.parentescoEditText).performClick();
        // The parentesco list is the latest dialog, opened over the beneficiary dialog.
        FormDriver.pickInDialog(parentesco);
        beneficiario.findViewById(R.id.confirmButton).performClick();
    }

    /** Billing form: due day 10, monthly, both instalments by bank slip. */
    static void boleto(Activity form) {
        type(form, R.id.diaVencimentoEditText, "10");
        pick(form, R.id.periodicidadeEditText, "Mensal");
        pick(form, R.id.primParcelaFormaPagEditText, "Boleto Bancário");
        pick(form, R.id.demaisParcelasEditText, "Boleto Bancário");
    }

    /** Answers the health declaration: no to every question, no pregnancies, weight and height. */
    private static void responderDps(MainActivity main) {
        type(main, R.id.motivo_3, "NENHUM");
        // Focus moves into n_gestacao and motivo_15 before they are typed, as a user would, so any
        // focus handling on them runs first.
        main.findViewById(R.id.n_gestacao).requestFocus();
        type(main, R.id.n_gestacao, "0");
        main.findViewById(R.id.motivo_15).requestFocus();
        type(main, R.id.motivo_15, "NENHUMA");
        type(main, R.id.peso, "60");
        // Height is typed with a comma, in the pt-BR form the screen expects.
        type(main, R.id.altura, "1,65");
    }

    /** The text in column {@code coluna} of row {@code row} of the covers table. */
    static String coluna(MainActivity main, int row, int coluna) {
        // The tests read row 1, whose premium is the death cover worked out in
        // simulacaoGravaEReabre.
        ViewGroup linha = (ViewGroup) ((ViewGroup) main.findViewById(R.id.coberturaTableLayout)).getChildAt(row);
        return ((TextView) linha.findViewById(coluna)).getText().toString();
    }
}
