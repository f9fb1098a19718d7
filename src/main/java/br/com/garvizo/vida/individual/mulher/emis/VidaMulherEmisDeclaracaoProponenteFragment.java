/*
 * Inflates the proposer declaration layout for a VidaMulherModel owned by the parent tab host and
 * decides which action buttons it shows. onCreate fetches the model from the parent, which must be
 * an IndvMulherEmisTabHostFragment. onCreateView then inflates the layout and calls
 * initActionsButton, which sets visibility from the model's all-forms-checked flag, its situation
 * code and its id, and attaches click handlers. Save, issue, cancel and delete clicks call back
 * into the parent through DpsCallback and CoverCallback, while close and transmit call
 * MainActivity.onActivityResult directly; a parent or activity of another type makes those casts
 * throw ClassCastException at click time.
 */
package br.com.garvizo.vida.individual.mulher.emis;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.DpsCallback;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.vida.individual.forms.DeclaracaoProponenteFragment;
import br.com.garvizo.view.activities.MainActivity;

public class VidaMulherEmisDeclaracaoProponenteFragment extends DeclaracaoProponenteFragment {
    /**
     * Set once in onCreate and read by initActionsButton and every click handler, so it must be in
     * place before the view is built.
     */
    private VidaMulherModel mModel;
    /**
     * Passed as both request and result code to MainActivity.onActivityResult by the close button,
     * just as the transmit action passes REQUEST_TRANSMISSAO.
     */
    private static final int REQUEST_DPS = 200;
    private static final int REQUEST_TRANSMISSAO = 201;

    /**
     * Looked up only in the all-forms-checked branch of initActionsButton; until that branch runs
     * they are null, which is why the close and action listeners below are guarded.
     */
    private LinearLayout mBottomBar, mActionsContainerLayout;
    private Button mEmitirButton, mFecharPropostaButton, mActionPropostaButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the parent fragment is not an
        // IndvMulherEmisTabHostFragment, and NullPointerException if there is no parent fragment.
        mModel = ((IndvMulherEmisTabHostFragment) getParentFragment()).getModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by the superclass is discarded; mView is replaced by this class's own
        // layout on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_mulher_declaracao_proponente, container, false);
        // Runs after mView is assigned because initActionsButton finds every button through mView.
        initActionsButton();
        return mView;
    }

    /**
     * Narrows the inherited return type to VidaMulherModel and returns the model taken from the
     * parent in onCreate.
     */
    @Override
    public VidaMulherModel getModel() {
        return mModel;
    }

    /**
     * Later steps override earlier ones here: the final situation and id checks decide gravar,
     * emitir, cancelar and deletar visibility whatever the all-forms-checked branch set.
     */
    protected void initActionsButton() {
        if (mModel.isAllFormChecked()) {
            mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);
            mBottomBar = (LinearLayout) mView.findViewById(R.id.bottomBar);
            mActionsContainerLayout = (LinearLayout) mView.findViewById(R.id.actions_container_layout);
            mEmitirButton = (Button) mView.findViewById(R.id.emitirButton);
            mFecharPropostaButton = (Button) mView.findViewById(R.id.close_proposta_button);
            mActionPropostaButton = (Button) mView.findViewById(R.id.actions_proposta_button);

            // Se o produto possuir cobranca DF(debito folha) o botão de emitir será desabilitado
            if (((VidaMulherModel) getModel()).getTipoCobranca().startsWith("DF")) {
                // The issue button stays visible but disabled, and its background is switched to
                // button_back.
                mEmitirButton.setEnabled(false);
                mEmitirButton.setBackgroundResource(R.drawable.button_back);
            }
            // Situation codes are compared numerically: any code at or above AGUARDANDO_ASSINATURA
            // swaps the bottom bar for the actions container.
            if (mModel.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
                mBottomBar.setVisibility(LinearLayout.GONE);
                mActionsContainerLayout.setVisibility(LinearLayout.VISIBLE);

                if(mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA){
                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setVisibility(View.VISIBLE);
                    // The label also selects the behaviour: the action button's click handler
                    // compares its text with this string and the transmit string.
                    mActionPropostaButton.setText(getString(R.string.button_assinar_proposta));
                }else if( mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO
                        || mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO){
                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setText(getString(R.string.button_transmitir_proposta));
                }else if(mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_EMITIDA
                        || mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ANALISE
                        || mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_PENDENTE_NC
                        || mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_TRANSMITIDA_PENDENTE
                        || mModel.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_EMITIR){
                    // These codes get only the close button; a code at or above the threshold that
                    // matches none of the listed ones shows neither the close nor the action
                    // button.
                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                }
            } else {
                mBottomBar.setVisibility(LinearLayout.VISIBLE);
            }

            Animation slideUp;
            // Uses the parent's activity as context, so the parent must be attached; the panel is
            // made visible after the slide-up starts.
            slideUp = AnimationUtils.loadAnimation(getParentFragment().getActivity(),
                    R.anim.bottom_up);
            mView.findViewById(R.id.actionsPanel)
                    .startAnimation(slideUp);
            mView.findViewById(R.id.actionsPanel).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
        }


        // findViewById returns null when the layout lacks the id, so the listener is attached only
        // if the button exists.
        if (mView.findViewById(R.id.emitirButton) != null) {
            mView.findViewById(R.id.emitirButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pending DPS answers are pushed into the model before recalculating and
                    // saving, so the saved calculation includes them; unlike the save handler,
                    // this one then also calls updateStatusCalculo.
                    mModel.flushBufferDpsPerguntas();
                    mModel.refreshCalculo(true);
                    ((DpsCallback) getParentFragment()).saveCalculo();
                    // A model that becomes deletable after saving shows the delete button at once,
                    // without rebuilding the view.
                    if (mModel.isDeletable()) {
                        mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
                    }
                    ((DpsCallback) getParentFragment()).updateStatusCalculo();
                }
            });
        }
        if (mView.findViewById(R.id.gravarButton) != null) {
            mView.findViewById(R.id.gravarButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same sequence as the issue button, but it stops after saving and leaves the
                    // status unchanged.
                    mModel.flushBufferDpsPerguntas();
                    mModel.refreshCalculo(true);
                    ((DpsCallback) getParentFragment()).saveCalculo();
                    if (mModel.isDeletable()) {
                        mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if(mFecharPropostaButton != null){
            mFecharPropostaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling onActivityResult directly runs the activity's handling synchronously
                    // with an empty Intent instead of through the framework's result delivery.
                    Intent data = new Intent();
                    ((MainActivity) getActivity()).onActivityResult(VidaMulherEmisDeclaracaoProponenteFragment.REQUEST_DPS, VidaMulherEmisDeclaracaoProponenteFragment.REQUEST_DPS, data);
                }
            });
        }
        if(mActionPropostaButton != null){
            mActionPropostaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read back from the label set in initActionsButton; a label
                    // matching neither string makes the click do nothing.
                    Button button = (Button)v;
                    String tituloButton = button.getText().toString();
                    if(tituloButton.equals(getString(R.string.button_assinar_proposta))){
                        ((DpsCallback) getParentFragment()).updateStatusCalculo();
                    }else if(tituloButton.equals(getString(R.string.button_transmitir_proposta))){
                        // Fazer transmissão da proposta
                        Intent data = new Intent();
                        ((MainActivity) getActivity()).onActivityResult(VidaMulherEmisDeclaracaoProponenteFragment.REQUEST_TRANSMISSAO, VidaMulherEmisDeclaracaoProponenteFragment.REQUEST_TRANSMISSAO, data);
                    }
                }
            });
        }

        mView.findViewById(R.id.cancelarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onConfirm acts, starting a new calculation through the parent; onCancel
                // does nothing.
                AlertConfirmDialog alertDialog = new AlertConfirmDialog(getActivity(), getString(R.string.msg_confirm_novo), getString(R.string.seguros_unimed), getString(R.string.no), getString(R.string.yes), new AlertConfirmDialog.AlertConfirmDialogCallback() {
                    @Override
                    public void onConfirm() {
                        ((CoverCallback) getParentFragment()).novoCalculo();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                alertDialog.show();
            }
        });
        // Deletion is delegated entirely to the parent; the listener is attached even while the
        // button is hidden.
        mView.findViewById(R.id.deletarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CoverCallback) getParentFragment()).deleteCalculo();
            }
        });
        // Runs last, so the visibility set from here on takes precedence over the
        // all-forms-checked branch above.
        mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        // For example, a code below AGUARDANDO_ASSINATURA shows gravar, emitir and cancelar even
        // when not every form is checked; any higher code hides all three.
        if (mModel.getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
            mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.GONE);
        }
        // A positive id shows delete and re-shows cancel even if the situation check just hid it;
        // an id of 0 or below hides delete.
        if (mModel.getId() > 0) {
            mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.deletarButton).setVisibility(View.GONE);
        }
    }
}
