/*
 * Hosts the tabs of the VG/SERIT+AP individual emission flow and owns the model they share, which
 * is held in the application object while this fragment's view exists. onCreate marks the model as
 * an emission in the emission situation, with product and broker taken from the activity and app,
 * and onDestroyView clears it from the app. calc fills the model's coverage item lists from
 * VgSeritApCalc, then runs checkRules and, for DF billing, the agent and broker group checks. It
 * then marks the model calculated, computes the premium and moves to tab 1. The tab fragments
 * reach back through getModel, novoCalculo and deleteCalculo.
 */
package br.com.garvizo.vida.individual.vgseritap.emis;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDeleteProposta;
import br.com.garvizo.calc.VgSeritApCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.fragments.QuadTabHostFragment;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmisIndVgSeritAPTabHostFragment
        extends
        QuadTabHostFragment<VGSeritAPModel, EmisIndvSeritAPTabCoverFragment, EmisIndVGSeritAPDataFragment, EmisIndVGSeritAPDeclaracaoProponenteFragment> {
    private static final String TAG = "tag";

    private final static int GROUP_NUMBER = 13;

    // grupos passados a checkEmissao
    private static final List<Integer> groupNumbers = Arrays.asList(11, 12, 16, 22);

    VGSeritAPModel mModel;
    private String mTipoProduto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SegUnimedApp app = (SegUnimedApp) getActivity().getApplication();
        app.sendScreenAnalytics("Vida - Emissao - Individual - VG SERIT+AP");

        // The model is taken from the app object, and the emission flag, situation, product and
        // broker below are written onto it each time this fragment is created, replacing earlier
        // values.
        mModel = app.getVgSeritApModel();
        mModel.setEmissao(true);
        mModel.setCdSituacao(PropostasDbDao.PROPOSTA_SIT_EMISSAO);
        mModel.setCdProduto(((MainActivity) getActivity()).getNavId());
        mModel.setCorretor(((SegUnimedApp) getActivity().getApplication()).getCorretor());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SegUnimedApp app = (SegUnimedApp) getActivity().getApplication();
        // The shared model is dropped from the app together with the view, and the tab host
        // reference is released.
        app.clearVgSeritApModel();

        mTabHost = null;
    }

    /**
     * Coverage lists are filled before checkRules and calcValorPremio run, and any early return
     * leaves isCalculated untouched and the current tab unchanged. Each step fails differently: VG
     * and AP items show an alert, SERIT DIT items return without a message, and assistance items
     * are only logged while the calculation goes on.
     */
    public void calc() {
        VgSeritApCalc cgen = new VgSeritApCalc(getActivity(), mModel);
        // With a zero VG plan id the list is replaced by an empty one, so items from an earlier
        // calculation do not stay in the model; the AP block below does the same.
        if (cgen.getIdPlanoVidaGrupo() != 0) {
            try {
                mModel.setItemsCoberturaVidaGrupo(cgen.getItemsCoberturaVG());
            } catch (Exception e) {
                new AlertDialog(getActivity(), "Plano Vida em Grupo: Itens incompletos", getString(
                        R.string.seguros_unimed)).show();
                return;
            }
        } else {
            mModel.setItemsCoberturaVidaGrupo(new ArrayList<>());
        }
        if (cgen.getIdPlanoAPP() != 0) {
            try {
                mModel.setItemsCoberturaAPP(cgen.getItemsAPP());
            } catch (Exception e) {
                new AlertDialog(getActivity(), "Plano Acidentes Pessoais Premiável: Itens incompletos", getString(
                        R.string.seguros_unimed)).show();
                return;
            }
        } else {
            mModel.setItemsCoberturaAPP(new ArrayList<>());
        }
        mTipoProduto = getString(R.string.unimed_serit_modular);
        CheckDataSerit.getInstance(getActivity());
        try {
            mModel.setItemsDitSerit(cgen.getItemsSeritDit());
        } catch (Exception e) {
            return;
        }
        try{
            // On failure the setter is skipped, so the model keeps whatever assistance items it
            // already held.
            mModel.setItemsUnimedAssist(cgen.getItemsAssist());
        } catch (Exception e){
            e.printStackTrace();
        }

        if (!checkRules()) {
            return;
        }

        // Only billing types starting with "DF" need the agents and brokers to be valid for the
        // chosen group; retrieveValidGroup is called with type 1 for agenciadores and type 2 for
        // corretores. Every early return closes db first, and the normal path closes it at the
        // end.
        if (mModel.getTipoCobranca().startsWith("DF")) {
            SupportDbDao db = new SupportDbDao(getActivity());
            int cdGrupo = mModel.getItemGrupo().getId();

            ItemCorretor prim = db.retrieveCorretor(
                    mModel.getItemPrimAgenciador().getCodCorretor());

            // Validação primeiro agenciador
            if (!db.retrieveValidGroup(cdGrupo, prim.getCodCorretor(), 1)) {
                new AlertDialog(getActivity(), getString(R.string.agenciador_invalid),
                        getString(R.string.seguros_unimed)).show();
                db.close();
                return;
            }

            // Validação segundo agenciador
            ItemCorretor seg = null;
            // The second agenciador is optional: it is looked up only when the model holds one
            // whose code is not null; the second corretor below follows the same pattern.
            if (mModel.getItemSegAgenciador() != null && mModel.getItemSegAgenciador().getCodCorretor() != null) {
                seg = db.retrieveCorretor(mModel.getItemSegAgenciador().getCodCorretor());
            }
            if (seg != null && Util.isEmpty(seg.getCodCorretor(), false)) {
                if (!db.retrieveValidGroup(cdGrupo, seg.getCodCorretor(), 1)) {
                    new AlertDialog(getActivity(), getString(R.string.agenciador_invalid),
                            getString(R.string.seguros_unimed)).show();
                    db.close();
                    return;
                }
            }


            // prim is reused to hold the first corretor for the next check.
            prim = db.retrieveCorretor(mModel.getItemPrimCorretor().getCodCorretor());

            // Validação primeiro corretor
            if (!db.retrieveValidGroup(cdGrupo, prim.getCodCorretor(), 2)) {
                new AlertDialog(getActivity(), getString(R.string.corretor_invalid),
                        getString(R.string.seguros_unimed)).show();
                db.close();
                return;
            }

            // Validação segundo corretor
            seg = null;
            if (mModel.getItemSegCorretor() != null && mModel.getItemSegCorretor().getCodCorretor() != null) {
                seg = db.retrieveCorretor(mModel.getItemSegCorretor().getCodCorretor());
            }
            if (seg != null && Util.isEmpty(seg.getCodCorretor(), false)) {
                if (!db.retrieveValidGroup(cdGrupo, seg.getCodCorretor(), 2)) {
                    new AlertDialog(getActivity(), getString(R.string.corretor_invalid),
                            getString(R.string.seguros_unimed)).show();
                    db.close();
                    return;
                }
            }
            db.close();
        }

        // Reached only after every check above passed.
        mModel.isCalculated = true;
        mModel.calcValorPremio();
        mTabHost.setCurrentTab(1);
    }

    @Override
    public void novoCalculo() {
        ((SegUnimedApp) getActivity().getApplication()).clearVgSeritApModel();
        ((MainActivity) getActivity())
                .navTo(((MainActivity) getActivity()).getNavId(), false);
    }

    /**
     * After confirmation, deletion runs asynchronously with the model's id. On a true result the
     * app's model is cleared and the same navigation item reopened, as in novoCalculo; a false
     * result changes nothing, and a failure only shows a short toast.
     */
    @Override
    public void deleteCalculo() {
        new AlertConfirmDialog(getActivity(),
                getString(R.string.confirm_delete_simulacao),
                getString(R.string.seguros_unimed),
                getString(R.string.button_cancelar),
                getString(R.string.button_delete), new AlertConfirmDialog.AlertConfirmDialogCallback() {

            @Override
            public void onConfirm() {

                AsyncDeleteProposta task = new AsyncDeleteProposta(getActivity(), new PropostaExecCallback() {
                    @Override
                    public void onFinishExec(Boolean result) {
                        if (result) {
                            ((SegUnimedApp) getActivity().getApplication()).clearVgSeritApModel();

                            ((MainActivity) getActivity())
                                    .navTo(((MainActivity) getActivity())
                                            .getNavId(), false);
                        }
                    }

                    @Override
                    public void onFailExec(String errorMessage) {
                        Toast.makeText(getActivity(), getString(R.string.error_delete_proposta), Toast.LENGTH_SHORT).show();
                    }
                });

                task.execute(getModel().getId());
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    protected EmisIndvSeritAPTabCoverFragment getAbaCover() {
        return new EmisIndvSeritAPTabCoverFragment();
    }

    @Override
    protected EmisIndVGSeritAPDataFragment getAbaData() {
        return new EmisIndVGSeritAPDataFragment();
    }

    @Override
    protected EmisIndVGSeritAPDeclaracaoProponenteFragment getAbaDeclaracaoProponente() {
        return new EmisIndVGSeritAPDeclaracaoProponenteFragment();
    }

    @Override
    protected VGSeritAPModel getModel() {
        return mModel;
    }

    @Override
    protected void saveModelInApp(VGSeritAPModel model) {
        // Keeps this field and the app's copy pointing at the same model so the tabs and the app
        // agree.
        mModel = model;
        SegUnimedApp app = (SegUnimedApp) getActivity().getApplication();
        app.setVGSeritAPModel(model);
    }

    /**
     * The DPS tab lands at index 2 and the declaration tab at index 3, so two tabs already exist
     * before these are added. Both indicators are hidden, so these tabs cannot be tapped and are
     * reached by switching in code, as the cover tab does with goToAba(2).
     */
    @Override
    protected void addChildAbas(FragmentTabHost tabHost) {
        tabHost.addTab(tabHost.newTabSpec("DPS").setIndicator("DPS"),
                EmisIndvSeritAPTabDPSFragment.class, null);
        tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);

        tabHost.addTab(tabHost.newTabSpec("DeclaracaoProponente").setIndicator("DeclaracaoProponente"),
                EmisIndVGSeritAPDeclaracaoProponenteFragment.class, null);
        tabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);

        tabHost.setCurrentTab(0);
    }

    @Override
    protected boolean checkRules() {
        try {
            CheckDataSerit.getInstance(getActivity()).checkEmissao(mModel, groupNumbers);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "VG/SERIT + AP";
    }

    @Override
    protected int getCdProdutoEmissao() {
        return 0;
    }
}
