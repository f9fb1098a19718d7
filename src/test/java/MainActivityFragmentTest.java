import android.test.ActivityInstrumentationTestCase2;

import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.vida.individual.vidapremiavel.emis.forms.VidaPremEmisDadosCobrancaForm;

import junit.framework.Assert;

/**
 * Instrumentation tests for the bank-account check digit, run against a launched
 * VidaPremEmisDadosCobrancaForm. Each bank has a pair of cases that share bank code, agency and
 * account. One digit must be accepted and another must be rejected, so only the digit decides the
 * result.
 */
public class MainActivityFragmentTest extends ActivityInstrumentationTestCase2<VidaPremEmisDadosCobrancaForm> {

    public MainActivityFragmentTest() {
        super(VidaPremEmisDadosCobrancaForm.class);

    }

    VidaPremEmisDadosCobrancaForm mainActivity;

    @Override
    protected void setUp() throws Exception {
        // getActivity launches the activity on its first call, and each test reads it from this
        // field.
        mainActivity = getActivity();
    }

    /**
     * Just that everything is ok
     */
    public void testMainActivity() {
        Assert.assertNotNull(mainActivity);
    }

    public void testSicredi_OK() throws Throwable {
        // The check runs on the UI thread, and runTestOnUiThread rethrows any failure raised
        // inside the Runnable, so the test still fails.
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "748", "22055", "00746", "3", true);
            }
        });
    }

    public void testSicredi_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same inputs as testSicredi_OK with the digit one higher, so it is expected to be
                // rejected.
                CheckDigito(mainActivity, "748", "22055", "00746", "4", false);
            }
        });
    }

    public void testBancoop_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "756", "4027", "1049001", "9", true);
            }
        });
    }

    public void testBancoop_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "756", "4027", "1049001", "8", false);
            }
        });
    }

    public void testBancoBrasil_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "001", "27936", "23757", "4", true);
            }
        });
    }

    public void testBancoBrasil_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "001", "27936", "23757", "3", false);
            }
        });
    }

    public void testSantander_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "033", "0451", "9202287", "4", true);
            }
        });
    }

    public void testSantander_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "033", "0451", "9202287", "5", false);
            }
        });
    }

    public void testBanrisul_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "041", "0083", "350204460", "1", true);
            }
        });
    }

    public void testBanrisul_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "041", "0083", "350204460", "2", false);
            }
        });
    }

    public void testUniprime_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "084", "00159", "78630", "6", true);
            }
        });
    }

    public void testUniprime_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "084", "00159", "78630", "7", false);
            }
        });
    }

    public void testUnicred_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "090", "3313", "31019", "0", true);
            }
        });
    }

    public void testUnicred_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "090", "3313", "31019", "1", false);
            }
        });
    }

    public void testBradesco_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "237", "3328", "1354", "4", true);
            }
        });
    }

    public void testBradesco_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "237", "3328", "1354", "3", false);
            }
        });
    }

    public void testItau_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "341", "0043", "75188", "2", true);
            }
        });
    }

    public void testItau_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "341", "0043", "75188", "3", false);
            }
        });
    }

    public void testHSBC_OK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Here the digit has two characters, so the check for code "399" must take a
                // two-digit verifier.
                CheckDigito(mainActivity, "399", "0330", "12908", "00", true);
            }
        });
    }

    public void testHSBC_NOK() throws Throwable {
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckDigito(mainActivity, "399", "0330", "12908", "01", false);
            }
        });
    }

    /**
     * Passes when the call returns normally and ok is true, or when it throws and ok is false. Any
     * Exception counts as a rejection, whatever its type. The failure from assertTrue is an Error,
     * not an Exception, so the catch does not swallow it.
     */
    private static void CheckDigito(VidaPremEmisDadosCobrancaForm mainActivity, String bankcode, String agency, String account, String digit, boolean ok) {
        // The instance is obtained with the activity passed in as its context.
        CheckDataMulher checkData = CheckDataMulher.getInstance(mainActivity);
        try {
            checkData.checkDigitoVerificador(bankcode, agency, account, digit, "");
            assertTrue(ok);
        } catch (Exception e) {
            assertTrue(!ok);
        }
    }
}
