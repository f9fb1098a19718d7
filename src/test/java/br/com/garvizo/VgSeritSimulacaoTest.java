/*
 * Fills the VG/SERIT + AP simulation forms through FormDriver, calculates and saves, then checks
 * the saved calculation, the premiums shown, the PDF the service builds and how the SERIT module
 * depends on a base capital. simularEGravar is the shared entry point, and the emission tests call
 * it as well. perfil, planos and assistencias take row numbers and Activity classes as parameters,
 * so the simulation and emission forms can both use them. The PDF helpers build the recorded
 * service by hand and read the chooser intent and the file it leaves in filesDir/pdf.
 */
package br.com.garvizo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import static br.com.garvizo.FormDriver.pick;
import static br.com.garvizo.FormDriver.text;
import static br.com.garvizo.FormDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7: a broker fills the six VG/SERIT + AP simulation forms, calculates, saves the
 * calculation, and sends its PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class VgSeritSimulacaoTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void simulacaoCalculaEGrava() {
        MainActivity main = simularEGravar(driver);

        SQLiteDatabase db = AppDriver.propostas(main);
        // The join pairs the calculation with its JSON; the saved simulation is product 100,
        // situation 1, and its JSON names the chosen VG plan.
        Cursor row = db.rawQuery("SELECT cd_produto, cd_situacao, proponente, json FROM calculo"
                + " JOIN calculo_json USING (cd_calculo)", null);
        assertTrue(row.moveToFirst());
        assertEquals("100", row.getString(0));
        assertEquals(1, row.getInt(1));
        assertEquals("JOÃO DA SILVA", row.getString(2));
        assertTrue(row.getString(3).contains("Plano 1 (Morte)"));
        // A count of exactly 1 shows the save did not create a duplicate row.
        assertEquals(1, row.getCount());
        row.close();
        db.close();
    }

    @Test
    public void enviaPdfDaSimulacao() throws IOException {
        MainActivity main = simularEGravar(driver);
        // The permission is granted before the send offer is answered, so confirming it can start
        // the PDF service directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        // Runs the work queued by the confirmation before the started service is read.
        FormDriver.idle();

        Intent send = enviarPdf(main);
        File pdf = pdf(main);
        // More than 1000 bytes rules out an empty file or one holding only a header.
        assertTrue(pdf.length() > 1000);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first stream must be the app's file provider URI under the pdf path, named like the
        // single file in filesDir/pdf.
        assertEquals(Uri.parse("content://br.com.garvizo.fileprovider/pdf/" + pdf.getName()), uris.get(0));
    }

    /** A SERIT module that rests on VG, then one that rests on AP, returns to "Não Contratado" once that capital is zero. */
    @Test
    public void seritSemCapitalBaseNaoContratado() {
        MainActivity main = simularEGravar(driver);
        // Cancels the send offer and goes back to the forms, letting the navigation finish before
        // they are opened again.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertCancelButton).performClick();
        main.onBackPressed();
        FormDriver.idle();
        FormDriver forms = new FormDriver(main);
        // Removing VG leaves the Módulo A - VG chosen in simularEGravar without its base, so the
        // model stops counting SERIT as contracted.
        semPlano(forms, 2, SimulIndVGSeritAPVidaGrupo.class);
        assertFalse(((SegUnimedApp) main.getApplication()).getVgSeritApModel().contratouPlanoSerit());

        SimulIndVGSeritAPSeritModular serit = forms.open(4, SimulIndVGSeritAPSeritModular.class);
        // Switching to a module based on AP, whose capital is still set, contracts SERIT again.
        pick(serit, R.id.moduloCoberturaEditText, "Módulo A - AP");
        type(serit, R.id.capitalEditText, "100000");
        assertEquals(5, forms.ok(serit));
        assertTrue(((SegUnimedApp) main.getApplication()).getVgSeritApModel().contratouPlanoSerit());
        // Removing AP then drops that module the same way.
        semPlano(forms, 3, SimulIndVGSeritAPAcidentesPessoais.class);
        assertFalse(((SegUnimedApp) main.getApplication()).getVgSeritApModel().contratouPlanoSerit());
    }

    /** The VG or AP form of row {@code row} set to "Não Contratado" with no capital. */
    private static void semPlano(FormDriver forms, int row, Class<? extends Activity> form) {
        Activity plano = forms.open(row, form);
        pick(plano, R.id.planoEditText, "Não Contratado");
        // The capital is cleared as well as the plan, so the form has no capital left to base on.
        type(plano, R.id.capitalSeguradoEditText, "");
        assertEquals(row + 1, forms.ok(plano));
    }

    /**
     * Logs in, registers broker 1234, opens Vida › Simulação › Individual › VG/SERIT + AP, fills
     * the forms, calculates and saves; returns with the offer to send the PDF showing.
     */
    static MainActivity simularEGravar(AppDriver driver) {
        MainActivity main = driver.logInBroker();
        CadastroCorretorTest.clickMenu(main, "Vida", "Simulação", "Individual", "VG/SERIT + AP");
        FormDriver forms = new FormDriver(main);

        SimulIndVGSeritAPDadosProposta dados = forms.open(0, SimulIndVGSeritAPDadosProposta.class);
        type(dados, R.id.titularNameEditText, "JOÃO DA SILVA");
        // Age is picked from a list here, while the emission proponent form takes a birth date
        // instead.
        pick(dados, R.id.idadeEditText, "35");
        perfil(dados);
        pick(dados, R.id.tipoCobrancaEditText, "Carnê / Débito");
        pick(dados, R.id.periodicidadeEditText, "Mensal");
        assertEquals(1, forms.ok(dados));

        SimulIndVGSeritAPCarregamento carregamento = forms.open(1, SimulIndVGSeritAPCarregamento.class);
        pick(carregamento, R.id.fatorEditText, "381-A C");
        assertEquals(2, forms.ok(carregamento));

        planos(forms, 2, SimulIndVGSeritAPVidaGrupo.class, SimulIndVGSeritAPAcidentesPessoais.class);

        SimulIndVGSeritAPSeritModular serit = forms.open(4, SimulIndVGSeritAPSeritModular.class);
        pick(serit, R.id.moduloCoberturaEditText, "Módulo A - VG");
        type(serit, R.id.capitalEditText, "400000");
        assertEquals(5, forms.ok(serit));

        assistencias(forms, 5, SimulIndVGSeritAPAssist.class, R.id.unimedAssistResidencialEditText);

        FormDriver.tap(main, R.id.calcButton);
        // Morte: 50.000 × 0,002676 (age 35) / 12 / 0,49 × 1,0038 = 22,84
        View morte = ((ViewGroup) main.findViewById(R.id.coberturaVgTableLayout)).getChildAt(1);
        // Child 1 of the VG table is read as the Morte (Básica) row, and its premium must match
        // the figure worked out above.
        assertEquals("Morte (Básica)", ((TextView) morte.findViewById(R.id.planoTextView)).getText().toString());
        assertEquals("R$ 22,84", ((TextView) morte.findViewById(R.id.premioTextView)).getText().toString());
        assertEquals("R$ 62,04", text(main, R.id.premioTitular));

        // The send-PDF offer is left open, and callers have to answer it before using the screen.
        FormDriver.save(main);
        return main;
    }

    /** The proponent's profile: income R$ 5.000,00, single male Unimed client, administrator, liberal professional. */
    static void perfil(Activity form) {
        // Income is typed with two implied decimals, so 500000 is R$ 5.000,00.
        type(form, R.id.rendaMensalEditText, "500000");
        pick(form, R.id.relacionamentoUnimedEditText, "Cliente");
        pick(form, R.id.estadoCivilEditText, "Solteiro");
        pick(form, R.id.sexoEditText, "Masculino");
        pick(form, R.id.profissaoEditText, "ADMINISTRADOR");
        pick(form, R.id.naturezaOcupacaoEditText, "Profissional Liberal");
    }

    /** Plano 1 (Morte), R$ 50.000,00, in the VG form of row {@code row}; Plano 1 (MA), R$ 20.000,00, in the AP form after it. */
    static void planos(FormDriver forms, int row, Class<? extends Activity> vg, Class<? extends Activity> ap) {
        Activity form = forms.open(row, vg);
        pick(form, R.id.planoEditText, "Plano 1 (Morte)");
        type(form, R.id.capitalSeguradoEditText, "5000000");
        // forms.ok returns the next row, so the VG form at row confirms to row + 1, and the AP
        // form is opened there.
        assertEquals(row + 1, forms.ok(form));
        form = forms.open(row + 1, ap);
        pick(form, R.id.planoEditText, "Plano 1 (MA)");
        type(form, R.id.capitalSeguradoEditText, "2000000");
        assertEquals(row + 2, forms.ok(form));
    }

    /** The assistance form of row {@code row}: the given fields "Contratada", the individual funeral of R$ 3.000,00. */
    static void assistencias(FormDriver forms, int row, Class<? extends Activity> form, int... contratadas) {
        Activity assist = forms.open(row, form);
        // Each listed field is set to Contratada; when none is passed, only the funeral option is
        // set.
        for (int campo : contratadas)
            pick(assist, campo, "Contratada");
        pick(assist, R.id.unimedGarantFuneralEditText, "Individual - R$ 3.000,00");
        assertEquals(row + 1, forms.ok(assist));
    }

    /** Runs the PDFBackgroundService the activity started; returns it. */
    static PDFBackgroundService servicoPdf(Activity activity) {
        Intent service = shadowOf(activity).getNextStartedService();
        // Checks that the activity asked for PDFBackgroundService before the service is built.
        assertEquals(PDFBackgroundService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the service is created
        // and given one start command (flags 0, start id 1) with the recorded intent.
        return Robolectric.buildService(PDFBackgroundService.class, service).create().startCommand(0, 1).get();
    }

    /** Runs the PDF service until it offers the chooser; returns the intent the chooser shares. */
    static Intent enviarPdf(Activity activity) {
        servicoPdf(activity);
        ShadowApplication app = shadowOf(activity.getApplication());
        // peekNextStartedActivity leaves the queue untouched until a chooser is at its head, so
        // the chooser must be the next activity started.
        AppDriver.waitFor(() -> app.peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(app.peekNextStartedActivity().getAction()));
        // The chooser's EXTRA_INTENT is the wrapped send intent that is returned.
        return app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The only file in filesDir/pdf, which must begin as a PDF. */
    static File pdf(Context context) throws IOException {
        // listFiles returns null when the directory is missing, which fails here with a
        // NullPointerException; exactly one file is required.
        File[] pdfs = new File(context.getFilesDir(), "pdf").listFiles();
        assertEquals(1, pdfs.length);
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdfs[0])) {
            // A single read must return all five bytes, so a shorter file fails.
            assertEquals(5, in.read(head));
        }
        // The first five bytes must be the PDF signature %PDF- in ASCII.
        assertEquals("%PDF-", new String(head, "US-ASCII"));
        return pdfs[0];
    }
}
