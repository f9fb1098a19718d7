/*
 * Hosts the Global Vida simulation tabs around one model held in the application object. onCreate
 * marks that model as a simulation for the current navigation product. The data tab triggers calc,
 * and the cover tab reads the results. calc checks the life count, fills the model from
 * GlobalVidaCalc, then enforces the rules linking the basic and complementary covers; only after
 * all of that does it flag the model as calculated and switch tabs. Leaving the view or starting a
 * new calculation clears the application model.
 */
package br.com.garvizo.vida.coletivo.globalvida;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.GlobalVidaCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.fragments.TripleTabHostFragment;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.view.activities.MainActivity;

import java.util.ArrayList;

public class GlobalVidaTabHostFragment
	extends TripleTabHostFragment<GlobalVidaModel, GlobalVidaCoverFragment, GlobalVidaDataFragment> {

		/**
		 * The reference is taken from the application in onCreate and replaced by saveModelInApp.
		 * calc also reads the application model directly.
		 */
		GlobalVidaModel mModel;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			((SegUnimedApp) getActivity().getApplication()).sendScreenAnalytics("Vida - Simulacao - Coletivo - GlobalVida");

			mModel = ((SegUnimedApp) getActivity().getApplication()).getGlobalVidaModel();
			mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_SIMULACAO);
			mModel.setCdProduto(((MainActivity)getActivity()).getNavId());
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public String getTitle() {
			return "Global Vida";
		}

		public void calc() {
			CheckDataGlobal checkData = CheckDataGlobal.getInstance(getActivity());

			try {
				// checkNumVidas shows its own dialog and throws without a message, so the message
				// test below avoids a second alert.
				checkData.checkNumVidas(mModel.getNumeroVidas());
			} catch (Exception e) {
				if (e.getMessage()!=null&&e.getMessage().length()>0) {
					new AlertDialog(getActivity(), e.getMessage(), getString(R.string.seguros_unimed)).show();
				}
				return;
			}

			GlobalVidaModel globalVidaModel =
					((SegUnimedApp) getActivity().getApplication()).getGlobalVidaModel();

			GlobalVidaCalc globalVidaCalc = new GlobalVidaCalc(getActivity(), globalVidaModel);
			// Results are written into the model before the rules below run. A rejected
			// calculation therefore still leaves the new covers and premiums in the model. Only
			// isCalculated and the tab switch depend on passing.
			globalVidaModel.setItemsCobertura(globalVidaCalc.calcItemsCobertura());
			globalVidaModel.setItemsPremio(globalVidaCalc.getItemsPremio());
			globalVidaModel.setPremioTotal(globalVidaCalc.calcPremioTotal());
			globalVidaModel.setPremio(globalVidaCalc.calcPremio());
			globalVidaModel.setTaxaComercial(globalVidaCalc.getTaxaComercial());

			// complementary covers depend on the basic death covers being contracted
			try {
				ArrayList<ItemCobertura> itemsCobertura = globalVidaModel.getItemsCobertura();
				double capitalMorte = 0.0;

				boolean isEscolhidoMorte = false;
				boolean isEscolhidoMorteAcidental = false;
				// Records the basic death capital and which of the two basic covers were produced,
				// matching each item by its displayed cover name.
				for (ItemCobertura item : itemsCobertura) {
		            if (item.getTipo().equals(GlobalVidaCalc.Cover.MORTE.getCoverName(getActivity()))) {
		            	capitalMorte = item.getImportSegurada();
		            	isEscolhidoMorte = true;
		            	continue;
		            }
		            if (item.getTipo().equals(GlobalVidaCalc.Cover.MORTE_ACIDENTAL.getCoverName(getActivity()))) {
		            	isEscolhidoMorteAcidental = true;
		            	continue;
		            }
				}

				// An optional cover counts as chosen when its text differs from the not-contracted
				// string.
				if (!isEscolhidoMorte && !mModel.getCestaBasica().equals(getString(R.string.nao_contratada))) {
					new AlertDialog(getActivity(), "Só é permitido contratar a Cesta Básica, quando a cobertura Morte do VG está contratada.", getString(R.string.seguros_unimed)).show();
					// Message-less exceptions reach the outer catch, which returns silently
					// because the dialog is already showing.
					throw new Exception();
				}

				if (!isEscolhidoMorte && !mModel.getMorteComplementar().equals(getString(R.string.nao_contratada))) {
					new AlertDialog(getActivity(), "Não é permitido contratar Morte Complementar, se a cobertura de Morte não estiver contratada.", getString(R.string.seguros_unimed)).show();
					throw new Exception();
				}

				if (!isEscolhidoMorteAcidental && !mModel.getMAComplementar().equals(getString(R.string.nao_contratada))) {
					new AlertDialog(getActivity(), "Não é permitido contratar Morte Acidental Complementar, se a cobertura de Morte Acidental - APC não estiver contratada.", getString(R.string.seguros_unimed)).show();
					throw new Exception();
				}

				// Example: a funeral capital of 3000 with a death capital of 2500 is rejected;
				// with no death cover the limit is 0.
				if (mModel.getCapitalAuxilioFuneral() > capitalMorte) {
					new AlertDialog(getActivity(),
							"O valor da cobertura de Auxílio Funeral não pode ser superior ao valor individual da cobertura básica de Morte (VG) e está limitada a R$5.000,00",
							getString(R.string.seguros_unimed)).show();
					throw new Exception();
				}

				// Applies the 10% and 2000 limits to the complementary covers. A thrown message is
				// shown here, and calc stops.
				try {
					checkData.checkLimitMorteComplementar(globalVidaModel, globalVidaModel.getCapitalMorteComplementar(),
							globalVidaModel.getCapitalMAComplementar(), globalVidaModel.getCapitalAuxilioFuneral());
				} catch (Exception e) {
					if (e.getMessage()!=null&&e.getMessage().length()>0) {
						new AlertDialog(getActivity(), e.getMessage(), getString(R.string.seguros_unimed)).show();
					}
					return;
				}

				// This test comes last, so a selection with neither basic cover is reported only
				// when every earlier rule has passed.
				if (!isEscolhidoMorteAcidental && !isEscolhidoMorte) {
					new AlertDialog(getActivity(),
							"É obrigatório contratar ao menos uma das opções \"Vida em Grupo – VG\" ou \"Acidentes Pessoais Coletivo – APC\"", getString(R.string.seguros_unimed))
					.show();
					return;
				}

			} catch (Exception e) {
				return;
			}

			// The model is marked calculated before the premium is summed and the host switches to
			// tab index 1.
			mModel.isCalculated = true;
			mModel.somaValorPremio();
			mTabHost.setCurrentTab(1);
		}

		@Override
		protected boolean checkRules() {
			CheckDataGlobal checkData = CheckDataGlobal.getInstance(getActivity());

			try {
				checkData.checkNumVidas(mModel.getNumeroVidas());
			} catch (Exception e) {
				if (e.getMessage()!=null&&e.getMessage().length()>0) {
					new AlertDialog(getActivity(), e.getMessage(), getString(R.string.seguros_unimed)).show();
				}
				return false;
			}

			return true;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();

			((SegUnimedApp) getActivity().getApplication()).clearGlobalVidaModel();
			mTabHost = null;
		}

		@Override
		public void novoCalculo() {
			((SegUnimedApp) getActivity().getApplication()).clearGlobalVidaModel();
			((MainActivity)getActivity()).navTo(((MainActivity)getActivity()).getNavId(), false);
		}

		@Override
		protected GlobalVidaCoverFragment getAbaCover() {
			return new GlobalVidaCoverFragment();
		}

		@Override
		protected GlobalVidaDataFragment getAbaData() {
			return new GlobalVidaDataFragment();
		}

		@Override
		protected void addChildAbas(FragmentTabHost tabHost) {}

		@Override
		protected GlobalVidaModel getModel() {
			return mModel;
		}

		@Override
		protected void saveModelInApp(GlobalVidaModel model) {
			// Keeps the field and the application model pointing at the same object.
			mModel = model;
			((SegUnimedApp) getActivity().getApplication()).setGlobalVidaModel(model);
		}

		@Override
		protected int getCdProdutoEmissao() {
			return 0;
		}

	}
