/*
 * Drives the broker registration screen under Robolectric. Each test logs in through the AppDriver
 * rule and reaches CadastroCorretorActivity in one of two ways: by confirming the dialog tagged
 * DIALOG_NEED_CORRETOR, or through the drawer's Cadastro item. It then builds the activity from
 * the intent MainActivity queued. Fields are filled with type, which focuses each field first, so
 * moving focus to the next field is what the broker-code lookup is checked after. Results are read
 * from the form, alerts, the toast, application and Singleton state, and the corretor table of the
 * propostas database. clickMenu is also called from ConsultaCalculoTest.
 */
package br.com.garvizo;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import br.com.garvizo.view.activities.CadastroCorretorActivity;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static br.com.garvizo.FormDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: registering the broker, from the dialog MainActivity forces after the first login and from
 * the Cadastro menu item, with the lookups in the support tables corretores and filiais.
 */
@RunWith(RobolectricTestRunner.class)
public class CadastroCorretorTest {

    /**
     * A fresh AppDriver for every test; its logIn helpers hand back the MainActivity each test
     * starts from.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void firstLoginForcesTheBrokerRegistration() {
        MainActivity main = driver.logIn("1234", "senha");
        DialogFragment forced = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DIALOG_NEED_CORRETOR");
        // The registration dialog must not be cancelable, so back or an outside tap cannot dismiss
        // it.
        assertFalse(forced.isCancelable());
        forced.getDialog().findViewById(R.id.confirm).performClick();
        // Robolectric only records the activity the confirm click starts, so open reads that
        // intent and builds the activity from it.
        CadastroCorretorActivity cadastro = open(main);

        type(cadastro, R.id.codCorretorEditText, "1234");
        // The autofill below is asserted only after focus leaves the code field, so the checks
        // rely on that focus change and not on the typed text alone.
        cadastro.findViewById(R.id.codEREditText).requestFocus();
        assertEquals("MARCOS ANTÔNIO PEREIRA", text(cadastro, R.id.nmCorretorEditText));
        assertEquals("100200300", text(cadastro, R.id.codSusepEditText));
        assertEquals("Física", text(cadastro, R.id.tipoCorretorEditText));
        assertEquals("526.018.159-06", text(cadastro, R.id.cpfCnpjEditText));
        type(cadastro, R.id.codEREditText, "2");
        cadastro.findViewById(R.id.gravarButton).performClick();

        // On success the broker code 1234 ends up in three places: the application's corretor, the
        // Singleton's current broker and the current user's id.
        assertTrue(cadastro.isFinishing());
        assertEquals("Cadastro salvo.", ShadowToast.getTextOfLatestToast());
        SegUnimedApp app = (SegUnimedApp) main.getApplication();
        assertEquals("1234", app.getCorretor().getCodCorretor());
        assertEquals("1234", Singleton.getInstance().getCorretorAtual().getCodCorretor());
        assertEquals("1234", app.getCurrentUser().getId());
        SQLiteDatabase db = AppDriver.propostas(main);
        // Exactly one row must exist: moveToFirst succeeds and moveToNext fails. "Física" is
        // stored as tp_corretor 0, and the office and executive names come from office code 2, not
        // from anything typed.
        Cursor row = db.rawQuery("SELECT cd_corretor, tp_corretor, cnpj_cpf, cd_er, nm_er, nm_executivo FROM corretor", null);
        assertTrue(row.moveToFirst());
        assertEquals("1234", row.getString(0));
        assertEquals(0, row.getInt(1));
        assertEquals("526.018.159-06", row.getString(2));
        assertEquals(2, row.getInt(3));
        assertEquals("SÃO PAULO", row.getString(4));
        assertEquals("FERNANDA OLIVEIRA SANTOS", row.getString(5));
        assertFalse(row.moveToNext());
        row.close();
        db.close();
    }

    /** Codes the support table rejects: unknown on leaving the field, inactive on saving. */
    @Test
    public void unknownOrInactiveBrokerIsNotSaved() {
        MainActivity main = driver.logIn("1234", "senha");
        CadastroCorretorActivity cadastro = openFromDialog(main);

        // Code 7777 is refused as soon as focus leaves the field: the alert shows and both the
        // code and the name are cleared.
        type(cadastro, R.id.codCorretorEditText, "7777");
        cadastro.findViewById(R.id.codEREditText).requestFocus();
        assertEquals("Corretor não encontrado.", AppDriver.alertText());
        assertEquals("", text(cadastro, R.id.codCorretorEditText));
        assertEquals("", text(cadastro, R.id.nmCorretorEditText));

        type(cadastro, R.id.codCorretorEditText, "9012");
        type(cadastro, R.id.codEREditText, "1");
        cadastro.findViewById(R.id.gravarButton).performClick();
        // Inactivity is only asserted on Gravar; the screen stays open and the application's
        // broker still has a null code.
        assertEquals("Corretor inativo.", AppDriver.alertText());
        assertFalse(cadastro.isFinishing());
        assertEquals(null, ((SegUnimedApp) main.getApplication()).getCorretor().getCodCorretor());
    }

    /** The regional office: unknown numbers and non-numeric text clear it and block the save. */
    @Test
    public void regionalOfficeMustExist() {
        MainActivity main = driver.logIn("1234", "senha");
        CadastroCorretorActivity cadastro = openFromDialog(main);
        type(cadastro, R.id.codCorretorEditText, "4321");
        cadastro.findViewById(R.id.codEREditText).requestFocus();
        // Code 4321 is a legal-entity broker, so a CNPJ is filled instead of a CPF.
        assertEquals("Jurídica", text(cadastro, R.id.tipoCorretorEditText));
        assertEquals("18.609.139/0001-00", text(cadastro, R.id.cpfCnpjEditText));

        // Office 99 is unknown: Gravar alerts, clears the office field and keeps the screen open.
        type(cadastro, R.id.codEREditText, "99");
        cadastro.findViewById(R.id.gravarButton).performClick();
        assertEquals("Escritório regional não encontrado.", AppDriver.alertText());
        assertEquals("", text(cadastro, R.id.codEREditText));
        assertFalse(cadastro.isFinishing());

        type(cadastro, R.id.codEREditText, "");
        cadastro.findViewById(R.id.gravarButton).performClick();
        // An empty office code hits the required-field alert, matched only by its "O campo"
        // prefix.
        assertTrue(AppDriver.alertText().startsWith("O campo"));
        assertFalse(cadastro.isFinishing());
    }

    /** Cadastro from the menu shows the stored broker as it was saved, and may be left with home. */
    @Test
    public void menuReopensTheStoredBroker() {
        // logInBroker starts with a broker already stored, so the screen is reached from the menu
        // instead of the forced dialog.
        MainActivity main = driver.logInBroker();
        clickMenu(main, "Cadastro");
        CadastroCorretorActivity cadastro = open(main);

        assertEquals("1234", text(cadastro, R.id.codCorretorEditText));
        assertEquals("Física", text(cadastro, R.id.tipoCorretorEditText));
        assertEquals("526.018.159-06", text(cadastro, R.id.cpfCnpjEditText));
        assertEquals("PORTO ALEGRE", text(cadastro, R.id.nmEREditText));
        // DISPLAY_HOME_AS_UP is one bit in the action bar's display options; a non-zero mask means
        // the up arrow is shown.
        assertTrue((cadastro.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    /** Registers a broker through the dialog MainActivity shows when none is stored. */
    static void registerBroker(MainActivity main, String codigo, String er) {
        // Asserts success only by the activity finishing, with no alert or database check.
        CadastroCorretorActivity cadastro = openFromDialog(main);
        type(cadastro, R.id.codCorretorEditText, codigo);
        type(cadastro, R.id.codEREditText, er);
        cadastro.findViewById(R.id.gravarButton).performClick();
        assertTrue(cadastro.isFinishing());
    }

    /** Clicks the drawer menu items in turn. */
    static void clickMenu(MainActivity main, String... items) {
        // The list and its adapter are read again on each round, so items that appear after the
        // previous click, such as a submenu's, can be matched.
        for (String item : items) {
            ListView list = main.findViewById(R.id.left_pane);
            int i = 0;
            while (i < list.getAdapter().getCount()
                    && !((MenuItem) list.getAdapter().getItem(i)).getMainText().equals(item))
                i++;
            // Reaching the count means no item matched; failing here names the missing label
            // instead of hitting an index error.
            if (i == list.getAdapter().getCount())
                throw new AssertionError("no menu item " + item);
            list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            // Runs whatever the click posted on the main looper before the next label or the
            // caller's assertions.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static CadastroCorretorActivity openFromDialog(MainActivity main) {
        // If the dialog is not there, findFragmentByTag returns null and the next line throws a
        // NullPointerException.
        DialogFragment forced = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("DIALOG_NEED_CORRETOR");
        forced.getDialog().findViewById(R.id.confirm).performClick();
        return open(main);
    }

    private static CadastroCorretorActivity open(MainActivity main) {
        // getNextStartedActivity consumes the queued intent, so each call to open sees the next
        // start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CadastroCorretorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CadastroCorretorActivity.class, intent).setup().get();
    }

    private static void type(CadastroCorretorActivity activity, int id, String value) {
        EditText field = activity.findViewById(id);
        // Focusing before setText mirrors a user entering the field, so a later focus move counts
        // as leaving it.
        field.requestFocus();
        field.setText(value);
    }
}
