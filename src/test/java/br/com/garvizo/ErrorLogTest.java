package br.com.garvizo;

import android.content.Intent;
import android.widget.TextView;

import br.com.garvizo.service.PDFBackgroundService;
import br.com.garvizo.util.ExceptionLogger;
import br.com.garvizo.view.activities.ErrorLogActivity;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17: a failure of the PDF service is recorded by ExceptionLogger and shown by ErrorLogActivity
 * (navTo(100007); no menu item in this build).
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void pdfFailureIsShownInTheErrorLog() {
        MainActivity main = driver.logIn("1234", "senha");
        pdfOf(main, 999);

        main.navTo(100007, false);
        ErrorLogActivity log = open(main).setup().get();
        String shown = text(log);
        assertTrue(shown, shown.contains("java.lang.RuntimeException: Nenhuma proposta encontrada para o id: 999"));
        assertTrue(shown, shown.contains("at br.com.garvizo.service.PropostaService.getCalculoParaProduto"));
    }

    /** An empty log says so; entries pile up oldest first and show when the screen comes back. */
    @Test
    public void logKeepsEveryEntryInOrder() {
        MainActivity main = driver.logIn("1234", "senha");
        main.navTo(100007, false);
        ActivityController<ErrorLogActivity> log = open(main).setup();
        assertEquals("Nenhum erro registrado.", text(log.get()));

        log.pause();
        pdfOf(main, 998);
        pdfOf(main, 999);
        log.resume();
        String shown = text(log.get());
        int primeiro = shown.indexOf("id: 998");
        assertTrue(shown, primeiro >= 0 && shown.indexOf("id: 999") > primeiro);
    }

    /** Asks the PDF service for the PDF of a calculation and waits until its failure is recorded. */
    private static void pdfOf(MainActivity main, long idCalculo) {
        Robolectric.buildService(PDFBackgroundService.class,
                PDFBackgroundService.newIntent(main, idCalculo, 100)).create().startCommand(0, 1);
        AppDriver.waitFor(() -> ExceptionLogger.readLog(main).contains("id: " + idCalculo));
    }

    private static ActivityController<ErrorLogActivity> open(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ErrorLogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ErrorLogActivity.class, intent);
    }

    private static String text(ErrorLogActivity log) {
        return ((TextView) log.findViewById(R.id.errorLogTextView)).getText().toString();
    }
}
