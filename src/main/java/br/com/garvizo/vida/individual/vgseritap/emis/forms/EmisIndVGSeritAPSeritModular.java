/*
 * Form for the SERIT modular coverage. It loads values from the application-wide VGSeritAPModel
 * into three fields: a coverage module picked from a scroll dialog, a capital and a percentage. It
 * validates those values and writes them back to that model. onCreate binds the views, wires
 * listeners and then calls loadData, and the OK button runs saveData, which calls checkData before
 * committing. Capital and percentage can be edited only when the occupation nature is
 * "Profissional Liberal" and a module other than "Não Contratado" is chosen. The static
 * showViewDialog shows the same layout read-only from the same model.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.exceptions.LimiteMaximoSeritDitException;
import br.com.garvizo.exceptions.MandatoryException;
import br.com.garvizo.exceptions.ProfissaoMaxSeritException;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.MyFont;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class EmisIndVGSeritAPSeritModular extends FormActivity2 {

	private EditText mModuloCoberturaEditText;
	private EditText mCapitalEditText;
	private EditText mPercentualRendaSemVinculoEditText;
	/**
	 * Model taken from the application object, so values written here are seen by anything else
	 * that gets it from there.
	 */
	private VGSeritAPModel mModel;
	/**
	 * Product label passed to the profession check in checkData.
	 */
	private String mTipoProduto;


	/**
	 * Group passed to CheckDataSerit for the profession and capital checks; the profession limit
	 * lookup in checkData uses the same value 13 as a literal.
	 */
	private static final int GROUP_NUMBER = 13 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Buscando os dados do modelo
		setContentView(R.layout.activity_emis_ind_vg_ap_serit_modular);
		this.mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();
		mTipoProduto = getString(R.string.unimed_serit_modular);

		// loadData runs after configListeners, so the model values it writes replace the blanks
		// that configListeners puts into capital and percentage.
		configUiObjects();
		configListeners();
		
		loadData();
	}

	@Override
	protected void configInputObjects() {
		mModuloCoberturaEditText = (EditText) findViewById(R.id.moduloCoberturaEditText);
		mCapitalEditText = (EditText) findViewById(R.id.capitalEditText);
		mPercentualRendaSemVinculoEditText = (EditText) findViewById(R.id.percentualRendaSemVinculoEditText);
	}

	private void configListeners() {
		
		// The module options depend on whether the group life and personal accident capitals are
		// above zero. The list is built once here, so later changes to those capitals do not
		// change the options until the screen is created again.
		mModuloCoberturaEditText.setOnClickListener(getClickListener(CommonData.getModuloCoberturaSERITOptions(mModel.getVidaGrupoCapitalSegurado() > 0.0d,mModel.getAcidentesPessoaisCapitalSegurado() > 0.0d)));
		mModuloCoberturaEditText.setOnFocusChangeListener(getFocusListener(CommonData.getModuloCoberturaSERITOptions(mModel.getVidaGrupoCapitalSegurado() > 0.0d,mModel.getAcidentesPessoaisCapitalSegurado() > 0.0d)));

		mCapitalEditText.addTextChangedListener(Mask.getMoneyMaskZero(mCapitalEditText));
		mCapitalEditText.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
		mCapitalEditText.setText("");

		mPercentualRendaSemVinculoEditText.setText("");
		Util.setPorcentagemListenerZero(mPercentualRendaSemVinculoEditText, true);

		((Button) findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});

		((Button) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 0 tells the caller nothing was saved; saveData reports 8 instead.
				setResult(0);
				finish();
			}
		});

	}

	/**
	 * Read-only preview of the SERIT data already stored in the model: it runs no validation,
	 * every field is disabled, the back button is hidden and OK only dismisses.
	 */
	public static void showViewDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_emis_ind_vg_ap_serit_modular);

		Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
		toolbar.setVisibility(View.GONE);

		TextView formTitleTextView = (TextView) dialog.findViewById(R.id.formTitleTextView);
		EditText moduloCoberturaEditText = (EditText) dialog.findViewById(R.id.moduloCoberturaEditText);
		EditText capitalEditText = (EditText) dialog.findViewById(R.id.capitalEditText);
		EditText percentualRendaSemVinculoEditText = (EditText) dialog.findViewById(R.id.percentualRendaSemVinculoEditText);

        formTitleTextView.setTypeface(MyFont.getTypeFace(context));

		SegUnimedApp app = (SegUnimedApp) context.getApplicationContext();
		VGSeritAPModel model = app.getVgSeritApModel();

		moduloCoberturaEditText.setText(model.getSeritModuloCobertura());
		capitalEditText.addTextChangedListener(Mask.getMoneyMask(capitalEditText));
		capitalEditText.setText(Mask.maskMoney(model.getSeritCapitalSegurado()));
		
		// A zero percentage is shown as an empty field rather than as 0.
		percentualRendaSemVinculoEditText.setText(model.getPercentualRendaSemVinculo() == 0.0 ? null : Util.DoubleToSDecimal(model.getPercentualRendaSemVinculo()));

		moduloCoberturaEditText.setEnabled(false);
		capitalEditText.setEnabled(false);
		percentualRendaSemVinculoEditText.setEnabled(false);

		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button backButton = (Button) dialog.findViewById(R.id.backButton);
		backButton.setVisibility(View.GONE);

		dialog.show();

	}
	
	/**
	 * Validates the screen by copying its values into the model for a moment, because some checks
	 * read the model. It restores the three saved values on every exit, so the model itself is
	 * never changed here and saveData does the real write. While capital is disabled (no module
	 * contracted), it returns true without any check.
	 */
	private boolean checkData() {
		
		String s = mModel.getSeritModuloCobertura();
		double d = mModel.getSeritCapitalSegurado();
		double e = mModel.getPercentualRendaSemVinculo();
		
		try {
			if(!mCapitalEditText.isEnabled()) return true;

			mModel.setSeritModuloCobertura(mModuloCoberturaEditText.getText().toString());
			mModel.setSeritCapitalSegurado(Formatter.currency(mCapitalEditText.getText().toString()));
			mModel.setPercentualRendaSemVinculo(Util.SDecimalToDouble(mPercentualRendaSemVinculoEditText.getText().toString()));

			CheckDataSerit checkDataSerit = CheckDataSerit.getInstance(this);
			if(mCapitalEditText.isEnabled()) {
                checkDataSerit.checkProfissao(mModel.getItemProfissao(), GROUP_NUMBER, mTipoProduto);
                // Capital is checked twice: against the model for group 13 and then on its own
                // text.
                checkDataSerit.checkCapitalSerit(mCapitalEditText.getText().toString(),mModel, GROUP_NUMBER);
                checkDataSerit.checkCapitalSerit(mCapitalEditText.getText().toString());
                checkDataSerit.checkPercentualRendaSemVinculo(mPercentualRendaSemVinculoEditText.getText().toString());
                checkDataSerit.checkPercentualRendaSemVinculo(mModel);
            }
		} catch (LimiteMaximoSeritDitException ex) {
			mCapitalEditText.setText(null);

			mModel.setSeritModuloCobertura(s);
			mModel.setSeritCapitalSegurado(d);
			mModel.setPercentualRendaSemVinculo(e);
			return false;
		} catch (ProfissaoMaxSeritException ex) {
			double limiteMaximoSerit = mModel.getItemProfissao().getLimit(13);
			mCapitalEditText.setText(Mask.maskMoney(limiteMaximoSerit));

			mModel.setSeritModuloCobertura(s);
			mModel.setSeritCapitalSegurado(d);
			mModel.setPercentualRendaSemVinculo(e);
			return false;
		} catch (MandatoryException ex) {
			mModel.setSeritModuloCobertura(s);
			mModel.setSeritCapitalSegurado(d);
			mModel.setPercentualRendaSemVinculo(e);
			return false;
		} catch (Exception ex) {
			mModuloCoberturaEditText.setText(getString(R.string.nao_contratado));
			mCapitalEditText.setText(null);
			mCapitalEditText.setEnabled(false);
			mPercentualRendaSemVinculoEditText.setText(null);
			mPercentualRendaSemVinculoEditText.setEnabled(false);
			
            mModel.setSeritModuloCobertura(s);
            mModel.setSeritCapitalSegurado(d);
            mModel.setPercentualRendaSemVinculo(e);
			return false;
			
		}

		mModel.setSeritModuloCobertura(s);
		mModel.setSeritCapitalSegurado(d);
		mModel.setPercentualRendaSemVinculo(e);
		return true;
	}

	/**
	 * Carrega os dados do modelo mostrando-os na tela.
	 */
	public void loadData() {
	
		// SERIT is offered only to "Profissional Liberal". For a null or any other occupation
		// nature every field is locked, which also blocks the module picker, and the module is
		// shown as not contracted.
		if(mModel.getNaturezaOcupacao() == null || !mModel.getNaturezaOcupacao().equals("Profissional Liberal")) {

			mModuloCoberturaEditText.setEnabled(false);
			mModuloCoberturaEditText.setText("Não Contratado");
			mCapitalEditText.setEnabled(false);
			mCapitalEditText.setText(null);

			mPercentualRendaSemVinculoEditText.setEnabled(false);
			mPercentualRendaSemVinculoEditText.setText(null);

            return;
		}


		mCapitalEditText.setText(null);
		mPercentualRendaSemVinculoEditText.setText(null);

		mModuloCoberturaEditText.setText(mModel.getSeritModuloCobertura());
		mCapitalEditText.setText(Mask.maskMoney(mModel.getSeritCapitalSegurado()));
		mPercentualRendaSemVinculoEditText.setText(Util.DoubleToSDecimal(mModel.getPercentualRendaSemVinculo()));

		// An empty or not contracted module keeps capital and percentage blank and locked,
		// whatever the model holds.
		if(mModuloCoberturaEditText.getText().toString().equals("") || mModuloCoberturaEditText.getText().toString().equals("Não Contratado")) {
			mCapitalEditText.setText(null);
			mPercentualRendaSemVinculoEditText.setText(null);
			mCapitalEditText.setEnabled(false);
			mPercentualRendaSemVinculoEditText.setEnabled(false);
		} else {
			mCapitalEditText.setEnabled(true);
			mPercentualRendaSemVinculoEditText.setEnabled(true);
		}
		// Applied last so that a stored 0.0 shows as a blank field even when the field is enabled.
		if(mModel.getPercentualRendaSemVinculo() == 0.0) mPercentualRendaSemVinculoEditText.setText(null);
	}

	/**
	 * Salva os dados do modelo utilizando os dados da tela.
	 */
	public void saveData() {
		// Nothing is written and the screen stays open when validation fails.
		if(!checkData()) return;

		mModel.setSeritModuloCobertura(mModuloCoberturaEditText.getText().toString());
		// Capital is parsed here with Util.smoneyToDouble, while checkData parsed it with
		// Formatter.currency.
		mModel.setSeritCapitalSegurado(Util.smoneyToDouble(mCapitalEditText.getText().toString()));
		mModel.setPercentualRendaSemVinculo(Util.SDecimalToDouble(mPercentualRendaSemVinculoEditText.getText().toString()));


		// Result 8 tells the caller the data was saved.
		setResult(8);
		finish();
	}

	private View.OnClickListener getClickListener(final ArrayList<String> list) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText = (EditText) v;
				showSelectDialog(list, editText);
			}
		};
	}

	/**
	 * Opens the picker only when the field gains focus; losing focus does nothing.
	 */
	private View.OnFocusChangeListener getFocusListener(final ArrayList<String> list) {
		return new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) return;

				EditText editText = (EditText) v;
				showSelectDialog(list, editText);
			}
		};
	}


	/**
	 * Shows the options under the title DialogTitles gives for this field, and on dismiss writes
	 * the chosen item into the field.
	 */
	private void showSelectDialog(final ArrayList<String> list, final EditText editText) {
		final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this, list, DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());

		selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				String item = selectionDialog.getSelectedItem();
				// An empty selection leaves the field and the other fields unchanged.
				if(item.isEmpty()) return;

				editText.setText(item);

				// Choosing any module blanks capital and percentage, so values typed for the
				// previous module are not kept. The two fields are unlocked unless "Não
				// Contratado" was chosen.
				if (editText.getId() == R.id.moduloCoberturaEditText) {

					if (mModuloCoberturaEditText.getText().toString().equals("Não Contratado")) {
						mCapitalEditText.setEnabled(false);
						mCapitalEditText.setText(null);
						mPercentualRendaSemVinculoEditText.setEnabled(false);
						mPercentualRendaSemVinculoEditText.setText(null);
					} else {
					    mPercentualRendaSemVinculoEditText.setText(null);
						mCapitalEditText.setText(null);
						mCapitalEditText.setEnabled(true);
						mPercentualRendaSemVinculoEditText.setEnabled(true);
					}


				}
				// Setando foco no campo habilitado
				int id = editText.getNextFocusDownId();
				if(id == View.NO_ID) return;

                // The next-focus view is cast to EditText, so it must be one.
                EditText nextEditText = (EditText) findViewById(id);

                // A disabled next field, for example after choosing "Não Contratado", does not
                // take focus.
                if(nextEditText.isEnabled()) nextEditText.requestFocus();
			}
		});

		selectionDialog.show();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    finish();
	}
}
