package br.com.garvizo;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.garvizo.service.PDFBackgroundService;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPAcidentesPessoais;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPAssist;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPCarregamento;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPDadosProposta;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPSeritModular;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPVidaGrupo;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import static br.com.garvizo.FormDriver.pick;
import static br.com.garvizo.FormDriver.text;
import static br.com.garvizo.FormDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7: a broker fills the six VG/SERIT + AP simulation forms, calculates, saves the
 * calculation, and sends its PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class VgSeritSimulacaoTest {

    private AppDriver driver;

    @After
    public void stop() {
        if (driver != null)
            driver.stop();
    }

    @Test
    public void simulacaoCalculaEGrava() {
        MainActivity main = simularEGravar(driver = AppDriver.start());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                main.getDatabasePath("propostas.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor row = db.rawQuery("SELECT cd_produto, cd_situacao, proponente, json FROM calculo"
                + " JOIN calculo_json USING (cd_calculo)", null);
        assertTrue(row.moveToFirst());
        assertEquals("100", row.getString(0));
        assertEquals(1, row.getInt(1));
        assertEquals("JOÃO DA SILVA", row.getString(2));
        assertTrue(row.getString(3).contains("Plano 1 (Morte)"));
        assertEquals(1, row.getCount());
        row.close();
        db.close();
    }

    @Test
    public void enviaPdfDaSimulacao() throws IOException {
        MainActivity main = simularEGravar(driver = AppDriver.start());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        FormDriver.idle();

        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(PDFBackgroundService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PDFBackgroundService.class, service).create().startCommand(0, 1);
        AppDriver.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(main.getApplication()).peekNextStartedActivity().getAction()));

        File[] pdfs = new File(main.getFilesDir(), "pdf").listFiles();
        assertEquals(1, pdfs.length);
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdfs[0])) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));
        assertTrue(pdfs[0].length() > 1000);

        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("content://br.com.garvizo.fileprovider/pdf/" + pdfs[0].getName()), uris.get(0));
    }

    /**
     * Logs in, registers broker 1234, opens Vida › Simulação › Individual › VG/SERIT + AP, fills
     * the forms, calculates and saves; returns with the offer to send the PDF showing.
     */
    static MainActivity simularEGravar(AppDriver driver) {
        MainActivity main = driver.logIn("1234", "senha");
        CadastroCorretorTest.registerBroker(main, "1234", "1");
        for (String item : new String[]{"Vida", "Simulação", "Individual", "VG/SERIT + AP"})
            CadastroCorretorTest.clickMenu(main, item);
        FormDriver forms = new FormDriver(main);

        SimulIndVGSeritAPDadosProposta dados = forms.open(0, SimulIndVGSeritAPDadosProposta.class);
        type(dados, R.id.titularNameEditText, "JOÃO DA SILVA");
        pick(dados, R.id.idadeEditText, "35");
        pick(dados, R.id.sexoEditText, "Masculino");
        type(dados, R.id.rendaMensalEditText, "500000");
        pick(dados, R.id.estadoCivilEditText, "Solteiro");
        pick(dados, R.id.relacionamentoUnimedEditText, "Cliente");
        pick(dados, R.id.profissaoEditText, "ADMINISTRADOR");
        pick(dados, R.id.naturezaOcupacaoEditText, "Profissional Liberal");
        pick(dados, R.id.tipoCobrancaEditText, "Carnê / Débito");
        pick(dados, R.id.periodicidadeEditText, "Mensal");
        assertEquals(1, forms.ok(dados));

        SimulIndVGSeritAPCarregamento carregamento = forms.open(1, SimulIndVGSeritAPCarregamento.class);
        pick(carregamento, R.id.fatorEditText, "381-A C");
        assertEquals(2, forms.ok(carregamento));

        SimulIndVGSeritAPVidaGrupo vg = forms.open(2, SimulIndVGSeritAPVidaGrupo.class);
        pick(vg, R.id.planoEditText, "Plano 1 (Morte)");
        type(vg, R.id.capitalSeguradoEditText, "5000000");
        assertEquals(3, forms.ok(vg));

        SimulIndVGSeritAPAcidentesPessoais ap = forms.open(3, SimulIndVGSeritAPAcidentesPessoais.class);
        pick(ap, R.id.planoEditText, "Plano 1 (MA)");
        type(ap, R.id.capitalSeguradoEditText, "2000000");
        assertEquals(4, forms.ok(ap));

        SimulIndVGSeritAPSeritModular serit = forms.open(4, SimulIndVGSeritAPSeritModular.class);
        pick(serit, R.id.moduloCoberturaEditText, "Módulo A - VG");
        type(serit, R.id.capitalEditText, "400000");
        assertEquals(5, forms.ok(serit));

        SimulIndVGSeritAPAssist assist = forms.open(5, SimulIndVGSeritAPAssist.class);
        pick(assist, R.id.unimedAssistResidencialEditText, "Contratada");
        pick(assist, R.id.unimedGarantFuneralEditText, "Individual - R$ 3.000,00");
        assertEquals(6, forms.ok(assist));

        main.findViewById(R.id.calcButton).performClick();
        FormDriver.idle();
        // Morte: 50.000 × 0,002676 (age 35) / 12 / 0,49 × 1,0038 = 22,84
        View morte = ((ViewGroup) main.findViewById(R.id.coberturaVgTableLayout)).getChildAt(1);
        assertEquals("Morte (Básica)", ((TextView) morte.findViewById(R.id.planoTextView)).getText().toString());
        assertEquals("R$ 22,84", ((TextView) morte.findViewById(R.id.premioTextView)).getText().toString());
        assertEquals("R$ 62,04", text(main, R.id.premioTitular));

        main.findViewById(R.id.gravarButton).performClick();
        AppDriver.waitFor(() -> main.getString(R.string.msg_send_simulacao).equals(AppDriver.alertText()));
        return main;
    }
}
