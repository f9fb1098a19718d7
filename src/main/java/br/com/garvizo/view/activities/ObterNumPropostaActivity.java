/*
 * Shows how many proposal numbers the logged-in broker has received, used and still has available,
 * and lets the broker request more. On creation AsyncGetPropostaRange loads the current counters
 * and reports back to onFinish. A request is a chain: obterNum validates the fields and
 * re-authenticates via Authenticator, then onLogin calls RestObterNumeracao. That call's success
 * listener passes the first and last returned numbers to AsyncGetMoreNumProposta, whose result
 * again lands in onFinish. progressDialog, shown in obterNum, is shared state that each ending
 * path of the chain dismisses, and mRetried allows one re-authentication after an IOException.
 */
package br.com.garvizo.view.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncGetMoreNumProposta;
import br.com.garvizo.async.AsyncGetPropostaRange;
import br.com.garvizo.auth.AuthLoginInterface;
import br.com.garvizo.auth.Authenticator;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.model.PropostaRange;
import br.com.garvizo.rest.RestObterNumeracao;
import br.com.garvizo.rest.model.ResponseNumeracao;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ObterNumPropostaActivity extends AppCompatActivity implements AsyncGetPropostaRange.GetNumPropostaCallback, AuthLoginInterface {

    ProgressDialog progressDialog;
    /**
     * Reset to false at the start of each request in obterNum and set to true at the first
     * IOException, so a second IOException shows an error instead of retrying again.
     */
    private boolean mRetried;
    EditText usuario;
    EditText senha;
    EditText qtdUtilizadaEditText;
    EditText qtdRecebidaEditText;
    EditText qtdDisponivelEditText;
    Button obterNumeroButton;
    /**
     * Static, so the value is shared by every instance of this activity. It is set in onCreate
     * from the application and read in onResume and when requesting more numbers.
     */
    private static Corretor mCorretor;

    Toolbar mToolbar;
    ProgressBar mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SegUnimedApp.getInstance(this).sendScreenAnalytics("Vida - Obter Numeros de Proposta");

        setContentView(R.layout.activity_obter_num);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLoading = (ProgressBar) findViewById(R.id.loading);

        usuario = (EditText) findViewById(R.id.usuarioEditText);
        senha = (EditText) findViewById(R.id.senhaEditText);
        qtdRecebidaEditText = (EditText) findViewById(R.id.qtdRecebidaEditText);
        qtdUtilizadaEditText = (EditText) findViewById(R.id.qtdUtilizadaEditText);
        qtdDisponivelEditText = (EditText) findViewById(R.id.qtdDisponivelEditText);
        obterNumeroButton = (Button) findViewById(R.id.btnObter);

        obterNumeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obterNum();
            }
        });

        setActionBarTitle(getString(R.string.title_activity_obter_num_proposta));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mCorretor = SegUnimedApp.getInstance(this).getCorretorLogado();

        // Loads the current counters for the application's current user name as soon as the screen
        // opens. The result arrives in onFinish, which fills the three quantity fields.
        new AsyncGetPropostaRange(this, this)
                .execute(((SegUnimedApp) this.getApplication()).getCurrentUser().getUserName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the user field always shows the logged Corretor's id and cannot
        // be edited, leaving only the password to type. mCorretor must already be set by onCreate.
        usuario.setText(mCorretor.getLoggedUserId());
        usuario.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is consumed by returning true, but only the home arrow has an effect,
        // closing this screen.
        if(item.getItemId() == android.R.id.home)
            this.finish();

        return true;
    }

    public void obterNum() {
        // This overload shows an indeterminate, non-cancelable dialog, which blocks the screen
        // until a path in the chain dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Carregando...", true);
        mRetried = false;
        obterNumeroButton.setEnabled(false);
        String user = usuario.getText().toString();
        String pass = senha.getText().toString();

        // validaCampos fails when either field is empty. Because the user field is filled in
        // onResume, the message names only the password.
        if (validaCampos()) {
            autenticar(user, pass);
        } else {
            progressDialog.dismiss();
            new AlertDialog(this, "O campo \"Senha\" é obrigatório.",
                    this.getString(R.string.seguros_unimed)
            ).show();
        }
        // These run as soon as the request has been started; the modal progress dialog is what
        // blocks further taps until the chain ends.
        mLoading.setVisibility(View.GONE);
        obterNumeroButton.setEnabled(true);
    }

    private void obterNumeros(String idUsuario, String senha) {
        RestObterNumeracao restObterNumeracao = new RestObterNumeracao(SegUnimedApp.getInstance(this));
        // The two listener fields below receive the service reply. This call is reached only from
        // onLogin, after the credentials were accepted.
        restObterNumeracao.execute(this, idUsuario, senha, onObterNumeroSuccessListener, onObterNumeroErrorListener);
    }

    Response.Listener<ResponseNumeracao> onObterNumeroSuccessListener = new Response.Listener<ResponseNumeracao>() {
        @Override
        public void onResponse(ResponseNumeracao response) {
            mLoading.setVisibility(View.GONE);
            obterNumeroButton.setEnabled(true);

            // The reply's first element becomes the first argument and its last element the
            // second. For example, propostas [500, 499, 498] sends "500", then "498", then the
            // broker id. get(0) needs a non-empty list.
            Long fim = response.propostas.get(0);
            Long ini = response.propostas.get(response.propostas.size() - 1);

            new AsyncGetMoreNumProposta(ObterNumPropostaActivity.this, new AsyncGetMoreNumProposta.GetMoreNumPropostaCallback() {
                @Override
                public void onFinish(PropostaRange propostaRange) {
                    progressDialog.dismiss();
                    ObterNumPropostaActivity.this.onFinish(propostaRange);
                }

                @Override
                public void fail(String s) {
                    progressDialog.dismiss();
                    new AlertDialog(ObterNumPropostaActivity.this, "Serviço de Obter números de Propostas do sistema eVida indisponível",
                            ObterNumPropostaActivity.this.getString(R.string.seguros_unimed)
                    ).show();
                }
            }).execute(String.valueOf(fim), String.valueOf(ini), mCorretor.getLoggedUserId());
        }
    };

    Response.ErrorListener onObterNumeroErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();

            // Only errors with a message are inspected. On the first try, a message containing
            // "IOException" triggers one re-authentication, which leads through onLogin to a fresh
            // RestObterNumeracao call. Any other message, or a second IOException, is shown as is.
            if (error.getMessage() != null) {
                // Se deu problema de servidor inalcançável.
                if (error.getMessage().contains("IOException") && !mRetried) {
                    mRetried = true;
                    Log.d("REST", "ERROR " + error.getMessage());
                    autenticar(usuario.getText().toString(),
                            senha.getText().toString());
                } else {
                    mLoading.setVisibility(View.GONE);
                    obterNumeroButton.setEnabled(true);

                    Log.d("REST", "ERROR " + error.getMessage());

                    String msgFalha = error.getMessage() == null ? getString(R.string.login_fail_obter_numero) : error.getMessage();

                    // Mostra o erro.
                    new AlertDialog(ObterNumPropostaActivity.this,
                            msgFalha, ObterNumPropostaActivity.this.getString(R.string.seguros_unimed)
                    ).show();
                }
            } else {
                // A VolleyError without a message gets a fixed service-unavailable alert.
                new AlertDialog(ObterNumPropostaActivity.this, "Serviço de Obter números de Propostas do sistema eVida indisponível",
                        ObterNumPropostaActivity.this.getString(R.string.seguros_unimed)
                ).show();
            }
        }
    };

    /**
     * The outcome comes back to onLogin or onLoginFail, because this activity is passed to
     * Authenticator as the AuthLoginInterface.
     */
    private void autenticar(String login, String password) {
        new Authenticator(SegUnimedApp.getInstance(this), ObterNumPropostaActivity.this, this)
                .login(login, password);
    }

    @Override
    public void onFinish(PropostaRange propostaRange) {
        // Available is received minus used: for example, 100 received and 30 used shows 70. The
        // result goes negative if used exceeds received.
        long recebida = propostaRange.getQtdRecebida();
        long utilizada = propostaRange.getQtdUtilizada();
        long disponivel = recebida - utilizada;

        qtdRecebidaEditText.setText(String.valueOf(recebida));
        qtdDisponivelEditText.setText(String.valueOf(disponivel));
        qtdUtilizadaEditText.setText(String.valueOf(utilizada));

        obterNumeroButton.setEnabled(true);
    }

    @Override
    public void onLogin(UserModel user) {

        // As on the login screen, the user model takes the typed user field. Numbers are then
        // requested with the same credentials that were just accepted.
        user.setUsername(usuario.getText().toString());
        SegUnimedApp.getInstance(this).setCurrentUser(user);

        obterNumeros(usuario.getText().toString(), senha.getText().toString());
    }

    @Override
    public void onLoginFail(String msg) {

        // Ends the chain on authentication failure, replacing a null message with the login_fail
        // string before showing it.
        mLoading.setVisibility(View.GONE);
        obterNumeroButton.setEnabled(true);

        // Mostra o erro.
        if (msg == null)
            msg = this.getString(R.string.login_fail);

        progressDialog.dismiss();
        new AlertDialog(this, msg,
                this.getString(R.string.seguros_unimed)
        ).show();
    }

    /**
     * Inputs are compared with "" exactly, so whitespace-only input counts as filled.
     */
    private boolean validaCampos() {
        if ("".equals(usuario.getText().toString()))
            return false;
        else if ("".equals(senha.getText().toString()))
            return false;
        return true;
    }

    private void setActionBarTitle(String page) {
        // Clearing the default title leaves only the toolbar's custom titleTextView showing the
        // text.
        this.setTitle(null);
        TextView titleTextView = (TextView) mToolbar.findViewById(R.id.titleTextView);
        titleTextView.setText(page);

    }
}
