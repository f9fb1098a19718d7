/*
 * Checks the login screen's refusals and its one success against the stubbed server. Missing or
 * non-numeric input is refused before any request, and a wrong password is refused by the server.
 * The right password saves the user, loads the broker and opens MainActivity.
 */
package br.com.garvizo;

import br.com.garvizo.auth.UserModel;
import br.com.garvizo.view.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: login screen → POST /token → UserModel saved → MainActivity, which asks for the broker's
 * registration (checkCorretor) since none is registered yet.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void logIn() {
        driver.server.setSenha("1234", "certa");
        SegUnimedApp app = SegUnimedApp.getInstance(driver.login);

        // The empty user and the non-numeric one are both refused locally; the empty request list
        // checked below proves neither reached the server.
        assertNull(driver.logIn("", "certa"));
        assertEquals(app.getString(R.string.login_erro_campos_faltantes), AppDriver.alertText());
        assertNull(driver.logIn("joao", "certa"));
        assertEquals("Login inválido", AppDriver.alertText());
        assertTrue(driver.server.pedidos().isEmpty());

        // A wrong password does reach the server, and no user is stored afterwards.
        assertNull(driver.logIn("1234", "errada"));
        assertEquals("Usuário ou senha inválidos.", AppDriver.alertText());
        assertNull(app.getCurrentUser());

        MainActivity main = driver.logIn("1234", "certa");
        assertNotNull(main);
        assertTrue(driver.login.isFinishing());
        UserModel user = app.getCurrentUser();
        assertEquals("1234", user.getUserName());
        // The server maps the saved access token back to the same user, so the token stored is the
        // one it issued.
        assertEquals("1234", driver.server.usuario(user.getAccessToken()));
        // Reloading yields the same token the login stored.
        app.loadCurrentUser();
        assertEquals(user.getAccessToken(), app.getCurrentUser().getAccessToken());
        assertEquals("MARCOS ANTÔNIO PEREIRA", app.getCorretorLogado().getloggedUserName());
        assertEquals("100200300", Singleton.getInstance().getCorretorLogado().getLoggedUserSUSEP());
        // With no broker registered yet, main shows the dialog tagged DIALOG_NEED_CORRETOR.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("DIALOG_NEED_CORRETOR"));
    }
}
