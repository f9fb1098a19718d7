/*
 * Hosts the Multi Vida simulation tabs over the application-wide model. onCreate marks the model
 * as a simulation and sets its product from the navigation id. calc runs MultiVidaCalc, stores
 * cover items, premium items, premiums and the commercial rate, then checks complementary death,
 * funeral and basic-basket rules, stopping with an alert at the first failure. On success it flags
 * the model as calculated, sums the premium and switches to tab 1. Leaving the view or starting a
 * new calculation clears the shared model.
 */
package br.com.garvizo.vida.coletivo.multivida;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.MultiVidaCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.fragments.TripleTabHostFragment;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.view.activities.MainActivity;

import java.math.RoundingMode;

public class MultiVidaTabHostFragment extends TripleTabHostFragment<MultiVidaModel, MultiVidaCoverFragment, MultiVidaSimulDataFragment> {

    /**
     * Captured from the application in onCreate and replaced by saveModelInApp. calc reads the
     * application model into a local and also reads this field, and both refer to one object only
     * while the application model has not been swapped.
     */
    MultiVidaModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SegUnimedApp)getActivity().getApplication()).sendScreenAnalytics("Vida - Simulacao - Coletivo - MultiVida");

        mModel = ((SegUnimedApp)getActivity().getApplication()).getMultiVidaModel();

        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_SIMULACAO);

        // The cast requires the hosting activity to be MainActivity.
        mModel.setCdProduto(((MainActivity)getActivity()).getNavId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override protected void addChildAbas(FragmentTabHost supportTabHost) {
    }

    @Override protected int getCdProdutoEmissao() {
        return 0;
    }

    @Override
    protected boolean checkRules() {
        // Always passes, so the simulation rules run in calc instead.
        return true;
    }

    public void calc() {
        final MultiVidaModel model = ((SegUnimedApp)getActivity().getApplication()).getMultiVidaModel();
        MultiVidaCalc multivida = new MultiVidaCalc(getActivity(), model);

        // Results are written to the model before any validation, so a rejected simulation still
        // leaves freshly calculated items in it.
        model.setItemsCobertura(multivida.calcItemsCobertura());
        model.setItemsPremio(multivida.calcItemsPremio());
        model.setPremio(multivida.calcPremioGarantiasContratadas());
        model.setPremioTotal(multivida.calcPremioTotal());
        model.setTaxaComercial(multivida.getTaxaComercial());

        CheckDataMultivida checkData = CheckDataMultivida.getInstance(getActivity());

        // Basic death capital for the funeral check: the uniform capital, or the escalonado
        // capital when the uniform one is 0.
        double capitalMorte = mModel.getCapitalUniforme();
        if (capitalMorte == 0) capitalMorte = mModel.getCapitalEscalonado();
        try {
            double importMorte = 0;
            boolean contratouMorte = false, contratouAcidental = false;
            // Each failing rule shows its alert and throws a message-less Exception. The outer
            // catch swallows it and returns, so the tab stays put and isCalculated is not set.
            for (ItemCobertura item : model.getItemsCobertura()) {
                if (item.getTipo().equals(MultiVidaCalc.Cover.MORTE.getCoverName(getActivity()))) {
                    importMorte = item.getImportSegurada();
                    contratouMorte = true;
                    // 10% of the basic capital rounded half-up to cents, capped at 2,000.00: e.g.
                    // 15,000.00 allows up to 1,500.00.
                    if (model.getCapitalMorteComplementar() > Math.min(Formatter.parametricRound(item.getImportSegurada() * 0.1, 2, RoundingMode.HALF_UP), 2000)) {
                        new AlertDialog(getActivity(), "Capital da Morte Complementar limitada a 10% da básica \ncom limite de R$ 2.000,00.", getString(R.string.seguros_unimed)).show();
                        throw new Exception();
                    }
                    // capital per life: the uniform capital is already individual, otherwise it is split by the number of lives
                    if (model.getCapitalAuxilioFuneral() > (capitalMorte / (model.getTipoCapital().equals(MultiVidaModel.TypeCapital.UNIFORME) ? 1 : model.getNumeroVidas()))) {
                        // Example: escalonado 300,000.00 over 30 lives allows a funeral capital of
                        // up to 10,000.00 per life, so 12,000.00 fails.
                        new AlertDialog(getActivity(), "O valor da cobertura de Auxílio Funeral não pode ser superior ao valor individual da cobertura básica de Morte (VG) e está limitada a R$5.000,00.", getString(R.string.seguros_unimed)).show();
                        throw new Exception();
                    }
                } else if (item.getTipo().equals(MultiVidaCalc.Cover.MORTE_ACIDENTAL.getCoverName(getActivity()))) {
                    contratouAcidental = true;
                    if (model.getCapitalMAComplementar() > Math.min(Formatter.parametricRound(item.getImportSegurada() * 0.1, 2, RoundingMode.HALF_UP), 2000)) {
                        new AlertDialog(getActivity(), "Capital da Morte Acidental Complementar limitada a 10% da básica com limite de R$ 2.000,00.", getString(R.string.seguros_unimed)).show();
                        throw new Exception();
                    }
                }
            }
            // Selection labels count as contracted unless they equal the not-contracted string,
            // while contratouMorte comes from the calculated items.
            if (contratouMorte == false && !mModel.getCestaBasica().equals(getString(R.string.nao_contratada))) {
                new AlertDialog(getActivity(), "Só é permitido contratar a Cesta Básica, quando a cobertura Morte do VG está contratada.", getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            if (contratouMorte == false && !mModel.getMorteComplementar().equals(getString(R.string.nao_contratada))) {
                new AlertDialog(getActivity(), "Não é permitido contratar Morte Complementar, se a cobertura de Morte não estiver contratada.", getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            if (contratouAcidental == false && !mModel.getMAComplementar().equals(getString(R.string.nao_contratada))) {
                new AlertDialog(getActivity(), "Não é permitido contratar Morte Acidental Complementar, se a cobertura de Morte Acidental - APC não estiver contratada.", getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            // This check uses the selected cover ordinals rather than the calculated items.
            if (!mModel.getAuxilioFuneral().equals(getString(R.string.nao_contratada)) && !mModel.getCoberturas().contains(MultiVidaCalc.Cover.MORTE.ordinal())) {
                new AlertDialog(getActivity(), "Só é permitido contratar Auxílio Funeral, quando a cobertura Morte do VG está contratada", getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            // Compares against the death item's own insured amount.
            if (contratouMorte && mModel.getCapitalAuxilioFuneral() > importMorte) {
                new AlertDialog(getActivity(), "O valor da cobertura de Auxílio Funeral não pode ser superior ao valor individual da cobertura básica de Morte (VG) e está limitada a R$5.000,00", getString(R.string.seguros_unimed)).show();
                throw new Exception();
            }
            // The checker applies the same 10% / 2000 rule from the model's items. Its exceptions
            // carry messages, which are shown only when non-empty, and then calc returns directly.
            try {
                checkData.checkLimitMorteComplementar(model, model.getCapitalMorteComplementar(), model.getCapitalMAComplementar());
            } catch (Exception e) {
                if (e.getMessage() != null && e.getMessage().length() > 0) {
                    new AlertDialog(getActivity(), e.getMessage(), getString(R.string.seguros_unimed)).show();
                }
                return;
            }

            // At least one of death or accidental death must appear among the calculated items.
            // This check returns directly instead of throwing.
            if (contratouAcidental == false && contratouMorte == false) {
                new AlertDialog(getActivity(), "É obrigatório contratar ao menos uma das opções \"Vida em Grupo – VG\" ou \"Acidentes Pessoais Coletivo – APC\"", getString(R.string.seguros_unimed)).show();
                return;
            }
        } catch (Exception e) {return;}

        // Reached only after every check passes.
        mModel.isCalculated = true;
        mModel.somaValorPremio();
        mTabHost.setCurrentTab(1);
    }

    @Override
    protected MultiVidaCoverFragment getAbaCover() {
        return new MultiVidaCoverFragment();
    }

    @Override
    protected MultiVidaSimulDataFragment getAbaData() {
        return new MultiVidaSimulDataFragment();
    }

    @Override
    public void onDestroyView() {
        // Clearing the shared model here means the next visit starts from a fresh one, and
        // mTabHost is dropped with the view.
        super.onDestroyView();

        ((SegUnimedApp)getActivity().getApplication()).clearMultiVidaModel();

        mTabHost = null;
    }

    @Override
    public void novoCalculo() {
        ((SegUnimedApp)getActivity().getApplication()).clearMultiVidaModel();
        ((MainActivity)getActivity()).navTo(((MainActivity)getActivity()).getNavId(), false);
    }

    @Override
    protected MultiVidaModel getModel () {
        return this.mModel;
    }

    @Override
    protected void saveModelInApp(MultiVidaModel model) {
        // Updates both the field and the application so getModel and other readers of the
        // application model agree.
        mModel = model;
        ((SegUnimedApp)getActivity().getApplication()).setMultiVidaModel(model);
    }

    @Override
    public String getTitle() {
        return "Multi Vida";
    }
}
