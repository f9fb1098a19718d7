/*
 * Tests the saved-calculations screen under Robolectric. Each test begins with
 * consultaDaSimulacao, which saves a VG/SERIT + AP simulation through VgSeritSimulacaoTest, backs
 * out to the root menu and opens ConsultaCalculoActivity from the intent MainActivity started for
 * a result. The search and calendar actions are exercised by filling and confirming their dialogs,
 * and the outcome is read from the rows of the ListView wrapped by the StickyListHeadersListView.
 * The propostas database is read or written directly to check or force cd_situacao and
 * dt_gravacao. Reopening a row works by handing Consulta's result back to MainActivity by hand,
 * since Robolectric does not deliver it itself.
 */
package br.com.garvizo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.garvizo.service.PDFBackgroundService;
import br.com.garvizo.vida.individual.vgseritap.simul.SimulIndVgSeritAPTabHostFragment;
import br.com.garvizo.vida.individual.vgseritap.simul.forms.SimulIndVGSeritAPDadosProposta;
import br.com.garvizo.view.activities.ConsultaCalculoActivity;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the saved calculations screen (menu Consulta) on a VG/SERIT simulation saved through the
 * app: searching, reopening it on its product screen, sending its PDF, deleting it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class ConsultaCalculoTest {

    // Because DAY is a long, products such as 181 * DAY are computed as long: 181 × 86,400,000 =
    // 15,638,400,000 ms, which is beyond int range.
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public final AppDriver driver = new AppDriver();
    private MainActivity main;
    // Set by abrir, so the original intent can be paired with Consulta's result when it is
    // delivered to main.
    private ShadowActivity.IntentForResult started;

    @Test
    public void consultaEncontraEditaEApaga() {
        ConsultaCalculoActivity consulta = consultaDaSimulacao();
        pesquisa(consulta, "SILVA", "Simulação", "VG/SERIT + AP");
        assertEquals(1, lista(consulta).getChildCount());
        View row = lista(consulta).getChildAt(0);
        assertEquals("JOÃO DA SILVA", texto(row, R.id.proponenteTextView));
        assertEquals("VG/SERIT + AP", texto(row, R.id.produtoTextView));
        assertEquals("Simulação", texto(row, R.id.situacaoTextView));

        // Editing a row finishes Consulta. receiveResult then hands its result code and intent to
        // main's onActivityResult together with the intent Consulta was started with.
        row.findViewById(R.id.editCalculoImageView).performClick();
        assertTrue(consulta.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(consulta).getResultCode(),
                shadowOf(consulta).getResultIntent());
        FormDriver.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof SimulIndVgSeritAPTabHostFragment);
        // The reopened product form must carry the saved insured's name and billing type.
        SimulIndVGSeritAPDadosProposta dados = new FormDriver(main).open(0, SimulIndVGSeritAPDadosProposta.class);
        assertEquals("JOÃO DA SILVA", FormDriver.text(dados, R.id.titularNameEditText));
        assertEquals("Carnê / Débito", FormDriver.text(dados, R.id.tipoCobrancaEditText));

        // A second Consulta comes from the menu; the row is selected and deleted through the
        // action bar.
        consulta = abrir();
        lista(consulta).getChildAt(0).findViewById(R.id.selectPropostaCheckBox).performClick();
        consulta.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        assertEquals(main.getString(R.string.confirm_delete_calc), AppDriver.alertText());
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        FormDriver.idle();
        // DatabaseUtils.longForQuery throws on an empty result, so the calculation row is still
        // there. It leaves the list because its cd_situacao became 0.
        assertEquals(0, lista(consulta).getChildCount());
        assertEquals(0, situacao(consulta));
    }

    /**
     * The period of the calendar action: one date alone, more than 180 days or an end before the
     * start keep the dialog open with a message; an accepted period (180 days at most) filters by
     * dt_calculo, and no dates clear the filter.
     */
    @Test
    public void periodoDaConsulta() {
        ConsultaCalculoActivity consulta = consultaDaSimulacao();
        long hoje = System.currentTimeMillis();
        // Each refused period is given as start, end and expected message. Going back 181 days is
        // one day past the accepted 180.
        String[][] recusados = {
                {dia(hoje), "", "Data Inicial e Data Final devem ser preenchidas."},
                {dia(hoje - 181 * DAY), dia(hoje), "Intervalo máximo de 6 meses."},
                {dia(hoje), dia(hoje - DAY), "A Data Final não pode ser anterior a Data Inicial"}};
        // After every refusal the dialog must still be showing, and the list keeps its single row.
        for (String[] p : recusados) {
            Dialog dialog = periodo(consulta, p[0], p[1]);
            assertEquals(p[2], AppDriver.alertText());
            assertTrue(dialog.isShowing());
        }
        assertEquals(1, lista(consulta).getChildCount());

        // Exactly 180 days is accepted and closes the dialog, and today's calculation stays in
        // range.
        assertFalse(periodo(consulta, dia(hoje - 180 * DAY), dia(hoje)).isShowing());
        assertEquals(1, lista(consulta).getChildCount());
        // A period ending yesterday excludes the calculation saved today, leaving the list empty.
        periodo(consulta, dia(hoje - 10 * DAY), dia(hoje - DAY));
        assertEquals(0, lista(consulta).getChildCount());
        // Two empty dates remove the filter, and the row comes back.
        assertFalse(periodo(consulta, "", "").isShowing());
        assertEquals(1, lista(consulta).getChildCount());
    }

    /** A saved calculation's row shows its recording date under that label. */
    @Test
    public void linhaMostraDataDaGravacao() {
        ConsultaCalculoActivity consulta = consultaDaSimulacao();
        // Two days after the save, so a passing check proves the row shows the stored dt_gravacao
        // and not the date of the save.
        long gravacao = System.currentTimeMillis() + 2 * DAY;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(consulta.getDatabasePath("propostas.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE calculo SET dt_gravacao = ?", new Object[]{gravacao});
        db.close();
        // The search is run again to reload the list, so the row picks up the changed value.
        pesquisa(consulta, "SILVA", "Todas", "Todos");
        assertEquals("Data da Gravação: " + dia(gravacao),
                texto(lista(consulta).getChildAt(0), R.id.dataGravacaoTextView));
    }

    /** The search dialog filters by a part of the insured's name and by situação. */
    @Test
    public void pesquisaPorSeguradoESituacao() {
        ConsultaCalculoActivity consulta = consultaDaSimulacao();
        // MARIA matches no insured while SILVA does; Emissão then excludes the saved simulation.
        pesquisa(consulta, "MARIA", "Todas", "Todos");
        assertEquals(0, lista(consulta).getChildCount());
        pesquisa(consulta, "SILVA", "Todas", "Todos");
        assertEquals(1, lista(consulta).getChildCount());
        pesquisa(consulta, "SILVA", "Emissão", "Todos");
        assertEquals(0, lista(consulta).getChildCount());
    }

    /**
     * What a row allows by its situação: a simulation sends its PDF and can be selected; from
     * Aguardando Assinatura (3) on it can be neither selected nor deleted, even when it was
     * selected before it got there.
     */
    @Test
    public void situacaoDecideEnvioEExclusao() {
        ConsultaCalculoActivity consulta = consultaDaSimulacao();
        View row = lista(consulta).getChildAt(0);
        // Storage write permission is granted before the send click. The click is checked through
        // the service intent it queues, which carries calculation id 1 and product 100.
        shadowOf(consulta.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.findViewById(R.id.sendSimulacao).performClick();
        FormDriver.idle();
        Intent service = shadowOf(consulta).getNextStartedService();
        assertEquals(PDFBackgroundService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getLongExtra("ARG_ID_CALCULO", 0));
        assertEquals(100, service.getLongExtra("ARG_ID_PRODUTO", 0));

        // The row is selected while still a simulation, then moved to situação 3 directly in the
        // database. The delete that follows must leave it at 3.
        row.findViewById(R.id.selectPropostaCheckBox).performClick();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(consulta.getDatabasePath("propostas.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE calculo SET cd_situacao = 3");
        db.close();
        consulta.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        FormDriver.idle();
        assertEquals(3, situacao(consulta));
        // The row is fetched again because the list was rebuilt after the delete.
        row = lista(consulta).getChildAt(0);
        assertEquals("Aguardando Assinatura", texto(row, R.id.situacaoTextView));
        assertFalse(row.findViewById(R.id.selectPropostaCheckBox).isEnabled());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.sendSimulacao).getVisibility());

        // With no selectable row, select all leaves no delete action anywhere in the window.
        FormDriver.tap(consulta, R.id.action_select_all);
        assertNull(consulta.getWindow().getDecorView().findViewById(R.id.action_delete));
    }

    /**
     * Saves the VG/SERIT simulation through the app, starts a new one, goes back to the root menu
     * and opens Consulta, whose lists from then on load as soon as they are asked for.
     */
    private ConsultaCalculoActivity consultaDaSimulacao() {
        main = VgSeritSimulacaoTest.simularEGravar(driver);
        // The save leaves a dialog open; cancelling it returns control to main.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertCancelButton).performClick();
        // Leaves the product submenu and climbs three levels with Voltar to the root menu, where
        // Consulta is listed.
        CadastroCorretorTest.clickMenu(main, "VG/SERIT + AP", "Voltar", "Voltar", "Voltar");
        // From here on AsyncTasks run inline on the calling thread, so lists are already loaded
        // when a click or idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConsultaCalculoActivity consulta = abrir();
        assertEquals(1, lista(consulta).getChildCount());
        return consulta;
    }

    /** Clicks Consulta in the root menu and builds the screen it starts for a result. */
    private ConsultaCalculoActivity abrir() {
        CadastroCorretorTest.clickMenu(main, "Consulta");
        // getNextStartedActivityForResult consumes the queued start; it is kept in started for the
        // later receiveResult.
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConsultaCalculoActivity.class.getName(), started.intent.getComponent().getClassName());
        ConsultaCalculoActivity consulta = Robolectric.buildActivity(ConsultaCalculoActivity.class,
                started.intent).setup().get();
        FormDriver.idle();
        return consulta;
    }

    /** Types the period into the dialog of the calendar action and confirms; returns the dialog. */
    private static Dialog periodo(ConsultaCalculoActivity consulta, String inicio, String fim) {
        // clickMenuItem invokes the options item directly; the dialog it opens is then the latest
        // one.
        shadowOf(consulta).clickMenuItem(R.id.action_date);
        FormDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inicialDateEditText)).setText(inicio);
        ((EditText) dialog.findViewById(R.id.finalDateEditText)).setText(fim);
        dialog.findViewById(R.id.confirm).performClick();
        FormDriver.idle();
        return dialog;
    }

    /** Fills the dialog of the search action and confirms it. */
    private static void pesquisa(ConsultaCalculoActivity consulta, String segurado, String situacao,
            String produto) {
        shadowOf(consulta).clickMenuItem(R.id.action_search);
        FormDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.seguradoEditText)).setText(segurado);
        escolher(dialog.findViewById(R.id.situacoesSpinner), situacao);
        escolher(dialog.findViewById(R.id.produtosSpinner), produto);
        dialog.findViewById(R.id.confirm).performClick();
        FormDriver.idle();
    }

    // Selects the first item equal to the label. A missing label fails the test instead of
    // silently keeping the previous selection.
    private static void escolher(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static String dia(long millis) {
        // Uses the default locale and time zone, in the dd/MM/yyyy form the dialogs take and the
        // rows show.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis));
    }

    private static ListView lista(ConsultaCalculoActivity consulta) {
        // Rows are the children of the wrapped ListView, so getChildCount counts only rows that
        // were laid out.
        return ((StickyListHeadersListView) consulta.findViewById(android.R.id.list)).getWrappedList();
    }

    private static String texto(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long situacao(ConsultaCalculoActivity consulta) {
        SQLiteDatabase db = AppDriver.propostas(consulta);
        // longForQuery returns the first column of the first row, which is enough while only one
        // calculation exists.
        long situacao = DatabaseUtils.longForQuery(db, "SELECT cd_situacao FROM calculo", null);
        db.close();
        return situacao;
    }
}
