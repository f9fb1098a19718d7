/*
 * Edits the group life (Vida em Grupo) part of the VGSeritAPModel held by the application object:
 * a plan picked from a scroll list, an insured capital typed with a money mask, and a spouse
 * checkbox. onCreate fetches the model, binds and wires the inputs, and then loadData copies model
 * values into the views. The OK button runs saveData, which validates through checkData with
 * CheckDataSerit, writes the fields back to the model, clears dependent SERIT data when the
 * capital is zero, and then calls the subclass's result. showViewDialog shows the same layout
 * read-only in a dialog, with no activity involved.
 */
package br.com.garvizo.vida.individual.vgseritap.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.exceptions.LimiteMaximoVGException;
import br.com.garvizo.exceptions.LimiteMaximoValorVGException;
import br.com.garvizo.exceptions.MandatoryException;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public abstract class IndVGSeritAPVidaGrupo extends FormActivity2
{
    /**
     * The plan field is not typed into; it is filled from the selection dialog opened by its click
     * and focus listeners.
     */
    protected EditText mPlano;
    protected EditText mCapitalSegurado;
    protected CheckBox mContrataConjuge;
    /**
     * Taken from the application object, so other code that reads the model from there sees what
     * saveData writes.
     */
    protected VGSeritAPModel mModel;

    /**
     * Product label read from a string resource in onCreate and stored in the model on every
     * successful save.
     */
    private String mTipoProduto;
    /**
     * Profession group passed to the profession check and used to look up the capital limit when a
     * limit check fails.
     */
    private static final int GROUP_NUMBER = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emis_ind_vg_ap_vida_grupo);
        // The model is fetched before loadData, which reads it, and listeners and loadData use the
        // view fields, so they run last.
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();
        mTipoProduto = this.getString(R.string.unimed_vida_em_grupo);
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects()
    {
        mPlano = (EditText) findViewById(R.id.planoEditText);
        mCapitalSegurado = (EditText) findViewById(R.id.capitalSeguradoEditText);
        mContrataConjuge = (CheckBox) findViewById(R.id.contrataConjugeCheckBox);
    }

    protected void configListeners()
    {
        // Both a click and gaining focus open the plan chooser, so reaching the field by focus
        // navigation opens it too.
        mPlano.setOnClickListener(getClickListener(CommonData.getPlanoVidaGrupoOptions()));
        mPlano.setOnFocusChangeListener(getFocusListener(CommonData.getPlanoVidaGrupoOptions()));
        mCapitalSegurado.addTextChangedListener(Mask.getMoneyMaskZero(mCapitalSegurado));
        mCapitalSegurado.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                saveData();
            }
        });

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Back discards edits: the model is only written in saveData, so cancelling leaves
                // it as it was loaded.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }


    /**
     * Shows the saved group life values read-only in a dialog built from the same layout; the
     * context's application context must be SegUnimedApp for the model lookup.
     */
    public static void showViewDialog(final Context context)
    {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_emis_ind_vg_ap_vida_grupo);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        // The toolbar and, further down, the back button are hidden, leaving OK as the only
        // control, and it only dismisses.
        toolbar.setVisibility(View.GONE);
        TextView textView = (TextView) dialog.findViewById(R.id.formTitleTextView);
        textView.setTypeface(MyFont.getTypeFace(context));

        EditText plano = (EditText) dialog.findViewById(R.id.planoEditText);
        EditText capitalSegurado = (EditText) dialog.findViewById(R.id.capitalSeguradoEditText);
        CheckBox contrataConjuge = (CheckBox) dialog.findViewById(R.id.contrataConjugeCheckBox);

        VGSeritAPModel model = ((SegUnimedApp) context.getApplicationContext()).getVgSeritApModel();


        plano.setText(model.getVidaGrupoPlano());
        // The mask is attached before setText, so the capital shown also passes through the text
        // watcher.
        capitalSegurado.addTextChangedListener(Mask.getMoneyMask(capitalSegurado));
        capitalSegurado.setText(Mask.maskMoney(model.getVidaGrupoCapitalSegurado()));
        contrataConjuge.setChecked(model.contratouVidaGrupoParaConjuge());

        // All inputs are disabled, and nothing in this dialog writes back to the model.
        plano.setEnabled(false);
        capitalSegurado.setEnabled(false);
        contrataConjuge.setEnabled(false);

        final Button okButton = (Button) dialog.findViewById(R.id.okButton);

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }


    /**
     * Returns true only when no check throws; every failure path returns false, some after
     * correcting the fields.
     */
    protected boolean checkData()
    {
        CheckDataSerit mCheckDataSerit = CheckDataSerit.getInstance(this);

        try
        {
            mCheckDataSerit.checkMandatory(
                mPlano.getText().toString(),
                DialogTitles.getInstance(this).getTitle(mPlano));


            // A plan of Not Contracted skips the profession, capital and limit checks; any other
            // plan needs all three.
            if (!mPlano.getText().toString().equals(this.getString(R.string.nao_contratado)))
            {
                mCheckDataSerit.checkProfissao(mModel.getItemProfissao(), GROUP_NUMBER, mTipoProduto);

                // Se o Plano estiver selecionado, é obrigatório a informação do Capital Segurado.
                mCheckDataSerit.checkMonetaryValueMandatory(
                    mCapitalSegurado.getText().toString(),
                    getString(R.string.mandatory_capital_segurado_grupo));

                // Controle de limites do Capital Segurado
                mCheckDataSerit.checkCapitalVG(
                    mPlano.getText().toString(),
                    mCapitalSegurado.getText().toString(),
                    DialogTitles.getInstance(this).getTitle(mCapitalSegurado),
                    mModel, 11);

            }

            return true;
        }
        catch (MandatoryException e)
        {
            return false;
        }
        catch (LimiteMaximoValorVGException e)
        {
            // The capital field is replaced by the profession's limit for GROUP_NUMBER, shown with
            // the money mask, so the user sees the highest allowed value.
            mCapitalSegurado.setText(Mask.maskMoney(mModel.getItemProfissao().getLimit(GROUP_NUMBER)));
            return false;
        }
        catch (LimiteMaximoVGException e)
        {
            // For this limit case the capital is cleared instead of capped.
            mCapitalSegurado.setText(null);
            return false;
        }
        catch (LimitException e)
        {
            mCapitalSegurado.setText(Mask.maskMoney(mModel.getItemProfissao().getLimit(GROUP_NUMBER)));
            return false;
        }
        catch (Exception e)
        {
            // Any other exception from the checks resets the form to Not Contracted, clearing and
            // disabling capital and spouse; the plan text comes from the same resource the check
            // above compares with.
            mPlano.setText(this.getString(R.string.nao_contratado));
            mContrataConjuge.setChecked(false);
            mContrataConjuge.setEnabled(false);
            mCapitalSegurado.setText(null);
            mCapitalSegurado.setEnabled(false);
            return false;
        }
    }

    /**
     * Copies the model into the views and decides which inputs are usable: an empty or Not
     * Contracted plan clears and disables capital and spouse, otherwise both are enabled and the
     * spouse box mirrors the model. The isAllowConjuge test runs last, so it overrides either
     * branch.
     */
    public void loadData()
    {
        mPlano.setText(mModel.getVidaGrupoPlano());
        mCapitalSegurado.setText(
            Mask.maskMoney(mModel.getVidaGrupoCapitalSegurado()));

        if (mPlano.getText().toString().isEmpty() ||
            mPlano.getText().toString().equals("Não Contratado"))
        {
            mCapitalSegurado.setEnabled(false);
            mCapitalSegurado.setText(null);
            mContrataConjuge.setChecked(false);
            mContrataConjuge.setEnabled(false);
        }
        else
        {
            mCapitalSegurado.setEnabled(true);
            mContrataConjuge.setEnabled(true);
            mContrataConjuge.setChecked(mModel.contratouVidaGrupoParaConjuge());
        }

        if (!mModel.isAllowConjuge())
        {
            mContrataConjuge.setEnabled(false);
            mContrataConjuge.setChecked(false);
        }
    }


    /**
     * Called at the end of a successful saveData, after the model has been updated; each subclass
     * decides what follows.
     */
    public abstract void result();

    public void saveData()
    {
        // A failed check returns before anything is written, so the model keeps its previous
        // values.
        if (!checkData())
            return;

        mModel.setProduto(mTipoProduto);

        mModel.setVidaGrupoPlano(mPlano.getText().toString());

        // If the capital text cannot be converted, the exception is only printed and the model
        // keeps its previous capital, which the zero test below then reads.
        try
        {
            // Setando o double do Capital Segurado
            mModel.setVidaGrupoCapitalSegurado(
                Formatter.currency(mCapitalSegurado.getText().toString()));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        mModel.setVidaGrupoContrataConjuge(
            mContrataConjuge.isChecked());


        // Se o Capital Segurado for 0 e o módulo de cobertura SERIT depender do Vida Grupo,
        // resetar os dados do form SERIT VG.
        ArrayList<String> mArray = CommonData.getModuloCoberturaSERITVGOptions();

        // Example: if the capital converts to 0 and the current SERIT module is in
        // getModuloCoberturaSERITVGOptions, the module becomes Not Contracted and the SERIT
        // capital and income percentage become 0.
        if ((mModel.getVidaGrupoCapitalSegurado() == 0) &&
            mArray.contains(mModel.getSeritModuloCobertura()))
        {
            mModel.setSeritModuloCobertura(this.getString(R.string.nao_contratado));
            mModel.setSeritCapitalSegurado(0.0);
            mModel.setPercentualRendaSemVinculo(0.0);


            // The SERIT form also loses its checked mark; its number depends on whether the model
            // is in emission, and the boxed Integer makes remove match by value, not by position.
            if (mModel.isEmissao())
                mModel.isFormChecked.remove(Integer.valueOf(8));
            else
                mModel.isFormChecked.remove(Integer.valueOf(5));

        }

        result();
    }

    /**
     * The clicked view is cast to EditText, so this listener only suits text fields.
     */
    protected View.OnClickListener getClickListener(final ArrayList<String> list)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EditText editText = (EditText) v;
                showSelectionDialog(list, editText);
            }
        };
    }

    protected View.OnFocusChangeListener getFocusListener(final ArrayList<String> list)
    {
        return new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Only gaining focus opens the dialog; losing focus does nothing.
                if(!hasFocus)
                    return;

                EditText editText = (EditText) v;
                showSelectionDialog(list, editText);
            }
        };
    }

    /**
     * Shows the options under the DialogTitles title for the field and applies the choice when the
     * dialog is dismissed.
     */
    protected void showSelectionDialog(final ArrayList<String> list, final EditText editText)
    {
        final ScrollSelectionDialog selectionDialog =
                new ScrollSelectionDialog(this, list,
                DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());

        selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                String selection = selectionDialog.getSelectedItem();
                // Dismissing without a choice leaves the field and its dependent inputs unchanged.
                if (selection.isEmpty())
                    return;

                editText.setText(selection);

                // Choosing a plan updates the dependents: Not Contracted clears and disables
                // capital and spouse, while any other plan enables capital and, when the model
                // allows a spouse, enables and ticks the spouse box.
                if(editText.getId() == R.id.planoEditText)
                {
                    if(mPlano.getText().toString().equals("Não Contratado"))
                    {
                        mCapitalSegurado.setEnabled(false);
                        mCapitalSegurado.setText(null);
                        mContrataConjuge.setChecked(false);
                        mContrataConjuge.setEnabled(false);
                    }
                    else
                    {
                        mCapitalSegurado.setEnabled(true);
                        mContrataConjuge.setEnabled(true);

                        if (!mModel.isAllowConjuge())
                            mContrataConjuge.setEnabled(false);
                        else
                        {
                            mContrataConjuge.setEnabled(true);
                            mContrataConjuge.setChecked(true);
                        }
                    }
                }


                // Moves on along the layout's next-focus-down chain; -1 means no next view is set.
                // The next view is cast to EditText and gets focus only if enabled, so focus does
                // not move to a disabled capital field.
                int nextFocusDownId = editText.getNextFocusDownId();

                if(nextFocusDownId == -1)
                    return;

                EditText next = (EditText) findViewById(nextFocusDownId);

                if(next.isEnabled())
                    next.requestFocus();
            }
        });

        selectionDialog.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        finish();
    }

}
