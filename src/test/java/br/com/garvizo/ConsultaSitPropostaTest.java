/*
 * Runs the proposals-by-situation screen end to end against the stubbed insurer server. A proposal
 * is emitted and transmitted, then its status sync marks it pending, and the menu opens
 * ConsultaSitPropostaActivity for a result. The test filters the list through the search dialog,
 * opens and closes the occurrences fragment, and presses view. It then hands the screen's result
 * back to MainActivity by hand. The helpers share one approach: the list is the sticky-header view
 * under android.R.id.list, each row is rebuilt from its adapter with the wrapped ListView as
 * parent, and situacoes waits for the expected row count before reading.
 */
package br.com.garvizo;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.view.activities.ConsultaSitPropostaActivity;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.vida.individual.vgseritap.emis.EmisIndVgSeritAPTabHostFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.insurer.InsurerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: Vida › Propostas › Propostas por Situação lists the transmitted proposals, filters them
 * by situation and number, shows the occurrences the status sync stored, and "view" reopens the
 * proposal in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class ConsultaSitPropostaTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void filtraMostraOcorrenciasEReabre() {
        // The emission and the sync must come first: the rows listed and the occurrence checked
        // further down depend on the proposal and status this setup stores.
        MainActivity main = TransmissaoTest.emitirETransmitir(driver, true);
        StatusSyncTest.sincronizar(driver, main, InsurerServer.PENDENTE);
        CadastroCorretorTest.clickMenu(main, "Vida", "Propostas", "Propostas por Situação");
        // The menu starts the screen for a result; keeping this intent lets the test pass the
        // screen's result back to main later, which Robolectric does not do on its own.
        ShadowActivity.IntentForResult aberta = shadowOf(main).getNextStartedActivityForResult();
        ConsultaSitPropostaActivity consulta = Robolectric.buildActivity(ConsultaSitPropostaActivity.class,
                aberta.intent).setup().get();
        // Unfiltered, the list holds the single pending proposal.
        assertEquals(Arrays.asList("Pendente (Não Confirmável)"), situacoes(consulta, 1));

        // A situation the proposal does not have leaves zero rows, so situacoes waits for an empty
        // adapter and returns an empty list.
        pesquisar(consulta, "Transmitida Emitida", "");
        assertEquals(Arrays.asList(), situacoes(consulta, 0));
        // The matching situation together with the proposal's number brings the single row back.
        pesquisar(consulta, "Pendente (Não Confirmável)", "100001");
        assertEquals(Arrays.asList("Pendente (Não Confirmável)"), situacoes(consulta, 1));

        // Row 0 is the only row left after the filter.
        linha(consulta).findViewById(R.id.viewOcorrenciasImgButton).performClick();
        // Idling runs the fragment transaction, so the occurrences title and list exist before
        // they are read.
        FormDriver.idle();
        assertEquals("Ocorrências", FormDriver.text(consulta, R.id.titleTextView));
        ListView ocorrencias = consulta.findViewById(R.id.listView2);
        assertEquals(1, ocorrencias.getAdapter().getCount());
        View ocorrencia = ocorrencias.getAdapter().getView(0, null, ocorrencias);
        assertTrue(((TextView) ocorrencia.findViewById(R.id.descricaoTextView)).getText().toString()
                .contains("Documento ilegível"));
        consulta.onBackPressed();
        FormDriver.idle();
        // Back must pop the occurrences fragment, so its tag no longer resolves.
        assertNull(consulta.getSupportFragmentManager().findFragmentByTag("FRAG_OCCORRENCIAS"));

        linha(consulta).findViewById(R.id.viewPropostaImgButton).performClick();
        // View finishes the screen; receiveResult below delivers its result code and intent to
        // main.
        assertTrue(consulta.isFinishing());
        shadowOf(main).receiveResult(aberta.intent, shadowOf(consulta).getResultCode(),
                shadowOf(consulta).getResultIntent());
        FormDriver.idle();
        Fragment reaberta = main.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(reaberta instanceof EmisIndVgSeritAPTabHostFragment);
        // The reopened tab host builds its forms after the result is handled, so the test waits
        // for formsLayout before reading the model.
        AppDriver.waitFor(() -> main.findViewById(R.id.formsLayout) != null);
        VGSeritAPModel model = ((SegUnimedApp) main.getApplication()).getVgSeritApModel();
        assertEquals("100001", model.getNumProposta());
        assertEquals(InsurerServer.PENDENTE, model.getCdSituacao());
        assertEquals("JOÃO DA SILVA", model.getNomeTitular());
    }

    /** Search in the toolbar: picks the situation, types the number, Pesquisar. */
    private static void pesquisar(ConsultaSitPropostaActivity consulta, String situacao, String numero) {
        // The search opens from a menu item; idling lets the DialogFragment attach so the tag
        // lookup finds it.
        shadowOf(consulta).clickMenuItem(R.id.action_search);
        FormDriver.idle();
        View dialogo = ((DialogFragment) consulta.getSupportFragmentManager().findFragmentByTag("DIALOG_SEARCH")).getView();
        Spinner situacoes = dialogo.findViewById(R.id.situacoesSpinner);
        // Selects each entry whose text equals situacao, so the last match wins. With no match the
        // selection is left unchanged, and the assertion below fails naming the wanted situation.
        for (int i = 0; i < situacoes.getCount(); i++)
            if (situacoes.getItemAtPosition(i).toString().equals(situacao))
                situacoes.setSelection(i);
        assertEquals(situacao, situacoes.getSelectedItem().toString());
        ((EditText) dialogo.findViewById(R.id.numPropostaEditText)).setText(numero);
        dialogo.findViewById(R.id.confirm).performClick();
        FormDriver.idle();
    }

    private static StickyListHeadersListView lista(Activity consulta) {
        return consulta.findViewById(android.R.id.list);
    }

    /** The situations listed, once the list holds {@code count} rows. */
    private static List<String> situacoes(Activity consulta, int count) {
        // The list may not be inflated yet and search results arrive later, so this polls until
        // the view exists and holds exactly count rows. With a count of 0 it returns an empty
        // list.
        AppDriver.waitFor(() -> lista(consulta) != null && lista(consulta).getAdapter().getCount() == count);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < count; i++)
            r.add(((TextView) lista(consulta).getAdapter().getView(i, null, lista(consulta).getWrappedList())
                    .findViewById(R.id.situacaoTextView)).getText().toString());
        return r;
    }

    private static View linha(Activity consulta) {
        // Always row 0: every caller runs after a filter that leaves a single row.
        return lista(consulta).getAdapter().getView(0, null, lista(consulta).getWrappedList());
    }
}
