package br.com.garvizo;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job 2: the server URL set through the login logo's dialog is what the next request uses, and a
 * restarted app reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerUrlTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void savedUrlIsUsedAndSurvivesRestart() {
        SegUnimedApp app = SegUnimedApp.getInstance(driver.login);
        assertEquals(BuildConfig.UNIMED_API_URL, app.getUnimedApiUrl());

        driver.setServerUrl(driver.server.url());
        assertEquals(driver.server.url(), app.getUnimedApiUrl());
        assertNotNull(driver.logIn("1234", "senha"));
        assertEquals("1234", driver.server.usuario(app.getCurrentUser().getAccessToken()));

        SegUnimedApp restarted = AppDriver.restartApplication(app);
        assertEquals(driver.server.url(), restarted.getUnimedApiUrl());
    }
}
