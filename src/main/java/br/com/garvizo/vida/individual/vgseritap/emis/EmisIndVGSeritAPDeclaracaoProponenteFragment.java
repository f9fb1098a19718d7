/*
 * Shows the proponent declaration tab of the emission flow and drives the proposal's action
 * buttons from the shared model's state. onCreate takes the model from the parent tab host, so
 * this fragment must be hosted by EmisIndVgSeritAPTabHostFragment, and the parent must already
 * hold its model. onCreateView inflates the layout. initActionsButton then picks which buttons
 * show from isAllFormChecked and getCdSituacao, and wires their clicks to the parent's DpsCallback
 * and CoverCallback methods or to MainActivity.onActivityResult. loadData fills the version text
 * from the plans the model reports as contracted.
 */
package br.com.garvizo.vida.individual.vgseritap.emis;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.DpsCallback;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.forms.DeclaracaoProponenteFragment;
import br.com.garvizo.view.activities.MainActivity;

public class EmisIndVGSeritAPDeclaracaoProponenteFragment extends DeclaracaoProponenteFragment {
	/**
	 * Passed as both request and result code to MainActivity.onActivityResult when the transmit
	 * action is chosen; REQUEST_DPS plays the same part for the close button.
	 */
	private static final int REQUEST_TRANSMISSAO = 201;
	private static final int REQUEST_DPS = 200;

	private TextView mVersaoDeclaracaoProponenteTextView;

	private LinearLayout mActionsContainerLayout;
    private LinearLayout mBottomBar;
    private Button mOkButton;
    private Button mFecharPropostaButton;
    private Button mActionPropostaButton;

    private VGSeritAPModel model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the parent to be the VG/SERIT+AP tab host, and the returned object is
		// the same model the host and its other tabs use, so changes made here are seen there.
		model = ((EmisIndVgSeritAPTabHostFragment)getParentFragment()).getModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view returned by the superclass is not used; mView is reassigned to this fragment's
		// own layout, and every later lookup goes through mView, so initActionsButton must run
		// after that assignment.
		super.onCreateView(inflater, container, savedInstanceState);

		mView = inflater.inflate(R.layout.fragment_vg_serit_declaracao_proponente,
				container, false);

	    initActionsButton();

        // Must run before loadData, which writes into the text view looked up here.
        configUiObjects();
        loadData();
		return mView;
	}

	@Override
	public VGSeritAPModel getModel() {
		return model;
	}

    /**
     * Visibility is decided in stages, each able to change the last: the isAllFormChecked branch,
     * then the situation check further down for save, emit and cancel, then the id check at the
     * end for delete. The close and action button fields are assigned only inside the first
     * branch, so their listeners are set only when that branch ran.
     */
    protected void initActionsButton(){
        if (model.isAllFormChecked()) {
            mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);

            mBottomBar = (LinearLayout) mView.findViewById(R.id.bottomBar);
            mActionsContainerLayout = (LinearLayout) mView.findViewById(R.id.actions_container_layout);
            mOkButton = (Button) mView.findViewById(R.id.emitirButton);
            mFecharPropostaButton = (Button) mView.findViewById(R.id.close_proposta_button);
            mActionPropostaButton = (Button) mView.findViewById(R.id.actions_proposta_button);

            // Relies on the situation codes being ordered: any code at or above awaiting-signature
            // hides the bottom bar and shows the container holding the close and action buttons.
            if(model.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA){
                mBottomBar.setVisibility(View.GONE);
            	mActionsContainerLayout.setVisibility(View.VISIBLE);

                // The label set here selects what the action button does when clicked: sign while
                // awaiting signature, transmit while awaiting transmission or after a failed one.
                if(model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA){
                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setText(getString(R.string.button_assinar_proposta));
                }else if(model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO){
                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setVisibility(View.VISIBLE);
                    mActionPropostaButton.setText(getString(R.string.button_transmitir_proposta));
                }

                // For these situations only the close button is made visible; the action button
                // keeps whatever visibility the layout gave it.
                if(model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_EMITIDA
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ANALISE
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_PENDENTE_NC
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_TRANSMITIDA_PENDENTE
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_CALCULAR
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_EMITIR){

                    mFecharPropostaButton.setVisibility(View.VISIBLE);
                }

            }else{
                mBottomBar.setVisibility(View.VISIBLE);
            }

            Animation bottomUp = AnimationUtils.loadAnimation(getParentFragment().getActivity(), R.anim.bottom_up);
            mView.findViewById(R.id.actionsPanel).startAnimation(bottomUp);
            mView.findViewById(R.id.actionsPanel).setVisibility(View.VISIBLE);

        } else {
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
        }

        if (mView.findViewById(R.id.emitirButton) != null) {
			mView.findViewById(R.id.emitirButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Pending DPS answers are flushed into the model before recalculating
							// and saving, so the save includes them; emit differs from save only
							// by the status update at the end.
							model.flushBufferDpsPerguntas();
							model.refreshCalculo(true);
							((DpsCallback)getParentFragment()).saveCalculo();
							// Saving can make the proposal deletable, so the delete button is
							// revealed right after the save instead of waiting for the id check
							// below.
							if(model.isDeletable()){
								mView.findViewById(R.id.deletarButton).setVisibility(
										View.VISIBLE);
							}
							((DpsCallback)getParentFragment()).updateStatusCalculo();
						}
					});
		}

		if (mView.findViewById(R.id.gravarButton) != null) {
			mView.findViewById(R.id.gravarButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							model.flushBufferDpsPerguntas();
							model.refreshCalculo(true);
							((DpsCallback)getParentFragment()).saveCalculo();
							if(model.isDeletable()){
								mView.findViewById(R.id.deletarButton).setVisibility(
										View.VISIBLE);
							}
						}
					});
		}

		mView.findViewById(R.id.deletarButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((DpsCallback)getParentFragment()).deleteCalculo();
					}
				});

		if (mView.findViewById(R.id.cancelarButton) != null) {
			mView.findViewById(R.id.cancelarButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The parent's novoCalculo, which clears the shared model and reopens
							// the screen, runs only from onConfirm; cancelling the dialog does
							// nothing.
							new AlertConfirmDialog(getActivity(),
									getString(R.string.msg_confirm_novo),
									getString(R.string.seguros_unimed),
									getString(R.string.no),
									getString(R.string.yes),
									new AlertConfirmDialog.AlertConfirmDialogCallback() {
										@Override
										public void onConfirm() {
											((CoverCallback)getParentFragment()).novoCalculo();
										}

										@Override
										public void onCancel() {
										}
									}).show();
						}
					});
		}

		// Runs after the isAllFormChecked branch, so the situation code sets the final visibility
		// of these three buttons: below awaiting-signature the proposal is still editable and they
		// show, otherwise they are hidden.
		if (getModel().getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
            mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.cancelarButton)
                    .setVisibility(View.VISIBLE);
		} else {
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
			mView.findViewById(R.id.cancelarButton).setVisibility(
					View.GONE);
		}

		if(mFecharPropostaButton != null) {
			mFecharPropostaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// An empty Intent goes straight to MainActivity.onActivityResult with
					// REQUEST_DPS as request and result code, then the whole parent tab host is
					// removed, not only this tab.
					Intent data = new Intent();

					((MainActivity)getActivity()).onActivityResult(REQUEST_DPS, REQUEST_DPS, data);

					getActivity().getSupportFragmentManager().beginTransaction().remove(getParentFragment()).commit();
				}
			});
		}

		if(mActionPropostaButton != null){
			mActionPropostaButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action is chosen by comparing the button's current text with the same
					// string resources set above, so the labels and these comparisons must stay in
					// step; any other text does nothing.
					Button button = (Button)v;
					String action = button.getText().toString();

					if(action.equals(getString(R.string.button_assinar_proposta))){
						((DpsCallback)getParentFragment()).updateStatusCalculo();
					}else if(action.equals(getString(R.string.button_transmitir_proposta))){

						Intent data = new Intent();

						((MainActivity)getActivity()).onActivityResult(REQUEST_TRANSMISSAO, REQUEST_TRANSMISSAO, data);

					}
				}
			});
		}

		// An id above zero marks a stored proposal: unsaved proposals never show delete, while
		// stored ones show it only when deletable.
		if(model.getId() > 0){
			if(model.isDeletable()){
				mView.findViewById(R.id.deletarButton).setVisibility(
						View.VISIBLE);
			}
		}else{
			mView.findViewById(R.id.deletarButton).setVisibility(View.GONE);
		}
	}

	private void configUiObjects(){
		mVersaoDeclaracaoProponenteTextView = (TextView)mView.findViewById(R.id.versaoDeclaracaoProponente);
	}

	/**
	 * Builds one version line per applicable declaration, adding a newline only when text already
	 * exists. Example: with VG and AP contracted and SERIT contracted with a module coverage
	 * containing "AP", the result has three lines; with only AP contracted it has one.
	 */
	private void loadData(){

		String versao = "";

		if(model.contratouPlanoVidaGrupo()){
			versao += "VG e SERIT versão 12/2016";
		}

		if(model.contratouPlanoAcidentesPessoais()){
			if(!StringUtils.isNullOrEmpty(versao)){
				versao += "\n";
			}
			versao += "AP Premiável versão 06/2015";
		}

		// The SERIT line needs both AP and SERIT contracted and "AP" in the SERIT module coverage;
		// the separator test repeats that contains check so no trailing newline is left when the
		// line is skipped.
		if(model.contratouPlanoAcidentesPessoais() && model.contratouPlanoSerit()){
			if(!StringUtils.isNullOrEmpty(versao) && model.getSeritModuloCobertura().contains("AP")){
				versao += "\n";
			}
			if(model.getSeritModuloCobertura().contains("AP")){
				versao += "SERIT Modular versão 12/2016";
			}
		}

		mVersaoDeclaracaoProponenteTextView.setText(versao);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
