package br.com.garvizo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.view.activities.LoginActivity;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.SplashActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.insurer.InsurerServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its start for the job tests, through its own screens: splash, login screen,
 * the server URL dialog and the login, with the insurer's stand-in started for it. As a test's
 * {@code @Rule} it starts the stand-in and the app before each test and stops the stand-in after it.
 */
public final class AppDriver extends ExternalResource {

    /** The insurer's API stand-in; logIn points the app at it. */
    public final InsurerServer server;
    /** The login screen the start opened, null when a user was stored. */
    public LoginActivity login;
    /** The MainActivity opened last. */
    public MainActivity main;

    /** The rule, with a stand-in of its own. */
    public AppDriver() {
        this(new InsurerServer());
    }

    private AppDriver(InsurerServer server) {
        this.server = server;
    }

    @Override
    protected void before() throws IOException {
        server.start();
        open();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The app started again, as a new process, against the running stand-in. */
    public static AppDriver start(InsurerServer server) {
        AppDriver app = new AppDriver(server);
        app.open();
        return app;
    }

    /**
     * Runs SplashActivity, then the MainActivity it opens, then the LoginActivity that MainActivity
     * opens when no user is stored.
     */
    private void open() {
        SplashActivity splash = splash();
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        if (toLogin != null)
            login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    }

    /** Runs SplashActivity as in a new process until it has copied the databases and starts MainActivity. */
    public static SplashActivity splash() {
        // No FileProvider roots cached from an earlier test's files dir, and no Singleton yet, so the
        // first getInstance schedules the status sync again.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(Singleton.class, "instance", null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** A new SegUnimedApp on the same files and preferences, created as at a new start of the app. */
    public static SegUnimedApp restartApplication(SegUnimedApp app) {
        SegUnimedApp restarted = new SegUnimedApp();
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        restarted.getRequestQueue().stop();
        return restarted;
    }

    /** Long press on the login logo, the URL typed in the dialog, confirm. */
    public void setServerUrl(String url) {
        login.findViewById(R.id.main_logo).performLongClick();
        shadowOf(getMainLooper()).idle();
        View dialog = ((DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("DialogServerUrl")).getView();
        ((EditText) dialog.findViewById(R.id.serverUrlEditText)).setText(url);
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets the stand-in's URL when the app has another, types user and password, taps Entrar and
     * waits for the answer. Returns the MainActivity the app opens, or null when the login screen
     * stays (alertText() tells why).
     */
    public MainActivity logIn(String user, String password) {
        if (!server.url().equals(SegUnimedApp.getInstance(login).getUnimedApiUrl()))
            setServerUrl(server.url());
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        View button = login.findViewById(R.id.activity_login_btn_login);
        button.performClick();
        waitFor(button::isEnabled);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        if (toMain == null)
            return null;
        return main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }

    /** logIn as 1234 / "senha", then broker 1234 (ER 1) registered through the dialog MainActivity shows. */
    public MainActivity logInBroker() {
        MainActivity main = logIn("1234", "senha");
        CadastroCorretorTest.registerBroker(main, "1234", "1");
        return main;
    }

    /** logInBroker, then the screen of MainActivity.navTo(navId, false), as a reopened calculation opens it. */
    public MainActivity openAsBroker(int navId) {
        MainActivity main = logInBroker();
        main.navTo(navId, false);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** propostas.sqlite, read-only. */
    public static SQLiteDatabase propostas(Context context) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("propostas.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts one of {@code type}, passing over other starts; builds it. */
    public static <A extends Activity> A waitForStart(Activity activity, Class<A> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (type.getName().equals(i.getComponent().getClassName()))
                    found[0] = i;
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The message of the alert (dialogs/AlertDialog) showing last, or null. */
    public static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null
                : (TextView) dialog.findViewById(R.id.alertTextView);
        return text == null ? null : text.getText().toString();
    }
}
