package br.com.garvizo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.garvizo.view.activities.LoginActivity;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.insurer.InsurerServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: every 30 s, with a user logged in, the app asks the insurer the status of its
 * transmitted proposals and stores the status and the occurrences the back office set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR", shadows = {FormDriver.RealTabHost.class, FormDriver.RealTabSpec.class})
public class StatusSyncTest {

    private static final String STATUS = "POST /api/propostas/status";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void sincronizaStatusEOcorrencias() {
        MainActivity main = TransmissaoTest.emitirETransmitir(driver, true);
        sincronizar(driver, main, 7);

        assertEquals(Arrays.asList("12|Documento ilegível|S|Envie outra cópia"), ocorrencias(main));
    }

    /** Logged out, the sync only waits for the login; after it, the next round runs. */
    @Test
    public void semUsuarioAguardaOLogin() {
        MainActivity main = TransmissaoTest.emitirETransmitir(driver, true);
        CadastroCorretorTest.clickMenu(main, "Sair");
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        driver.login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        driver.server.setStatus(100001, InsurerServer.EMITIDA);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        FormDriver.idle();
        assertFalse(driver.server.pedidos().contains(STATUS));
        assertEquals("6", VgSeritEmissaoTest.situacoes(main));

        sincronizar(driver, driver.logIn("1234", "senha"), InsurerServer.EMITIDA);
    }

    /**
     * The back office sets the status and an occurrence of proposal 100001; then the app's clock
     * runs 30 s and the sync is awaited until the proposal has that status.
     */
    static void sincronizar(AppDriver driver, MainActivity main, int status) {
        driver.server.setStatus(100001, status);
        driver.server.addOcorrencia(100001, 12, "Documento ilegível", "S", "Envie outra cópia");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppDriver.waitFor(() -> String.valueOf(status).equals(VgSeritEmissaoTest.situacoes(main)));
    }

    static List<String> ocorrencias(MainActivity main) {
        SQLiteDatabase db = AppDriver.propostas(main);
        Cursor c = db.rawQuery("SELECT ds_codigo || '|' || ds_descricao || '|' || ds_confirmavel || '|' || ds_ajuda"
                + " FROM ocorrencias WHERE nm_proposta = '100001'", null);
        List<String> linhas = new ArrayList<>();
        while (c.moveToNext())
            linhas.add(c.getString(0));
        c.close();
        db.close();
        return linhas;
    }
}
