/*
 * Checks the support database update by driving the app through AppDriver. atualizar changes
 * supportDb.db directly with SQL, then picks the Atualização menu item, confirms the question and
 * returns the alert the update ends with. The tests read the update state back through
 * UpdateManager and through the preferences file that lastSyncDaysAgo writes, so back-dating
 * last_sync steers the check made at start. Comparing the dialog returned by
 * ShadowDialog.getLatestDialog with one captured earlier shows whether a new question was shown.
 */
package br.com.garvizo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import br.com.garvizo.update.UpdateManager;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 14: updating the support database from the Atualização menu item, and automatically when
 * MainActivity starts (first sync silent, then asked for after more than 7 days).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String PERGUNTA = "Deseja atualizar a base de dados?";

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void menuUpdatesAnOutdatedSupportDatabase() {
        MainActivity main = driver.logInBroker();
        // Setting db_version to 4 and deleting broker 4321 makes the local copy outdated, so a
        // real update must bring that row back and report version 5.
        assertEquals("Base de dados atualizada (versão 5).", atualizar(main,
                "UPDATE version SET db_version = 4", "DELETE FROM corretores WHERE cd_corretor = 4321"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("supportDb.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "corretores", "cd_corretor = 4321"));
        db.close();
        // getLastSync is read in whole days: 0 right after this update, and 8 once last_sync is
        // set back eight days and a minute in the start test.
        assertEquals(0, UpdateManager.getInstance(main).getLastSync());
        assertFalse(UpdateManager.getInstance(main).isFirstSync());
    }

    /** A failed update tells so and leaves the sync due. */
    @Test
    public void failedUpdateIsNotRecorded() {
        MainActivity main = driver.logInBroker();
        // Dropping the version table makes the update fail, and isFirstSync still being true shows
        // no sync time was recorded.
        assertEquals("Não foi possível atualizar a base de dados.", atualizar(main, "DROP TABLE version"));
        assertTrue(UpdateManager.getInstance(main).isFirstSync());
    }

    /**
     * At start: the first sync runs without asking; a sync 7 days old is kept; one 8 days old is
     * offered. The check after login (not forced) waits for the same 7 days.
     */
    @Test
    public void startChecksByTheAgeOfTheLastSync() {
        driver.logInBroker();
        MainActivity main = AppDriver.start(driver.server).main;
        Dialog ultimo = ShadowDialog.getLatestDialog();
        // The first start syncs silently in the background, so the test waits for isFirstSync to
        // turn false and then checks that no dialog newer than the captured one appeared.
        AppDriver.waitFor(() -> !UpdateManager.getInstance(main).isFirstSync());
        assertSame(ultimo, ShadowDialog.getLatestDialog());

        lastSyncDaysAgo(main, 7);
        MainActivity semana = AppDriver.start(driver.server).main;
        // Calling onActivityResult with RESULT_OK runs the second check; a sync seven days and one
        // minute old still brings no new dialog, so only more than seven whole days counts.
        semana.onActivityResult(0, Activity.RESULT_OK, null);
        assertSame(ultimo, ShadowDialog.getLatestDialog());

        // Eight days and a minute back crosses the limit, so the next start must show a new
        // question that is visible.
        lastSyncDaysAgo(main, 8);
        assertEquals(8, UpdateManager.getInstance(main).getLastSync());
        AppDriver.start(driver.server);
        Dialog pergunta = ShadowDialog.getLatestDialog();
        assertNotSame(ultimo, pergunta);
        assertTrue(pergunta.isShowing());
        assertEquals(PERGUNTA, text(pergunta));
    }

    /** Runs the SQL on supportDb.db, then Atualização, confirmed; returns the message the update ends with. */
    private static String atualizar(MainActivity main, String... sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("supportDb.db").getPath(), null, 0);
        for (String comando : sql)
            db.execSQL(comando);
        db.close();

        CadastroCorretorTest.clickMenu(main, "Atualização");
        Dialog pergunta = ShadowDialog.getLatestDialog();
        assertEquals(PERGUNTA, text(pergunta));
        pergunta.findViewById(R.id.alertConfirmButton).performClick();
        // The update runs asynchronously; waiting for a dialog other than the question makes sure
        // the alert text read afterwards is the result.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != pergunta);
        return AppDriver.alertText();
    }

    private static void lastSyncDaysAgo(Context context, int dias) {
        // Writes the same preferences file UpdateManager reads; the extra 60000 ms keeps the age
        // just past dias whole days even if a few milliseconds pass before it is read, and commit
        // finishes the write before the next start reads it.
        context.getSharedPreferences("br.com.garvizo.update", Context.MODE_PRIVATE).edit()
                .putLong("last_sync", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(dias) - 60000)
                .commit();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTextView)).getText().toString();
    }
}
