package br.com.garvizo;

import android.app.Application;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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

        SegUnimedApp restarted = new SegUnimedApp();
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        restarted.getRequestQueue().stop();
        assertEquals(driver.server.url(), restarted.getUnimedApiUrl());
    }
}
