/*
 * Logs a broker in, picks Sair from the menu and confirms the question. It then checks that
 * MainActivity finishes and starts LoginActivity, and that the user, once reloaded, is no longer
 * authenticated. Finally it checks that a fresh start of the app stops at the login screen.
 */
package br.com.garvizo;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import br.com.garvizo.view.activities.LoginActivity;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: Sair in the menu, confirmed, ends the session and reopens the login screen; the next
 * start asks for the login again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogOffTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void sairEndsTheSession() {
        MainActivity main = driver.logInBroker();

        CadastroCorretorTest.clickMenu(main, "Sair");
        Dialog pergunta = ShadowDialog.getLatestDialog();
        assertEquals("Deseja realmente sair?", ((TextView) pergunta.findViewById(R.id.alertTextView)).getText().toString());
        // Only the confirm button ends the session; the check that follows relies on it being
        // pressed.
        pergunta.findViewById(R.id.alertConfirmButton).performClick();

        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        SegUnimedApp app = SegUnimedApp.getInstance(main);
        // The authentication check follows loadCurrentUser, so it sees the user as the app reads
        // it back.
        app.loadCurrentUser();
        assertFalse(app.isUserAuthenticated());
        // A new start against the same server must show the login screen again.
        assertNotNull(AppDriver.start(driver.server).login);
    }
}
