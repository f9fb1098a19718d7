/*
 * Presents the sign-in screen. It checks the typed username and password locally, hands them to
 * Authenticator, and receives the outcome through the AuthLoginInterface callbacks onLogin and
 * onLoginFail. On success it stores the user model in the application object and loads the
 * matching Corretor from the local support database. It then publishes that Corretor to the
 * Singleton and to private shared preferences, starts MainActivity and finishes itself. The login
 * button and progress bar act as a busy flag, and each path that ends an attempt re-enables the
 * button and hides the bar. A long press on the logo opens the server URL dialog.
 */
package br.com.garvizo.view.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.Singleton;
import br.com.garvizo.auth.AuthLoginInterface;
import br.com.garvizo.auth.Authenticator;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogServerUrlFragment;
import br.com.garvizo.interfaces.DialogBundleCallback;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.util.StringUtils;

/**
 * Tela de Login.
 */

public class LoginActivity extends AppCompatActivity implements AuthLoginInterface {

    ImageView mMainLogoImageView;

    /**
     * Read once in onCreate from the launching intent's "FalhaAuth" extra, defaulting to false
     * when absent, and forwarded to MainActivity only when true.
     */
    private Boolean falhaAuth;

    //UI REFERENCES
    EditText username;
    EditText password;
    Button btnLogin;
    ProgressBar loading;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SegUnimedApp.getInstance(this).sendScreenAnalytics("Login");

        // Window features must be requested before setContentView, so this call has to stay above
        // the layout inflation.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_login);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //Main logo.image view
        mMainLogoImageView = (ImageView)
                findViewById(R.id.main_logo);

        mMainLogoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return onOpenServerUrlDialog();
            }
        });

        btnLogin = (Button) findViewById(R.id.activity_login_btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginClick();
            }
        });

        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        loading = (ProgressBar) findViewById(R.id.loading);

        // setActionBarTitle looks up titleTextView inside mToolbar, so mToolbar must already be
        // assigned before this call.
        setActionBarTitle(getString(R.string.seguros_unimed));
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar on the line
        // above. Disabling the up arrow keeps the login screen as a root with no parent to go back
        // to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setText("1.3.2");

        falhaAuth = getIntent().getBooleanExtra("FalhaAuth", false);

    }

    /**
     * Evento do botão de Login.
     */
    public void onLoginClick() {
        // The button is disabled and the spinner shown before validation so a second tap cannot
        // start a parallel attempt. Each rejecting branch below undoes both, while the
        // Authenticator path leaves them until onLogin or onLoginFail runs.
        btnLogin.setEnabled(false);
        loading.setVisibility(View.VISIBLE);

        String uname = username.getText().toString();
        String pass = password.getText().toString();

        if (StringUtils.isNullOrEmpty(uname) || StringUtils.isNullOrEmpty(pass)) {
            new AlertDialog(this, this.getString(R.string.login_erro_campos_faltantes),
                    this.getString(R.string.seguros_unimed)
            ).show();
            btnLogin.setEnabled(true);
            loading.setVisibility(View.GONE);
        } else {
            // Aceita apenas logins iniciados por PA ou numéricos.

            StringUtils s = new StringUtils();

            // A value passes when it starts with "PA" in any letter case, such as "pa123", or when
            // StringUtils.isNumeric accepts it. Anything else is rejected here without contacting
            // the server.
            if (!uname.toUpperCase().startsWith("PA") && !s.isNumeric(uname)) {
                new AlertDialog(this, "Login inválido",
                        this.getString(R.string.seguros_unimed)
                ).show();
                btnLogin.setEnabled(true);
                loading.setVisibility(View.GONE);
            } else {
                // The outcome comes back through onLogin or onLoginFail, because this activity is
                // passed to Authenticator as the AuthLoginInterface.
                new Authenticator((SegUnimedApp) this.getApplication(), this.getApplicationContext(), this)
                        .login(username.getText().toString(), password.getText().toString());
            }
        }
    }

    /**
     * Callback para a autenticação com sucesso.
     *
     * @param userModel Usuário logado.
     */
    @Override
    public void onLogin(UserModel userModel) {
        // The username stored on the model comes from the text field, not from the server reply,
        // so the saved user carries exactly what was typed.
        btnLogin.setEnabled(true);
        loading.setVisibility(View.GONE);

        // Adiciona o username digitado ao model.
        userModel.setUsername(username.getText().toString());
        // Salva o usuário logado na aplicação.
        SegUnimedApp.getInstance(this)
                .setCurrentUser(userModel);

        // The Corretor is looked up by the typed username, and saveCorretorLogado reads its
        // fields, so a matching record must exist for this path to complete.
        SupportDbDao dao = new SupportDbDao(this);
        Corretor corretor = dao.retrieveCorretorLogado(username.getText().toString());
        Singleton.getInstance().setCorretorLogado(corretor);
        saveCorretorLogado(corretor);

        Intent i = new Intent(this, MainActivity.class);
        if (falhaAuth) {
            i.putExtra("FalhaAuth", falhaAuth);
        }
        startActivity(i);
        // The DAO is closed only after the Corretor has been read and the next screen started.
        // finish removes the login screen so Back from MainActivity does not return here.
        dao.close();
        finish();
    }

    /**
     * Callback para a autenticação com problemas.
     *
     * @param errorMsg Mensagem de erro
     */
    @Override
    public void onLoginFail(String errorMsg) {
        // A null message falls back to the generic login_fail string before the alert is shown.
        btnLogin.setEnabled(true);
        loading.setVisibility(View.GONE);

        // Mostra o erro.
        if (errorMsg == null)
            errorMsg = this.getString(R.string.login_fail);

        new AlertDialog(this, errorMsg, this.getString(R.string.seguros_unimed))
                .show();
    }

    /**
     * Evento do botão voltar
     */
    @Override
    public void onBackPressed() {
        ((SegUnimedApp) this.getApplication()).logOff();
        // Back on this screen logs off through the application object and closes every activity in
        // the task, leaving the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Writes the Corretor's id, name and SUSEP values under string-resource keys in a private
     * preferences file. commit writes synchronously, so the values are stored before MainActivity
     * starts.
     */
    private void saveCorretorLogado(Corretor corretor) {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.corretor_logado_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getString(R.string.logged_user_id_key), corretor.getLoggedUserId());
        editor.putString(getString(R.string.logged_username_key), corretor.getloggedUserName());
        editor.putString(getString(R.string.logged_user_susep_key), corretor.getLoggedUserSUSEP());
        editor.commit();
    }

    private void setActionBarTitle(String page) {
        // Clearing the default title leaves only the toolbar's custom titleTextView showing the
        // text.
        this.setTitle(null);
        TextView titleTextView = (TextView) mToolbar.findViewById(R.id.titleTextView);
        titleTextView.setText(page);

    }

    /**
     * Opens the dialog that edits the API base URL; returns true, which consumes the long press
     * on the logo.
     */
    public boolean onOpenServerUrlDialog() {
        // Both callbacks are empty, so this activity reacts to neither confirm nor cancel in the
        // dialog.
        DialogServerUrlFragment.newInstance(new DialogBundleCallback() {
            @Override
            public void confirmDialog(Bundle bundle) {
            }

            @Override
            public void cancelDialog() {
            }
        }).show(getSupportFragmentManager(), "DialogServerUrl");
        return true;
    }

    /**
     * Asks for confirmation before leaving. On confirm it logs off first only when deslogar is
     * true, then closes every activity in the task; cancel does nothing.
     */
    public void showCustomDialog(boolean deslogar) {

        new AlertConfirmDialog(this,
                "Deseja realmente sair?",
                getString(R.string.seguros_unimed),
                getString(R.string.no).toUpperCase(),
                getString(R.string.yes).toUpperCase(), new AlertConfirmDialog.AlertConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                if (deslogar)
                    ((SegUnimedApp) LoginActivity.this.getApplication()).logOff();
                LoginActivity.this.finishAffinity();
            }

            @Override
            public void onCancel() {

            }
        }).show();

    }
}
