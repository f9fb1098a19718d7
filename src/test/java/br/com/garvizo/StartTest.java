/*
 * These tests check the app's start through the AppDriver rule, which leaves a LoginActivity in
 * driver.login. The first test checks that both database files exist under the activity's database
 * path and that the login fields are present, then prints the visible texts. The second test
 * backdates two PDF files, restarts the application and checks which of them remain. printTexts
 * walks the view tree depth first.
 */
package br.com.garvizo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.view.activities.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program's start in its host: SplashActivity copies the databases and opens MainActivity, which
 * opens the login screen when no user is stored. Prints the texts of the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void startReachesTheLoginScreen() {
        LoginActivity login = driver.login;
        // Both files are looked up by name through the login context's database path.
        assertTrue(login.getDatabasePath("supportDb.db").exists());
        assertTrue(login.getDatabasePath("cep.db").exists());
        assertNotNull(login.findViewById(R.id.login_username));
        assertNotNull(login.findViewById(R.id.login_password));
        System.out.println("Screen: " + login.getClass().getSimpleName());
        printTexts(login.getWindow().getDecorView());
    }

    /** A new start removes the proposal PDFs older than five days and keeps the others. */
    @Test
    public void startRemovesPdfsOlderThanFiveDays() throws Exception {
        SegUnimedApp app = SegUnimedApp.getInstance(driver.login);
        File dir = new File(app.getFilesDir(), "pdf");
        // Ages of 6 and 4 days fall on either side of the five-day cutoff.
        File old = pdf(dir, "1", 6), recent = pdf(dir, "2", 4);

        // The files exist before the restart, so any removal comes from the new start.
        AppDriver.restartApplication(app);

        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    private static File pdf(File dir, String name, int daysOld) throws Exception {
        File file = new File(dir, "PDF_PROPOSTA_" + name + ".pdf");
        assertTrue(file.createNewFile());
        // For 6 days the int part is 6*24*60*60 = 518400, and multiplying by 1000L gives a long
        // 518,400,000 ms before now.
        file.setLastModified(System.currentTimeMillis() - daysOld * 24 * 60 * 60 * 1000L);
        return file;
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            // An empty EditText prints its hint in brackets, and any other empty TextView yields
            // "" and is skipped here.
            if (shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        // The visibility check applies only to the TextView itself, so a group's children are
        // visited in index order whatever the group's visibility.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
