package br.com.garvizo;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

import br.com.garvizo.view.activities.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dropbox.core.android.AuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubs.dropbox.DropboxStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12 and 13 from the program's start: Backup › Salvar uploads databases/propostas.sqlite to the
 * Dropbox stand-in (signing in to Dropbox first), Backup › Restaurar puts the saved copy back over the
 * local file.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Rule
    public final AppDriver driver = new AppDriver();
    private DropboxStandIn dropbox;

    @Before
    public void startDropbox() throws Exception {
        dropbox = new DropboxStandIn();
    }

    @After
    public void stopServers() {
        AuthActivity.result = null;
        dropbox.stop();
    }

    @Test
    public void salvarUploadsTheDatabase() throws Exception {
        MainActivity main = start();
        byte[] local = Files.readAllBytes(database(main).toPath());

        assertEquals("Backup gerado com sucesso.", backup(main, 901));
        assertArrayEquals(local, dropbox.getFile("/propostas.sqlite"));
    }

    @Test
    public void restaurarPutsTheSavedCopyBack() throws Exception {
        MainActivity main = start();
        File db = database(main);
        byte[] saved = Files.readAllBytes(db.toPath());
        assertEquals("Backup gerado com sucesso.", backup(main, 901));
        Files.write(db.toPath(), "changed after the backup".getBytes());

        assertEquals("Backup restaurado com sucesso.", backup(main, 902));
        assertArrayEquals(saved, Files.readAllBytes(db.toPath()));
    }

    /** A restore with no saved copy fails and leaves the local database as it was. */
    @Test
    public void restaurarWithoutACopyKeepsTheDatabase() throws Exception {
        MainActivity main = start();
        byte[] local = Files.readAllBytes(database(main).toPath());

        assertTrue(backup(main, 902).startsWith("Erro"));
        assertArrayEquals(local, Files.readAllBytes(database(main).toPath()));
    }

    /** Logged in, with the Dropbox client pointed at the stand-in by the "api-host" setting. */
    private MainActivity start() {
        MainActivity main = driver.logIn("1234", "senha");
        main.getSharedPreferences("br.com.garvizo.dropboxintegration", Context.MODE_PRIVATE).edit()
                .putString("api-host", dropbox.getUrl()).commit();
        return main;
    }

    private static File database(MainActivity main) {
        return main.getDatabasePath("propostas.sqlite");
    }

    /**
     * Runs a Backup menu item and confirms it. When the app starts Dropbox's sign-in (AuthActivity), the
     * sign-in's result carries a token of the stand-in and the app comes back to the front. Returns the
     * message the app shows at the end.
     */
    private String backup(MainActivity main, int navId) {
        main.navTo(navId, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirmButton).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
            AuthActivity.result = new Intent()
                    .putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:")
                    .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, dropbox.issueToken())
                    .putExtra(AuthActivity.EXTRA_UID, dropbox.getAccountId());
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnResume(main);
        }
        AppDriver.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && dialog.findViewById(R.id.alertOkButton) != null;
        });
        return AppDriver.alertText();
    }
}
