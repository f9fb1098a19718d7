/*
 * Hosts a product's data forms as rows with view and edit icons, and marks completed forms from
 * the model's isFormChecked entries, keyed by 1-based form position. Form activities report
 * completion through onActivityResult, which updates those entries, applies product rules and
 * refreshes the marks. The "new" button resets through the parent CoverCallback, and the calculate
 * button runs the subclass calc only when all forms are checked. mModel is shared state and must
 * be assigned before onCreateView, which reads it while building the rows.
 */
package br.com.garvizo.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.GoogleAnalyticsHelper;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.util.StringUtils;

import java.util.ArrayList;

public abstract class TabDataFragment extends Fragment {

    protected final static String DIALOG_NOVO = "DIALOG_NOVO";

    /**
     * Form checks are keyed 1 to N; row i-1 on screen shows key i.
     */
    protected Proposta mModel;
    protected View mView;
    protected View mNovo;
    /**
     * Both listeners must be set before createFormLayouts, which attaches them to every row.
     */
    protected View.OnClickListener onViewFormButtonClickListener;
    protected View.OnClickListener onEditFormButtonClickListener;

    protected abstract void calc();

    protected abstract ArrayList<String> getForms();

    /**
     * Shows a check mark per row and also writes into the model. On VGSerit, Mulher or
     * VidaPremiavel issues, form 1 counts as checked. On a VGSerit issue, form 7 counts as checked
     * only when no spouse coverage was contracted.
     */
    protected void refreshChecks() {

        // inplementando uma solução mais simples e eficaz de atualização dos
        // checks dos forms
        LinearLayout linear = (LinearLayout) mView.findViewById(R.id.formsLayout);

        if (mModel != null) {
            // Counts from 1 so key i lines up with child i-1; with three rows, keys 1 to 3 map to
            // children 0 to 2.
            for (int i = 1; i <= linear.getChildCount(); i++) {
                if (mModel.isFormChecked(i)) {
                    linear.getChildAt(i - 1).findViewById(R.id.formCheckIcon).setVisibility(View.VISIBLE);
                } else {
                    // The condition already ensures one of the three branches matches, and each
                    // one marks form 1.
                    if ((mModel.isEmissaoVGSerit() || mModel.isEmissaoMulher() || mModel.isEmissaoVidaPremiavel()) && i == 1) {

                        if (mModel.isEmissaoVGSerit()) {
                            mModel.isFormChecked.put(1, true);

                        } else if (mModel.isEmissaoMulher()) {
                            mModel.isFormChecked.put(1, true);

                        } else if (mModel.isEmissaoVidaPremiavel()) {
                            mModel.isFormChecked.put(1, true);
                        }

                        linear.getChildAt(i - 1).findViewById(R.id.formCheckIcon).setVisibility(View.VISIBLE);

                    } else if (mModel.isEmissaoVGSerit() && i == 7) {

                        // The cast relies on isEmissaoVGSerit being true only for a
                        // VGSeritAPModel.
                        VGSeritAPModel model = (VGSeritAPModel) mModel;

                        if (model.contratouVidaGrupoParaConjuge() || model.contratouAcidentesPessoaisParaConjuge()) {
                            linear.getChildAt(i - 1).findViewById(R.id.formCheckIcon).setVisibility(View.INVISIBLE);

                        } else {
                            mModel.isFormChecked.put(7, true);

                            linear.getChildAt(i - 1).findViewById(R.id.formCheckIcon).setVisibility(View.VISIBLE);
                        }

                    } else {
                        linear.getChildAt(i - 1).findViewById(R.id.formCheckIcon).setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // Without a model, every mark is hidden.
            for (int i = 1; i <= linear.getChildCount(); i++) {
                linear.getChildAt(i - 1).findViewById(R.id.formCheckIcon).setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void checkActionsVisibility() {
        // The new button shows once any check entry exists or the proposal is stored.
        if (mModel.isFormChecked.size() > 0 || mModel.getId() > 0) {
            mNovo.setVisibility(View.VISIBLE);
        } else {
            mNovo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one bold row per form title. The edit icon is offered only while the situation is
     * below PROPOSTA_SIT_AGUARDANDO_ASSINATURA; otherwise it is hidden along with the new button.
     */
    protected void createFormLayouts(LayoutInflater inflater) {
        ArrayList<String> forms = getForms();

        LinearLayout linear = (LinearLayout) mView.findViewById(R.id.formsLayout);

        View localTemp;
        TextView localText;
        ImageView localViewOnly, localAlter;

        for (int i = 0; i < forms.size(); i++) {
            localTemp = inflater.inflate(R.layout.form_item_layout, null);
            localText = ((TextView) localTemp.findViewById(R.id.formItemTextView));
            localText.setText(forms.get(i));
            localText.setTypeface(MyFont.getTypeFace(getActivity()), Typeface.BOLD);
            localViewOnly = ((ImageView) localTemp.findViewById(R.id.formItemViewOnly));
            localAlter = ((ImageView) localTemp.findViewById(R.id.formItemEdit));

            // Each icon's id becomes the row's 0-based index, the only row link the shared
            // listeners receive.
            localViewOnly.setId(i);
            localViewOnly.setOnClickListener(onViewFormButtonClickListener);

            if (mModel.getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
                localAlter.setId(i);
                localAlter.setOnClickListener(onEditFormButtonClickListener);
            } else {
                localAlter.setVisibility(View.GONE);
                // This overrides the earlier checkActionsVisibility in onCreateView until that
                // method runs again.
                mNovo.setVisibility(View.GONE);
            }

            linear.addView(localTemp); // /Add Views to linearLayout_parent
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        configPadding();
    }

    /**
     * Horizontal padding is 20% of display width in landscape and 12% in portrait, for example
     * 1080 px portrait gives 129 px. Vertical padding is fixed at 25.
     */
    protected void configPadding() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        int padding;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            padding = (int) (width * 0.2);
        else
            padding = (int) (width * 0.12);

        ((LinearLayout) mView.findViewById(R.id.mainContentLayout)).setPadding(padding, 25, padding, 25);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result code is the 1-based number of the completed form; 0, which equals the
        // cancelled result, changes nothing.
        if (resultCode == 0) {
            return;
        }
        mModel.isFormChecked.put(resultCode, true);
        // desmarca o form de cálculo caso não tenha sido selecionado um FATOR
        // de comissão
        if (!mModel.isPrevModel() && mModel.getItemFator().getNomeFatorComissao() == null) {
            // indexOf is 0-based, so adding 1 gives the check key; if "Carregamento" is absent, -1
            // becomes key 0.
            int index = getForms().indexOf("Carregamento");
            mModel.isFormChecked.remove(index + 1);
        }
        // On a VGSerit issue, spouse data is cleared when no spouse coverage was taken. If
        // coverage exists but the spouse name is empty, form 7 is unchecked.
        if (mModel.isEmissaoVGSerit()) {
            VGSeritAPModel model = (VGSeritAPModel) mModel;
            if (!model.contratouVidaGrupoParaConjuge() && !model.contratouAcidentesPessoaisParaConjuge()) {
                model.cleanConjuge();
            } else if (StringUtils.isNullOrEmpty(model.getNomeConjuge())) {
                mModel.isFormChecked.remove(7);
            }
        }

        // Visibility first, then marks, so both reflect the changes above.
        checkActionsVisibility();
        refreshChecks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_form_host_default, container, false);

        final Animation bottom_up = AnimationUtils.loadAnimation(getParentFragment().getActivity(), R.anim.bottom_up);
        mView.findViewById(R.id.actionsPanel).startAnimation(bottom_up);
        mView.findViewById(R.id.actionsPanel).setVisibility(View.VISIBLE);

        mNovo = mView.findViewById(R.id.novoButton);
        mNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AlertConfirmDialog(getActivity(), getString(R.string.msg_confirm_novo),
                        getString(R.string.seguros_unimed), getString(R.string.no), getString(R.string.yes),
                        new AlertConfirmDialog.AlertConfirmDialogCallback() {

                            @Override
                            public void onConfirm() {
                                ((CoverCallback) getParentFragment()).novoCalculo();
                                // Re-reads mModel's checks after the parent resets the
                                // calculation.
                                refreshChecks();

                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
            }
        });

        checkActionsVisibility();

        mView.findViewById(R.id.calcButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calculation is blocked until every form is checked.
                if (!mModel.isAllFormChecked()) {
                    new AlertDialog(getActivity(), "Ainda existem formulários incompletos.", getString(R.string.seguros_unimed)).show();
                    return;
                } else {
                    // Caso o cliente tenha refeito as perguntas,
                    // desconsiderando as anteriores
                    if (mModel.getBufferDpsPerguntas() != null) {
                        mModel.getBufferDpsPerguntas().clear();
                    }

                    ((SegUnimedApp) getActivity().getApplication()).sendClickAnalytics(GoogleAnalyticsHelper.getScreenAnalytics(mModel.getCdProduto()),"click", "Calcular",0);

                    calc();
                    // Premium and periodicity are read after calc() returns, so the event logs the
                    // newly computed values.
                    boolean isEmissao = GoogleAnalyticsHelper.getIsEmissao(mModel.getCdProduto().toString());
                    double valorPremio = mModel.getValorPremio();
                    String nomePeriodicidade = mModel.getItemPeriodicidade().getNomePeriodicidade();
                    String codigoCorretor = String.valueOf(((SegUnimedApp) getActivity().getApplication()).getCorretor().getCodCorretor());

                    ((SegUnimedApp) getActivity().getApplication()).sendValoresAnalytics(codigoCorretor,mModel.getCdProduto().toString(),nomePeriodicidade,valorPremio,"Calcular",codigoCorretor,1,isEmissao);
                }
            }
        });

        // The rows must exist before refreshChecks walks them.
        createFormLayouts(inflater);
        configPadding();
        refreshChecks();

        return mView;
    }
}
