/*
 * Collects the proposer's personal, document, occupation, address and contact data for a Vida
 * Premiável issuance, using the VidaPremModel that the application object holds and shares between
 * screens. onCreate binds the views, attaches the listeners, builds the ordered list of required
 * fields and then calls loadData to copy the model into the form. The OK button runs saveData,
 * which calls checkData and, only when every check passes, writes each field back into the model
 * and finishes with result code 3. Pick-list fields open scroll, date or list dialogs whose
 * dismiss callbacks fill the field and move focus on. The static showViewDialog reuses the same
 * layout as a disabled, read-only dialog filled from the model.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import br.com.garvizo.CommonData;
import br.com.garvizo.CommonData.VidaPremFaixaEtaria;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.database.CepDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemBase.DataItemType;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.AlertDialog.AlertDialogListener;
import br.com.garvizo.dialogs.DatePickerDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.Place;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.AddressHelper;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringMatcher;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.util.ValidadorUtil;
import br.com.garvizo.vida.individual.vidapremiavel.CheckDataVidaPremiavel;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public class VidaPremEmisDadosProponenteForm extends FormActivity2 {
	/**
	 * checkData rejects computed ages below MIN_AGE or above MAX_AGE; with these values 13 fails,
	 * while 14 and 80 pass.
	 */
	private static final int MIN_AGE = 14;
	private static final int MAX_AGE = 80;
	/**
	 * Passed unchanged to CheckDataVidaPremiavel.checkProfissao, together with the product string,
	 * when the chosen profession is validated.
	 */
	private static final int GROUP_NUMBER = 11;
	EditText nomeTitular;
	EditText cpfMf;
	EditText nascimento;
	EditText rendaMensal;
	EditText relacionamentoUnimed;
	EditText relacionamentoOutro;
	EditText docTipo;
	EditText docNumero;
	EditText docOrgaoExpedidor;
	EditText docUF;
	EditText docExpedicao;
	EditText estadoCivil;
	EditText sexo;
	EditText profissao;
	/**
	 * Profession picked in the list dialog; it is kept apart from the model until saveData, so
	 * cancelling leaves the model's profession untouched.
	 */
	ItemProfissao mItemProfissao;
	EditText ocupacao;
	EditText naturezaOcupacao;
	EditText naturezaOcupacaoOutros;
	EditText nomeOrgaoClasse;
	EditText codigoOrgaoClasse;
	EditText endCEP;
	EditText endEndereco;
	EditText endNumero;
	EditText endComplemento;
	EditText endUF;
	EditText endBairro;
	EditText endCidade;
	EditText email;
	EditText telefone;
	EditText celular;
	private EditText mFaixaEtaria;
	private Button okButton;
	VidaPremModel mModel;
	/**
	 * Address lookup result whose ids are copied into the model on save; it is set by loadData,
	 * the CEP listener and the CEP check in checkData.
	 */
	protected Place mPlace;
	/**
	 * Product name resolved from resources in onCreate and passed to the profession check.
	 */
	private String mTipoProduto;
	// O atributo abaixo representa a ordem dos campos que devem aparecer na
	// mensagem de erro em relação ao atributo caso este não esteja setado.
	private ArrayList<EditText> mandatoryFields;

	/**
	 * Opens the date picker whenever the field gains focus, and on focus loss recomputes the age
	 * band from the birth date.
	 */
	private View.OnFocusChangeListener datePickerDialogListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				calcFaixaEtaria();
				return;
			}
			EditText temp = (EditText) v;
			showDatePickerDialog(temp);
		}
	};
	/**
	 * Handles taps on a field that already has focus; the first tap only gives focus, so without
	 * this a second tap would not reopen the picker.
	 */
	private View.OnClickListener datePicketDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText temp = (EditText) v;
			showDatePickerDialog(temp);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vida_prem_emis_proponente);
		// The model comes from the application object, so edits saved here are seen by the other
		// screens that read it.
		mModel = ((SegUnimedApp) getApplication()).getVidaPremModel();
		mTipoProduto = getString(R.string.unimed_vida_premiavel);
		// configListeners and loadData use the views that configInputObjects binds, so they must
		// run after that binding.
		configUiObjects();
		configListeners();
		/*
		 * Os campos abaixo devem ter a mesma ordem da tela para que a mensagem
		 * de erro seja nessa ordem
		 */
		mandatoryFields = new ArrayList<EditText>();
		// The list also holds fields that are required only in some cases (document details, the
		// "other" relationship and the "other" occupation nature); checkData decides case by case
		// when an empty one is skipped.
		mandatoryFields.add(nomeTitular);
		mandatoryFields.add(cpfMf);
		mandatoryFields.add(nascimento);
		mandatoryFields.add(rendaMensal);
		mandatoryFields.add(relacionamentoUnimed);
		mandatoryFields.add(relacionamentoOutro);
		mandatoryFields.add(docTipo);
		mandatoryFields.add(docNumero);
		mandatoryFields.add(docOrgaoExpedidor);
		mandatoryFields.add(docUF);
		mandatoryFields.add(docExpedicao);
		mandatoryFields.add(estadoCivil);
		mandatoryFields.add(sexo);
		mandatoryFields.add(profissao);
		mandatoryFields.add(ocupacao);
		mandatoryFields.add(naturezaOcupacao);
		mandatoryFields.add(naturezaOcupacaoOutros);
		mandatoryFields.add(endCEP);
		mandatoryFields.add(endEndereco);
		mandatoryFields.add(endNumero);
		mandatoryFields.add(endUF);
		mandatoryFields.add(endBairro);
		mandatoryFields.add(endCidade);

		// Runs last, after the listeners are attached, so setting text here also passes through
		// the text masks.
		loadData();
	}

	@Override
	protected void configInputObjects() {
		// Binds every input view and sets up input rules. UF, neighbourhood and city start
		// disabled so they cannot be typed into; loadData may enable the neighbourhood again.
		mFaixaEtaria = (EditText) findViewById(R.id.faixaEtariaEditText);
		nomeTitular = (EditText) findViewById(R.id.nomeTitularEditText);
		cpfMf = (EditText) findViewById(R.id.cpfMfEditText);
		nascimento = (EditText) findViewById(R.id.dataNascimentoEditText);
		rendaMensal = (EditText) findViewById(R.id.rendaMensalEditText);
		relacionamentoUnimed = (EditText) findViewById(R.id.relacionamentoUnimedEditText);
		relacionamentoOutro = (EditText) findViewById(R.id.relacionamentoUnimedOutroEditText);
		docTipo = (EditText) findViewById(R.id.documentoTipoEditText);
		docNumero = (EditText) findViewById(R.id.documentoNumeroEditText);
		docOrgaoExpedidor = (EditText) findViewById(R.id.documentoOrgaoExpEditText);
		docUF = (EditText) findViewById(R.id.documentoUfEditText);
		docExpedicao = (EditText) findViewById(R.id.documentoExpedicaoEditText);
		estadoCivil = (EditText) findViewById(R.id.estadoCivilEditText);
		sexo = (EditText) findViewById(R.id.sexoEditText);
		profissao = (EditText) findViewById(R.id.profissaoEditText);
		ocupacao = (EditText) findViewById(R.id.ocupacaoEditText);
		naturezaOcupacao = (EditText) findViewById(R.id.naturezaOcupacaoEditText);
		naturezaOcupacaoOutros = (EditText) findViewById(R.id.naturezaOcupacaoOutrosEditText);
		codigoOrgaoClasse = (EditText) findViewById(R.id.codigoOrgaoClasseEditText);
		nomeOrgaoClasse = (EditText) findViewById(R.id.nomeOrgaoClasseEditText);
		endCEP = (EditText) findViewById(R.id.endCepEditText);
		endEndereco = (EditText) findViewById(R.id.endEnderecoEditText);
		endNumero = (EditText) findViewById(R.id.endNumeroEditText);
		endComplemento = (EditText) findViewById(R.id.endComplementoEditText);
		endUF = (EditText) findViewById(R.id.endUfEditText);
		endUF.setEnabled(false);
		endBairro = (EditText) findViewById(R.id.endBairroEditText);
		endBairro.setEnabled(false);
		endCidade = (EditText) findViewById(R.id.endCidadeEditText);
		endCidade.setEnabled(false);
		email = (EditText) findViewById(R.id.emailEditText);
		telefone = (EditText) findViewById(R.id.telefoneEditText);
		celular = (EditText) findViewById(R.id.celularEditText);
		okButton = (Button) findViewById(R.id.okButton);
		// set filters
		docOrgaoExpedidor.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(6) });
		// The masked CPF is 14 characters long (11 digits plus punctuation), and the CEP mask
		// gives 9 characters, the exact length that checkData requires for CEP.
		cpfMf.addTextChangedListener(Mask.getGenericMask("###.###.###-##", cpfMf));
		endCEP.addTextChangedListener(Mask.getGenericMask("#####-###", endCEP));
		// The landline pattern is 14 characters, the minimum length checkData accepts for a
		// non-empty phone; the mobile pattern is 15, so a mobile entry of 14 characters also
		// passes.
		telefone.addTextChangedListener(Mask.getGenericMaskWithSpace("(##) ####-####", telefone));
		// Only digits are accepted from the keyboard; the mask adds the brackets, space and dash.
		telefone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		telefone.setRawInputType(146);
		celular.addTextChangedListener(Mask.getGenericMaskWithSpace("(##) #####-####", celular));
		celular.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		celular.setRawInputType(146);
	}

	private void configListeners() {
		nascimento.setOnFocusChangeListener(datePickerDialogListener);
		nascimento.setOnClickListener(datePicketDialogClickListener);

		// Money mask; loadData fills the field through Mask.maskMoney and saveData turns it back
		// into a double with Util.smoneyToDouble.
		rendaMensal.addTextChangedListener(Mask.getMoneyMask(rendaMensal));
		rendaMensal.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

		docNumero.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
		docOrgaoExpedidor.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

		// Occupation is free text, so on focus the window's soft input mode is switched to always
		// show the keyboard.
		ocupacao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		endBairro.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));
		endCidade.setOnFocusChangeListener(Listeners.getForceKeyboardListener(this));

		docExpedicao.setOnFocusChangeListener(datePickerDialogListener);
		docExpedicao.setOnClickListener(datePicketDialogClickListener);
		// Pick-list fields get both a focus listener and a click listener with the same options,
		// so the dialog opens on the first tap that gives focus and on later taps too.
		relacionamentoUnimed.setOnFocusChangeListener(getFocusListener(CommonData.getRelacionamentoUnimedOptions()));
		relacionamentoUnimed.setOnClickListener(getClickListener(CommonData.getRelacionamentoUnimedOptions()));

		// The "other" relationship field is free text; on focus the keyboard is toggled so the
		// user can type.
		relacionamentoOutro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager systemService = (InputMethodManager) getBaseContext()
							.getSystemService(INPUT_METHOD_SERVICE);
					systemService.toggleSoftInput(0, 0);
				}
			}
		});

		docTipo.setOnFocusChangeListener(getFocusListener(CommonData.getTipoDocumentoOptions()));
		docTipo.setOnClickListener(getClickListener(CommonData.getTipoDocumentoOptions()));
		docUF.setOnFocusChangeListener(getFocusListener(CommonData.getUfOptions()));
		docUF.setOnClickListener(getClickListener(CommonData.getUfOptions()));
		estadoCivil.setOnFocusChangeListener(getFocusListener(CommonData.getEstadoCivilOptions()));
		estadoCivil.setOnClickListener(getClickListener(CommonData.getEstadoCivilOptions()));
		sexo.setOnFocusChangeListener(getFocusListener(CommonData.getSexoOption()));
		sexo.setOnClickListener(getClickListener(CommonData.getSexoOption()));
		// Professions come from an asynchronous data source rather than a fixed list, so these
		// listeners use ListDialog instead of the scroll dialog.
		profissao.setOnFocusChangeListener(getFocus(DataItemType.ITEM_PROFISSAO));
		profissao.setOnClickListener(getClick(DataItemType.ITEM_PROFISSAO));
		naturezaOcupacao.setOnClickListener(getClickListener(CommonData.getNaturezaOcupacaoOptions()));
		naturezaOcupacao.setOnFocusChangeListener(getFocusListener(CommonData.getNaturezaOcupacaoOptions()));
		naturezaOcupacaoOutros.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager systemService = (InputMethodManager) getBaseContext()
							.getSystemService(INPUT_METHOD_SERVICE);
					systemService.toggleSoftInput(0, 0);
				}
			}
		});
		endUF.setOnFocusChangeListener(getFocusListener(CommonData.getUfOptions()));
		endUF.setOnClickListener(getClickListener(CommonData.getUfOptions()));

		// When the CEP field loses focus, the shared CEP listener either hands over a Place or
		// asks for the address fields to be cleared.
		endCEP.setOnFocusChangeListener(Listeners.getCepListener(this, new Listeners.CepCallback() {
			@Override
			public void onPlace(Place place) {
				// Only the Place is stored here; saveData later copies its city and address ids
				// into the model.
				mPlace = place;
			}

			@Override
			public void onClear() {
				// The views are found again by id; they are the same views held in the address
				// fields.
				EditText enderecoEdit = (EditText) findViewById(R.id.endEnderecoEditText);
				EditText bairroEdit = (EditText) findViewById(R.id.endBairroEditText);
				EditText cidadeEdit = (EditText) findViewById(R.id.endCidadeEditText);
				EditText ufEdit = (EditText) findViewById(R.id.endUfEditText);

				enderecoEdit.setText(null);
				bairroEdit.setText(null);
				cidadeEdit.setText(null);
				ufEdit.setText(null);
			}
		}));
		// The street field hides the keyboard when it gains focus.
		endEndereco.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		telefone.setOnFocusChangeListener(Listeners.getTelefoneListener(this));
		// The mobile listener is given the OK button, which it may use as the next target after
		// the last field.
		celular.setOnFocusChangeListener(Listeners.getCelularListener(this, findViewById(R.id.okButton)));
		findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveData validates first and returns without saving if any check fails.
				saveData();
			}
		});

		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Recomputes the age band shown on screen from the birth date text. If the age is not
	 * positive, or no band matches, the field keeps its previous text.
	 */
	private void calcFaixaEtaria() {
		int age = Util.calcAge(nascimento.getText().toString());
		VidaPremFaixaEtaria faixaEtaria = null;
		if (age > 0) {
			faixaEtaria = CommonData.getFaixaEtaria(age);
		}
		if (faixaEtaria != null) {
			mFaixaEtaria.setText(faixaEtaria.getText());
		}
	}

	/**
	 * Shows the saved proposer data in a full-height dialog built from the same layout, with the
	 * toolbar and back button hidden and every input disabled. Values come straight from the
	 * model, so it shows the last saved state, not what is being edited.
	 */
	public static void showViewDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_vida_prem_emis_proponente);
		Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
		toolbar.setVisibility(View.GONE);
		EditText faixaEtariaEditText = (EditText) dialog.findViewById(R.id.faixaEtariaEditText);
		EditText nomeTitularEditText = (EditText) dialog.findViewById(R.id.nomeTitularEditText);
		EditText cpfMfEditText = (EditText) dialog.findViewById(R.id.cpfMfEditText);
		EditText dataNascimentoEditText = (EditText) dialog.findViewById(R.id.dataNascimentoEditText);
		EditText rendaMensalEditText = (EditText) dialog.findViewById(R.id.rendaMensalEditText);
		EditText relacionamentoUnimedEditText = (EditText) dialog.findViewById(R.id.relacionamentoUnimedEditText);
		EditText relacionamentoUnimedOutroEditText = (EditText) dialog
				.findViewById(R.id.relacionamentoUnimedOutroEditText);
		EditText documentoTipoEditText = (EditText) dialog.findViewById(R.id.documentoTipoEditText);
		EditText documentoNumeroEditText = (EditText) dialog.findViewById(R.id.documentoNumeroEditText);
		EditText documentoOrgaoExpEditText = (EditText) dialog.findViewById(R.id.documentoOrgaoExpEditText);
		EditText documentoUfEditText = (EditText) dialog.findViewById(R.id.documentoUfEditText);
		EditText documentoExpedicaoEditText = (EditText) dialog.findViewById(R.id.documentoExpedicaoEditText);
		EditText estadoCivilEditText = (EditText) dialog.findViewById(R.id.estadoCivilEditText);
		EditText sexoEditText = (EditText) dialog.findViewById(R.id.sexoEditText);
		EditText profissaoEditText = (EditText) dialog.findViewById(R.id.profissaoEditText);
		EditText ocupacaoEditText = (EditText) dialog.findViewById(R.id.ocupacaoEditText);
		EditText naturezaOcupacaoEditText = (EditText) dialog.findViewById(R.id.naturezaOcupacaoEditText);
		EditText naturezaOcupacaoOutrosEditText = (EditText) dialog.findViewById(R.id.naturezaOcupacaoOutrosEditText);
		EditText codigoOrgaoClasseEditText = (EditText) dialog.findViewById(R.id.codigoOrgaoClasseEditText);
		EditText nomeOrgaoClasseEditText = (EditText) dialog.findViewById(R.id.nomeOrgaoClasseEditText);
		EditText endCepEditText = (EditText) dialog.findViewById(R.id.endCepEditText);
		EditText endEnderecoEditText = (EditText) dialog.findViewById(R.id.endEnderecoEditText);
		EditText endNumeroEditText = (EditText) dialog.findViewById(R.id.endNumeroEditText);
		EditText endComplementoEditText = (EditText) dialog.findViewById(R.id.endComplementoEditText);
		EditText endUfEditText = (EditText) dialog.findViewById(R.id.endUfEditText);
		EditText endBairroEditText = (EditText) dialog.findViewById(R.id.endBairroEditText);
		EditText endCidadeEditText = (EditText) dialog.findViewById(R.id.endCidadeEditText);
		EditText emailEditText = (EditText) dialog.findViewById(R.id.emailEditText);
		EditText telefoneEditText = (EditText) dialog.findViewById(R.id.telefoneEditText);
		EditText celularEditText = (EditText) dialog.findViewById(R.id.celularEditText);

		VidaPremModel model = ((SegUnimedApp) context.getApplicationContext()).getVidaPremModel();
		faixaEtariaEditText.setEnabled(false);
		faixaEtariaEditText.setText(model.getFaixaEtaria());
		nomeTitularEditText.setText(model.getNomeTitular());
		cpfMfEditText.setText(model.getCPF());
		dataNascimentoEditText.setText(model.getDataNascimento());
		// A stored income of 0.0 is shown as an empty field instead of a formatted zero amount.
		if (model.getRenda() == 0.0) {
			rendaMensalEditText.setText("");
		} else {
			rendaMensalEditText.setText(Mask.maskMoney(model.getRenda()));
		}
		relacionamentoUnimedEditText.setText(model.getRelacionamentoUnimed());
		relacionamentoUnimedOutroEditText.setText(model.getRelacionamentoUnimedOutros());
		documentoTipoEditText.setText(model.getDocTipo());
		documentoNumeroEditText.setText(model.getDocNumero());
		documentoOrgaoExpEditText.setText(model.getDocOrgao());
		documentoUfEditText.setText(model.getDocUF());
		documentoExpedicaoEditText.setText(model.getDocExpedicao());
		estadoCivilEditText.setText(model.getEstadoCivil());
		sexoEditText.setText(model.getSexo());
		profissaoEditText.setText(model.getItemProfissao().getDisplayText());
		ocupacaoEditText.setText(model.getOcupacao());
		naturezaOcupacaoEditText.setText(model.getNaturezaOcupacao());
		naturezaOcupacaoOutrosEditText.setText(model.getNaturezaOcupacaoOutros());
		codigoOrgaoClasseEditText.setText(model.getCodOrgaoClasse());
		nomeOrgaoClasseEditText.setText(model.getNomeOrgaoClasse());
		endCepEditText.setText(model.getAddrCEP());
		endEnderecoEditText.setText(model.getAddrRua());
		endNumeroEditText.setText(model.getAddrNumero());
		endComplementoEditText.setText(model.getAddrComplemento());
		endUfEditText.setText(model.getAddrUF());
		endBairroEditText.setText(model.getAddrBairro());
		endCidadeEditText.setText(model.getAddrCidade());
		emailEditText.setText(model.getEmail());
		telefoneEditText.setText(model.getPhoneNumber());
		celularEditText.setText(model.getCelphoneNumber());

		// The "other" relationship row, label included, is shown only when the model holds
		// non-empty text for it.
		if (model.getRelacionamentoUnimedOutros() != null && model.getRelacionamentoUnimedOutros().length() > 0) {
			dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
			relacionamentoUnimedOutroEditText.setVisibility(View.VISIBLE);
			relacionamentoUnimedOutroEditText.setText(model.getRelacionamentoUnimedOutros());
		} else {
			dialog.findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
			relacionamentoUnimedOutroEditText.setVisibility(View.GONE);
		}

		// The same rule applies to the "other" occupation nature: a null or empty value hides both
		// the label and the field.
		String naturezaOcupacaoOutros = model.getNaturezaOcupacaoOutros();
		if (naturezaOcupacaoOutros == null || naturezaOcupacaoOutros.length() <= 0) {
			dialog.findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
			naturezaOcupacaoOutrosEditText.setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
			naturezaOcupacaoOutrosEditText.setVisibility(View.VISIBLE);
		}
		// Disables the whole scroll tree except the OK button, which stays usable to close the
		// dialog.
		disable((ScrollView) dialog.findViewById(R.id.vida_prem_emis_dados_proponente_scroll_layout));
		
		Button button = (Button) dialog.findViewById(R.id.okButton);
		// In the read-only dialog OK only dismisses; nothing is saved.
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
		dialog.show();
	}

	/**
	 * Walks the view tree depth first: each ViewGroup is disabled and then walked, and each leaf
	 * view is disabled. The OK button, and anything under it, is skipped.
	 */
	private static void disable(final ViewGroup layout) {
		layout.setEnabled(false);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			// O botão OK continua habilitado para que o diálogo possa ser fechado.
			if (view.getId() != R.id.okButton) {
				if (view instanceof ViewGroup) {
					disable((ViewGroup) view);
				} else {
					view.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Returns true only when every check passes, showing one alert for the first failure it finds.
	 * Required fields are checked in list order, so the alert names the first empty field as it
	 * appears on screen. Then come the profession, age band, CPF, e-mail, phone and date checks.
	 * Side effects: mPlace is replaced by a CEP lookup, and the model's age is set even if a later
	 * check fails.
	 */
	private boolean checkData() {
		CheckDataVidaPremiavel checkData = CheckDataVidaPremiavel.getInstance(this);

		for (EditText editText : mandatoryFields) {
			String text = editText.getText().toString();
			if (text.isEmpty()) {
				// The document type itself is optional; an empty one never fails.
				if (docTipo.equals(editText)) {
					continue;
				}
				// Once a document type is chosen, its number, issuing body, UF and issue date
				// become required, each with its own message.
				if (docTipo.getText().toString().length() > 0) {
					if (editText.getId() == R.id.documentoNumeroEditText) {
						new AlertDialog(this, "O campo \""
								+ getString(R.string.hint_numero_documento)
								+ "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
								getString(R.string.seguros_unimed)).show();
						return false;
					}
					if (editText.getId() == R.id.documentoOrgaoExpEditText) {
						new AlertDialog(this, "O campo \""
								+ getString(R.string.hint_orgao_expedidor)
								+ "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
								getString(R.string.seguros_unimed)).show();
						return false;
					}
					if (editText.getId() == R.id.documentoUfEditText) {
						new AlertDialog(this, "O campo \""
								+ getString(R.string.hint_uf_documento)
								+ "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
								getString(R.string.seguros_unimed)).show();
						return false;
					}
					if (editText.getId() == R.id.documentoExpedicaoEditText) {
						new AlertDialog(this, "O campo \""
								+ getString(R.string.hint_expedicao)
								+ "\" é obrigatório quando o \"Tipo de Documento\" está selecionado.",
								getString(R.string.seguros_unimed)).show();
						return false;
					}
				} else {
					// With no document type, the four document detail fields may be empty.
					if (docNumero.equals(editText) || docOrgaoExpedidor.equals(editText) || docUF.equals(editText)
							|| docExpedicao.equals(editText)) {
						continue;
					}
				}

				// The "other" fields are disabled unless "Outro" or "Outros" was picked, and only
				// then are they required.
				if (relacionamentoOutro.equals(editText) && !relacionamentoOutro.isEnabled()) {
					continue;
				}
				if (naturezaOcupacaoOutros.equals(editText) && !naturezaOcupacaoOutros.isEnabled()) {
					continue;
				}

				// Any other empty field fails with the generic required-field alert built by
				// showAlert.
				showAlert(editText);
				return false;
			} else {
				// For a filled birth date the age must lie in the MIN_AGE..MAX_AGE range; for
				// example, an age of 81 fails here.
				if (editText.getId() == nascimento.getId()) {
					if (Util.calcAge(nascimento.getText().toString()) < MIN_AGE) {
						new AlertDialog(this, "Idade deve estar entre " + MIN_AGE + " e " + MAX_AGE + " anos.",
								getString(R.string.seguros_unimed)).show();
						return false;
					} else if (Util.calcAge(nascimento.getText().toString()) > MAX_AGE) {
						new AlertDialog(this, "Idade deve estar entre " + MIN_AGE + " e " + MAX_AGE + " anos.",
								getString(R.string.seguros_unimed)).show();
						return false;
					}
				} else if (editText.getId() == cpfMf.getId()) {
					// checkCPF signals a failure by throwing; the exception is swallowed and
					// checkData just returns false.
					try {
						checkData.checkCPF(editText.getText().toString());
					} catch (Exception ex) {
						return false;
					}
				}

				// A CEP must have all 9 masked characters before the synchronous lookup runs; for
				// example, "12345-67" fails as incomplete.
				if (endCEP.equals(editText)) {
					if (endCEP.getText().toString().length() != 9) {
						new AlertDialog(this, "Valor incompleto.", getString(R.string.seguros_unimed)).show();
						return false;
					} else {
						mPlace = AddressHelper.getAddressSync(this, endCEP);
						// The lookup fails this check only when it returns null; any non-null
						// Place is accepted and kept in mPlace.
						if ((mPlace != null && mPlace.getTipo() == null) || (mPlace != null)) {
						} else {
							new AlertDialog(this, getString(R.string.cep_invalido), getString(R.string.seguros_unimed))
									.show();
							return false;
						}
					}
				}
			}
		}

		// The model's profession is swapped for the pending selection while checkProfissao runs,
		// and is put back on both the success path and the failure path, so validation never
		// leaves the model changed.
		ItemProfissao tmpItemProfissao = mModel.getItemProfissao();
		mModel.setItemProfissao(mItemProfissao);
		try {
			checkData.checkProfissao(mItemProfissao, GROUP_NUMBER, mTipoProduto);
		} catch (Exception ex) {
			mModel.setItemProfissao(tmpItemProfissao);
			return false;
		}
		mModel.setItemProfissao(tmpItemProfissao);

		// Essa parte do código já havia sido testada pelo loop acima.
		mModel.setIdade(Util.calcAge(nascimento.getText().toString()));
		// The loop has already kept the age within 14..80, and the band text shown on screen is
		// refreshed from it.
		VidaPremFaixaEtaria faixaEtaria = CommonData.getFaixaEtaria(mModel.getIdade());
		mFaixaEtaria.setText(faixaEtaria.getText());

		// A second CPF check, done by ValidadorUtil, with its own alert message.
		if (!ValidadorUtil.validaCPF(cpfMf.getText().toString())) {
			new AlertDialog(this, "O campo \"CPF/MF\" do Proponente não é válido.",
					getString(R.string.seguros_unimed)).show();
			return false;
		}

		// E-mail is optional; it is checked only when non-empty.
		if (email.getText().toString().length() > 0 && !StringMatcher.isEmail(email.getText().toString())) {
			new AlertDialog(this, getString(R.string.invalid_mail), getString(R.string.seguros_unimed)).show();
			return false;
		}

		// Phones are optional, but a non-empty value shorter than 14 masked characters counts as
		// incomplete.
		if (telefone.getText().toString().length() > 0 && telefone.getText().toString().length() < 14) {
			new AlertDialog(this, "Valor incompleto.", getString(R.string.seguros_unimed)).show();
			return false;
		}

		if (celular.getText().toString().length() > 0 && celular.getText().toString().length() < 14) {
			new AlertDialog(this, "Valor incompleto.", getString(R.string.seguros_unimed),
					new AlertDialogListener() {
						
						@Override
						public void onOk() {
							// After the alert, focus moves to the OK button.
							okButton.requestFocus();
						}
					}).show();
			return false;
		}

		// Both dates are turned into day counts by Util.getTotalDays and compared as integers.
		int birth = Util.getTotalDays(nascimento.getText().toString());
		int expDoc = Util.getTotalDays(docExpedicao.getText().toString());
		if (birth < expDoc) {
			new AlertDialog(this, "Data de Nascimento maior que a de Expedição do Documento.",
					"Seguros Unimed", new AlertDialogListener() {

				@Override
				public void onOk() {
					okButton.requestFocus();
				}
			}).show();
			return false;
		}

		return true;
	}

	/**
	 * Builds the required-field message from the title that DialogTitles gives for the field.
	 */
	private void showAlert(EditText editText) {
		new AlertDialog(this,
				"O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(editText)
						+ "\" é obrigatório.", getString(R.string.seguros_unimed)).show();
	}

	/**
	 * Copies the form into the shared model only after checkData passes, then finishes with result
	 * code 3; onBackPressed uses RESULT_CANCELED instead.
	 */
	private void saveData() {
		if (!checkData()) {
			return;
		}

		CepDbDao database = new CepDbDao(this);
		mModel.setNomeTitular(nomeTitular.getText().toString());
		mModel.setCPF(cpfMf.getText().toString());
		mModel.setDataNascimento(nascimento.getText().toString());
		mModel.setRenda(Util.smoneyToDouble(rendaMensal.getText().toString()));
		mModel.setRelacionamentoUnimed(relacionamentoUnimed.getText().toString());
		mModel.setRelacionamentoUnimedOutros(relacionamentoOutro.getText().toString());
		mModel.setDocTipo(docTipo.getText().toString());
		mModel.setDocNumero(docNumero.getText().toString());
		mModel.setDocOrgao(docOrgaoExpedidor.getText().toString());
		mModel.setDocUF(docUF.getText().toString());
		// Each UF text is turned into a state id through the local CEP database.
		mModel.setIdEstadoDocumento(database.retrieveIdEstado(mModel.getDocUF()));
		mModel.setDocExpedicao(docExpedicao.getText().toString());
		mModel.setEstadoCivil(estadoCivil.getText().toString());
		mModel.setSexo(sexo.getText().toString());
		mModel.setItemProfissao(mItemProfissao);
		mModel.setOcupacao(ocupacao.getText().toString());
		mModel.setNaturezaOcupacao(naturezaOcupacao.getText().toString());
		mModel.setNaturezaOcupacaoOutros(naturezaOcupacaoOutros.getText().toString());
		mModel.setCodOrgaoClasse(codigoOrgaoClasse.getText().toString());
		mModel.setNomeOrgaoClasse(nomeOrgaoClasse.getText().toString());
		mModel.setAddrCEP(endCEP.getText().toString());
		mModel.setAddrRua(endEndereco.getText().toString());
		mModel.setAddrNumero(endNumero.getText().toString());
		mModel.setAddrComplemento(endComplemento.getText().toString());
		mModel.setAddrUF(endUF.getText().toString());
		mModel.setAddrBairro(endBairro.getText().toString());
		mModel.setAddrCidade(endCidade.getText().toString());
		// Address ids are written only when a Place is known; a valid CEP always sets mPlace in
		// checkData, so this holds on a normal save.
		if (mPlace != null) {
			mModel.setAddrIdCidade(mPlace.getIdCidade());
			mModel.setAddrIdEndereco(mPlace.getIdEndereco());
			mModel.setAddrIdEstado(database.retrieveIdEstado(mModel.getAddrUF()));
		}
		mModel.setEmail(email.getText().toString());
		mModel.setPhoneNumber(telefone.getText().toString());
		mModel.setCelphoneNumber(celular.getText().toString());
		// The band text and its multiplier are both stored, taken from the age of the current
		// birth date.
		VidaPremFaixaEtaria faixaEtaria = CommonData.getFaixaEtaria(Util.calcAge(nascimento.getText().toString()));
		mModel.setFaixaEtaria(faixaEtaria.getText());
		mModel.setFaixaEtariaMult(faixaEtaria.getMultiplier());
		setResult(3);
		finish();
	}

	/**
	 * Copies the model into the form and sets which optional fields are shown or enabled. The
	 * chosen profession is seeded from the model, so a save without reselecting keeps it.
	 */
	private void loadData() {
		mItemProfissao = mModel.getItemProfissao();
		nomeTitular.setText(mModel.getNomeTitular());
		cpfMf.setText(mModel.getCPF());
		nascimento.setText(mModel.getDataNascimento());
		// The income is always formatted, so a stored zero appears as a formatted amount here,
		// unlike in showViewDialog.
		rendaMensal.setText(Mask.maskMoney(mModel.getRenda()));
		relacionamentoUnimed.setText(mModel.getRelacionamentoUnimed());
		relacionamentoOutro.setText(mModel.getRelacionamentoUnimedOutros());
		docTipo.setText(mModel.getDocTipo());
		docNumero.setText(mModel.getDocNumero());
		docOrgaoExpedidor.setText(mModel.getDocOrgao());
		docUF.setText(mModel.getDocUF());
		docExpedicao.setText(mModel.getDocExpedicao());
		estadoCivil.setText(mModel.getEstadoCivil());
		sexo.setText(mModel.getSexo());
		profissao.setText(mItemProfissao.getDisplayText());
		ocupacao.setText(mModel.getOcupacao());
		naturezaOcupacao.setText(mModel.getNaturezaOcupacao());
		naturezaOcupacaoOutros.setText(mModel.getNaturezaOcupacaoOutros());
		codigoOrgaoClasse.setText(mModel.getCodOrgaoClasse());
		nomeOrgaoClasse.setText(mModel.getNomeOrgaoClasse());
		endCEP.setText(mModel.getAddrCEP());
		endEndereco.setText(mModel.getAddrRua());
		endNumero.setText(mModel.getAddrNumero());
		endComplemento.setText(mModel.getAddrComplemento());
		endUF.setText(mModel.getAddrUF());

		// A synchronous lookup of the stored CEP; the neighbourhood becomes editable only when a
		// Place is found whose getTipo() is null.
		Place place = AddressHelper.getAddressSync(this, endCEP);
		if (place != null && place.getTipo() == null) {
			endBairro.setEnabled(true);
		}

		endBairro.setText(mModel.getAddrBairro());
		endCidade.setText(mModel.getAddrCidade());
		email.setText(mModel.getEmail());
		telefone.setText(mModel.getPhoneNumber());
		celular.setText(mModel.getCelphoneNumber());

		// The "other" fields are shown and enabled only when the stored choice is exactly "Outro"
		// or "Outros"; otherwise they are hidden and cleared, which also makes checkData skip
		// them.
		if (relacionamentoUnimed.getText().toString().equals("Outro")) {
			relacionamentoOutro.setEnabled(true);
			relacionamentoOutro.setVisibility(View.VISIBLE);
			findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
		} else {
			relacionamentoOutro.setEnabled(false);
			findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
			relacionamentoOutro.setVisibility(View.GONE);
			relacionamentoOutro.setText(null);
		}

		if (naturezaOcupacao.getText().toString().equals("Outros")) {
			naturezaOcupacaoOutros.setEnabled(true);
			naturezaOcupacaoOutros.setVisibility(View.VISIBLE);
			findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
		} else {
			naturezaOcupacaoOutros.setEnabled(false);
			naturezaOcupacaoOutros.setVisibility(View.GONE);
			findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
			naturezaOcupacaoOutros.setText(null);
		}

		// The band comes from the age stored in the model, not from the birth date text.
		VidaPremFaixaEtaria faixaEtaria = CommonData.getFaixaEtaria(mModel.getIdade());
		if (faixaEtaria != null) {
			mFaixaEtaria.setText(faixaEtaria.getText());
		}

		// mPlace starts from the stored ids, so saved address ids survive until a new CEP lookup
		// replaces it.
		mPlace = new Place();
		mPlace.setIdCidade(mModel.getAddrIdCidade());
		mPlace.setIdEndereco(mModel.getAddrIdEndereco());
		mPlace.setIdEstado(mModel.getAddrIdEstado());

		CepDbDao database = new CepDbDao(this);
		// State ids are refreshed from the database only for UF values that are neither null nor
		// empty.
		if (!StringUtils.isNullOrEmpty(mModel.getDocUF())) {
			mModel.setIdEstadoDocumento(database.retrieveIdEstado(mModel.getDocUF()));
		}
		if (!StringUtils.isNullOrEmpty(mModel.getAddrUF())) {
			mModel.setAddrIdEstado(database.retrieveIdEstado(mModel.getAddrUF()));
		}

		// Each document detail field is enabled only when it already holds text.
		docNumero.setEnabled(docNumero.getText().length() > 0);
		docOrgaoExpedidor.setEnabled(docOrgaoExpedidor.getText().length() > 0);
		docUF.setEnabled(docUF.getText().length() > 0);
		docExpedicao.setEnabled(docExpedicao.getText().length() > 0);
	}

	/**
	 * Opens a single-choice list titled after the field; all follow-up work happens when the
	 * dialog is dismissed.
	 */
	private void showScrollDialog(ArrayList<String> itens, final EditText editText) {

		final ScrollSelectionDialog selectionDialog = new ScrollSelectionDialog(this, itens, DialogTitles.getInstance(
				getApplicationContext()).getTitle(editText).toString());
		selectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// A negative position means nothing was chosen, and the field keeps its previous
				// text.
				boolean isSelected = selectionDialog.getSelectedItemPos() >= 0;
				String item = selectionDialog.getSelectedItem();
				if (isSelected) {
					editText.setText(item);
				}

				// The default next field is the layout's focus-down target; choosing "Outros" or
				// "Outro" below redirects it to the matching free-text field.
				int nextId = editText.getNextFocusDownId();

				// An empty document type disables and clears all four detail fields, so checkData
				// then skips them; a chosen type enables them.
				if (editText.getId() == docTipo.getId()) {
					if (!editText.getText().toString().isEmpty()) {
						docNumero.setEnabled(true);
						docOrgaoExpedidor.setEnabled(true);
						docUF.setEnabled(true);
						docExpedicao.setEnabled(true);
					} else {
						docNumero.setEnabled(false);
						docNumero.setText(null);

						docOrgaoExpedidor.setEnabled(false);
						docOrgaoExpedidor.setText(null);

						docUF.setEnabled(false);
						docUF.setText(null);

						docExpedicao.setEnabled(false);
						docExpedicao.setText(null);
					}
				}

				if (editText.getId() == naturezaOcupacao.getId()) {
					if (editText.getText().toString().equals("Outros")) {
						naturezaOcupacaoOutros.setEnabled(true);
						naturezaOcupacaoOutros.setVisibility(View.VISIBLE);
						findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.VISIBLE);
						nextId = naturezaOcupacaoOutros.getId();
					} else {
						naturezaOcupacaoOutros.setEnabled(false);
						naturezaOcupacaoOutros.setVisibility(View.GONE);
						findViewById(R.id.naturezaOcupacaoOutrosTextView).setVisibility(View.GONE);
						naturezaOcupacaoOutros.setText(null);
					}
				}

				if (editText.getId() == relacionamentoUnimed.getId()) {
					if (editText.getText().toString().equals("Outro")) {
						relacionamentoOutro.setEnabled(true);
						relacionamentoOutro.setVisibility(View.VISIBLE);
						findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.VISIBLE);
						nextId = relacionamentoOutro.getId();
					} else {
						relacionamentoOutro.setEnabled(false);
						findViewById(R.id.relacionamentoUnimedOutroTextView).setVisibility(View.GONE);
						relacionamentoOutro.setVisibility(View.GONE);
						relacionamentoOutro.setText(null);
					}
				}

				// -1 is View.NO_ID, meaning the layout sets no next field.
				if (nextId == -1) {
					return;
				}

				EditText nextEdit = (EditText) findViewById(nextId);
				// A disabled next field is not focused, and focus stays where it is.
				if (nextEdit.isEnabled()) {
					nextEdit.requestFocus();
				}
			}
		});
		selectionDialog.show();
	}

	/**
	 * Opens a date picker seeded with the field's current text. On dismiss, an empty selection
	 * leaves the field and focus unchanged; otherwise the date is written and focus moves to the
	 * next enabled field.
	 */
	private void showDatePickerDialog(final EditText editText) {
		String text = editText.getText().toString();
		final DatePickerDialog datePickerDialog = new DatePickerDialog(this, text);
		datePickerDialog.setDialogTitle(DialogTitles.getInstance(getApplicationContext()).getTitle(editText)
				.toString());
		datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				String selectedDate = datePickerDialog.getSelectedDate();
				if (selectedDate.isEmpty()) {
					return;
				}
				editText.setText(selectedDate);
				int nextId = editText.getNextFocusDownId();
				if (nextId == -1) {
					return;
				}

				EditText nextEdit = (EditText) findViewById(nextId);
				if (nextEdit.isEnabled()) {
					nextEdit.requestFocus();
				}
			}
		});
		datePickerDialog.show();
	}

	/**
	 * Builds a focus listener that opens the scroll dialog with the given options, but only when
	 * the view gains focus and is enabled; on focus loss it returns, recalculating the age band if
	 * the view is the birth date.
	 */
	private OnFocusChangeListener getFocusListener(final ArrayList<String> itens) {
		return new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (v.getId() == nascimento.getId()) {
						calcFaixaEtaria();
					}
					return;
				}
				if (!v.isEnabled()) {
					return;
				}
				final EditText temp = (EditText) v;
				showScrollDialog(itens, temp);
			}
		};
	}

	/**
	 * Unlike the focus listener, the click listener does not check whether the view is enabled.
	 */
	private OnClickListener getClickListener(final ArrayList<String> itens) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText temp = (EditText) v;
				showScrollDialog(itens, temp);
			}
		};

	}

	/**
	 * Shows an empty ListDialog at once and starts AsyncDataAccess to fill it for the given type.
	 * The selection callback casts the item to ItemProfissao, so it is only wired to the
	 * profession field.
	 */
	OnClickListener getClick(final DataItemType type) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText editText = (EditText) v;

				String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
				SelectedItemCallBack callback = new SelectedItemCallBack() {

					@Override
					public void onItemSelected(ItemBase item) {
						editText.setText(item.getDisplayText());
						mItemProfissao = (ItemProfissao) item;
						int nextId = editText.getNextFocusDownId();
						if (nextId == -1) {
							return;
						}

						EditText nextEdit = (EditText) findViewById(nextId);
						if (nextEdit.isEnabled()) {
							nextEdit.requestFocus();
						}
					}
				};
				ListDialog listDialog = new ListDialog(VidaPremEmisDadosProponenteForm.this, title, callback);
				listDialog.show();
				new AsyncDataAccess(VidaPremEmisDadosProponenteForm.this, listDialog).execute(type);
			}
		};
	}

	/**
	 * Focus-gain version of getClick with the same dialog and callback, skipped when the view is
	 * disabled.
	 */
	OnFocusChangeListener getFocus(final DataItemType type) {
		return new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					return;
				}
				if (!v.isEnabled()) {
					return;
				}
				final EditText editText = (EditText) v;

				String title = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();
				SelectedItemCallBack callback = new SelectedItemCallBack() {

					@Override
					public void onItemSelected(ItemBase item) {
						editText.setText(item.getDisplayText());
						mItemProfissao = (ItemProfissao) item;
						int nextId = editText.getNextFocusDownId();
						if (nextId == -1) {
							return;
						}

						EditText nextEdit = (EditText) findViewById(nextId);
						if (nextEdit.isEnabled()) {
							nextEdit.requestFocus();
						}
					}
				};
				ListDialog listDialog = new ListDialog(VidaPremEmisDadosProponenteForm.this, title, callback);
				listDialog.show();
				new AsyncDataAccess(VidaPremEmisDadosProponenteForm.this, listDialog).execute(type);
			}
		};
	}

	@Override
	public void onBackPressed() {
		// The caller gets RESULT_CANCELED, and the model keeps its previous values because nothing
		// was saved.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
