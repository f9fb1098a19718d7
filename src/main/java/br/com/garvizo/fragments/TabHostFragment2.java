/*
 * Abstract base screen that edits one proposal model in a tab host with a data tab, a coverages
 * tab and any tabs a subclass adds. Subclasses supply the model, the tab fragment classes, extra
 * tabs, tab hiding and validation. The view starts as an empty frame, and the tab host is built
 * into it in onActivityCreated, either at once or after a stored calculation with the argument
 * "cd_calculo" has been loaded. CoverCallback and DpsCallback entry points drive saving, deleting,
 * PDF sending, emission and signing, and each branches on the model's situation code.
 * Storage-permission subscriptions live in mDisposables from onStart until onStop disposes them.
 */
package br.com.garvizo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.Toast;

import br.com.meltatia.rxp.domain.PermissionPack;
import br.com.meltatia.rxp.domain.PermissionRequests;
import br.com.meltatia.rxp.prompt.IPermissionPromptContinuable;
import br.com.meltatia.rxp.prompt.fragment.PermissionPromptFragment;
import br.com.meltatia.rxp.utils.SimpleObserver;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDeleteProposta;
import br.com.garvizo.async.AsyncGetCalculo;
import br.com.garvizo.async.AsyncSaveCalculo;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.DpsCallback;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.service.PDFBackgroundService;
import br.com.garvizo.util.GoogleAnalyticsHelper;
import br.com.garvizo.vida.EmitirProposta;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.SignatureActivity;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * T is the proposal type being edited; C and D are the coverages and data tab fragments, of which
 * only the runtime classes are used.
 */
public abstract class TabHostFragment2<T extends Proposta, C extends Fragment, D extends Fragment> extends Fragment implements CoverCallback, DpsCallback {


    /**
     * Each tag serves as both the tab id and the indicator label, and FragmentTabHost also uses it
     * as the child fragment's tag, which onActivityResult relies on.
     */
    protected static final String ABA_DADOS = "Dados";
    protected static final String ABA_COBERTURAS = "Coberturas";

    /**
     * The request code ties a permission prompt started in sendSimulacao to the prompt resumed in
     * onStart.
     */
    private static final int PERM_EXT_STORAGE_PDF = 100001;
    /**
     * Used as both request and result code when MainActivity.onActivityResult is called directly.
     */
    private static final int REQUEST_DPS = 200;
    private IPermissionPromptContinuable mPermPrompt;
    /**
     * Replaced rather than reused after dispose, because a disposed CompositeDisposable
     * immediately disposes anything added later, which would kill the next onStart subscription.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained from the child fragment manager in onCreate, so it is non-null by the time
        // onStart or sendSimulacao use it.
        mPermPrompt = PermissionPromptFragment.createOrRetrievePermissionPrompt(getChildFragmentManager());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the same observer as sendSimulacao, so a grant delivered after the fragment
        // restarts still launches the PDF service.
        mPermPrompt.continuePromptPermissions(PERM_EXT_STORAGE_PDF, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                .subscribe(pdfServiceObserver());
    }

    @Override
    public void onStop() {
        super.onStop();
        mDisposables.dispose();
        mDisposables.clear();
        mDisposables = new CompositeDisposable();
    }

    protected FragmentTabHost mTabHost;
    protected FrameLayout mFrameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts empty because the tab host can only be built once the model is known, possibly
        // after an async load.
        mFrameLayout = new FrameLayout(getActivity());
        mFrameLayout.setBackgroundResource(R.color.bg_er);

        return mFrameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments there is no stored calculation to load, so tabs are built on whatever
        // getModel currently returns.
        if (getArguments() == null) {
            prepareTabs();
            return;
        }

        AsyncGetCalculo asyncGetCalculo = new AsyncGetCalculo(getActivity(), new AsyncGetCalculo.GetCalculoCallback() {
            @Override
            public void onGetCalculo(Proposta entity) {
                // The async load can finish after the fragment has left its activity; building
                // tabs then would fail.
                if (getActivity() == null) return;

                if (entity == null) {
                    prepareTabs();
                    return;
                }

                Proposta model = getModel();

                // If JSON is present, a fresh model of the same runtime class is deserialized;
                // otherwise the identity fields below are copied onto the existing model.
                if (entity.getJson() != null && entity.getJson().length() > 0)
                    model = new Gson().fromJson(entity.getJson(), model.getClass());

                // Whichever path was taken, the stored columns overwrite these five fields, so id,
                // product, signature, signature date and situation come from the database record.
                model.setId(entity.getId());
                model.setCdProduto(entity.getCdProduto());
                model.setSignature(entity.getSignature());
                model.setDataAssinaturaProposta(entity.getSignatureDate());
                model.setCdSituacao(entity.getCdSituacao());

                // The cast holds because the object is either getModel's result or Gson output of
                // that same runtime class.
                saveModelInApp((T) model);

                prepareTabs();
            }
        });

        // Bundle.getLong yields 0 when the key is absent.
        asyncGetCalculo.execute(getArguments().getLong("cd_calculo"));
    }

    protected abstract T getModel();

    protected abstract void saveModelInApp(T model);

    public String getTitle() {
        return "Seguros Unimed";
    }

    /**
     * Only getClass() is used, and the tab host instantiates its own fragment from that class, so
     * the class needs a public no-argument constructor.
     */
    protected abstract D getAbaData();

    protected abstract C getAbaCover();

    /**
     * Runs after the two base tabs exist, so tabs added here start at index 2.
     */
    protected abstract void addChildAbas(FragmentTabHost tabHost);

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results never reach the data tab.
        if (resultCode == Activity.RESULT_CANCELED) return;

        // mTabHost is null until prepareTabs has run; results arriving before that are dropped.
        if (mTabHost == null) return;
        String tag = mTabHost.getCurrentTabTag();

        // Results are forwarded only while the data tab is showing; on any other tab they are
        // dropped.
        if (tag.equals(ABA_DADOS)) {
            Fragment frag = this.getChildFragmentManager().findFragmentByTag(tag);
            if (frag != null)
                frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Steps back one tab, for example from tab 2 to tab 1; on tab 0 it closes this activity and
     * the ones below it in the task.
     */
    public void notifyBackButtonPressed() {
        int actAba = getCurrentSelectedTab();

        if (actAba > 0) {
            actAba--;
            goToAba(actAba);
        } else {
            getActivity().finishAffinity();
        }
    }

    /**
     * Needs prepareTabs to have run, because mTabHost is null before that.
     */
    public int getCurrentSelectedTab() {
        return mTabHost.getCurrentTab();
    }

    public void goToAba(int aba) {
        mTabHost.setCurrentTab(aba);
    }

    protected void prepareTabs() {
        // The async load callback can call this after detachment, so it stops here.
        if (getActivity() == null) return;

        getModel();


        mTabHost = new FragmentTabHost(getActivity());
        // Tab content fragments are placed into the view with id R.id.tab_host.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tab_host);


        // Assumes the host is MainActivity: off the first tab the drawer icon is hidden so the up
        // arrow shows, and on tab 0 the drawer icon is restored and its state re-synced.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                MainActivity activity = (MainActivity) getActivity();

                ActionBar bar = activity.getSupportActionBar();

                int act = getCurrentSelectedTab();

                bar.setDisplayHomeAsUpEnabled(true);

                if (act > 0) {
                    activity.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
                } else {
                    activity.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
                    activity.getActionBarDrawerToggle().syncState();
                }
            }
        });


        // Order matters: base tabs, then subclass tabs, then attaching to the frame, and hideTabs
        // last so it can reach every tab.
        addTabs();
        addChildAbas(mTabHost);
        mFrameLayout.addView(mTabHost);
        hideTabs();

    }

    protected void addTabs() {
        // ABA_DADOS becomes index 0 and ABA_COBERTURAS index 1, which back navigation and the
        // drawer logic count on.
        mTabHost.addTab(
                mTabHost.newTabSpec(ABA_DADOS).setIndicator(ABA_DADOS), getAbaData().getClass(), null);

        mTabHost.addTab(
                mTabHost.newTabSpec(ABA_COBERTURAS).setIndicator(ABA_COBERTURAS), getAbaCover().getClass(), null);
    }

    protected abstract void hideTabs();

    protected abstract boolean checkRules();

    protected abstract int getCdProdutoEmissao();

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) getActivity();
        // The tab-change listener fires only on changes, so the drawer state for a non-first tab
        // is applied again on resume.
        if (mTabHost != null)
            if (getCurrentSelectedTab() > 0) {
                activity.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
            }
    }

    @Override
    public void sendSimulacao() {
        AlertConfirmDialog dialog = new AlertConfirmDialog(this.getActivity(), getString(R.string.msg_send_simulacao),
                getString(R.string.seguros_unimed), getString(R.string.no), getString(R.string.yes),
                new AlertConfirmDialog.AlertConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Unlike onStart, this starts a new prompt, and on a grant the shared
                        // observer starts the PDF service.
                        mPermPrompt.promptPermissions(PERM_EXT_STORAGE_PDF, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                                .subscribe(pdfServiceObserver());
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        dialog.show();
    }

    private SimpleObserver<PermissionPack> pdfServiceObserver() {
        return new SimpleObserver<PermissionPack>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Held so onStop can cancel a prompt still in flight.
                mDisposables.add(d);
            }

            @Override
            public void onNext(PermissionPack pack) {
                // Does nothing unless every requested permission was granted.
                if (!pack.isAllGranted())
                    return;
                // The service receives only the model's id and product code, so it works from the
                // stored record.
                Intent intent = PDFBackgroundService.newIntent(getContext(), getModel().getId(), getModel().getCdProduto());
                getActivity().startService(intent);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the user gets no message.
                e.printStackTrace();

            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        };
    }

    @Override
    public void sendSimulacao(String email) {
        // The address is ignored and the same confirm-and-prompt flow runs.
        sendSimulacao();
    }

    @Override
    public void deleteCalculo() {
        // alert
        AlertConfirmDialog dialog = new AlertConfirmDialog(getActivity(),
                getString(R.string.confirm_delete_simulacao), getString(R.string.seguros_unimed),
                getString(R.string.button_cancelar), getString(R.string.button_delete),
                new AlertConfirmDialog.AlertConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {

                        PropostaExecCallback callback = new PropostaExecCallback() {
                            @Override
                            public void onFinishExec(Boolean result) {
                                // Only on success is the app-level model cleared and the current
                                // navigation entry reopened; a false result does nothing.
                                if (result) {

                                    ((SegUnimedApp) getActivity().getApplication()).clearVgSeritApModel();
                                    ((MainActivity) getActivity()).navTo(((MainActivity) getActivity()).getNavId(), false);
                                }
                            }

                            @Override
                            public void onFailExec(String msg) {
                                Toast.makeText(getActivity(), getString(R.string.error_delete_proposta), Toast.LENGTH_SHORT).show();
                            }
                        };

                        AsyncDeleteProposta aDel = new AsyncDeleteProposta(getActivity(), callback);

                        // Deletes by the current model's id, so a model that was never saved has
                        // no stored row to match.
                        aDel.execute(getModel().getId());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        dialog.show();
    }


    @Override
    public void updateStatusCalculo() {
        // Nothing happens if the subclass's validation fails.
        if (!checkRules()) return;

        T model = getModel();

        // Dispatches on situation: simulation asks to emit, emission assigns a proposal number,
        // awaiting signature notifies the activity and opens signing, and any other code shows an
        // error toast.
        if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_SIMULACAO.intValue()) {
            transmitirSimulacao();
        } else if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_EMISSAO.intValue()) {
            associarNumeroPropostaParaEmissao();
        } else if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
            Intent intent = new Intent();
            ((MainActivity) getActivity()).onActivityResult(REQUEST_DPS, REQUEST_DPS, intent);
            assinarProposta(model);
        } else {
            Toast.makeText(getActivity(), "Erro Sit. calculo.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void saveCalculo() {
        if (!checkRules()) return;
        final T model = getModel();
        // The broker from the application singleton is written into the model before each save.
        model.setCorretor(SegUnimedApp.getInstance(this.getActivity()).getCorretor());

        AsyncSaveCalculo asyncSaveCalculo = new AsyncSaveCalculo(this.getActivity(), new AsyncSaveCalculo.SavePropostaCallback() {
            @Override
            public void onFinish(Proposta proposta) {
                // Only the returned proposta gets the emission situation; model keeps its own
                // code.
                if (proposta.isEmissao()) {
                    proposta.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_EMISSAO);
                }
                if (getActivity() == null) {
                    return;
                }
                // For the eight listed product codes the evolucaoReserva view is shown and the
                // send button is hidden; both lookups are null-checked because the layout may lack
                // them.
                if (proposta.getCdProduto() == 403L
                        || proposta.getCdProduto() == 404L
                        || proposta.getCdProduto() == 401L
                        || proposta.getCdProduto() == 402L
                        || proposta.getCdProduto() == 413L
                        || proposta.getCdProduto() == 414L
                        || proposta.getCdProduto() == 411L
                        || proposta.getCdProduto() == 412L) {

                    if (getActivity().findViewById(R.id.evolucaoReserva) != null)
                        getActivity().findViewById(R.id.evolucaoReserva).setVisibility(View.VISIBLE);
                    if (getActivity().findViewById(R.id.sendSimulacao) != null)
                        getActivity().findViewById(R.id.sendSimulacao).setVisibility(View.GONE);
                }
                // These two views are not null-checked, so the hosting layout is expected to
                // contain them.
                getActivity().findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
                // For every other product the send button appears only while the model is still in
                // simulation situation.
                if (proposta.getCdProduto() != 413L
                        && proposta.getCdProduto() != 414L
                        && proposta.getCdProduto() != 411L
                        && proposta.getCdProduto() != 412L
                        && proposta.getCdProduto() != 403L
                        && proposta.getCdProduto() != 404L
                        && proposta.getCdProduto() != 401L
                        && proposta.getCdProduto() != 402L)
                    if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_SIMULACAO.intValue() && (getActivity().findViewById(R.id.sendSimulacao)) != null) {
                        getActivity().findViewById(R.id.sendSimulacao).setVisibility(View.VISIBLE);
                    }
                Toast.makeText(getActivity(), getString(R.string.msg_gravado), Toast.LENGTH_SHORT)
                        .show();

                // A plain save of a non-emission proposal goes straight into the send
                // confirmation.
                if (!proposta.isEmissao() && proposta.isJustSaving()) {
                    sendSimulacao();
                }
                // Copies the stored id back so later deletes and PDF sends reference the saved
                // row.
                model.setId(proposta.getId());
            }
        });

        // refreshCalculo runs before the second checkRules, so the save runs only if the
        // recomputed model still passes.
        model.refreshCalculo(true);

        if (checkRules())
            asyncSaveCalculo.execute(model);
    }


    private void associarNumeroPropostaParaEmissao() {
        T model = getModel();

        // When emission finishes, the fragment in R.id.content is removed, the drawer is re-synced
        // and signing opens with request code 123.
        EmitirProposta emitirProposta = new EmitirProposta(getActivity(), ((SegUnimedApp) getActivity().getApplication()).getCurrentUser().getUserName(), new EmitirProposta.EmitirPropostaCallback() {
            @Override
            public void onFinish(Proposta proposta) {
                if (getActivity() == null) return;
                FragmentManager fm = getFragmentManager();
                Fragment fragment = getFragmentManager().findFragmentById(R.id.content);
                // commitAllowingStateLoss lets the removal go through even if the activity saved
                // its state while emission ran.
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                ((MainActivity) getActivity()).getmActionBarDrawerToggle().syncState();
                Intent intent = SignatureActivity.newIntent(TabHostFragment2.this.getContext(), proposta);
                startActivityForResult(intent, 123);
            }
        });


        String currentUser = ((SegUnimedApp) getActivity().getApplication()).getCurrentUser().getUserName();

        // With no proposal number left for the user, the method stops before touching the model or
        // the button.
        if (!emitirProposta.existsNumeroProposta(currentUser)) {
            AlertDialog aDia = new AlertDialog(getActivity(), "Não existe numeração disponível para utilização. Entre no menu \"Obter número de propostas\" para efetuar o download de uma nova faixa de numeração de propostas. Essa ação requer conexão com a internet.", getActivity().getString(R.string.seguros_unimed));
            aDia.show();
            return;
        }

        // The emit button is disabled here and is not re-enabled anywhere in this method.
        getActivity().findViewById(R.id.emitirButton).setEnabled(false);

        // Takes the next number for the user, and it becomes the model's proposal number below.
        String numeroProposta = emitirProposta.getNextRange(currentUser);

        // The situation moves to awaiting signature before emission, so a later
        // updateStatusCalculo goes to the signing branch.
        model.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA);
        model.setNumProposta(numeroProposta);
        model.refreshCalculo(true);

        // The analytics event is built from the refreshed premium, the periodicity name and the
        // broker code.
        boolean isEmissao = GoogleAnalyticsHelper.getIsEmissao(model.getCdProduto().toString());
        double premio = model.getValorPremio();
        String fractionPeriodicidade = model.getItemPeriodicidade().getNomePeriodicidade();
        String codCorretor = String.valueOf(((SegUnimedApp) getActivity().getApplication()).getCorretor().getCodCorretor());
        ((SegUnimedApp) getActivity().getApplication()).sendValoresAnalytics(codCorretor, model.getCdProduto().toString(), fractionPeriodicidade, premio, "Emitir", numeroProposta, 1, isEmissao);

        // Emission runs asynchronously, and the activity below is notified right away, not when
        // emission finishes.
        emitirProposta.execute(model);

        Intent intent = new Intent();
        ((MainActivity) getActivity()).onActivityResult(REQUEST_DPS, REQUEST_DPS, intent);
    }

    private void assinarProposta(Proposta model) {
        // Request code 123 comes back through onActivityResult, which forwards it to the data tab
        // only while that tab is current.
        Intent intent = SignatureActivity.newIntent(this.getContext(), model);
        startActivityForResult(intent, 123);
    }

    private void transmitirSimulacao() {
        AlertConfirmDialog dialog = new AlertConfirmDialog(this.getActivity(), getString(R.string.msg_emitir_simulacao),
                getString(R.string.seguros_unimed), getString(R.string.button_cancelar), getString(R.string.button_emitir),
                new AlertConfirmDialog.AlertConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {
                        T model = getModel();

                        AsyncSaveCalculo asyncSaveCalculo = new
                                AsyncSaveCalculo(getActivity(), new AsyncSaveCalculo.SavePropostaCallback() {
                                    @Override
                                    public void onFinish(Proposta proposta) {
                                        if (getActivity() == null) return;
                                        Toast.makeText(getActivity(), getString(R.string.msg_gravado), Toast.LENGTH_SHORT)
                                                .show();

                                        MainActivity act = (MainActivity) getActivity();
                                        int cdPredicado = getCdProdutoEmissao();

                                        act.navTo(cdPredicado, false);
                                    }
                                });
                        // Marks the model for emission and refreshes it without the flag
                        // saveCalculo passes, and after saving navTo opens the entry given by
                        // getCdProdutoEmissao.
                        model.setEmissao(true);
                        model.refreshCalculo(false);
                        asyncSaveCalculo.execute(model);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        dialog.show();
    }
}
