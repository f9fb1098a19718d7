/*
 * Lists proposals awaiting transmission, lets the user select rows, and transmits or deletes the
 * selected ones. The Emitir button opens a confirmation; after the login and connectivity checks,
 * transmitir first fetches the next proposal number, then hands the selected ids to
 * TransmitirProposta. Each per-proposal result comes back through callbackPropostaExec, which
 * counts results against the batch size, shows one summary dialog when the counts meet, and then
 * clears the selection and reloads the list. Selection lives in the adapter, and onResume reloads
 * the data every time the screen returns.
 */
package br.com.garvizo.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.adapter.TransmitirCalcCursorAdapter;
import br.com.garvizo.async.AsyncDeleteProposta;
import br.com.garvizo.async.AsyncGetNextNumProposta;
import br.com.garvizo.async.AsyncRetrieveConsultaPropostas;
import br.com.garvizo.async.AsyncRetrieveEmitirPropostas;
import br.com.garvizo.async.AsyncRetrievePropostas;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.interfaces.DialogConfirmCallback;
import br.com.garvizo.interfaces.ListCalculosCallback;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.service.PropostaService;
import br.com.garvizo.vida.ConsultaProposta;
import br.com.garvizo.vida.TransmitirProposta;
import br.com.garvizo.view.activities.LoginActivity;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.ObterNumPropostaActivity;
import br.com.garvizo.view.activities.SignatureActivity;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as the adapter's row-action callback (ListCalculosCallback) and as the receiver of confirm
 * and cancel events for dialogs (DialogConfirmCallback).
 */
public class TransmitirPropostaFragment extends Fragment implements ListCalculosCallback, DialogConfirmCallback {

    public static final String ARG_DATE_FIN = "ARG_DATE_FIN";
    public static final String ARG_DATE_INI = "ARG_DATE_INI";
    private static final String DIALOG_DELETE = "DIALOG_DELETE";
    private static final String DIALOG_EMISSAO = "DIALOG_EMISSAO";
    private Button mEmitir;
    private StickyListHeadersListView mList;
    private CheckBox mSelectAll;
    private ActionMode mActionMode;
    private TransmitirCalcCursorAdapter mAdapter;
    private ProgressDialog progressDialog;
    /**
     * Reset to false in transmitir and set true by any failure callback; it is read only when the
     * last result of the batch arrives.
     */
    private boolean erroTransmissao = false;
    private TextView contador;
    /**
     * Holds the size of the current transmission batch; the result callbacks compare their running
     * count against it.
     */
    private int totaPropostasAEmitir = 0;
    /**
     * Incremented by both the success and the failure callbacks, so a mixed batch still reaches
     * the total.
     */
    private int totalPropostasEmitidas = 0;
    private String mProduto;
    private long mInicialDate;
    private long mFinalDate;
    private String mSegurado;
    private String mSituacao;
    private String mVersao;
    /**
     * Points back to the instance itself when it is built through newInstance; otherwise it stays
     * null.
     */
    TransmitirPropostaFragment frag;
    /**
     * Created in onCreateView but not added to the inflated layout; the tab navigation methods
     * only read and set its current index.
     */
    protected FragmentTabHost mTabHost;

    /**
     * Attaches an empty Bundle so getArguments is never null here. onCreate then reads 0 for the
     * dates and null for the strings, and getShownIndex returns 0.
     */
    public static TransmitirPropostaFragment newInstance() {
        TransmitirPropostaFragment frag = new TransmitirPropostaFragment();
        frag.frag = frag;
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network (for example in airplane mode) the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Unchecking select-all first fires its listener only if the box was checked, and that
     * listener unselects every row. The loop therefore runs afterwards, so b=true ends with every
     * row selected. The counter is then rebuilt from the adapter's real selection.
     */
    private void setAllChecks(boolean b) {
        int cnt = mAdapter.getCount();

        mSelectAll.setChecked(false);
        for (int i = 0; i < cnt; i++) {
            if (b) {
                mAdapter.select(i);
            } else {
                mAdapter.unSelect(i);
            }
        }
        contador.setText(mAdapter.getSelecteds().size() + " selecionado(s)");
    }

    /**
     * Closes any open action mode, then asks for the next proposal number asynchronously. The
     * transmission starts only in onFinish; onFail sends the user to the screen that obtains
     * proposal numbers.
     */
    public void transmitir() {
        if (mActionMode != null)
            mActionMode.finish();

        AsyncGetNextNumProposta ProxNum = new AsyncGetNextNumProposta(getActivity(),
                new AsyncGetNextNumProposta.GetNextNumPropostaCallback() {
                    @Override
                    public void onFinish(Long id) {
                        // Non-cancelable progress dialog; callbackPropostaExec dismisses it when
                        // the first result arrives.
                        progressDialog = ProgressDialog.show(getActivity(), "Loading...",
                                "Transmitindo propostas selecionadas", false, false);
                        getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
                        // Copies the selected ids out of the SparseArray in ascending key order;
                        // for example, selections at keys 3 and 0 give ids {valueAt key 0, valueAt
                        // key 3}.
                        SparseArray<Long> sel = mAdapter.getSelecteds();
                        Long[] ids = new Long[sel.size()];
                        for (int i = 0; i < sel.size(); i++) {
                            ids[i] = sel.valueAt(i);
                        }
                        // The counters must be reset before execute because each callback compares
                        // them for equality; for 3 ids, the summary dialog appears exactly on the
                        // third result.
                        erroTransmissao = false;
                        totalPropostasEmitidas = 0;
                        totaPropostasAEmitir = ids.length;
                        UserModel user = SegUnimedApp.getInstance(getActivity()).getCurrentUser();
                        TransmitirProposta TransProposta;
                        String corretor = SegUnimedApp.getInstance(getActivity()).getCorretor().getCodCorretor();
                        TransProposta = new TransmitirProposta(getActivity(), user, corretor, mAdapter);

                        TransProposta.setCallback(callbackPropostaExec);
                        TransProposta.execute(ids);

                        // The ids were already copied, so clearing the selection here does not
                        // change the batch being sent.
                        mSelectAll.setChecked(false);
                        contador.setText(mAdapter.getSelecteds().size() + " selecionado(s)");
                    }

                    @Override
                    public void onFail(String msg) {
                        // Re-enables Emitir so the user can retry after fetching numbers.
                        mEmitir.setEnabled(true);
                        getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), ObterNumPropostaActivity.class));
                    }
                });
        ProxNum.execute(new Void[0]);
    }

    /**
     * Loads data through AsyncRetrieveEmitirPropostas, using the callback type declared by
     * AsyncRetrievePropostas. The result replaces the adapter data. The getActivity check drops
     * results that arrive after the fragment has detached, and Emitir becomes visible only once a
     * load completes.
     */
    protected void refreshPropostas() {

        AsyncRetrievePropostas.RetrievePropostasCallback calbackRetrieve = new AsyncRetrievePropostas.RetrievePropostasCallback() {
            @Override
            public void onFinishRetrievePropostas(List<Proposta> propostas) {
                if (getActivity() == null)
                    return;
                mAdapter.setData(propostas);
                mAdapter.notifyDataSetChanged();
                mEmitir.setVisibility(View.VISIBLE);
            }
        };
        AsyncRetrieveEmitirPropostas task = new AsyncRetrieveEmitirPropostas(getActivity(), calbackRetrieve);
        task.execute(new Void[0]);
    }

    /**
     * With nothing selected, only a warning is shown. Otherwise, confirming checks authentication
     * first: unauthenticated users go to login, and onActivityResult resumes the send.
     * Authenticated users are then checked for connectivity before transmitir runs.
     */
    private void showConfirmTransmissao() {
        if (mAdapter.getSelecteds().size() == 0)    // se não tiver proposta selecionada
        {
            new AlertDialog(getActivity(), getString(R.string.msg_dialog_selecionar), getString(R.string.seguros_unimed)).show();
        }
        else {
            new AlertConfirmDialog(getActivity(), getString(R.string.confirm_emissao), getString(R.string.seguros_unimed), getString(R.string.button_cancelar), getString(R.string.button_transmitir), new AlertConfirmDialog.AlertConfirmDialogCallback() {

                @Override
                public void onConfirm() {
                    if (!SegUnimedApp.getInstance(getActivity()).isUserAuthenticated()) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        // onActivityResult does not compare this request code; any RESULT_OK
                        // triggers transmitir.
                        startActivityForResult(i, 2);
                    }
                    else {
                        if (!isOnline(getActivity())) {
                            new AlertDialog(getActivity(), getString(R.string.msg_dialog_Wifi_Desligado), getString(R.string.seguros_unimed)).show();
                            // Going offline drops the selection and restores the button state and
                            // the doubleTabAction flag so the user can try again.
                            setAllChecks(false);
                            doubleTabAction = true;
                            mEmitir.setEnabled(true);
                            mEmitir.setClickable(true);
                        }
                        else
                            transmitir();
                    }
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * newInstance never stores "index", so fragments created that way get 0.
     */
    public int getShownIndex() {
        return getArguments().getInt("index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container no view is built, and every view field stays null.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_trans_proposta, container, false);

        mEmitir = (Button) view.findViewById(R.id.action_emitir);
        mSelectAll = (CheckBox) view.findViewById(R.id.action_select_all);
        contador = (TextView) view.findViewById(R.id.contador);
        mList = (StickyListHeadersListView) view.findViewById(android.R.id.list);
        mList.setEmptyView(view.findViewById(android.R.id.empty));
        // Passing this as the callback routes row selection, edit and send actions back to the
        // methods below.
        mAdapter = new TransmitirCalcCursorAdapter(getActivity(), this);
        mList.setAdapter(mAdapter);

        mEmitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmTransmissao();
            }
        });

        // Sets the counter to the total row count before the loop, not to the number of rows that
        // end up selected.
        mSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int cnt = mAdapter.getCount();
                contador.setText(cnt + " selecionado(s)");

                // When checking, rows below the situation threshold are explicitly unselected, so
                // an earlier manual pick of such a row is dropped.
                for (int i = 0; i < cnt; i++) {
                    Proposta proposta = mAdapter.getItem(i);
                    if (b) {
                        if (proposta.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO) //seleciona somente as que ja aguardam transmissao ou alem
                        {
                            mAdapter.select(i);
                        }
                        else {
                            mAdapter.unSelect(i);
                        }
                    }
                    else {
                        mAdapter.unSelect(i);
                    }
                }
            }
        });

        mTabHost = new FragmentTabHost(getActivity());
        mTabHost.setCurrentTab(0);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the fragment resumes, for example after returning from the
        // signature or login screens.
        refreshPropostas();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Analytics is sent before the argument check, so it also runs when no arguments were set.
        super.onCreate(savedInstanceState);
        // envio do analytics
        SegUnimedApp app = (SegUnimedApp) getActivity().getApplication();
        app.sendScreenAnalytics("Vida - Transmissao de Proposta");
        if (getArguments() == null) {
            return;
        }
        // Missing keys yield 0 for the longs and null for the strings.
        mInicialDate = getArguments().getLong(ARG_DATE_INI);
        mFinalDate = getArguments().getLong(ARG_DATE_FIN);
        mSegurado = getArguments().getString("proponente");
        mSituacao = getArguments().getString("ds_situacao");
        mVersao = getArguments().getString("nm_versao");
    }

    @Override
    public void onCalculoSelected() {
        mAdapter.notifyDataSetChanged();
        contador.setText(mAdapter.getSelecteds().size() + " selecionado(s)");
    }

    @Override
    public void onCalculoUnSelected() {
        mAdapter.notifyDataSetChanged();
        contador.setText(mAdapter.getSelecteds().size() + " selecionado(s)");
        if (mAdapter.getSelecteds().size() > 0) {
            // se tiver mais algum selecionado nao fecha a action bar
            return;
        }
        mSelectAll.setChecked(false);
        if (mActionMode == null) {
            return;
        }
        mActionMode.finish();
        mActionMode = null;
    }

    /**
     * Cleared while confirmDialog runs and restored at its end; the offline branch of the
     * confirmation also sets it back to true.
     */
    boolean doubleTabAction = true;

    @Override
    public void confirmDialog(int idDialog) {
        if (doubleTabAction) {
            doubleTabAction = false;
            mEmitir.setEnabled(false);
            mEmitir.setClickable(false);
            if (idDialog == 2) {
                SparseArray<Long> sel = mAdapter.getSelecteds();
                Long[] ids = new Long[sel.size()];
                for (int i = 0; i < sel.size(); i++) {
                    ids[i] = sel.valueAt(i);
                }
                AsyncDeleteProposta task = new AsyncDeleteProposta(getActivity(), callbackPropostaExec);
                task.execute(ids);
            }
            // The flag and the button are restored right after the delete task starts, not when it
            // finishes.
            doubleTabAction = true;
            mEmitir.setEnabled(true);
            mEmitir.setClickable(true);

        }
    }

    /**
     * Shared by transmission and deletion. Each result increments the count, and only the result
     * that makes the count equal the batch size shows the summary. For example, with 3 ids and one
     * failure, the third result shows the error dialog.
     */
    private PropostaExecCallback callbackPropostaExec = new PropostaExecCallback() {

        @Override
        public void onFinishExec(Boolean erro) {
            if (getActivity() == null)
                return;

            totalPropostasEmitidas++;
            // Dismissed on every result; after the first one the later calls have no visible
            // effect.
            progressDialog.dismiss();
            if (totalPropostasEmitidas == totaPropostasAEmitir) {
                if (erroTransmissao) {
                    ShowErrorDialog();
                    ((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics(
                            "Vida - Transmissao de Proposta", "erro transmissao",
                            "Transmitir Proposta", 1L);
                }
                else {
                    ((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics(
                            "Vida - Transmissao de Proposta", "sucesso transmissao",
                            "Transmitir Proposta", 1L);
                    new AlertDialog(getActivity(), "Proposta(s) enviada(s) com sucesso.", getString(R.string.seguros_unimed)).show();

                }
            }
            // Runs on every result, not only the last, so the list reloads after each proposal.
            refreshViews();
        }

        @Override
        public void onFailExec(String mensagem) {

            if (getActivity() == null)
                return;

            // The flag is set before counting, so a failure as the last result always takes the
            // error branch. A "FalhaAuth" message gets the login dialog only when it is the last
            // counted result.
            erroTransmissao = true;
            totalPropostasEmitidas++;
            getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
            progressDialog.dismiss();
            if (totalPropostasEmitidas == totaPropostasAEmitir) {
                if (erroTransmissao) {

                    if ("FalhaAuth".equals(mensagem))
                        ShowErrorDialogFalhaAuth();
                    else
                        ShowErrorDialog();
                    ((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics(
                            "Vida - Transmissao de Proposta", "erro transmissao",
                            "Transmitir Proposta", 1L);
                }
                else {
                    ((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics(
                            "Vida - Transmissao de Proposta", "sucesso transmissao",
                            "Transmitir Proposta", 1L);
                    new AlertDialog(getActivity(), "Proposta(s) enviada(s) com sucesso.", getString(R.string.seguros_unimed)).show();

                }
            }
            refreshViews();
        }

        // Restores the idle screen: enables Emitir, closes the action mode, clears the adapter
        // selection, and then reloads from storage.
        private void refreshViews() {
            mEmitir.setEnabled(true);
            mSelectAll.setChecked(false);
            if (mActionMode != null)
                mActionMode.finish();

            mAdapter.clearSelects();
            contador.setText(mAdapter.getSelecteds().size() + " selecionado(s)");
            refreshPropostas();
        }
    };

    /**
     * Shows the offline message and deselects every row.
     */
    public void ShowErrorDialog() {
        new AlertDialog(getActivity(), getString(R.string.msg_dialog_offline), getString(R.string.seguros_unimed)).show();
        setAllChecks(false);
    }

    /**
     * On OK, removes the fragment in R.id.content, resets the title and opens login with the
     * FalhaAuth extra. Rows are deselected at once, before the user taps OK.
     */
    public void ShowErrorDialogFalhaAuth() {
        new AlertDialog(getActivity(), "Token expirado, faça o login novamente!", getString(R.string.seguros_unimed), new AlertDialog.AlertDialogListener() {
            @Override
            public void onOk() {
                cleanFragment(getFragmentManager());
                ((MainActivity) getActivity()).setActionBarTitle();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.putExtra("FalhaAuth", true);
                getActivity().startActivity(i);
            }
        }).show();
        setAllChecks(false);
    }

    /**
     * Does nothing when the content container holds no fragment.
     */
    private void cleanFragment(FragmentManager manager) {
        Fragment fragment = manager.findFragmentById(R.id.content);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void cancelDialog(int idDialog) {
        if (mActionMode == null) {
            return;
        }
        mActionMode.finish();
        mActionMode = null;
    }

    @Override
    public void onEditCalculo(int position) {
        Proposta item = mAdapter.getItem(position);
        ((MainActivity) getActivity()).navTo(item.getCdProduto().intValue(), false, item.getId());
    }

    @Override
    public void onSendCalculo(int position) {
        Proposta item = mAdapter.getItem(position);
        // The list's row holds no periodicidade nor broker: the stored proposal is loaded in full.
        Proposta proposta = new PropostaService().getCalculoParaProduto(getContext(), item.getId(), item.getCdProduto());
        // The signature screen receives the fully loaded proposal, not the list row.
        startActivity(SignatureActivity.newIntent(getContext(), proposta));
    }

    /**
     * Loads the proposals eligible for a status query and passes them to ConsultaProposta. The
     * progress indicator is turned off when that query finishes or fails, or at once when the list
     * is empty.
     */
    private void consultaStatus() {

        getActivity().setProgressBarIndeterminateVisibility(true);
        AsyncRetrievePropostas.RetrievePropostasCallback calbackRetrieve = new AsyncRetrievePropostas.RetrievePropostasCallback() {
            @Override
            public void onFinishRetrievePropostas(List<Proposta> propostas) {
                if (propostas != null && propostas.size() != 0) {

                    UserModel user = SegUnimedApp.getInstance(getActivity()).getCurrentUser();

                    // Without a current user, it returns before starting the query.
                    if (user == null)
                        return;

                    SegUnimedApp app = SegUnimedApp.getInstance(getActivity());

                    ConsultaProposta ConsProposta;
                    ConsProposta = new ConsultaProposta(getActivity(), app, user);

                    ConsProposta.setCallback(new PropostaExecCallback() {
                        @Override
                        public void onFinishExec(Boolean erro) {
                            getActivity().setProgressBarIndeterminateVisibility(false);
                        }

                        @Override
                        public void onFailExec(String mensagem) {
                            getActivity().setProgressBarIndeterminateVisibility(false);
                        }
                    });
                    ConsProposta.execute(propostas);
                }
                else {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                }
            }
        };
        AsyncRetrieveConsultaPropostas task = new AsyncRetrieveConsultaPropostas(getActivity(), calbackRetrieve);
        task.execute(new Void[0]);
    }

    public int getCurrentSelectedTab() {
        return mTabHost.getCurrentTab();
    }

    public void gotToAba(int index) {
        mTabHost.setCurrentTab(index);
    }

    /**
     * Steps back one tab, for example from 2 to 1; at tab 0 it asks MainActivity to show its
     * dialog instead.
     */
    public void notifyBackButtonPressed() {
        int current = getCurrentSelectedTab();
        if (current > 0) {
            gotToAba(current - 1);
        }
        else {
            ((MainActivity) getActivity()).showCustomDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached after the login started by the confirmation; a successful login resumes the
        // transmission.
        if (resultCode == Activity.RESULT_OK) {
            transmitir();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getTitle() {
        return "Transmissão de Proposta";
    }
}
