/*
 * Runs the splash screen, which prepares local data before handing over to MainActivity. A
 * main-thread runnable creates the support and CEP databases and aborts with an Error if either
 * step throws. If the application already holds a corretor, it then rebuilds the current and
 * logged-in corretor from two preference files into the Singleton; otherwise it loads the corretor
 * from the propostas database into the application. A second runnable, delayed 1000 ms, starts
 * MainActivity and finishes, while onResume fades the content in over the same second.
 */
package br.com.garvizo.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.Singleton;
import br.com.garvizo.database.CepDbHelper;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.database.SupportDbHelper;
import br.com.garvizo.model.Corretor;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Both operands are fixed literals that differ, so Fabric is initialised with Crashlytics
        // on every launch.
        if (!"store".equals("debug")) {
            Fabric.with(this, new Crashlytics());
        }

        // Posted to the main looper, so it runs after onCreate returns and is queued ahead of the
        // delayed runnable below.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                SupportDbHelper supportDbHelper = new SupportDbHelper(SplashActivity.this);
                try {
                    supportDbHelper.createDataBase();
                } catch (Exception e) {
                    // Rethrowing as an Error stops the app at launch instead of continuing without
                    // the database.
                    throw new Error("Unable to create support database");
                }

                CepDbHelper cepDbHelper = new CepDbHelper(SplashActivity.this);
                try {
                    cepDbHelper.createDataBase();
                } catch (Exception e) {
                    throw new Error("Unable to create cep database");
                }

                Corretor mCorretor = ((SegUnimedApp) getApplication()).getCorretor();
                // A null corretor is loaded from the propostas database. Otherwise the current and
                // logged-in copies are read from preferences into the Singleton.
                if (mCorretor == null) {
                    PropostasDbDao dao = new PropostasDbDao(getApplicationContext());
                    ((SegUnimedApp) getApplication()).setCorretor(dao.getCorretor());
                    dao.close();
                } else {
                    Corretor calcuado = getCorretorAtual(getApplicationContext());
                    Corretor logado = getCorretorLogado(getApplicationContext());
                    Singleton.getInstance().setCorretorAtual(calcuado);
                    Singleton.getInstance().setCorretorLogado(logado);
                }
            }
        });

        // Main thread delay thread routine
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(it);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        // The 1000 ms fade matches the delay before MainActivity is started.
        anim.setDuration(1000);
        findViewById(R.id.activity_splash_content).setAnimation(anim);
    }

    /**
     * Reads id, name and SUSEP from the current-corretor preference file. A missing key leaves
     * that field null, and a Corretor object is returned even when every key is missing.
     */
    private Corretor getCorretorAtual(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.corretor_atual_file_key), Context.MODE_PRIVATE);

        String loggedUserId = sharedPref.getString(context.getString(R.string.logged_user_id_key), null);
        String loggedUsername = sharedPref.getString(context.getString(R.string.logged_username_key), null);
        String loggedUSER_SUSEP = sharedPref.getString(context.getString(R.string.logged_user_susep_key), null);
        Corretor mCorretor = new Corretor();
        mCorretor.setLoggedUserId(loggedUserId);
        mCorretor.setloggedUserName(loggedUsername);
        mCorretor.setLoggedUserSUSEP(loggedUSER_SUSEP);
        return mCorretor;
    }

    /**
     * Reads the same keys as getCorretorAtual, but from the logged-in corretor preference file.
     */
    private Corretor getCorretorLogado(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.corretor_logado_file_key), Context.MODE_PRIVATE);

        String loggedUserId = sharedPref.getString(context.getString(R.string.logged_user_id_key), null);
        String loggedUsername = sharedPref.getString(context.getString(R.string.logged_username_key), null);
        String loggedUSER_SUSEP = sharedPref.getString(context.getString(R.string.logged_user_susep_key), null);
        Corretor mCorretor = new Corretor();
        mCorretor.setLoggedUserId(loggedUserId);
        mCorretor.setloggedUserName(loggedUsername);
        mCorretor.setLoggedUserSUSEP(loggedUSER_SUSEP);
        return mCorretor;
    }

}
