/*
 * Shows the result of a VG/SERIT + AP simulation and drives its lifecycle from simulation through
 * saving, emission and signature. onCreate loads the model by uid from the local database, then
 * onActivityCreated reloads the stored calculation asynchronously and publishes it on the
 * application object. calc fills the coverage lists from VgSeritApCalc, saveCalculo refreshes,
 * validates and saves the model, and updateStatusCalculo moves it on according to its situation
 * code. Starting the PDF service always waits for storage permission, and the resulting
 * subscriptions live in mDisposables from onStart until onStop.
 */
package br.com.garvizo.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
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
import br.com.garvizo.calc.VgSeritApCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.service.PDFBackgroundService;
import br.com.garvizo.util.GoogleAnalyticsHelper;
import br.com.garvizo.vida.EmitirProposta;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.MainActivity;
import br.com.garvizo.view.activities.SignatureActivity;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VGSeritApResultFragment extends Fragment {

    /**
     * Bundle key for the uid that newFragment stores and onCreate reads back.
     */
    private static final String ARG_UID = ".uid";
    /**
     * Request code shared by the prompt in sendSimulacao and the continuation in onStart, so
     * results from either path reach pdfServiceObserver.
     */
    private static final int PERM_EXT_STORAGE_PDF = 100001;

    /**
     * Passed to MainActivity.onActivityResult as both request code and result code after an
     * emission step.
     */
    private static final int REQUEST_DPS = 200;

    /**
     * Loaded in onCreate and possibly replaced by the Gson-decoded copy in onActivityCreated;
     * calc, saveCalculo and the emission paths then mutate this same instance.
     */
    private VGSeritAPModel mModel;

    /**
     * clear() rather than dispose() in onStop keeps the container usable, so the next onStart can
     * add a fresh subscription.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private IPermissionPromptContinuable mPermPrompt;

    /**
     * Passed unchanged to CheckDataSerit.checkSimulacao on every validation.
     */
    private static final List<Integer> groupNumbers = Arrays.asList(
            11, 12, 16, 22
    );

    /**
     * Only the uid goes into the arguments; onCreate needs it to load the simulation.
     */
    public static Fragment newFragment(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_UID, uid);
        Fragment fragment = new VGSeritApResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must be a MainActivity, since it is cast without a check to reach the drawer toggle
     * and support fragment manager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recupera dados
        String uid = getArguments().getString(ARG_UID);
        mModel = new PropostasDbDao(getActivity()).getSimulacaoVGSeritAp(uid);
        // Forced to the simulation situation here; onActivityCreated may later replace it with the
        // stored situation.
        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_SIMULACAO);
        // Menu lateral
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getActionBarDrawerToggle().syncState();
        // This is a platform fragment, so the prompt is kept by the activity's support fragment manager.
        mPermPrompt = PermissionPromptFragment.createOrRetrievePermissionPrompt(activity.getSupportFragmentManager());
    }

    /**
     * Resumes a pending permission request under PERM_EXT_STORAGE_PDF, so a grant that arrives
     * while the fragment was stopped still starts the PDF service.
     */
    @Override
    public void onStart() {
        super.onStart();
        mPermPrompt.continuePromptPermissions(
                PERM_EXT_STORAGE_PDF, PermissionRequests.WRITE_EXTERNAL_STORAGE).subscribe(pdfServiceObserver());
    }

    /**
     * Dropping subscriptions here keeps onNext from calling getActivity() on a stopped fragment.
     */
    @Override
    public void onStop() {
        mDisposables.clear();
        super.onStop();
    }

    /**
     * Bundle.getLong returns 0L when "cd_calculo" is absent, and that value is what
     * AsyncGetCalculo receives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if ( getArguments() == null )
            return;

        new AsyncGetCalculo(getActivity(), new AsyncGetCalculo.GetCalculoCallback() {
            @Override
            public void onGetCalculo(Proposta result) {
                // The load is asynchronous, so the fragment may already be detached when it
                // finishes.
                if (getActivity() == null)
                    return;

                if (result == null) {
                    return;
                }

                // When stored JSON exists, it is decoded into the runtime class of the model from
                // onCreate, so mModel must be non-null here. With null or empty JSON, the onCreate
                // model is kept.
                if (result.getJson() != null && result.getJson().length() > 0) {
                    Gson gson = new Gson();
                    mModel = gson.fromJson(result.getJson(), mModel.getClass());
                }
                // Values from the database row override whatever the JSON held, including the
                // situation forced in onCreate.
                mModel.setId(result.getId());
                mModel.setCdProduto(result.getCdProduto());
                mModel.setSignature(result.getSignature());
                mModel.setDataAssinaturaProposta(result.getSignatureDate());
                mModel.setCdSituacao(result.getCdSituacao());
                saveModelInApp(mModel);
            }
        }).execute(getArguments().getLong("cd_calculo"));
    }

    /**
     * Keeps the fragment field and the application-wide copy pointing at the same object.
     */
    protected void saveModelInApp(VGSeritAPModel vgSeritAPModel) {
        mModel = vgSeritAPModel;
        ((SegUnimedApp) getActivity().getApplication()).setVGSeritAPModel(vgSeritAPModel);
    }

    /**
     * Each optional plan whose id is 0 gets an empty list. A failure while building a selected
     * plan shows an alert and returns before isCalculated is set, so the premium is not computed.
     */
    public void calc() {
        VgSeritApCalc calc = new VgSeritApCalc(getActivity(), mModel);
        // Vida Grupo
        if (calc.getIdPlanoVidaGrupo() != 0) {
            try {
                mModel.setItemsCoberturaVidaGrupo(calc.getItemsCoberturaVG());
            } catch (Exception e) {
                new AlertDialog(getActivity(), "Plano Vida em Grupo: Items incompletos", getString(R.string.seguros_unimed)).show();
                return;
            }
        }
        else {
            mModel.setItemsCoberturaVidaGrupo(new ArrayList<>());
        }
        // APP
        if (calc.getIdPlanoAPP() != 0) {
            try {
                mModel.setItemsCoberturaAPP(calc.getItemsAPP());
            } catch (Exception e) {
                new AlertDialog(getActivity(), "Plano Acidentes Pessoais Premiável: Items incompletos", getString(R.string.seguros_unimed)).show();
                return;
            }
        } else {
            mModel.setItemsCoberturaAPP(new ArrayList<>());
        }
        // DIT
        try {
            mModel.setItemsDitSerit(calc.getItemsSeritDit());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unimed Assist
        try {
            mModel.setItemsUnimedAssist(calc.getItemsAssist());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks
        if ( ! checkRules() )
            return;
        mModel.isCalculated = true;
        // Runs only after all item lists are set and the rules pass.
        mModel.calcValorPremio();
    }

    /**
     * Asks for confirmation, then requests storage permission; generating the PDF is left to
     * pdfServiceObserver.
     */
    public void sendSimulacao() {
        AlertConfirmDialog confirmDialog = new AlertConfirmDialog(getActivity(), getString(R.string.msg_send_simulacao), getString(R.string.seguros_unimed),
                getString(R.string.no),
                getString(R.string.yes),
                new AlertConfirmDialog.AlertConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {
                        mPermPrompt.promptPermissions(PERM_EXT_STORAGE_PDF, PermissionRequests.WRITE_EXTERNAL_STORAGE)
                                .subscribe(pdfServiceObserver());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        confirmDialog.show();
    }

    /**
     * Each call builds a new observer, and its subscription is registered in mDisposables so
     * onStop can cancel it.
     */
    private SimpleObserver<PermissionPack> pdfServiceObserver() {
        return new SimpleObserver<PermissionPack>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposables.add(d);
                }

                @Override
                public void onNext(PermissionPack value) {
                    // A partial grant starts nothing; no message is shown to the user.
                    if ( ! value.isAllGranted() )
                        return;
                    // Uses the model's id and product at the moment permission arrives, so
                    // saveCalculo must already have copied the saved id back.
                    getActivity().startService(PDFBackgroundService.newIntent(getActivity(), mModel.getId(), mModel.getCdProduto()));
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
    }

    /**
     * On confirmation, deletes by the current model id. Success clears the application copy and
     * reopens the current navigation entry; failure shows a toast.
     */
    public void deleteCalculo() {
        AlertConfirmDialog alertConfirmDialog = new AlertConfirmDialog(getActivity(), getString(R.string.confirm_delete_simulacao), getString(R.string.seguros_unimed),
                getString(R.string.button_cancelar),
                getString(R.string.button_delete),
                new AlertConfirmDialog.AlertConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {
                        new AsyncDeleteProposta(getActivity(), new PropostaExecCallback() {
                            @Override
                            public void onFinishExec(Boolean result) {
                                if (result) {
                                    ((SegUnimedApp) getActivity().getApplication()).clearVgSeritApModel(); // Limpamos o app para o novo cálculo
                                    ((MainActivity) getActivity()).navTo(((MainActivity) getActivity()).getNavId(), false);
                                }
                            }

                            @Override
                            public void onFailExec(String result) {
                                Toast.makeText(getActivity(), getString(R.string.error_delete_proposta), Toast.LENGTH_SHORT).show();
                            }
                        }).execute(mModel.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        alertConfirmDialog.show();
    }

    /**
     * Validates first, then branches on the situation code: simulation asks to save as emission,
     * emission assigns a proposal number, and awaiting signature opens the signature screen. Any
     * other code shows an error toast.
     */
    public void updateStatusCalculo() {

        if ( ! checkRules() )
            return;

        // The constants are boxed, so intValue() makes this a numeric comparison rather than a
        // reference comparison.
        if (mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_SIMULACAO.intValue()) {
            // chamamos o método que grava como proposta de emissão
            transmitirSimulacao();
        } else if (mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_EMISSAO.intValue()) {
            // chamamos o método que associa um número de proposta
            associarNumeroPropostaParaEmissao();
        } else if (mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
            // Notifies MainActivity with REQUEST_DPS before opening the signature screen, the same
            // way associarNumeroPropostaParaEmissao does after emitting.
            Intent intentAposPropostas = new Intent();
            MainActivity main = (MainActivity)getActivity();
            main.onActivityResult(REQUEST_DPS, REQUEST_DPS,intentAposPropostas);
            assinarProposta(mModel);
        } else {
            Toast.makeText(getActivity(), "Erro Sit. calculo.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses request code 123, the same code used after a proposal number is assigned.
     */
    private void assinarProposta(Proposta proposta) {
        Intent it = SignatureActivity.newIntent(getActivity(), proposta);
        startActivityForResult(it, 123);
    }

    /**
     * On confirmation, marks the model as an emission and saves it. The save callback shows a
     * toast and navigates to getCdProdutoEmissao().
     */
    private void transmitirSimulacao() {

        AlertConfirmDialog alertConfirmDialog = new AlertConfirmDialog(getActivity(),
                getString(R.string.msg_emitir_simulacao),
                getString(R.string.seguros_unimed),
                getString(R.string.button_cancelar),
                getString(R.string.button_emitir),
                new AlertConfirmDialog.AlertConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {

                        AsyncSaveCalculo asyncSaveCalculo = new AsyncSaveCalculo(getActivity(), new AsyncSaveCalculo.SavePropostaCallback() {
                            @Override
                            public void onFinish(Proposta proposta) {

                                if (getActivity() == null) {
                                    return;
                                }

                                Toast.makeText(getActivity(), getString(R.string.msg_gravado), Toast.LENGTH_SHORT).show();
                                ((MainActivity) getActivity()).navTo(getCdProdutoEmissao(), false);
                            }
                        });
                        // The flag and the refreshCalculo(false) call must happen before execute
                        // so the saved record carries the emission state.
                        mModel.setEmissao(true);
                        mModel.refreshCalculo(false);
                        asyncSaveCalculo.execute(mModel);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        alertConfirmDialog.show();
    }

    // Associa o próximo número de proposta disponível e inicia a emissão
    private void associarNumeroPropostaParaEmissao() {
        // The callback reopens the drawer state and starts SignatureActivity with the emitted
        // proposal under request code 123.
        EmitirProposta emitirProposta = new EmitirProposta(getActivity(), ((SegUnimedApp) getActivity()
                .getApplication()).getCurrentUser().getUserName(), new EmitirProposta.EmitirPropostaCallback() {
            @Override
            public void onFinish(Proposta proposta) {
                if (getActivity() == null) {
                    return;
                }
                // Ajusta o menu
                ((MainActivity) getActivity()).getmActionBarDrawerToggle().syncState();
                Intent it = SignatureActivity.newIntent(getActivity(), proposta);
                startActivityForResult(it, 123);
            }
        });

        String userName = ((SegUnimedApp) getActivity().getApplication())
                .getCurrentUser().getUserName();

        // Without an available number, the method stops before changing the model or the button.
        if (!emitirProposta.existsNumeroProposta(userName)) {
            AlertDialog dialog = new AlertDialog(getActivity(), "Não existe numeração disponível para utilização. " +
                    "Entre no menu \"Obter número de propostas\" para efetuar o download de uma nova faixa de numeração de propostas. " +
                    "Essa ação requer conexão com a internet.", getActivity().getString(R.string.seguros_unimed));

            dialog.show();
            return;
        }

        // Disabling the button before the asynchronous emission keeps a second tap from consuming
        // another number.
        getActivity().findViewById(R.id.emitirButton).setEnabled(false);

        // Takes the next number from the user's downloaded range; the model moves to awaiting
        // signature with that number before refreshCalculo(true).
        String nextRange = emitirProposta.getNextRange(userName);

        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA);
        mModel.setNumProposta(nextRange);
        mModel.refreshCalculo(true);

        // Analytics values are read after the refresh, so they reflect the model that is about to
        // be emitted.
        boolean analyticsEmissao = GoogleAnalyticsHelper.getIsEmissao(mModel.getCdProduto().toString());
        double analyticsValorPremio = mModel.getValorPremio();
        String analyticsPeriodicidade = mModel.getItemPeriodicidade().getNomePeriodicidade();
        String analyticsCoretor = String.valueOf(((SegUnimedApp) getActivity().getApplication()).getCorretor().getCodCorretor());
        ((SegUnimedApp) getActivity().getApplication()).sendValoresAnalytics(analyticsCoretor, mModel.getCdProduto().toString(), analyticsPeriodicidade, analyticsValorPremio, "Emitir", nextRange, 1, analyticsEmissao);

        // Runs asynchronously; the lines below do not wait for onFinish.
        emitirProposta.execute(mModel);

        // MainActivity is notified right away, possibly before the emission finishes and
        // SignatureActivity opens.
        Intent intentAposPropostas = new Intent();
        MainActivity main = (MainActivity)getActivity();
        main.onActivityResult(REQUEST_DPS, REQUEST_DPS,intentAposPropostas);
    }

    /**
     * Any exception from the checker counts as a failure. Its message is discarded and no dialog
     * is shown here, so callers just stop.
     */
    protected boolean checkRules() {
        try {
            CheckDataSerit.getInstance(getActivity()).checkSimulacao(mModel, groupNumbers);
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Clears the shared model so the reopened navigation entry starts a fresh calculation.
     */
    public void novoCalculo() {
        ((SegUnimedApp) getActivity().getApplication()).clearVgSeritApModel(); // Limpamos o app para o novo cálculo
        ((MainActivity) getActivity()).navTo(((MainActivity) getActivity()).getNavId(), false);
    }

    /**
     * Rules are checked twice: before the corretor is set, and again after refreshCalculo(true) so
     * the values actually saved pass. The callback updates buttons, may start sendSimulacao, and
     * copies the saved id into mModel.
     */
    public void saveCalculo() {

        if (!checkRules())
            return;

        // The corretor is attached before the save is built, so it is stored with the calculation.
        mModel.setCorretor(SegUnimedApp.getInstance(getActivity()).getCorretor());

        AsyncSaveCalculo asyncSaveCalculo = new AsyncSaveCalculo(getActivity(), new AsyncSaveCalculo.SavePropostaCallback() {
            @Override
            public void onFinish(Proposta proposta) {

                // Se for uma emissão ajustamos a situação
                if (proposta.isEmissao())
                    proposta.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_EMISSAO);

                if (getActivity() == null) {
                    return;
                }

                // Para estes produtos mostramos a evolução da reserva
                // e escondemos o envio de simulação
                if (proposta.getCdProduto() == 403 ||
                        proposta.getCdProduto() == 404 ||
                        proposta.getCdProduto() == 401 ||
                        proposta.getCdProduto() == 402 ||
                        proposta.getCdProduto() == 413 ||
                        proposta.getCdProduto() == 414
                        || proposta.getCdProduto() == 411
                        || proposta.getCdProduto() == 412 ) {
                    if (getActivity().findViewById(R.id.evolucaoReserva) != null)
                        getActivity().findViewById(R.id.evolucaoReserva).setVisibility(View.VISIBLE);
                    if (getActivity().findViewById(R.id.sendSimulacao) != null)
                        getActivity().findViewById(R.id.sendSimulacao).setVisibility(View.GONE);
                }

                // Atualizamos o estado dos botões de Delete e Cancelar
                getActivity().findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);

                // The send button appears only for the other products, and only while mModel is
                // still a simulation. For example, product 403 never reaches this branch.
                if (proposta.getCdProduto() != 413 && proposta.getCdProduto() != 414 && proposta.getCdProduto() != 411
                        && proposta.getCdProduto() != 412
                        && proposta.getCdProduto() != 403
                        && proposta.getCdProduto() != 404
                        && proposta.getCdProduto() != 401
                        && proposta.getCdProduto() != 402
                        && mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_SIMULACAO.intValue()) {
                    // Mostramos o botão de Envio de Simulação
                    if (getActivity().findViewById(R.id.sendSimulacao) != null)
                        getActivity().findViewById(R.id.sendSimulacao).setVisibility(View.VISIBLE);
                }

                Toast.makeText(getActivity(), getString(R.string.msg_gravado), Toast.LENGTH_SHORT).show();

                // Depois de salvar, chamamos o método para o
                // envio/upload da simulação
                // (caso não seja uma emissão)
                if (!proposta.isEmissao() && proposta.isJustSaving()) {
                    sendSimulacao();
                }

                // Runs only while attached, so delete and the PDF service use the id assigned by
                // this save.
                mModel.setId(proposta.getId());
            }
        });

        // Atualizamos o cálculo
        mModel.refreshCalculo(true);

        // Checagem
        if (checkRules())
            asyncSaveCalculo.execute(mModel);
    }

    /**
     * Navigation target used after transmitting a simulation; subclasses may return a different
     * one.
     */
    protected int getCdProdutoEmissao() {
        return 20;
    }

    public String getTitle() { return "VG/SERIT + AP"; }

}
