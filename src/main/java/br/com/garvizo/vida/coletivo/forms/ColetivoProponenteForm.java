/*
 * Android form screen that collects a group-life proposer's company details: a company name plus
 * either a CNPJ with CNAE and activity, or a CEI with a business branch. onCreate gets the shared
 * model from the subclass, binds views, wires listeners, then copies the model into the fields.
 * The activity and branch fields open a list dialog that AsyncDataAccess fills using the
 * subclass's product description; a typed CNAE is instead looked up in the local support database.
 * The OK button validates, writes the chosen identification back into the model, clears the other
 * one, and hands control to the subclass through result().
 */
package br.com.garvizo.vida.coletivo.forms;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemAtividade;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemRamo;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.ColetivoModel;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.ValidadorUtil;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.HashMap;

/**
 * Subclasses supply the model, the product description, an extra activity-status rule and what
 * happens after a successful save.
 */
public abstract class ColetivoProponenteForm<T extends ColetivoModel> extends FormActivity2
{
	EditText razaoSocialEditText;
	CheckBox cnpjCheckBox;
	CheckBox ceiCheckBox;
	EditText cnpjEditText;
	EditText cnaeEditText;
	EditText atividadeEditText;
	EditText ceiEditText;
	EditText ramoAtividadeEditText;
	private TextView labelCNPJ;
	private TextView labelAtividade;
	private TextView labelCNAE;
	private TextView labelRamoAtividade;
	private TextView labelCEI;
	/**
	 * Obtained once in onCreate; loadData reads from it and saveData writes into it, so subclasses
	 * see the edits through the same instance.
	 */
	private ColetivoModel mModel;
	/**
	 * Set by loadData, by a list selection or by checkCNAE; saveData stores it only on the CNPJ
	 * path.
	 */
	private ItemAtividade mItemAtividade;
	/**
	 * Only a list selection sets this; saveData leaves the model's branch item untouched while it
	 * is still null.
	 */
	private ItemRamo mItemRamoAtividade;

	// CNPJ and CEI are mutually exclusive: checking one unchecks the other and swaps the visible fields
	CompoundButton.OnCheckedChangeListener onCnpjCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Unchecking never leaves both boxes off: the else branch re-checks CEI, whose
			// listener then runs its checked branch.
			if (isChecked)
			{
				// This fires the CEI listener with false, whose else branch calls
				// cnpjCheckBox.setChecked(true); the box is already checked, so no further
				// callback follows and the recursion stops.
				ceiCheckBox.setChecked(false);
				labelCEI.setVisibility(View.GONE);
				ceiEditText.setText("");
				ceiEditText.setVisibility(View.GONE);
				labelRamoAtividade.setVisibility(View.GONE);
				ramoAtividadeEditText.setText("");
				ramoAtividadeEditText.setVisibility(View.GONE);
				labelCNPJ.setVisibility(View.VISIBLE);
				cnpjEditText.setText("");
				cnpjEditText.setVisibility(View.VISIBLE);
				labelCNAE.setVisibility(View.VISIBLE);
				cnaeEditText.setText("");
				cnaeEditText.setVisibility(View.VISIBLE);
				labelAtividade.setVisibility(View.VISIBLE);
				atividadeEditText.setText("");
				atividadeEditText.setVisibility(View.VISIBLE);

			}
			else
			{
				// Re-checking CEI runs the CEI listener's checked branch, which unchecks this box
				// again without a new callback because it is already off.
				ceiCheckBox.setChecked(true);
			}
		}
	};

	CompoundButton.OnCheckedChangeListener onCeiCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (isChecked)
			{
				// Mirrors the CNPJ listener; the CNPJ listener's else branch then re-checks
				// nothing, since this box is already on.
				cnpjCheckBox.setChecked(false);
				labelCNPJ.setVisibility(View.GONE);
				cnpjEditText.setText("");
				cnpjEditText.setVisibility(View.GONE);
				labelCNAE.setVisibility(View.GONE);
				cnaeEditText.setText("");
				cnaeEditText.setVisibility(View.GONE);
				labelAtividade.setVisibility(View.GONE);
				atividadeEditText.setText("");
				atividadeEditText.setVisibility(View.GONE);
				labelCEI.setVisibility(View.VISIBLE);
				ceiEditText.setVisibility(View.VISIBLE);
				labelRamoAtividade.setVisibility(View.VISIBLE);
				ramoAtividadeEditText.setVisibility(View.VISIBLE);

			}
			else
			{
				// Keeps exactly one of the two boxes checked when the user taps CEI off.
				cnpjCheckBox.setChecked(true);
			}

		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// The model must be fetched and listeners attached before loadData, because loadData's
		// setChecked calls rely on the listeners to toggle visibility.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vida_coletivo_proponente_form);
		mModel = this.getModel();
		this.configUiObjects();
		this.configListeners();
		this.loadData();
	}

	@Override
	protected void configInputObjects()
	{

		razaoSocialEditText = (EditText) findViewById(R.id.razaoSocialEditText);
		cnpjCheckBox = (CheckBox) findViewById(R.id.cnpjCheckBox);
		ceiCheckBox = (CheckBox) findViewById(R.id.ceiCheckBox);
		cnpjEditText = (EditText) findViewById(R.id.cnpjEditText);
		cnaeEditText = (EditText) findViewById(R.id.cnaeEditText);
		atividadeEditText = (EditText) findViewById(R.id.atividadeEditText);
		ceiEditText = (EditText) findViewById(R.id.ceiEditText);
		ramoAtividadeEditText = (EditText) findViewById(R.id.ramoAtividadeEditText);
		labelAtividade = (TextView) findViewById(R.id.atividadeTextView);
		labelCNAE = (TextView) findViewById(R.id.cnaeTextView);
		labelCNPJ = (TextView) findViewById(R.id.cnpjTextView);
		labelRamoAtividade = (TextView) findViewById(R.id.ramoAtividadeTextView);
		labelCEI = (TextView) findViewById(R.id.ceiTextView);

	}

	private void configListeners()
	{

		// Attaching these before loadData means programmatic checks also clear and show the
		// matching fields.
		cnpjCheckBox.setOnCheckedChangeListener(onCnpjCheckChangeListener);
		ceiCheckBox.setOnCheckedChangeListener(onCeiCheckChangeListener);

		// Each identifier field reformats its text as typed, following the pattern given to Mask.
		cnpjEditText.addTextChangedListener(Mask.getGenericMask("##.###.###/####-##", cnpjEditText));
		cnaeEditText.addTextChangedListener(Mask.getGenericMask("##.##-#-##", cnaeEditText));
		ceiEditText.addTextChangedListener(Mask.getGenericMask("##.###.#####/##", ceiEditText));

		cnpjEditText.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
		cnaeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Only losing focus hides the soft keyboard; gaining focus does nothing here.
				if (!hasFocus)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

			}
		});
		ceiEditText.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
		// Click and focus share the same dialog logic, so tapping a field that already has focus
		// still opens the list.
		atividadeEditText.setOnClickListener(this.getClick(ItemBase.DataItemType.ITEM_ATIVIDADE));
		atividadeEditText.setOnFocusChangeListener(this.getFocus(ItemBase.DataItemType.ITEM_ATIVIDADE));
		ramoAtividadeEditText.setOnClickListener(this.getClick(ItemBase.DataItemType.ITEM_RAMO_ATIVIDADE));
		ramoAtividadeEditText.setOnFocusChangeListener(this.getFocus(ItemBase.DataItemType.ITEM_RAMO_ATIVIDADE));
		findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				saveData();
			}
		});
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});

	}

	private void loadData()
	{

		razaoSocialEditText.setText(mModel.getRazaoSocial());
		// Checking the box first matters: its listener clears the CNPJ, CNAE and activity text,
		// and the setText calls below then refill them.
		if (!mModel.getCNPJ().isEmpty())
		{
			cnpjCheckBox.setChecked(true);
			cnpjEditText.setText(mModel.getCNPJ());
			cnaeEditText.setText(mModel.getCNAE());
			atividadeEditText.setText(mModel.getAtividade());
			labelCEI.setVisibility(View.GONE);
			labelRamoAtividade.setVisibility(View.GONE);
			labelAtividade.setVisibility(View.VISIBLE);
			labelCNAE.setVisibility(View.VISIBLE);
			labelCNPJ.setVisibility(View.VISIBLE);

		}
		// If the model holds both a CNPJ and a CEI, this block runs second and the CEI state wins;
		// with both empty, neither box is touched here.
		if (!mModel.getCEI().isEmpty())
		{
			ceiCheckBox.setChecked(true);
			ceiEditText.setText(mModel.getCEI());
			ramoAtividadeEditText.setText(mModel.getRamoAtividade());
			labelCEI.setVisibility(View.VISIBLE);
			labelRamoAtividade.setVisibility(View.VISIBLE);
			labelAtividade.setVisibility(View.GONE);
			labelCNAE.setVisibility(View.GONE);
			labelCNPJ.setVisibility(View.GONE);

		}
		// Only the activity item is restored; the branch item stays null until the user picks one.
		mItemAtividade = mModel.getItemAtividade();

	}

	/**
	 * Stops at the first failing rule, showing one alert and returning false; an unchecked CNPJ
	 * box is treated as the CEI path.
	 */
	private boolean checkData()
	{

		if (razaoSocialEditText.getText().toString().isEmpty())
		{
			showAlert(razaoSocialEditText);
			return false;
		}
		if (cnpjCheckBox.isChecked())
		{

			if (cnpjEditText.getText().toString().isEmpty())
			{
				showAlert(cnpjEditText);
				return false;
			}
			if (!ValidadorUtil.isCnpjValido(cnpjEditText.getText().toString()))
			{
				new AlertDialog(this, "CNPJ inválido", getString(R.string.seguros_unimed)).show();
				return false;
			}
			if (cnaeEditText.getText().toString().isEmpty())
			{
				new AlertDialog(this, "Obrigatório informar o CNAE ou selecionar uma Atividade.", getString(R.string.seguros_unimed)).show();
				return false;
			}

			// checkCNAE returns true on failure and also overwrites the activity item and text
			// from the database.
			if (checkCNAE())
			{
				return false;
			}
		}
		else
		{
			if (ceiEditText.getText().toString().isEmpty())
			{
				showAlert(ceiEditText);
				return false;
			}
			if (ramoAtividadeEditText.getText().toString().isEmpty())
			{
				showAlert(ramoAtividadeEditText);
				return false;
			}

		}
		return true;
	}

	private void showAlert(final EditText editText)
	{
		new AlertDialog(this,
				"O campo \"" + DialogTitles.getInstance(this.getApplicationContext()).getTitle(editText) + "\" é obrigatório.",
				getString(R.string.seguros_unimed)).show();
	}

	/**
	 * Does nothing unless validation passes, so the model is only written with checked data.
	 */
	private void saveData()
	{
		if (!this.checkData())
			return;

		mModel.setRazaoSocial(razaoSocialEditText.getText().toString());
		// The fields of the unused identification are blanked, so the model carries either CNPJ
		// data or CEI data.
		if (cnpjCheckBox.isChecked())
		{
			mModel.setCNPJ(cnpjEditText.getText().toString());
			mModel.setCNAE(cnaeEditText.getText().toString());
			mModel.setItemAtividade(mItemAtividade);
			mModel.setAtividade(atividadeEditText.getText().toString());
			mModel.setCEI("");
			mModel.setRamoAtividade("");

		}
		else
		{
			mModel.setCNPJ("");
			mModel.setCNAE("");
			mModel.setAtividade("");
			mModel.setCEI(ceiEditText.getText().toString());
			if (mItemRamoAtividade != null)
				mModel.setItemRamoAtividade(mItemRamoAtividade);
			mModel.setRamoAtividade(ramoAtividadeEditText.getText().toString());
		}
		// Subclasses decide how the filled model leaves the screen.
		this.result();
	}

	public abstract void result();

	/**
	 * Opens a titled ListDialog at once, then starts AsyncDataAccess with the item type, a
	 * "produto" parameter from the subclass and the model's emission flag to fill it.
	 */
	View.OnClickListener getClick(final ItemBase.DataItemType dataItemType)
	{
		return new View.OnClickListener() {

			public void onClick(final View view)
			{
				final EditText editText = (EditText) view;
				final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
				SelectedItemCallBack callback = new SelectedItemCallBack() {

					public void onItemSelected(ItemBase item)
					{
						editText.setText(item.getDisplayText());

						// Picking an activity also fills the CNAE with the item's code while the
						// CNPJ fields are shown.
						if (editText.getId() == atividadeEditText.getId())
						{
							mItemAtividade = (ItemAtividade) item;
							if (cnaeEditText.getVisibility() == View.VISIBLE)
								cnaeEditText.setText(mItemAtividade.getCNAE());
						}
						if (editText.getId() == ramoAtividadeEditText.getId())
							mItemRamoAtividade = (ItemRamo) item;

						// After a pick, focus moves to the layout's next-down view when one is
						// declared and enabled; that view is cast to EditText.
						int nextId = editText.getNextFocusDownId();
						if (nextId == View.NO_ID)
							return;
						EditText nextEditText = (EditText) findViewById(nextId);
						if (nextEditText.isEnabled())
							nextEditText.requestFocus();
					}
				};
				ListDialog listDialog = new ListDialog(ColetivoProponenteForm.this, title, callback);
				listDialog.show();

				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("produto", getProdutoDesc());
				new AsyncDataAccess(ColetivoProponenteForm.this, listDialog, parameters, mModel.isEmissao()).execute(dataItemType);

			}
		};
	}

	/**
	 * Same dialog flow as getClick, but it runs only when the field gains focus.
	 */
	View.OnFocusChangeListener getFocus(final ItemBase.DataItemType dataItemType)
	{
		return new View.OnFocusChangeListener() {

			public void onFocusChange(final View view, boolean hasFocus)
			{

				if (!hasFocus)
					return;

				final EditText editText = (EditText) view;
				final String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
				// An already typed CNAE resolves the activity directly instead of opening the list
				if (editText.getId() == atividadeEditText.getId() && cnaeEditText.getText().toString().length() > 0)
				{
					checkCNAE();
					return;
				}
				SelectedItemCallBack callback = new SelectedItemCallBack() {

					public void onItemSelected(ItemBase item)
					{
						editText.setText(item.getDisplayText());

						if (editText.getId() == atividadeEditText.getId())
						{
							mItemAtividade = (ItemAtividade) item;
							if (cnaeEditText.getVisibility() == View.VISIBLE)
								cnaeEditText.setText(mItemAtividade.getCNAE());
						}
						if (editText.getId() == ramoAtividadeEditText.getId())
							mItemRamoAtividade = (ItemRamo) item;

						int nextId = editText.getNextFocusDownId();
						if (nextId == View.NO_ID)
							return;
						EditText nextEditText = (EditText) findViewById(nextId);
						if (nextEditText.isEnabled())
							nextEditText.requestFocus();
					}
				};
				ListDialog listDialog = new ListDialog(ColetivoProponenteForm.this, title, callback);
				listDialog.show();

				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("produto", getProdutoDesc());
				new AsyncDataAccess(ColetivoProponenteForm.this, listDialog, parameters, mModel.isEmissao()).execute(dataItemType);

			}
		};
	}

	// Returns true when the CNAE is unknown or its activity is not allowed
	private boolean checkCNAE()
	{
		// The DAO is closed right after the lookup, before any alert is shown.
		SupportDbDao dao = new SupportDbDao(this);
		mItemAtividade = dao.fetchAtividade(cnaeEditText.getText().toString());
		atividadeEditText.setText(mItemAtividade.getDisplayText());
		dao.close();
		// A null display text marks a CNAE with no match; in that case the activity field has
		// already been set from that null text.
		if (mItemAtividade.getDisplayText() == null)
		{
			new AlertDialog(this, "CNAE não encontrado", getString(R.string.seguros_unimed)).show();
			return true;
		}
		else if ((mItemAtividade.getAceitacao() != null && mItemAtividade.getAceitacao().equals("Recusado"))
				|| checkStatusTipoItemAtividade(mItemAtividade))
		{
			new AlertDialog(this, "Atividade não permitida", getString(R.string.seguros_unimed)).show();
			return true;
		}
		else
			return false;
	}

	/**
	 * Called in onCreate before any view exists, so implementations must not touch the form's
	 * fields.
	 */
	public abstract T getModel();

	/**
	 * Sent as the "produto" parameter of every list request.
	 */
	public abstract String getProdutoDesc();

	/**
	 * Returning true makes checkCNAE refuse the activity with an alert.
	 */
	public abstract boolean checkStatusTipoItemAtividade(ItemAtividade itemAtividade);
}
