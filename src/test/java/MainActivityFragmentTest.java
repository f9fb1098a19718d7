/*
 * Tests a bank-account digit validator through the activity under test. Every test wraps one
 * CheckDigito call in a Runnable and runs it at once on the test thread. CheckDigito gets the
 * CheckDataMulher checker for the activity that setUp built and calls checkDigitoVerificador. No
 * exception counts as acceptance, and any Exception counts as rejection; the boolean argument is
 * then asserted against that outcome.
 */
import br.com.garvizo.database.SupportDbHelper;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosCobrancaForm;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Tests for the bank-account check digit, run under Robolectric against a launched
 * VidaPremEmisDadosCobrancaForm. Each bank has a pair of cases that share bank code, agency and
 * account. One digit must be accepted and another must be rejected, so only the digit decides the
 * result.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFragmentTest {

    /**
     * setUp replaces this before each test, so no test sees an activity left from another test.
     * The anonymous Runnables read it through the enclosing instance.
     */
    VidaPremEmisDadosCobrancaForm mainActivity;

    @Before
    public void setUp() throws Exception {
        // The start copies the support database that the form reads; the activity is launched
        // once per test, and each test reads it from this field.
        new SupportDbHelper(RuntimeEnvironment.getApplication()).createDataBase();
        // setup() runs the activity through its creation and resume calls before get() returns it,
        // so the form has finished initializing; this must come after the database copy above.
        mainActivity = Robolectric.buildActivity(VidaPremEmisDadosCobrancaForm.class).setup().get();
    }

    /**
     * Runs the check on the main thread, which is the test's own thread under Robolectric; a
     * failure raised inside the Runnable reaches the test.
     */
    private static void runTestOnUiThread(Runnable runnable) {
        // No thread handoff or queueing happens, so the check has finished by the time this
        // returns.
        runnable.run();
    }

    /**
     * Just that everything is ok
     */
    @Test
    public void testMainActivity() {
        // Passes whenever setUp finished; a failure in the database copy or the launch would
        // already have failed the test in setUp.
        Assert.assertNotNull(mainActivity);
    }

    @Test
    public void testSicredi_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Accept case: bank 748, agency 22055, account 00746 and digit 3 must pass the
                // check without an exception.
                CheckDigito(mainActivity, "748", "22055", "00746", "3", true);
            }
        });
    }

    @Test
    public void testSicredi_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same bank, agency and account as the accept case, but with digit 4, so the check
                // must throw.
                CheckDigito(mainActivity, "748", "22055", "00746", "4", false);
            }
        });
    }

    @Test
    public void testBancoop_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Here the agency has four digits and the account seven, so across banks the
                // checker gets fields of different lengths.
                CheckDigito(mainActivity, "756", "4027", "1049001", "9", true);
            }
        });
    }

    @Test
    public void testBancoop_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "756", "4027", "1049001", "8", false);
            }
        });
    }

    @Test
    public void testBancoBrasil_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "001", "27936", "23757", "4", true);
            }
        });
    }

    @Test
    public void testBancoBrasil_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "001", "27936", "23757", "3", false);
            }
        });
    }

    @Test
    public void testSantander_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bank code "033" is passed as a string, so its leading zero reaches the
                // checker unchanged, as with "001", "041", "084" and "090".
                CheckDigito(mainActivity, "033", "0451", "9202287", "4", true);
            }
        });
    }

    @Test
    public void testSantander_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "033", "0451", "9202287", "5", false);
            }
        });
    }

    @Test
    public void testBanrisul_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The nine-digit account is the longest in these tests.
                CheckDigito(mainActivity, "041", "0083", "350204460", "1", true);
            }
        });
    }

    @Test
    public void testBanrisul_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "041", "0083", "350204460", "2", false);
            }
        });
    }

    @Test
    public void testUniprime_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "084", "00159", "78630", "6", true);
            }
        });
    }

    @Test
    public void testUniprime_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "084", "00159", "78630", "7", false);
            }
        });
    }

    @Test
    public void testUnicred_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "090", "3313", "31019", "0", true);
            }
        });
    }

    @Test
    public void testUnicred_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "090", "3313", "31019", "1", false);
            }
        });
    }

    @Test
    public void testBradesco_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The four-digit account is the shortest in these tests.
                CheckDigito(mainActivity, "237", "3328", "1354", "4", true);
            }
        });
    }

    @Test
    public void testBradesco_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "237", "3328", "1354", "3", false);
            }
        });
    }

    @Test
    public void testItau_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "341", "0043", "75188", "2", true);
            }
        });
    }

    @Test
    public void testItau_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "341", "0043", "75188", "3", false);
            }
        });
    }

    @Test
    public void testHSBC_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The digit here has two characters, "00", so the digit argument is not limited to
                // one character; the reject case changes only its last character.
                CheckDigito(mainActivity, "399", "0330", "12908", "00", true);
            }
        });
    }

    @Test
    public void testHSBC_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "399", "0330", "12908", "01", false);
            }
        });
    }

    /**
     * Uses whether the checker throws as its verdict and asserts that the verdict matches ok. For
     * example, ok true with no exception passes, while ok true with an exception reaches the catch
     * and fails.
     */
    private static void CheckDigito(VidaPremEmisDadosCobrancaForm mainActivity, String bankcode, String agency, String account, String digit, boolean ok) {
        // The checker is looked up from the activity on each call, not kept in a field.
        CheckDataMulher checkData = CheckDataMulher.getInstance(mainActivity);
        try {
            // Only whether this call throws is used; any value it returns is ignored.
            checkData.checkDigitoVerificador(bankcode, agency, account, digit, "");
            // Reached only when no exception occurs. For a reject case, assertTrue(false) throws
            // AssertionError, which is an Error and not an Exception, so the catch below does not
            // absorb it and the test fails.
            assertTrue(ok);
        } catch (Exception e) {
            // Any Exception counts as rejection, including one unrelated to the digit; this passes
            // only when ok is false.
            assertTrue(!ok);
        }
    }
}
