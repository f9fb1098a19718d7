/*
 * Shows a calculated proposal's coverage and the actions on it: new calculation, issue, save, send
 * simulation and delete. onCreateView inflates the subclass layout, wires the five buttons and,
 * only when the model is calculated, loads the coverage items and picks which buttons show from
 * form completeness, stored id and deletability. Each action hands its work to the parent fragment
 * through CoverCallback. Issue and save first run a minimum-premium check on life products through
 * a per-product CheckDataForms. Delete asks for confirmation, deletes asynchronously, clears the
 * app-level cached model for some products and navigates away.
 */
package br.com.garvizo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDeleteProposta;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.GoogleAnalyticsHelper;
import br.com.garvizo.vida.CheckDataForms;
import br.com.garvizo.vida.coletivo.globalvida.CheckDataGlobal;
import br.com.garvizo.vida.coletivo.multivida.CheckDataMultivida;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;
import br.com.garvizo.view.activities.MainActivity;

import java.util.Calendar;

public abstract class TabCoverFragment<T extends Proposta> extends Fragment {

	/**
	 * Set in onCreateView, so setAction and every view lookup must run after it.
	 */
	protected View mView;
	protected LayoutInflater mLayoutInflater;

	public abstract T getModel();

	protected abstract int getLayoutId();

	/**
	 * Called only for calculated models, after mView is inflated, so implementations can look up
	 * views in mView.
	 */
	protected abstract void loadItemsCobertura();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mLayoutInflater = inflater;
		
		mView = mLayoutInflater.inflate(getLayoutId(), container, false);

		// Every subclass layout must contain all five button ids, since each lookup result is
		// dereferenced at once.
		mView.findViewById(R.id.cancelarButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v){
						onCancelCalc();
					}});
		mView.findViewById(R.id.emitirButton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onEmitirCalc();
			}});
		mView.findViewById(R.id.gravarButton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onGravarCalc();
			}});
		mView.findViewById(R.id.sendSimulacao).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onSendSimulacao();
			}});
		mView.findViewById(R.id.deletarButton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onDeleteSimulacao();
			}});

		// An uncalculated model hides the coverage list and actions panel; the buttons stay wired
		// but cannot be reached.
		if(!getModel().isCalculated){
			mView.findViewById(R.id.scrollCover).setVisibility(View.GONE);
			mView.findViewById(R.id.actionsPanel).setVisibility(View.GONE);
		}else {
			
			loadItemsCobertura();
			
			T model = getModel();
			// Save and issue appear only once every form is checked; the panel then slides in with
			// the bottom_up animation.
			if (model.isAllFormChecked()) {
				mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);

				final Animation bottom_up = AnimationUtils.loadAnimation(getParentFragment().getActivity(), R.anim.bottom_up);
				mView.findViewById(R.id.actionsPanel).startAnimation(bottom_up);
				mView.findViewById(R.id.actionsPanel).setVisibility(View.VISIBLE);

			}else{
				mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
				mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
			}

			// A positive id means the proposal is stored, which cancelling and deleting require.
			// Delete also needs isDeletable and no VGSerit or Mulher issue; if those fail, the
			// delete button keeps its layout default.
			if (model.getId() > 0){

				if(model.isDeletable() && !model.isEmissaoVGSerit() && !model.isEmissaoMulher()) {
					mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
				}
				mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);

			}else{
				mView.findViewById(R.id.deletarButton).setVisibility(View.GONE);
				mView.findViewById(R.id.cancelarButton).setVisibility(View.GONE);
			}

			// The date row is optional per layout. An unset date (zero or below) becomes today at
			// midnight before it is shown.
			if (mView.findViewById(R.id.dataCalculoTextView) != null) {
				if (getModel().getDtCalculoMillis() <= 0) {
					getModel().setDtCalculo(DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));
				}
				((LinearLayout) ((TextView) mView.findViewById(R.id.dataCalculoTextView)).getParent()).setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.dataCalculoTextView)).setText("     "+getModel().getDtCalculo());
			}
		}

		return mView;
	}

	/**
	 * Confirming asks the parent to start a new calculation; cancelling does nothing.
	 */
	public void onCancelCalc() {
		new AlertConfirmDialog(getActivity(),
				getString(R.string.msg_confirm_novo),
				getString(R.string.seguros_unimed), getString(R.string.no),
				getString(R.string.yes),
				new AlertConfirmDialog.AlertConfirmDialogCallback() {

					@Override
					public void onConfirm() {
						((CoverCallback) getParentFragment()).novoCalculo();
					}

					@Override
					public void onCancel() {
					}
				}).show();
	}

	/**
	 * Issue flow: rejects DF-prefixed charge types for Mulher and VidaPrem, runs the premium
	 * check, saves only if no stored calculation has this id, logs analytics, then asks the parent
	 * to update the status.
	 */
	public void onEmitirCalc() {
		T model = getModel();

		if(produtoEhVida(model))
		{
			if(model instanceof VidaMulherModel && ((VidaMulherModel)model).getTipoCobranca().startsWith("DF"))
			{
				new AlertDialog(getActivity(), getString(R.string.msg_proibicao_emitir_df), getString(R.string.seguros_unimed)).show();
				return;
			}
			if(model instanceof VidaPremModel && ((VidaPremModel)model).getTipoCobranca().startsWith("DF"))
			{
				new AlertDialog(getActivity(), getString(R.string.msg_proibicao_emitir_df), getString(R.string.seguros_unimed)).show();
				return;
			}

			if(!checkPremioMinimo(model))
				return;
		}

		//Verifica se já foi salvo. Nesse caso, não deverá salvar novamente.
		boolean mustSave = !new PropostasDbDao(getActivity()).existsCalculo(model.getId());

		// Cleared before any save, the reverse of onGravarCalc, so the flag marks an issue rather
		// than a plain save.
		model.setIsJustSaving(false);

		// garante a gravação dos dados do cálculo atual
		if(mustSave)
			((CoverCallback) getParentFragment()).saveCalculo();

        boolean isEmissao = GoogleAnalyticsHelper.getIsEmissao(getModel().getCdProduto().toString());
        // The premium is truncated for the event value; for example 123.99 becomes 123.
        long valorPremio = (long) model.getValorPremio();
    	((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics(GoogleAnalyticsHelper.getScreenAnalytics(model.getCdProduto()), "click", "Emitir",valorPremio);

		((CoverCallback) getParentFragment()).updateStatusCalculo();

	}

	/**
	 * Save flow: premium check for life products, flag set to just-saving, parent save, then a
	 * value event with the broker code and periodicity.
	 */
	public void onGravarCalc() {
        T model = getModel();
		
		// Verificar alerta de prêmio mínimo
		if(produtoEhVida(model)) {
			if (!checkPremioMinimo(model)) {
				return;
			}
		}

		((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics(GoogleAnalyticsHelper.getScreenAnalytics(model.getCdProduto()), "click", "Gravar",0);

		model.setIsJustSaving(true);

		((CoverCallback) getParentFragment()).saveCalculo();

        boolean isEmissao = GoogleAnalyticsHelper.getIsEmissao(model.getCdProduto().toString());
        double valorPremio = model.getValorPremio();
        // Requires the model to have a periodicity item.
        String nomePeriodicidade = model.getItemPeriodicidade().getNomePeriodicidade();
        String codigoCorretor = String.valueOf(((SegUnimedApp) getActivity().getApplication()).getCorretor().getCodCorretor());

    	((SegUnimedApp) getActivity().getApplication()).sendValoresAnalytics(codigoCorretor,model.getCdProduto().toString(),nomePeriodicidade,valorPremio,"Gravar",codigoCorretor,1,isEmissao);

	}

	public void onSendSimulacao() {
		((CoverCallback) getParentFragment()).sendSimulacao();
	}

	/**
	 * On confirmation the model id is deleted in the background. Success clears the cached
	 * VGSerit, Mulher or VidaPremiavel model, whichever matches, and reloads the current
	 * navigation entry. A false result or failure shows a toast.
	 */
	public void onDeleteSimulacao() {
		new AlertConfirmDialog(getActivity(),
				getString(R.string.confirm_delete_simulacao),
				getString(R.string.seguros_unimed),
				getString(R.string.button_cancelar),
				getString(R.string.button_delete),
				new AlertConfirmDialog.AlertConfirmDialogCallback() {

					@Override
					public void onConfirm() {
						new AsyncDeleteProposta(getActivity(), new PropostaExecCallback() {

									@Override
									public void onFinishExec(Boolean succeeded) {
										if (succeeded) {
											// At most one cache is cleared; any other product
											// clears none before navigating.
											if (getModel().isVGSerit()) {
												((SegUnimedApp) getActivity().getApplication()).clearVgSeritApModel();
											}
											else if (getModel().isMulher()) {
												((SegUnimedApp) getActivity().getApplication()).clearVidaMulherModel();
											}
											else if(getModel().isVidaPremiavel()){
												((SegUnimedApp) getActivity().getApplication()).clearVidaPremModel();
											}
											((MainActivity) getActivity()).navTo(((MainActivity) getActivity()).getNavId(), false);

										} else {
											Toast.makeText(getActivity(), getString(R.string.error_delete_proposta), Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFailExec(String errorMessage) {
										Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
									}
								})
						.execute(getModel().getId());
					}

					@Override
					public void onCancel() {
					}
				}).show();
	}
	
	/**
	 * Ids missing from the layout are ignored, so subclasses can bind optional buttons.
	 */
	protected void setAction(int id, View.OnClickListener l){
		if (mView.findViewById(id) != null){
			mView.findViewById(id).setOnClickListener(l);
		}
	}


	/**
	 * These five life model types alone get the minimum-premium check.
	 */
	private boolean produtoEhVida(T model)
	{
		return	model instanceof VGSeritAPModel
				|| model instanceof VidaMulherModel
				|| model instanceof VidaPremModel
				|| model instanceof MultiVidaModel
				|| model instanceof GlobalVidaModel;
	}


	/**
	 * Returns null for any other type; the callers in this class reach it only after produtoEhVida
	 * succeeds.
	 */
	private CheckDataForms getCheckData(Activity activity, T model)
	{
		if(model instanceof VGSeritAPModel)
		{
			return CheckDataSerit.getInstance(activity);
		}
		else if(model instanceof VidaMulherModel)
		{
			return CheckDataMulher.getInstance(activity);
		}
		else if(model instanceof VidaPremModel)
		{
			return CheckDataVidaPremiavel.getInstance(activity);
		}
		else if(model instanceof MultiVidaModel)
		{
			return CheckDataMultivida.getInstance(activity);
		}
		else if(model instanceof GlobalVidaModel)
		{
			return CheckDataGlobal.getInstance(activity);
		}

		return null;
	}

	/**
	 * The checker reports failure by throwing. VGSerit passes the whole model, while the other
	 * types pass getPremioTotal. Returns true only if nothing is thrown.
	 */
	protected boolean checkPremioMinimo(T model)
	{
		CheckDataForms checkData = getCheckData(getActivity(), model);

		try
		{
			if(model instanceof VGSeritAPModel)
				checkData.checkPremioMinimo(model);
			else if(model instanceof VidaMulherModel)
				checkData.checkPremioMinimo(((VidaMulherModel) model).getPremioTotal());
			else if(model instanceof VidaPremModel)
				checkData.checkPremioMinimo(((VidaPremModel) model).getPremioTotal());
			else if(model instanceof MultiVidaModel)
				checkData.checkPremioMinimo(((MultiVidaModel) model).getPremioTotal());
			else if(model instanceof GlobalVidaModel)
				checkData.checkPremioMinimo(((GlobalVidaModel) model).getPremioTotal());

			return true;
		}
		catch(Exception ex)
		{
			// A null or empty message rejects the action silently, with no dialog.
			if(ex.getMessage() != null && ex.getMessage().length() > 0)
				new AlertDialog(getActivity(), ex.getMessage(), getActivity().getString(R.string.seguros_unimed)).show();
		}
		
		return false;
	}

}
