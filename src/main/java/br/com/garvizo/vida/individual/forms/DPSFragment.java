/*
 * Shared base for fragments that fill in a health declaration for a proposal of type T. Once mView
 * holds the form layout, the answer helpers find a widget by its tag, copy its value into a field
 * of a DpsPergunta, and append a DpsResposta record to that question's answer list. The base also
 * offers a minimum-premium check that is routed by the model's runtime class. Two recursive
 * helpers disable or clear a whole view tree.
 */
package br.com.garvizo.vida.individual.forms;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import br.com.garvizo.R;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.DpsResposta;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.vida.CheckDataForms;
import br.com.garvizo.vida.coletivo.globalvida.CheckDataGlobal;
import br.com.garvizo.vida.coletivo.multivida.CheckDataMultivida;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;

public abstract class DPSFragment<T extends Proposta> extends Fragment
{
    /**
     * Root of the form. Every answer helper searches it with findViewWithTag, so it must be set
     * before any of them run.
     */
    protected View mView;
    protected LayoutInflater mLayoutInflater;

    public abstract T getModel();

    /**
     * Returns true when the model passes its product's minimum-premium check and false when that
     * check throws. For a model of none of the five listed types, no check runs and the result is
     * true.
     */
    protected boolean checkPremioMinimo(T model)
    {
        CheckDataForms checkData = getCheckData(getActivity(), model);
        boolean isOk = false;

        try
        {
            // The VGSeritAPModel validator receives the whole model. The other four receive only
            // the value of getPremioTotal().
            if (model instanceof VGSeritAPModel)
                checkData.checkPremioMinimo(model);
            else if (model instanceof VidaMulherModel)
                checkData.checkPremioMinimo(((VidaMulherModel) model).getPremioTotal());
            else if (model instanceof VidaPremModel)
                checkData.checkPremioMinimo(((VidaPremModel) model).getPremioTotal());
            else if (model instanceof MultiVidaModel)
                checkData.checkPremioMinimo(((MultiVidaModel) model).getPremioTotal());
            else if (model instanceof GlobalVidaModel)
                checkData.checkPremioMinimo(((GlobalVidaModel) model).getPremioTotal());
            isOk = true;
        } catch (Exception e)
        {
            // A failure with a null or empty message still returns false, but shows no dialog.
            if (e.getMessage() != null && e.getMessage().length() > 0)
            {
                AlertDialog dialog = new AlertDialog(getActivity(), e.getMessage(), getActivity().getString(R.string.seguros_unimed));
                dialog.show();
            }
        }
        return isOk;
    }

    /**
     * Recursively disables every descendant of layout, depth first. The layout itself keeps its
     * enabled state.
     */
    protected void disableViews(ViewGroup layout)
    {
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View view = layout.getChildAt(i);
            view.setEnabled(false);
            if (view instanceof ViewGroup)
                disableViews((ViewGroup) view);
        }
    }

    /**
     * Clears every CheckBox and RadioGroup below layout. A RadioGroup is itself a ViewGroup, so
     * its children are also visited after clearCheck().
     */
    protected void uncheckedCompoundButtons(ViewGroup layout)
    {
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View view = layout.getChildAt(i);

            if (view instanceof CheckBox)
                ((CheckBox) view).setChecked(false);
            if (view instanceof RadioGroup)
                ((RadioGroup) view).clearCheck();
            if (view instanceof ViewGroup)
                uncheckedCompoundButtons((ViewGroup) view);
        }
    }

    @SuppressWarnings("rawtypes")
    private CheckDataForms getCheckData(Activity activity, T model)
    {
        CheckDataForms checkDataForms = null;

        if (model instanceof VGSeritAPModel)
            checkDataForms = CheckDataSerit.getInstance(activity);
        else if (model instanceof VidaMulherModel)
            checkDataForms = CheckDataMulher.getInstance(activity);
        else if (model instanceof VidaPremModel)
            checkDataForms = CheckDataVidaPremiavel.getInstance(activity);
        else if (model instanceof MultiVidaModel)
            checkDataForms = CheckDataMultivida.getInstance(activity);
        else if (model instanceof GlobalVidaModel)
            checkDataForms = CheckDataGlobal.getInstance(activity);
        return checkDataForms;
    }

    /**
     * Records the holder's answer from the widget tagged tag. A CompoundButton, such as a
     * CheckBox, gives a boolean stored in item.titular; an EditText gives text stored in
     * item.esclarecimentoTitular. For any other view, or no view, a DpsResposta with no value is
     * still appended. Each call appends, so repeating it for one tag leaves duplicate entries.
     */
    protected void setRespostaTitular(DpsPergunta item, Object tag)
    {
        DpsResposta resposta = new DpsResposta();
        resposta.campoTag = tag;
        resposta.campoTitulo = "resposta_titula";
        if (mView.findViewWithTag(tag) instanceof CompoundButton)
        {
            resposta.resposta = ((CompoundButton) mView.findViewWithTag(tag)).isChecked();
            item.titular = (Boolean) resposta.resposta;
        } else if (mView.findViewWithTag(tag) instanceof EditText)
        {
            resposta.resposta = ((EditText) mView.findViewWithTag(tag)).getText().toString();
            item.esclarecimentoTitular = (String) resposta.resposta;
        }
        item.respostas.add(resposta);
    }

    /**
     * Precondition: tag must name an EditText inside mView, because the found view is cast and
     * read without a type check. The text is stored both in item.esclarecimentoTitular and in a
     * new appended answer.
     */
    protected void setTitularEsclarecimento(DpsPergunta item, Object tag)
    {
        DpsResposta resposta = new DpsResposta();
        resposta.campoTag = tag;
        resposta.campoTitulo = "esclarecimentoTitular";

        resposta.resposta = ((EditText) mView.findViewWithTag(tag)).getText().toString();
        item.esclarecimentoTitular = (String) resposta.resposta;

        item.respostas.add(resposta);
    }

    /**
     * Shortcut for the first auxiliary explanation field, recorded under the title "motivo".
     */
    protected void setRespostaAux1(DpsPergunta item, Object tag)
    {
        setRespostaAux(1, item, tag, "motivo");
    }

    /**
     * Same precondition as setTitularEsclarecimento: tag must name an EditText in mView. The text
     * goes to item.esclarecimentoConjuge and to a new appended answer.
     */
    protected void setConjugeEsclarecimento(DpsPergunta item, Object tag)
    {
        DpsResposta resposta = new DpsResposta();
        resposta.campoTag = tag;
        resposta.campoTitulo = "esclarecimentoConjuge";

        resposta.resposta = ((EditText) mView.findViewWithTag(tag)).getText().toString();
        item.esclarecimentoConjuge = (String) resposta.resposta;

        item.respostas.add(resposta);
    }

    /**
     * Reads the text of the EditText tagged tag. For aux 1 to 5, it copies that text into the
     * matching esclarecimentoAuxiN field. Any other aux value leaves all five fields untouched,
     * but the answer is still appended to item.respostas. Example: aux 3 sets only
     * esclarecimentoAuxi3.
     */
    protected void setRespostaAux(int aux, DpsPergunta item, Object tag, String titulo)
    {
        DpsResposta resposta = new DpsResposta();
        resposta.campoTag = tag;
        resposta.campoTitulo = titulo;

        resposta.resposta = ((EditText) mView.findViewWithTag(tag)).getText().toString();

        switch (aux)
        {
            case 1:
                item.esclarecimentoAuxi1 = (String) resposta.resposta != null ? (String) resposta.resposta : null;
                break;
            case 2:
                item.esclarecimentoAuxi2 = (String) resposta.resposta != null ? (String) resposta.resposta : null;
                break;
            case 3:
                item.esclarecimentoAuxi3 = (String) resposta.resposta != null ? (String) resposta.resposta : null;
                break;
            case 4:
                item.esclarecimentoAuxi4 = (String) resposta.resposta != null ? (String) resposta.resposta : null;
                break;
            case 5:
                item.esclarecimentoAuxi5 = (String) resposta.resposta != null ? (String) resposta.resposta : null;
                break;
        }

        item.respostas.add(resposta);
    }

    /**
     * Spouse counterpart of setRespostaTitular. A boolean goes to item.conjuge and text goes to
     * item.esclarecimentoConjuge, and an answer is appended on every call, even when the view is
     * neither type.
     */
    protected void setRespostaConjuge(DpsPergunta item, Object tag)
    {
        DpsResposta resposta = new DpsResposta();
        resposta.campoTag = tag;
        resposta.campoTitulo = "resposta_conjuge";
        if (mView.findViewWithTag(tag) instanceof CompoundButton)
        {
            resposta.resposta = ((CompoundButton) mView.findViewWithTag(tag)).isChecked();
            item.conjuge = (Boolean) resposta.resposta;
        } else if (mView.findViewWithTag(tag) instanceof EditText)
        {
            resposta.resposta = ((EditText) mView.findViewWithTag(tag)).getText().toString();
            item.esclarecimentoConjuge = (String) resposta.resposta;
        }
        item.respostas.add(resposta);
    }
}
