/*
 * Runs the tabbed screen for issuing a women's individual life insurance proposal, working on a
 * VidaMulherModel held by the application. onCreate marks that model as an issuance in emission
 * status and stamps it with the current product and broker. calc() fills in the coverage and
 * assistance premiums, runs the issuance checks and, on success, marks the model calculated and
 * switches tabs. Two hidden tabs, DPS and the proponent declaration, are added so they can be
 * reached only in code. Destroying the view clears the model in the application.
 */
package br.com.garvizo.vida.individual.mulher.emis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDeleteProposta;
import br.com.garvizo.calc.Calculo;
import br.com.garvizo.calc.VidaMulherCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.fragments.QuadTabHostFragment;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.MainActivity;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndvMulherEmisTabHostFragment 
    extends QuadTabHostFragment<VidaMulherModel, VidaMulherEmisCoverFragment, IndvMulherEmisDataFragment, VidaMulherEmisDeclaracaoProponenteFragment>{

    private VidaMulherModel mModel;
    /**
     * The single group number passed to CheckDataMulher.checkEmissao in checkRules().
     */
    private static final List<Integer> groupNumbers = Arrays.asList(11);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ((SegUnimedApp)getActivity().getApplication()).sendScreenAnalytics("Vida - Emissao - Individual - Mulher");
        
        mModel = ((SegUnimedApp)getActivity().getApplication()).getVidaMulherModel();
        mModel.setEmissao(true);
        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_EMISSAO);
        // The product code comes from the hosting MainActivity's navigation id, so this fragment
        // must be hosted by MainActivity or the cast fails.
        mModel.setCdProduto(((MainActivity)getActivity()).getNavId());
        mModel.setCorretor(((SegUnimedApp) getActivity().getApplication()).getCorretor());
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }
    
    
    @Override
    protected VidaMulherEmisCoverFragment getAbaCover() {
        return new VidaMulherEmisCoverFragment();
    }

    @Override
    protected IndvMulherEmisDataFragment getAbaData() {
        return new IndvMulherEmisDataFragment();
    }

    @Override
    protected VidaMulherEmisDeclaracaoProponenteFragment getAbaDeclaracaoProponente() {
        return new VidaMulherEmisDeclaracaoProponenteFragment();
    }


    @Override
    protected VidaMulherModel getModel() {
        return mModel;
    }

    @Override
    protected void saveModelInApp(VidaMulherModel vidaMulherModel) {
        // Keeps the field and the application's copy pointing at the same model, so later calc()
        // calls work on the saved one.
        mModel = vidaMulherModel;
        ((SegUnimedApp)getActivity().getApplication()).setVidaMulherModel(vidaMulherModel);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((SegUnimedApp)getActivity().getApplication()).clearVidaMulherModel();
        mTabHost = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled form changes nothing, so the Dados tab is not told about it.
        if(resultCode == Activity.RESULT_CANCELED){
            return;
        }
        // Results arriving while the tab host is null are dropped, as in TabHostFragment2.
        if (mTabHost == null) return;
        
        String tag = mTabHost.getCurrentTabTag();
        // Only the "Dados" tab launches forms, so results are forwarded only when that tab is
        // current.
        if (tag.equals("Dados")) {
          IndvMulherEmisDataFragment dataFragment = (IndvMulherEmisDataFragment) getChildFragmentManager().findFragmentByTag(tag);
          if (dataFragment != null) {
              dataFragment.onActivityResult(requestCode, resultCode, data);
          }
        }
    }

    @Override
    protected int getCdProdutoEmissao() {
        return 0;
    }
    
    /**
     * Builds three coverage items and the assistance premium items, then validates the model. Any
     * exception while building the coverage list, such as a missing capital or factor, shows the
     * "itens incompletos" alert and stops before the assistance premiums and checks run. Each
     * coverage is charged to the policyholder (TITULAR).
     */
    public void calc() {
        VidaMulherCalc calc;
        try {
            calc = new VidaMulherCalc(getActivity(), mModel);
            
            /* Morte (Basica) */
            ArrayList<ItemCobertura> listCobertura = new ArrayList<ItemCobertura>();
            // The basic death cover uses the insured capital and keeps calcMorteBasic's result
            // without rounding.
            ItemCobertura itemCoberturaMorteBasica = 
                    new ItemCobertura("Morte (Básica)", 
                            mModel.getCapitalSegurado().doubleValue(), 
                            calc.calcMorteBasic(getActivity(), mModel), 
                            ItemCobertura.PersonType.TITULAR);
            listCobertura.add(itemCoberturaMorteBasica);
            
            /* IPA */
            ItemCobertura itemCoberturaIpa = 
                    new ItemCobertura("IPA", 
                            mModel.getCapitalSegurado().doubleValue(), 
                            Formatter.parametricRound(calc.calcIPA(getActivity(), mModel),2 , RoundingMode.HALF_DOWN),
                            ItemCobertura.PersonType.TITULAR);
            listCobertura.add(itemCoberturaIpa);
            
  
            /* IDC */
            ItemCobertura itemCoberturaIDC = 
                    new ItemCobertura("IDC", 
                            calc.calcCapitalIDC(mModel.getCapitalSegurado().doubleValue()), 
                            Formatter.truncateRoundPrevidencia((Formatter.truncateRoundPrevidencia(calc.calcIDC(getActivity(), mModel),3)), 2),
                            ItemCobertura.PersonType.TITULAR);
            listCobertura.add(itemCoberturaIDC);

            
            mModel.setItemsCobertura(listCobertura);
            
        } catch (Exception e) {
            new AlertDialog(getActivity(), "Vida Mulher: Itens incompletos", getString(R.string.seguros_unimed)).show();
            return;
        }
        
        // The microcomputer item is always added, with premium 0.0 when the assistance is not
        // taken. Exactly one funeral item is always added as well.
        ArrayList<ItemPremio> itemsUnimedAssist = new ArrayList<ItemPremio>();
        ItemPremio itemPremio;
        double premioAssistMicrocomputador = calcPremioAssitMicro(mModel);
        mModel.setPremioMicro(premioAssistMicrocomputador);
        itemPremio = new ItemPremio("Unimed Assistência Microcomputador", premioAssistMicrocomputador, getNomeReduzido("Unimed Assistência Microcomputador"));
        itemsUnimedAssist.add(itemPremio);
        double valorGarantiaFuneral = calcPremioGarantiaFuneral(mModel);
        mModel.setPremioFuneral(valorGarantiaFuneral);
        // When a funeral plan is chosen, its name is added to the label and used to look up the
        // short name. Otherwise a generic label is used with the premium from
        // calcPremioGarantiaFuneral.
        if (!mModel.getUnimedGarantiaFuneral().equals(getString(R.string.nao_contratada))) {
            itemPremio = new ItemPremio("Unimed Garantia Funeral " + mModel.getUnimedGarantiaFuneral(), valorGarantiaFuneral, getNomeReduzidoGarantiaFuneral(mModel.getUnimedGarantiaFuneral()));
            itemsUnimedAssist.add(itemPremio);
        } else {
            itemPremio = new ItemPremio("Unimed Garantia Funeral", valorGarantiaFuneral, getNomeReduzidoGarantiaFuneral("Unimed Garantia Funeral"));
            itemsUnimedAssist.add(itemPremio);
        }
        mModel.setItemsUnimedAssist(itemsUnimedAssist);
        
        // When the checks fail, the coverage and assistance items stay on the model, but
        // isCalculated is not set and the tab does not change.
        if (!checkRules()) {
            return;
        }
        mModel.isCalculated = true;
        mModel.calcValorPremio();
        // Tab 1 is shown only after calcValorPremio() has updated the totals that tab displays.
        mTabHost.setCurrentTab(1);
    }
    
    
    /**
     * Returns 0 for "Não Contratada" without opening the database. For any other name, it looks up
     * that plan's premium item and scales it by the model's periodicity and factor through
     * Calculo.calcularGarantiaFuneral.
     */
    private double calcPremioGarantiaFuneral(VidaMulherModel mModel) {
        String nomeFuneral = mModel.getUnimedGarantiaFuneral();
        double premio = 0;
        
        if(nomeFuneral.equals("Não Contratada")){
            return premio;
        }
         
        SupportDbDao dao = new SupportDbDao(getActivity());
        ItemPremio itemPremio = dao.retrieveAssistenciaGarantiaFuneralVidaPremiavel(nomeFuneral);
        // Each lookup opens its own SupportDbDao and closes it right after the query.
        dao.close();
        
        premio = Calculo.calcularGarantiaFuneral(itemPremio, mModel.getItemPeriodicidade(), mModel.getItemFator());
        
        return premio;
    }
    
    /**
     * Any value other than exactly "Contratada" gives 0.0. Otherwise the stored premium is
     * multiplied by the factor and the periodicity; for example, 10.0 × 1.0 × 12 = 120.0.
     */
    private double calcPremioAssitMicro(VidaMulherModel mModel){
        
        if (!mModel.getUnimedAssistMicro().equals("Contratada")) {
            return 0.0;
        } else{
            SupportDbDao dao = new SupportDbDao(getActivity());
            double premioAssitMicro = dao.retrievePremioAssitVidaPremiavel("Unimed Assistência Microcomputador");
            dao.close();
            return (premioAssitMicro * mModel.getItemFator().getValorFator() * mModel.getItemPeriodicidade().getValorPeriodicidade());
        }
        

    }
    
    @Override
    public void novoCalculo(){
        ((SegUnimedApp)getActivity().getApplication()).clearVidaMulherModel();
        ((MainActivity)getActivity()).navTo(((MainActivity)getActivity()).getNavId(), false);
    }

    @Override
    public void deleteCalculo() {
        new AlertConfirmDialog(getActivity(), getString(R.string.confirm_delete_simulacao), 
                getString(R.string.seguros_unimed), getString(R.string.button_cancelar), getString(R.string.button_delete), 
                new AlertConfirmDialog.AlertConfirmDialogCallback() {
                
            @Override
            public void onConfirm() {
                new AsyncDeleteProposta(getActivity(), new PropostaExecCallback() {
                    
                    @Override
                    public void onFinishExec(Boolean result) {
                        if (result) {
                            ((SegUnimedApp)getActivity().getApplication()).clearVidaMulherModel();
                            ((MainActivity)getActivity()).navTo(((MainActivity)getActivity()).getNavId(), false);
                        }
                    }
                    
                    @Override
                    public void onFailExec(String mensaged) {
                        Toast.makeText(getActivity(), getString(R.string.error_delete_proposta), Toast.LENGTH_SHORT).show();
                    }
                }).execute(getModel().getId());
            }
            @Override
            public void onCancel() {
            }
        }).show();
    }
    
    @Override
    protected void addChildAbas(FragmentTabHost tabHost) {
        tabHost.addTab(tabHost.newTabSpec("DPS").setIndicator(("DPS")),
                VidaMulherEmisDPSFragment.class, null);
        tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("DeclaracaoProponente").setIndicator(("DeclaracaoProponente")),
                VidaMulherEmisDeclaracaoProponenteFragment.class, null);
        tabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
        tabHost.setCurrentTab(0);                
    }

    @Override
    protected boolean checkRules() {
        try {
            CheckDataMulher.getInstance(getActivity()).checkEmissao(mModel, groupNumbers);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getTitle() {
        return "Mulher";
    }
    
    private String getNomeReduzido(String nomeAssist){
        // Looks up the assistance's short name in the "mulher" category.
        SupportDbDao dao = new SupportDbDao(getActivity());
        String nomeReduzido = dao.retrieveNomeReduzido(nomeAssist, "mulher");
        dao.close();
        return nomeReduzido;
    }
    
    public String getNomeReduzidoGarantiaFuneral(String nomeGarantiaFuneral){
        // Unlike getNomeReduzido, this lookup passes no category, only the funeral plan name.
        SupportDbDao dao = new SupportDbDao(getActivity());
        String nomeReduzido = dao.retrieveNomeReduzidoGarantiaFuneral(nomeGarantiaFuneral);
        dao.close();
        
        return nomeReduzido; 
    }
    
}
