package br.com.garvizo;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulAssistForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulCarregamentoForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulCobrancaForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulParticipantesForm;
import br.com.garvizo.vida.coletivo.globalvida.forms.GlobalVidaSimulProponenteForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulAssistForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulCarregamentoForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulCoberturaForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulCobrancaForm;
import br.com.garvizo.vida.coletivo.multivida.forms.MultiVidaSimulProponenteForm;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static br.com.garvizo.FormDriver.pick;
import static br.com.garvizo.FormDriver.text;
import static br.com.garvizo.FormDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: the group products Multi Vida (navTo 110) and Global Vida (navTo 111), reached only by
 * reopening a calculation, so opened with navTo as MainActivity.onActivityResult does. A broker
 * fills the five forms, calculates and saves; then the rules the premiums rest on: capital modes,
 * proponent surcharges, and the add-ons priced from the support tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class ColetivoSimulacaoTest {

    @Rule
    public final AppDriver driver = new AppDriver();
    private MainActivity main;
    private FormDriver forms;

    @Test
    public void multiVidaCalculaEGrava() {
        abrir(110);
        proponenteCnpj(MultiVidaSimulProponenteForm.class, "Desenvolvimento de programas");
        MultiVidaSimulCoberturaForm cob = cobertura("5000000");
        check(cob, R.id.cobertura_ipa);
        assertEquals(2, forms.ok(cob));
        assist(MultiVidaSimulAssistForm.class, "Individual - R$ 3.000,00", "Cesta Alimentícia", "R$ 150,00", "6");
        carregamentoECobranca(MultiVidaSimulCarregamentoForm.class, MultiVidaSimulCobrancaForm.class);

        calcular();
        // Morte 50.000 × 0,1012‰ × 10 vidas = 50,60; IPA 50.000 × 0,0437‰ × 10 = 21,85
        assertEquals("R$ 50.000,00", celula(R.id.coberturaTableLayout, "Morte (Básica)"));
        assertEquals("R$ 72,45", text(main, R.id.premio));
        // premios_garantia_funeral_multi_vida 1,50 × 10; premios_cesta_basica MULTI 150/6 3,60 × 10
        assertEquals("R$ 15,00", celula(R.id.unimedAssistTableLayout, "Unimed Garantia Funeral"));
        assertEquals("R$ 36,00", celula(R.id.unimedAssistTableLayout, "Unimed Cesta Básica"));
        assertEquals("R$ 123,45", text(main, R.id.totalTitular));
        gravarEReabrir(110);
    }

    @Test
    public void globalVidaCalculaEGrava() {
        abrir(111);
        proponenteCnpj(GlobalVidaSimulProponenteForm.class, "Atividades de contabilidade");
        GlobalVidaSimulParticipantesForm part = participantes("10", "50000000");
        check(part, R.id.cobertura_morte_conjuge_50);
        assertEquals(2, forms.ok(part));
        assist(GlobalVidaSimulAssistForm.class, "Individual - R$ 3.000,00", "Cartão Magnético", "R$ 150,00", "6");
        carregamentoECobranca(GlobalVidaSimulCarregamentoForm.class, GlobalVidaSimulCobrancaForm.class);

        calcular();
        // capital per life 500.000 / 10; premium 500.000 × (0,1165 + 0,0349)‰
        assertEquals("R$ 50.000,00", celula(R.id.coberturaTableLayout, "Morte (Básica)"));
        assertEquals("R$ 25.000,00", celula(R.id.coberturaTableLayout, "Cônj. Aut. 50% (Morte)"));
        assertEquals("R$ 75,70", text(main, R.id.premio));
        // premios_garantia_funeral_global_vida 1,65 × 10; premios_cesta_basica GLOBAL 150/6 3,96 × 10
        assertEquals("R$ 16,50", celula(R.id.unimedAssistTableLayout, "Unimed Garantia Funeral"));
        assertEquals("R$ 39,60", celula(R.id.unimedAssistTableLayout, "Unimed Cesta Básica"));
        assertEquals("R$ 131,80", text(main, R.id.totalTitular));
        gravarEReabrir(111);
    }

    /**
     * Capital Uniforme is capped at 400.000 a life; Capitais Diversos divide the total by the lives
     * before the same cap, show no capital per cover and price on the total. Reopening the form
     * restores the chosen mode.
     */
    @Test
    public void multiVidaModosDeCapital() {
        abrir(110);
        proponenteCnpj(MultiVidaSimulProponenteForm.class, "Desenvolvimento de programas");
        MultiVidaSimulCoberturaForm cob = cobertura("50000000");
        recusa(cob, "O Capital Máximo é R$400.000,00.");
        assertEquals("R$400.000,00", text(cob, R.id.capitalUniformeTextEdit));
        check(cob, R.id.capitaisDiversosCheckBox);
        check(cob, R.id.capitalEscalonadoCheckBox);
        type(cob, R.id.capitalSeguradoTotalEditText, "500000000");
        recusa(cob, "O Capital Máximo é R$400.000,00.");
        assertEquals("R$4.000.000,00", text(cob, R.id.capitalSeguradoTotalEditText));
        type(cob, R.id.capitalSeguradoTotalEditText, "50000000");
        assertEquals(2, forms.ok(cob));
        forms.ok(forms.open(2, MultiVidaSimulAssistForm.class));
        carregamentoECobranca(MultiVidaSimulCarregamentoForm.class, MultiVidaSimulCobrancaForm.class);
        calcular();
        assertEquals("Capital Escalonado", celula(R.id.coberturaTableLayout, "Morte (Básica)"));
        // 0,1012‰ of the 500.000 total
        assertEquals("R$ 50,60", text(main, R.id.premio));

        main.onBackPressed();
        FormDriver.idle();
        cob = forms.open(1, MultiVidaSimulCoberturaForm.class);
        assertTrue(((CheckBox) cob.findViewById(R.id.capitalEscalonadoCheckBox)).isChecked());
        assertEquals("R$500.000,00", text(cob, R.id.capitalSeguradoTotalEditText));
        check(cob, R.id.multiploSalarioCheckBox);
        type(cob, R.id.multiploEditText, "12");
        type(cob, R.id.capitalSeguradoTotalEditText, "60000000");
        assertEquals(2, forms.ok(cob));
        calcular();
        assertEquals("Múltiplo Salarial", celula(R.id.coberturaTableLayout, "Morte (Básica)"));
        assertEquals("R$ 60,72", text(main, R.id.premio));
    }

    /**
     * With a CEI instead of a CNPJ the branch of activity's surcharge (Construção Civil 1,3)
     * multiplies every premium, the basket and funeral rows looked up in the support tables too.
     */
    @Test
    public void multiVidaCeiAplicaAgravoDoRamo() {
        abrir(110);
        MultiVidaSimulProponenteForm prop = forms.open(0, MultiVidaSimulProponenteForm.class);
        type(prop, R.id.razaoSocialEditText, "CONSTRUTORA ALICERCE");
        check(prop, R.id.ceiCheckBox);
        type(prop, R.id.ceiEditText, "123456789012");
        pick(prop, R.id.ramoAtividadeEditText, "Construção Civil");
        assertEquals(1, forms.ok(prop));
        assertEquals(2, forms.ok(cobertura("5000000")));
        assist(MultiVidaSimulAssistForm.class, "Familiar - R$ 2.000,00", "Cartão Magnético", "R$ 300,00", "12");
        carregamentoECobranca(MultiVidaSimulCarregamentoForm.class, MultiVidaSimulCobrancaForm.class);

        calcular();
        // 50,60 × 1,3; funeral 2,40 × 10 × 1,3; cesta MULTI 300/12 14,40 × 10 × 1,3
        assertEquals("R$ 65,78", text(main, R.id.premio));
        assertEquals("R$ 31,20", celula(R.id.unimedAssistTableLayout, "Unimed Garantia Funeral (Familiar"));
        assertEquals("R$ 187,20", celula(R.id.unimedAssistTableLayout,
                "Unimed Cesta Básica (Cartão Magnético R$ 300,00 qtd. 12)"));
        assertEquals("R$ 284,18", text(main, R.id.totalTitular));
    }

    /**
     * The CNAE typed by the broker decides the activity: an unknown code, a refused activity and
     * one the product does not take stop the form; "Agravar em 20%" raises the premium by 20%.
     */
    @Test
    public void globalVidaAtividadeDoCnae() {
        abrir(111);
        GlobalVidaSimulProponenteForm prop = forms.open(0, GlobalVidaSimulProponenteForm.class);
        type(prop, R.id.razaoSocialEditText, "CONSTRUTORA ALICERCE");
        type(prop, R.id.cnpjEditText, "11222333000181");
        type(prop, R.id.cnaeEditText, "9999999");
        recusa(prop, "CNAE não encontrado");
        type(prop, R.id.cnaeEditText, "8011101");
        recusa(prop, "Atividade não permitida");
        // accepted in general, but not for Global Vida
        type(prop, R.id.cnaeEditText, "4930202");
        recusa(prop, "Atividade não permitida");
        type(prop, R.id.cnaeEditText, "4120400");
        assertEquals(1, forms.ok(prop));
        assertEquals(2, forms.ok(participantes("10", "50000000")));
        forms.ok(forms.open(2, GlobalVidaSimulAssistForm.class));
        carregamentoECobranca(GlobalVidaSimulCarregamentoForm.class, GlobalVidaSimulCobrancaForm.class);

        calcular();
        // 500.000 × 0,1165‰ × 1,2
        assertEquals("R$ 69,90", text(main, R.id.premio));
    }

    /**
     * Global Vida needs three lives and caps the capital per life at 100.000; the cover
     * percentages chosen in the spinners and each cover's ceiling set the capital shown; the
     * funeral guarantee offers only the individual plans.
     */
    @Test
    public void globalVidaLimitesECoberturas() {
        abrir(111);
        proponenteCnpj(GlobalVidaSimulProponenteForm.class, "Atividades de contabilidade");
        GlobalVidaSimulParticipantesForm part = participantes("2", "100000000");
        recusa(part, "Número mínimo de vidas é 3.");
        type(part, R.id.participantesEditText, "5");
        recusa(part, "O Capital Segurado Individual é limitado a R$ 100.000,00");
        type(part, R.id.participantesEditText, "10");
        check(part, R.id.cobertura_morte_conjuge_50);
        check(part, R.id.cobertura_morte_filho);
        ((Spinner) part.findViewById(R.id.cobertura_morte_filho_valor)).setSelection(1);
        check(part, R.id.cobertura_ipa);
        ((Spinner) part.findViewById(R.id.cobertura_ipa_valor)).setSelection(1);
        FormDriver.idle();
        assertEquals(2, forms.ok(part));
        GlobalVidaSimulAssistForm assist = forms.open(2, GlobalVidaSimulAssistForm.class);
        assist.findViewById(R.id.unimedGarantFuneralEditText).performClick();
        List<String> opcoes = opcoes();
        assertEquals(6, opcoes.size());
        for (String opcao : opcoes)
            assertFalse(opcao, opcao.startsWith("Familiar"));
        FormDriver.pickInDialog("Individual - R$ 5.000,00");
        assertEquals(3, forms.ok(assist));
        carregamentoECobranca(GlobalVidaSimulCarregamentoForm.class, GlobalVidaSimulCobrancaForm.class);

        calcular();
        assertEquals("R$ 100.000,00", celula(R.id.coberturaTableLayout, "Morte (Básica)"));
        assertEquals("R$ 50.000,00", celula(R.id.coberturaTableLayout, "Cônj. Aut. 50% (Morte)"));
        // 25% of 100.000 is above the children's ceiling of 10.000; IPA 200% reaches its 200.000
        assertEquals("R$ 10.000,00", celula(R.id.coberturaTableLayout, "Filhos 25% (Morte)"));
        assertEquals("R$ 200.000,00", celula(R.id.coberturaTableLayout, "IPA (200%)"));
        // 1.000.000 × (0,1165 + 0,0349 + 0,01 + 0,0873)‰; funeral 2,75 × 10
        assertEquals("R$ 248,70", text(main, R.id.premio));
        assertEquals("R$ 27,50", celula(R.id.unimedAssistTableLayout, "Unimed Garantia Funeral"));
    }

    /** Logs in, registers the broker and opens the product as a reopened calculation does. */
    private void abrir(int produto) {
        main = driver.openAsBroker(produto);
        forms = new FormDriver(main);
    }

    private void proponenteCnpj(Class<? extends Activity> form, String atividade) {
        Activity prop = forms.open(0, form);
        type(prop, R.id.razaoSocialEditText, "PADARIA BOM PÃO LTDA");
        type(prop, R.id.cnpjEditText, "11222333000181");
        pick(prop, R.id.atividadeEditText, atividade);
        assertEquals(1, forms.ok(prop));
    }

    /** The Multi Vida cover form: 10 lives, uniform capital as given, VG contracted; not confirmed. */
    private MultiVidaSimulCoberturaForm cobertura(String capital) {
        MultiVidaSimulCoberturaForm cob = forms.open(1, MultiVidaSimulCoberturaForm.class);
        type(cob, R.id.participantesEditText, "10");
        check(cob, R.id.capitalUniformeCheckBox);
        type(cob, R.id.capitalUniformeTextEdit, capital);
        contratarVg(cob);
        return cob;
    }

    /** The Global Vida participants form: lives and total capital as given, VG contracted; not confirmed. */
    private GlobalVidaSimulParticipantesForm participantes(String vidas, String capital) {
        GlobalVidaSimulParticipantesForm part = forms.open(1, GlobalVidaSimulParticipantesForm.class);
        type(part, R.id.participantesEditText, vidas);
        type(part, R.id.capitalSeguradoTotalEditText, capital);
        contratarVg(part);
        return part;
    }

    private static void contratarVg(Activity form) {
        pick(form, R.id.vidaGrupoEditText, "Contratada");
        check(form, R.id.cobertura_morte);
    }

    /** The assistance form: the funeral guarantee, and the basic basket's kind, value and quantity. */
    private void assist(Class<? extends Activity> form, String funeral, String cesta, String capital, String qtd) {
        Activity assist = forms.open(2, form);
        pick(assist, R.id.unimedGarantFuneralEditText, funeral);
        pick(assist, R.id.cestaBasEditText, cesta);
        pick(assist, R.id.capitalCestaBasEditText, capital);
        pick(assist, R.id.qtdCestaBasEditText, qtd);
        assertEquals(3, forms.ok(assist));
    }

    private void carregamentoECobranca(Class<? extends Activity> carregamentoForm,
                                       Class<? extends Activity> cobrancaForm) {
        Activity carregamento = forms.open(3, carregamentoForm);
        pick(carregamento, R.id.fatorEditText, "150-A C");
        assertEquals(4, forms.ok(carregamento));
        Activity cobranca = forms.open(4, cobrancaForm);
        pick(cobranca, R.id.periodicidadeEditText, "Mensal");
        type(cobranca, R.id.emailEditText, "rh@empresa.com.br");
        assertEquals(5, forms.ok(cobranca));
    }

    /** Taps the box, which must end checked. */
    private static void check(Activity form, int id) {
        CheckBox box = form.findViewById(id);
        box.performClick();
        assertTrue(box.isChecked());
    }

    /** OK on the form shows the alert and leaves the form open. */
    private static void recusa(Activity form, String alerta) {
        FormDriver.refused(form, alerta);
        ShadowDialog.getLatestDialog().dismiss();
    }

    private void calcular() {
        FormDriver.tap(main, R.id.calcButton);
    }

    /**
     * Gravar stores the simulation under the product; reopening it by its id, as a consulta does,
     * restores a model that calculates to the same total.
     */
    private void gravarEReabrir(int produto) {
        FormDriver.save(main);
        SQLiteDatabase db = AppDriver.propostas(main);
        Cursor row = db.rawQuery("SELECT cd_produto, cd_situacao, proponente, cd_calculo FROM calculo", null);
        assertTrue(row.moveToFirst());
        assertEquals(produto, row.getInt(0));
        assertEquals(1, row.getInt(1));
        assertEquals("PADARIA BOM PÃO LTDA", row.getString(2));
        assertEquals(1, row.getCount());
        long id = row.getLong(3);
        row.close();
        db.close();

        String total = text(main, R.id.totalTitular);
        ShadowDialog.getLatestDialog().findViewById(R.id.alertCancelButton).performClick();
        main.navTo(produto, false, id);
        AppDriver.waitFor(() -> main.findViewById(R.id.formsLayout) != null);
        calcular();
        assertEquals(total, text(main, R.id.totalTitular));
    }

    /** The second column of the row of table {@code tabela} whose first starts with the prefix. */
    private String celula(int tabela, String prefixo) {
        ViewGroup table = main.findViewById(tabela);
        for (int i = 1; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            if (((TextView) row.findViewById(R.id.planoTextView)).getText().toString().startsWith(prefixo))
                return ((TextView) row.findViewById(R.id.premioTextView)).getText().toString();
        }
        throw new AssertionError("no row " + prefixo);
    }

    private static List<String> opcoes() {
        ListAdapter adapter = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getAdapter();
        List<String> opcoes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            opcoes.add(String.valueOf(adapter.getItem(i)));
        return opcoes;
    }
}
