/*
 * These Robolectric tests drive the screen that requests a new range of proposal numbers for
 * broker 1234. open sets the stub server's password, logs in, navigates to the screen and waits
 * for its counts to load. obter types a password and clicks Obter. The tests then wait for the
 * received count to change and compare three things: the screen's fields, the rows read straight
 * from propostas.sqlite, and the numbers the stub server handed out. obterNumeros and the static
 * open and obter let other tests reuse this flow.
 */
package br.com.garvizo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.ObterNumPropostaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static br.com.garvizo.FormDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: Vida › Propostas › Obter Número → password re-check → GET numeros_proposta → the range
 * stored in propostas.sqlite and the received / used / available counts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ObterNumPropostaTest {

    /**
     * The stub server records each request in this form, so checking for it shows whether the
     * numbers endpoint was ever called.
     */
    private static final String NUMEROS = "GET /api/corretores/1234/numeros_proposta";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void obtainsARangeFromTheStart() {
        // open has already waited for the received field to be filled, so these zeros are the
        // loaded state and not blank fields.
        ObterNumPropostaActivity tela = open();
        assertEquals(Arrays.asList("0", "0", "0"), counts(tela));

        obter(tela, "certa");
        // The click finishes asynchronously, and the received field reaching "10" is the sign that
        // the response has been stored and shown.
        AppDriver.waitFor(() -> "10".equals(text(tela, R.id.qtdRecebidaEditText)));

        assertEquals(Arrays.asList("10", "0", "10"), counts(tela));
        // stored returns unused numbers in rowid order, so this equality checks both the content
        // and the order of what the server sent.
        assertEquals(driver.server.numeros("1234"), stored(tela));
        assertEquals(100001L, (long) stored(tela).get(0));
        // The range row (10 received, 0 used) agrees with the screen, whose available field shows
        // 10, that is 10 minus 0.
        assertEquals(Arrays.asList(10L, 0L), range(tela));
    }

    @Test
    public void passwordIsCheckedAgain() {
        ObterNumPropostaActivity tela = open();

        // An empty password is refused with the required-field alert, while "errada" reaches the
        // server and is refused there.
        obter(tela, "");
        assertEquals("O campo \"Senha\" é obrigatório.", AppDriver.alertText());
        obter(tela, "errada");
        AppDriver.waitFor(() -> "Usuário ou senha inválidos.".equals(AppDriver.alertText()));

        // After both failures no numbers were requested, nothing was stored and the counts stay at
        // zero.
        assertFalse(driver.server.pedidos().contains(NUMEROS));
        assertEquals(new ArrayList<Long>(), stored(tela));
        assertEquals(Arrays.asList("0", "0", "0"), counts(tela));
    }

    @Test
    public void aSecondRequestAddsANewRange() {
        ObterNumPropostaActivity tela = open();
        obter(tela, "certa");
        AppDriver.waitFor(() -> "10".equals(text(tela, R.id.qtdRecebidaEditText)));
        // Waiting for "20" rather than "10" makes sure the second response, not the first, has
        // been processed.
        obter(tela, "certa");
        AppDriver.waitFor(() -> "20".equals(text(tela, R.id.qtdRecebidaEditText)));

        assertEquals(Arrays.asList("20", "0", "20"), counts(tela));
        List<Long> numeros = stored(tela);
        assertEquals(driver.server.numeros("1234"), numeros);
        assertEquals(20, numeros.size());
        // Twenty distinct values show that the second range does not overlap the first.
        assertEquals(20, numeros.stream().distinct().count());
        assertEquals(Arrays.asList(20L, 0L), range(tela));

        // A fresh activity instance shows 20 again, so the counts are read back from storage and
        // not kept in the first instance.
        ObterNumPropostaActivity reaberta = open(driver.main);
        AppDriver.waitFor(() -> "20".equals(text(reaberta, R.id.qtdRecebidaEditText)));
        assertEquals(Arrays.asList("20", "0", "20"), counts(reaberta));
    }

    private ObterNumPropostaActivity open() {
        // The server password must be set before logIn, because the same "certa" is used to log in
        // here and to re-check later.
        driver.server.setSenha("1234", "certa");
        return open(driver.logIn("1234", "certa"));
    }

    static ObterNumPropostaActivity open(MainActivity main) {
        main.navTo(31, true);
        // Robolectric does not launch started activities by itself, so the intent is taken from
        // main's shadow and built with setup.
        ObterNumPropostaActivity tela = Robolectric.buildActivity(ObterNumPropostaActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The user field must already hold the logged-in broker, the same 1234 the queries below
        // filter on.
        AppDriver.waitFor(() -> !text(tela, R.id.qtdRecebidaEditText).isEmpty());
        assertEquals("1234", text(tela, R.id.usuarioEditText));
        return tela;
    }

    /** Obtains the first range, ten numbers, for the logged-in broker 1234 (password "senha"). */
    static void obterNumeros(MainActivity main) {
        ObterNumPropostaActivity tela = open(main);
        obter(tela, "senha");
        // This waits for the whole received/used/available triple, not just the received field.
        AppDriver.waitFor(() -> Arrays.asList("10", "0", "10").equals(counts(tela)));
    }

    static void obter(ObterNumPropostaActivity tela, String senha) {
        ((EditText) tela.findViewById(R.id.senhaEditText)).setText(senha);
        // No waiting happens here, so each caller waits for its own expected result.
        tela.findViewById(R.id.btnObter).performClick();
    }

    private static List<String> counts(ObterNumPropostaActivity tela) {
        // The list order is received, used, available, matching the literals the tests compare
        // against.
        return Arrays.asList(text(tela, R.id.qtdRecebidaEditText), text(tela, R.id.qtdUtilizadaEditText),
                text(tela, R.id.qtdDisponivelEditText));
    }

    private static List<Long> stored(ObterNumPropostaActivity tela) {
        List<Long> numeros = new ArrayList<>();
        SQLiteDatabase db = AppDriver.propostas(tela);
        // Only unused numbers of broker 1234 are read, and rowid order gives insertion order; the
        // cursor and the database are closed on every call.
        Cursor c = db.rawQuery("SELECT numero FROM numeros_propostas WHERE cd_corretor = '1234' AND utilizado = '0' ORDER BY rowid", null);
        while (c.moveToNext())
            numeros.add(c.getLong(0));
        c.close();
        db.close();
        return numeros;
    }

    private static List<Long> range(ObterNumPropostaActivity tela) {
        SQLiteDatabase db = AppDriver.propostas(tela);
        Cursor c = db.rawQuery("SELECT qtd_recebida, qtd_utilizada FROM propostas_range WHERE cd_corretor = 1234", null);
        // This returns null when there is no range row for the broker, so a comparison with an
        // expected list fails cleanly.
        List<Long> r = c.moveToFirst() ? Arrays.asList(c.getLong(0), c.getLong(1)) : null;
        c.close();
        db.close();
        return r;
    }
}
