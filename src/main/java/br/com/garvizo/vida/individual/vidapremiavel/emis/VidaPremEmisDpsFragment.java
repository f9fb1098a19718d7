/*
 * Shows the DPS tab of the Vida Premiável emission flow and decides which action buttons appear
 * for the shared VidaPremModel, which it takes from the parent tab host in onCreate. onCreateView
 * inflates the layout and calls initActionsButton. That method sets visibility from the model's
 * form-completion flag, situation code and id. It then wires each button either to the parent
 * fragment, through the DpsCallback and CoverCallback interfaces, or to
 * MainActivity.onActivityResult. The parent must implement both interfaces, and onCreate must run
 * before onCreateView so the model is set.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis;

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
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.vida.individual.forms.DPSFragment;
import br.com.garvizo.view.activities.MainActivity;

/**
 * DPSFragment subclass typed on VidaPremModel; getModel hands the base class the same model
 * instance the parent tab host returns.
 */
public class VidaPremEmisDpsFragment extends DPSFragment<VidaPremModel> {

    private VidaPremModel model;
    private LinearLayout mActionsContainerLayout;
    private LinearLayout mBottomBar;
    private Button mFecharPropostaButton;
    private Button mActionPropostaButton;
    /**
     * Passed as both request and result code to MainActivity.onActivityResult when the proposal is
     * closed; REQUEST_TRANSMISSAO plays the same role for transmission.
     */
    private static final int REQUEST_DPS = 200;
    private static final int REQUEST_TRANSMISSAO = 201;
    private LayoutInflater mLayoutInflater;
    private Button mOkButton;

    @Override
    public VidaPremModel getModel() {
        return model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes this fragment is hosted by VidaPremEmisTabHostFragment, which adds it
        // as its DPS tab; any other parent type throws ClassCastException here.
        model = ((VidaPremEmisTabHostFragment) getParentFragment()).getModel();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mLayoutInflater = inflater;
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_vidapremiavel_dps, container, false);
        // Must run after mView is assigned, because initActionsButton finds every button through
        // mView.
        initActionsButton();

        return mView;
    }

    protected void initActionsButton() {

        // The panel fields are bound only when every form is checked; otherwise mBottomBar,
        // mFecharPropostaButton and mActionPropostaButton stay null, which is why their listeners
        // below are guarded by null checks.
        if (model.isAllFormChecked()) {

            mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);

            mBottomBar = (LinearLayout) mView.findViewById(R.id.bottomBar);
            mActionsContainerLayout = (LinearLayout) mView.findViewById(R.id.actions_container_layout);
            mOkButton = ((Button)  mView.findViewById(R.id.emitirButton));
            mFecharPropostaButton = (Button) mView.findViewById(R.id.close_proposta_button);
            mActionPropostaButton = (Button) mView.findViewById(R.id.actions_proposta_button);

            //BOTAO EMITIR DESATIVADO PARA COBRANCA DF

            if(getModel().getTipoCobranca().startsWith("DF")){
                // When the billing type begins with DF, emitir stays visible but disabled, and its
                // background changes to show that.
                mOkButton.setEnabled(false);
                mOkButton.setBackgroundResource(R.drawable.button_back);
            }

            // Situation codes are compared as ordered integers: from AGUARDANDO_ASSINATURA upward,
            // the bottom bar is hidden and the proposal action container is shown instead.
            if (model.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
                //show buttons
                mBottomBar.setVisibility(View.GONE);
                mActionsContainerLayout.setVisibility(View.VISIBLE);

                if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {

                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setVisibility(View.VISIBLE);
                    // This label is also what the action button's click listener compares against,
                    // so the text doubles as the selector for signing.
                    mActionPropostaButton.setText(getString(R.string.button_assinar_proposta));

                } else if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO.intValue() || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO.intValue()) {

                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setVisibility(View.VISIBLE);
                    // Same text-as-selector rule: the click listener matches this string to
                    // forward REQUEST_TRANSMISSAO.
                    mActionPropostaButton.setText(getString(R.string.button_transmitir_proposta));
                    //transmissao buttons
                } else if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_EMITIDA.intValue() || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ANALISE.intValue()
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_PENDENTE_NC.intValue() || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_TRANSMITIDA_PENDENTE.intValue()
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_CALCULAR.intValue() || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_EMITIR.intValue()) {

                    // The emitted, analysis, pending and error situations show only the close
                    // button; the action button keeps whatever visibility and text the layout
                    // gives it.
                    mFecharPropostaButton.setVisibility(View.VISIBLE);

                }
            } else {
                mBottomBar.setVisibility(View.VISIBLE);
            }
            // The actions panel slides up, using the parent fragment's activity as context, only
            // in the all-checked branch.
            Animation slideUp = AnimationUtils.loadAnimation(getParentFragment().getActivity(), R.anim.bottom_up);
            mView.findViewById(R.id.actionsPanel).startAnimation(slideUp);
            mView.findViewById(R.id.actionsPanel).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
        }

        //emitir
        if (mView.findViewById(R.id.emitirButton) != null)
            mView.findViewById(R.id.emitirButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DpsCallback) getParentFragment()).saveCalculo();
                    // After saving, deletar appears if the model reports it deletable;
                    // updateStatusCalculo then runs, which is the one step the gravar listener
                    // lacks.
                    if (model.isDeletable()) {
                        mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
                    }
                    ((DpsCallback) getParentFragment()).updateStatusCalculo();
                }
            });

        //salvar
        if (mView.findViewById(R.id.gravarButton) != null)
            mView.findViewById(R.id.gravarButton).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DpsCallback) getParentFragment()).saveCalculo();
                            if (model.isDeletable()) {
                                mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
                            }
                        }
                    });

        //close proposta
        if (mFecharPropostaButton != null) {
            mFecharPropostaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onActivityResult is called directly rather than through
                    // startActivityForResult, so REQUEST_DPS serves as both codes and the Intent
                    // carries no extras.
                    Intent i = new Intent();
                    ((MainActivity)getActivity()).onActivityResult(REQUEST_DPS, REQUEST_DPS, i);
                }
            });
        }


        //assinar ou escolher transmissao
        if (mActionPropostaButton != null) {
            mActionPropostaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen by comparing the button's current text with the same
                    // string resources set above. Assinar advances the status through the parent;
                    // transmitir forwards REQUEST_TRANSMISSAO to MainActivity; any other text does
                    // nothing.
                    String txt = ((Button) v).getText().toString();
                    //assinar
                    if (txt.equals(getString(R.string.button_assinar_proposta))) {
                        ((DpsCallback)getParentFragment()).updateStatusCalculo();

                    } else if (txt.equals(getString(R.string.button_transmitir_proposta))) {
                        Intent i = new Intent();
                        ((MainActivity)getActivity()).onActivityResult(REQUEST_TRANSMISSAO, REQUEST_TRANSMISSAO, i);
                    }

                }
            });
        }


        //limpar
        mView.findViewById(R.id.cancelarButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first, and only onConfirm acts. It calls the
                        // parent's novoCalculo, which in the emission host clears the shared model
                        // and navigates to the current screen again.
                        new AlertConfirmDialog(getActivity(), getString(R.string.msg_confirm_novo),
                                getString(R.string.seguros_unimed), getString(R.string.no), getString(R.string.yes), new AlertConfirmDialog.AlertConfirmDialogCallback() {
                            @Override
                            public void onConfirm() {
                                ((CoverCallback) getParentFragment()).novoCalculo();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    }
                });

        //deletar
        mView.findViewById(R.id.deletarButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CoverCallback) getParentFragment()).deleteCalculo();
                    }
                });

        // This later pass settles the final visibility and overrides the earlier branch. Below
        // AGUARDANDO_ASSINATURA, gravar and emitir end visible only when all forms are
        // checked.
        mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        // Example: all forms checked with the situation at AGUARDANDO_ASSINATURA falls to the else
        // branch, so gravar, emitir and cancelar are hidden even though the first branch had shown
        // gravar and emitir.
        if (model.isAllFormChecked() && model.getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
            mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.GONE);

        }

        // A positive id shows deletar. Cancelar is set visible in both branches, undoing any GONE
        // just above, so it always ends visible.
        if (model.getId() > 0) {
            mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.deletarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        }
    }
}
