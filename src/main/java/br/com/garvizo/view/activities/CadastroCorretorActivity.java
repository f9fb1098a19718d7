package br.com.garvizo.view.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.Singleton;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.Util;

/**
 * CadastroCorretorActivity has the form to fill and store data about
 * the broker that uses the app. The Home option closes the screen.
 * */
public class CadastroCorretorActivity extends AppCompatActivity {

	/**
	 * These are the codTipoPessoa values from the support database, 1 and 2. trocaMascara expects
	 * 0 and 1, so callers subtract one.
	 */
	private final int COD_PESSOA_FISICA = 1;
	private final int COD_PESSOA_JURIDICA = 2;

	// Attributes
	private ItemCorretor corretor;

	// Form widgets
	private EditText mTipoCorretorEditText;
	protected Toolbar mToolbar;
	EditText mCodCorretor;
	EditText mCodSusep;
	EditText mCnpjCpf;
	EditText mNomeCorretor;
	EditText mCodER;
	EditText mNomeER;
	EditText mNomeExecutivo;
	TextWatcher maskCpf;
	TextWatcher maskCnpj;
	/**
	 * Set to false by the save button so that the focus loss caused by checkData skips the quick
	 * broker check once. The listener then resets it to true.
	 */
	Boolean validaDados = true;
	/**
	 * Set to false when a broker check fails. The next focus loss on the ER code then skips
	 * checkER once, so two dialogs don't stack. The listener then resets it to true.
	 */
	Boolean noER = true;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        SegUnimedApp.getInstance(this).sendScreenAnalytics("Cadastro de Corretor");

		setContentView(R.layout.activity_cadastro_corretor);
		configUiObjects();
		configListeners();
		loadData();

		((Button)findViewById(R.id.backButton)).setVisibility(View.GONE);

		Corretor corretor = ((SegUnimedApp) getApplication()).getCorretor();
		// The screen can be closed only when a broker with a code is already stored. On first
		// registration the home arrow and divider are hidden, so saving is the only way out.
		if (corretor == null || Util.isEmpty(corretor.getCodCorretor(), true)) {
			((Button)findViewById(R.id.backButton)).setVisibility(View.GONE);
			findViewById(R.id.buttons_divider).setVisibility(View.GONE);
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		} else {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	/**
	 * Returns true for every item, so all menu selections are consumed here.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
		}

		return true;
	}

	/**
	 * With back disabled, the screen closes only through the home arrow (when shown) or a
	 * successful save.
	 */
	@Override
	public void onBackPressed() {
		// Back is disabled on this screen
	}

	/**
	 * Method initialize components.
	 * 
	 */
	protected void configUiObjects() {

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mCodCorretor = (EditText) findViewById(R.id.codCorretorEditText);
		mCodSusep = (EditText) findViewById(R.id.codSusepEditText);

		mTipoCorretorEditText = (EditText) findViewById(R.id.tipoCorretorEditText);
		mCnpjCpf = (EditText) findViewById(R.id.cpfCnpjEditText);
		mNomeCorretor = (EditText) findViewById(R.id.nmCorretorEditText);
		mCodER = (EditText) findViewById(R.id.codEREditText);
		mNomeER = (EditText) findViewById(R.id.nmEREditText);
		mNomeExecutivo = (EditText) findViewById(R.id.nmExecutivoEditText);

		// Both masks format the same field. trocaMascara keeps at most one of them attached.
		maskCpf = Mask.getGenericMask("###.###.###-##", mCnpjCpf);
		maskCnpj = Mask.getGenericMask("##.###.###/####-##", mCnpjCpf);


		setActionBarTitle(getString(R.string.title_activity_cadastro_corretor));

		setSupportActionBar(mToolbar);
		// onCreate later overrides this, depending on whether a broker is already stored.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Method set listeners to components.
	 * 
	 */
	private void configListeners() {
		mCodCorretor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {

					if (mCodCorretor.getText() == null
							|| mCodCorretor.getText().length() == 0) {
						return;
					}
					// On focus loss only the code lookup runs (exibeMsg false). The SUSEP and
					// active checks wait for the save button.
					if (validaDados) {
						if(checkCorretor(false)) {
							mCodER.requestFocus();
						}
					}

					else
						validaDados = true;
				}

			}
		});

		mCodER.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {

					if (mCodER.getText() == null || mCodER.getText().length() == 0) {
						return;
					}

					if (noER) {
						checkER();
					}  else {
						noER = true;
					}

				}
			}
		});


		// Gaining focus wipes the CPF/CNPJ text.
		mCnpjCpf.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mCnpjCpf.setText("");
				}
			}
		});


		((Button) findViewById(R.id.gravarButton)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Must be cleared before checkData. Its clearFocus call fires the focus listener,
				// which would otherwise repeat checkCorretor.
				validaDados = false;
				if (checkData()) {
					saveData();
				}
			}
		});

		((Button) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                finish();
            }
        });


	}


	/**
	 * Method that loads data and handles show to each component on layout.
	 * 
	 */
	private void loadData() {
		PropostasDbDao propostaDbDao = new PropostasDbDao(this);
		Corretor corretor = propostaDbDao.getCorretor();
		propostaDbDao.close();
		if (corretor != null) {
			mCodCorretor.setText(String.valueOf(Util.isEmpty(corretor.getCodCorretor(), false) ? corretor.getCodCorretor() : ""));
			mCodSusep.setText(corretor.getCodSusep());
			if (corretor.getCodCorretor() != null) {
				// Stored tipoCorretor is 0 for fisica and 1 for juridica, matching the values
				// saveData writes.
				if (corretor.getTipoCorretor() + 1 == 1) {
					mTipoCorretorEditText.setText((getString(R.string.fisica)));
				} else if (corretor.getTipoCorretor() + 1 == 2) {
					mTipoCorretorEditText.setText(getString(R.string.juridica));
				}
				trocaMascara(corretor.getTipoCorretor());
				mCnpjCpf.setText(Mask.setMaskCnpjCpf(Mask.unmaskGeneric(corretor.getCnpjCpf()), corretor.getTipoCorretor() + 1));
			}
			mNomeCorretor.setText(corretor.getNomeCorretor());
			// An ER code of 0 shows as an empty field.
			mCodER.setText(String.valueOf(corretor.getCodER() != 0 ? corretor.getCodER() : ""));
			mNomeER.setText(corretor.getNomeER());
			mNomeExecutivo.setText(corretor.getNomeExecutivo());
		}

	}

	/**
	 * Method that saves data to database.
	 * 
	 */
	private void saveData() {

		Corretor corretor = new Corretor();
		corretor.setCodCorretor(mCodCorretor.getText().toString());
		corretor.setCodSusep(mCodSusep.getText().toString());
		String typeCorretor = mTipoCorretorEditText.getText().toString();
		if (typeCorretor.equals(getString(R.string.fisica))) {
			corretor.setTipoCorretor(0);
		} else if (typeCorretor.equals(getString(R.string.juridica))) {
			corretor.setTipoCorretor(1);
		}
		corretor.setCnpjCpf(mCnpjCpf.getText().toString());
		corretor.setNomeCorretor(mNomeCorretor.getText().toString());
		// Precondition: checkData accepted the ER code. Empty or non-numeric text throws
		// NumberFormatException here.
		corretor.setCodER(Integer.parseInt(mCodER.getText().toString()));
		corretor.setNomeER(mNomeER.getText().toString());
		corretor.setNomeExecutivo(mNomeExecutivo.getText().toString());
		
		Corretor corrLogado = Singleton.getInstance().getCorretorAtual();
		// The logged-user id, name and SUSEP are copied only when a current broker exists in
		// Singleton.
		if(corrLogado!=null) {
			corretor.setLoggedUserId(corrLogado.getLoggedUserId());
			SupportDbDao supportDbDao = new SupportDbDao(this);
			Corretor corretorSUSEP = supportDbDao.retrieveCorretorLogado(corrLogado.getLoggedUserId());
			corretor.setloggedUserName(corretorSUSEP.getloggedUserName());
			corretor.setLoggedUserSUSEP(corretorSUSEP.getLoggedUserSUSEP());
			supportDbDao.close();
		}

		// Save to database
		PropostasDbDao propostaDbDao = new PropostasDbDao(this);
		// The new broker is written to the database, the application object, Singleton and
		// SharedPreferences, so all of them agree.
		propostaDbDao.save(corretor);
		propostaDbDao.close();

		((SegUnimedApp) getApplication()).setCorretor(corretor);
		Singleton.getInstance().setCorretorAtual(corretor);

		// Logged user to local SharedPrefs
		saveCorretorAtual(corretor);

		// Reflect changes on current user data
		UserModel currentUser = ((SegUnimedApp) getApplication()).getCurrentUser();
		// The current user's id becomes the broker code just saved.
		currentUser.setId(corretor.getCodCorretor());
		((SegUnimedApp) getApplication()).setCurrentUser(currentUser);

		// Show toast warning the user
		Toast.makeText(getApplicationContext(), R.string.msg_cadastro_salvo, Toast.LENGTH_SHORT).show();
		finish();
	}

	private void saveCorretorAtual(Corretor corretor) {
		SharedPreferences corretorSharedPreferences = getSharedPreferences(getString(R.string.corretor_atual_file_key), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = corretorSharedPreferences.edit();
		editor.putString(getString(R.string.logged_user_id_key), corretor.getLoggedUserId());
		editor.putString(getString(R.string.logged_username_key), corretor.getloggedUserName());
		editor.putString(getString(R.string.logged_user_susep_key), corretor.getLoggedUserSUSEP());
		// commit writes synchronously, so the values are stored before finish() runs.
		editor.commit();
	}

    /**
     * Method that clears all fields from layout.
     * 
     */
	private void clearForm() {
		mCodCorretor.setText("");
		mCodSusep.setText("");
		mTipoCorretorEditText.setText("");
		mCnpjCpf.setText("");
		mNomeCorretor.setText(""); 
		mCodER.setText("");
		mNomeER.setText("");
		mNomeExecutivo.setText("");
	}

	
	// Helpers

	/**
	 * Method that checks data on form.
	 * 
	 * @return
	 * 			Test of form return
	 */
	private boolean checkData() {

		if (!checkCorretor(true))
			return false;
		// Runs only after checkCorretor passed. The focus loss it fires is skipped because
		// validaDados is false.
		mCodCorretor.clearFocus();

		if (!checkER())
			return false;
		mCodER.clearFocus();

		return true;
	}

	/**
	 * Method that shows alert dialog on missing fields
	 * that are required.
	 * 
	 * @param etFilho
	 *            Widget object
	 */
	private void showAlert(EditText etFilho) {
		new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(etFilho) + "\" é obrigatório.",
				getString(R.string.seguros_unimed)).show();
	}

	/**
	 * Method that shows a confirm alert dialog about cancelling data from the
	 * form.
	 */
	private void showConfirmCancelAction() {
		new AlertConfirmDialog(this, getString(R.string.msg_limpar_perfil),
				getString(R.string.seguros_unimed), getString(R.string.button_cancelar),
				getString(R.string.button_limpar), new AlertConfirmDialog.AlertConfirmDialogCallback() {

					public void onConfirm() {
						clearForm();
					}

					public void onCancel() {
						// Nothing to do on cancel
					}
				}).show();
	}

	/**
	 * Method that changes the mask for each user entry
	 * type (CPF or CNPJ).
	 * 
	 * @param tipoPessoa
	 *            0 for natural person, 1 for legal entity
	 */
	private void trocaMascara(int tipoPessoa) {

		// Both masks are removed first, so at most one is attached. A tipoPessoa other than 0 or 1
		// leaves the field unmasked.
		mCnpjCpf.removeTextChangedListener(maskCpf);
		mCnpjCpf.removeTextChangedListener(maskCnpj);

		if (tipoPessoa == 1) {
			mCnpjCpf.addTextChangedListener(maskCnpj);
			return;
		}

		else if (tipoPessoa == 0) {
			mCnpjCpf.addTextChangedListener(maskCpf);
			return;
		}
	}

	/**
	 * Method set title to ActionBar.
	 *
	 * @param title
	 *            Text string title
	 */
	private void setActionBarTitle(String title) {
		// Clearing the default title leaves only the toolbar's custom title TextView visible.
		setTitle(null);
		((TextView) mToolbar.findViewById(R.id.titleTextView))
				.setText(title);
	}

	/**
	 * Method that checks if CorretorId is required.
	 * 
	 * @return TRUE if required field was filled
	 */
	private boolean validaCorretorObrigatorio() {
		if (mCodCorretor.getText().toString().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Method that checks if is registered broker.
	 * 
	 * @return TRUE if broker has registered
	 */
	private boolean validaCorretorCadastrado() {

		SupportDbDao supportDbDao = new SupportDbDao(this);
		corretor = supportDbDao.retrieveCorretor(mCodCorretor.getText().toString());
		supportDbDao.close();

		// An empty CPF/CNPJ means the code was not found. The masks are removed before the field
		// is cleared, so the empty text is not reformatted.
		if (corretor.getCpfCnpj() == null || corretor.getCpfCnpj().length() <= 0) {

			mCodCorretor.setText(null);
			mCodSusep.setText(null);
			mTipoCorretorEditText.setText(null);
			mCnpjCpf.removeTextChangedListener(maskCpf);
			mCnpjCpf.removeTextChangedListener(maskCnpj);
			mCnpjCpf.setText(null);
			return false;
		}
		else if (corretor.getCodTipoPessoa() > 0) {

			// Converts codTipoPessoa to trocaMascara's range, for example 2 (juridica) becomes 1,
			// which selects the CNPJ mask.
			trocaMascara(corretor.getCodTipoPessoa() - 1);

			if (corretor.getCodTipoPessoa() == COD_PESSOA_FISICA) {
				mTipoCorretorEditText.setText(getString(R.string.fisica));
			} else if (corretor.getCodTipoPessoa() == COD_PESSOA_JURIDICA) {
				mTipoCorretorEditText.setText(getString(R.string.juridica));
			}

		}

		// Also runs when codTipoPessoa is 0 or below; in that case the mask already attached stays
		// in place.
		mCnpjCpf.setText(Mask.setMaskCnpjCpf(Mask.unmaskGeneric(corretor.getCpfCnpj()), corretor.getCodTipoPessoa()));
		mCodSusep.setText(corretor.getCodSusepe());
		mNomeCorretor.setText(corretor.getNomeCorretor());
		return true;
	}

	/**
	 * Method that checks if broker is valid.
	 * 
	 * @return TRUE if broker is valid(is filled)
	 */
	private boolean validaCorretorValido() {
		if (mCodSusep.getText().toString().isEmpty()) {
			return false;
		}
		return true;

	}

	/**
	 * Method that checks if broker is active.
	 * 
	 * @return TRUE if broker is not inactive
	 */
	private boolean validaCorretorAtivo() {
		// Only the flag "I" counts as inactive; any other value passes.
		if(corretor.getDvAtivo().equals("I")) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Method that checks if Er has been filled
	 * 
	 * @return TRUE if Er filled
	 */
	private boolean validaCodigoER() {
		if (mCodER.getText().toString().isEmpty()) {
			return false;
		}
		return true;

	}

	/**
	 * Method that checks if Er name is filled.
	 * 
	 * @return TRUE if Er name is filled
	 */
	private boolean validaNomeER() {
		if (mNomeER.getText().toString().isEmpty()) {
			return false;
		}
		return true;

	}

	/**
	 * Method that checks the broker code: it must be filled and registered.
	 * When exibeMsg is set, the broker must also have a SUSEP code and be active;
	 * errors are shown to the user.
	 * 
	 * @return TRUE if broker is correct
	 */
	private boolean checkCorretor(boolean exibeMsg) {

		if (!validaCorretorObrigatorio()) {
			noER = false;
			showAlert(mCodCorretor);
			return false;
		}
		if (!validaCorretorCadastrado()) {
			new AlertDialog(this, getString(R.string.nofound_corretor), getString(R.string.seguros_unimed))
					.show();
			noER = false;
			return false;
		}
		else {

			// Focus-loss calls stop here, after the code lookup has filled the form.
			if (!exibeMsg ) {
				return true;
			}

			if (!validaCorretorValido()) {
				new AlertDialog(this, getString(R.string.no_corretor), getString(R.string.app_name)).show();
				noER = false;
				return false;
			}
			if (!validaCorretorAtivo()) {
				new AlertDialog(this, getString(R.string.no_active_corretor), getString(R.string.seguros_unimed)).show();
				noER = false;
				mCodCorretor.requestFocus();
				return false;
			}
			else {
				return true;
			}


		}
	}

	/**
	 * Method that validates Er filled and if filled correctly.
	 * 
	 * @return TRUE if Er is filled correctly
	 */
	private boolean validaERValido() {
		// Empty, non-numeric or out-of-range text fails here, and the ER fields are then cleared.
		try {
			Long.parseLong(mCodER.getText().toString());
		} catch (Exception e) {
			mNomeER.setText(null);
			mNomeExecutivo.setText(null);
			mCodER.setText(null);
			return false;
		}
		return true;
	}

	/**
	 * Verifies whether the ER code is registered in the database and
	 * fills the ER and executive names.
	 * 
	 * @return boolean True if the ER code was found
	 */
	private boolean validaERCadastrado() {

		SupportDbDao supportDbDao = new SupportDbDao(this);
		// Precondition: validaERValido accepted the text, so parseLong succeeds.
		ItemFilial itemFilial = supportDbDao.retrieveFiliais(Long.parseLong(mCodER.getText().toString()));
		supportDbDao.close();


		// A null branch name means no ER matched the code.
		if (itemFilial.getNomeFilial() == null) {
			mNomeER.setText(null);
			mNomeExecutivo.setText(null);
			mCodER.setText(null);
			return false;
		} else {
			mNomeER.setText(itemFilial.getNomeFilial());
			mNomeExecutivo.setText(itemFilial.getNomeResponsavel());
			return true;
		}
	}

	/**
	 * Verifies whether the ER field is filled, valid and
	 * exists (found) in the database of possible ER.
	 * 
	 * @return boolean True if the field (code ER) is correctly filled and valid
	 */
	private boolean checkER() {

		// Order matters: the code must be present, then numeric, before the database lookup parses
		// it.
		if (validaCodigoER()) {
			if (validaERValido()) {
				if (validaERCadastrado()) {
					return true;
				} else {
					new AlertDialog(this, getString(R.string.no_er), getString(R.string.seguros_unimed)).show();
					mNomeER.setText(null);
					mNomeExecutivo.setText(null);
					mCodER.setText(null);
					return false;
				}
			} else {
				new AlertDialog(this, getString(R.string.invalid_code), getString(R.string.seguros_unimed)).show();
				return false;
			}

        } else {
			showAlert(mCodER);
			return false;
        }
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
