package br.com.garvizo.vida.individual.vgseritap.emis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemDps;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.DpsCallback;
import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.DpsResposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.forms.DPSFragment;
import br.com.garvizo.view.activities.MainActivity;

import java.util.ArrayList;

public class EmisIndvSeritAPTabDPSFragment extends DPSFragment<VGSeritAPModel> {
	/**
	 * Passed as both request and result code to MainActivity.onActivityResult when the
	 * close-proposal button is pressed, just before the parent fragment is removed.
	 */
	private static final int	REQUEST_DPS  		  = 200;
	/**
	 * Passed as both request and result code to MainActivity.onActivityResult when the action
	 * button's label matches the transmit string resource.
	 */
	private static final int 	REQUEST_TRANSMISSAO   = 201;
	
	/**
	 * Looked up only in initActionsButton and only when model.isAllFormChecked() is true;
	 * otherwise they stay null, which is why their click listeners are attached behind null
	 * checks.
	 */
	private Button mOkButton;
	private Button mFecharPropostaButton;
	private Button mContinueButton;
	private LinearLayout mBottomBar;
	private LinearLayout mActionsContainerLayout;
	private LinearLayout mContinueLayout;
	/**
	 * Bound to the cancelarButton view and hidden as soon as it is found; later steps in
	 * initActionsButton may show it again for deletable saved proposals.
	 */
	private ImageButton mNovoButton;
	
	/**
	 * Shared with the parent host rather than created here, so answers written into it by onStart
	 * and saveData are visible to the other tabs. It is null until onCreate runs.
	 */
	private VGSeritAPModel model;

	/**
	 * Explanation fields for questions 1 to 8; the first six show or hide with their switch pair,
	 * motivo_7 follows the gestation count and motivo_8 is read-only and filled from the model's
	 * percentage.
	 */
	private EditText	mMotivo1EditText;
	private EditText	mMotivo2EditText;
	private EditText	mMotivo3EditText;
	private EditText	mMotivo4EditText;
	private EditText	mMotivo5EditText;
	private EditText	mMotivo6EditText;
	private EditText	mMotivo7EditText;
	private EditText	mMotivo8EditText;
	/**
	 * Question 7 count fields; when the gestation count is 0 the other four and motivo_7 are
	 * cleared and disabled by the focus listener.
	 */
	private EditText 	mNGestacoesEditText;
	private EditText 	mNPartosEditText;
	private EditText 	mNCesarianasEditText;
	private EditText 	mNPartosNormaisEditText;
	private EditText 	mNAbortosEditText;
	/**
	 * One titular and one cônjuge switch for each of questions 1 to 6. Their listeners read both
	 * switches of the pair, so each pair behaves as one answer.
	 */
	private Switch 		mRespostaTitular1Switch;
	private Switch 		mRespostaConjuge1Switch;
	private Switch 		mRespostaTitular2Switch;
	private Switch 		mRespostaConjuge2Switch;
	private Switch 		mRespostaTitular3Switch;
	private Switch 		mRespostaConjuge3Switch;
	private Switch 		mRespostaTitular4Switch;
	private Switch 		mRespostaConjuge4Switch;
	private Switch 		mRespostaTitular5Switch;
	private Switch 		mRespostaConjuge5Switch;
	private Switch 		mRespostaTitular6Switch;
	private Switch 		mRespostaConjuge6Switch;
	/**
	 * Its click behaviour depends on its current label text, compared at click time with two
	 * string resources.
	 */
	private Button 		mActionPropostaButton;

	/**
	 * Containers of the cônjuge's question 9 compound buttons; onStart disables and unchecks
	 * everything in them when no cônjuge coverage is contracted.
	 */
	private LinearLayout questao9ConjugeParte1Layout;
	private LinearLayout questao9ConjugeParte2Layout;
	private LinearLayout questao9ConjugeParte3Layout;

	private EditText mOutrasTitularEditText;
	private EditText mOutrasConjugeEditText;
	/**
	 * Question 10 weight and height fields; whether the cônjuge pair is enabled decides which
	 * branch of the question 10 check in checkCalculo runs.
	 */
	private EditText mPesoTitularEditText;
	private EditText mAlturaTitularEditText;
	private EditText mPesoConjugeEditText;
	private EditText mAlturaConjugeEditText;

	/**
	 * Kept public and argument-free because the Android framework recreates fragments through this
	 * constructor; state arrives from the parent, not from arguments.
	 */
	public EmisIndvSeritAPTabDPSFragment() {
	}
	
	@Override
	public VGSeritAPModel getModel() {
		return this.model;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = ((EmisIndVgSeritAPTabHostFragment)this.getParentFragment()).getModel();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		mLayoutInflater = inflater;
		mView = mLayoutInflater.inflate(R.layout.fragment_vg_serit_dps, container, false);		
		
		configUiObjects();
		configListeners();

		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Without cônjuge coverage every cônjuge input is disabled and emptied. The
		// setChecked(false) calls fire the switch listeners set in onCreateView, so the
		// explanation fields are recomputed as a side effect.
		if (!model.contratouCoberturaParaConjuge()) {
			mRespostaConjuge1Switch.setEnabled(false);
			mRespostaConjuge1Switch.setChecked(false);
			mRespostaConjuge2Switch.setEnabled(false);
			mRespostaConjuge2Switch.setChecked(false);
			mRespostaConjuge3Switch.setEnabled(false);
			mRespostaConjuge3Switch.setChecked(false);
			mRespostaConjuge4Switch.setEnabled(false);
			mRespostaConjuge4Switch.setChecked(false);
			mRespostaConjuge5Switch.setEnabled(false);
			mRespostaConjuge5Switch.setChecked(false);
			mRespostaConjuge6Switch.setEnabled(false);
			mRespostaConjuge6Switch.setChecked(false);
			disableViews(questao9ConjugeParte1Layout);
			disableViews(questao9ConjugeParte2Layout);
			disableViews(questao9ConjugeParte3Layout);
			uncheckedCompoundButtons(questao9ConjugeParte1Layout);
			uncheckedCompoundButtons(questao9ConjugeParte2Layout);
			uncheckedCompoundButtons(questao9ConjugeParte3Layout);
			mOutrasConjugeEditText.setText("");
			mPesoConjugeEditText.setEnabled(false);
			mAlturaConjugeEditText.setEnabled(false);
			mPesoConjugeEditText.setText("");
			mAlturaConjugeEditText.setText("");
		}
		// A personal accident plan with neither the group life nor the Serit plan needs no weight
		// or height; checkCalculo skips question 10 under the same plan combination.
		if (model.contratouPlanoAcidentesPessoais() && !model.contratouPlanoVidaGrupo() && !model.contratouPlanoSerit()) {
			mPesoTitularEditText.setEnabled(false);
			mAlturaTitularEditText.setEnabled(false);
			mPesoConjugeEditText.setEnabled(false);
			mAlturaConjugeEditText.setEnabled(false);
		}

		// Attaches Util's percentage listener and then makes the field read-only; its text is set
		// from the model further down only when the Serit plan is contracted.
		Util.setPorcentagemListener(mMotivo8EditText, true);
		mMotivo8EditText.setEnabled(false);

		ArrayList<DpsPergunta> dpsPerguntas;

		// Buffered questions take priority, so answers stored by saveData(false) on the emit path
		// come back when the user returns to this tab before anything is flushed.
		if (model.existsBufferedDpsPerguntas()) {
			dpsPerguntas = model.getBufferDpsPerguntas();
		}
		else {
			dpsPerguntas = model.getDpsPerguntas();
		}
		// Each stored answer names its widget by campoTag, found with findViewWithTag among
		// mView's descendants. Answers whose tag has no widget, and questions without answers, are
		// skipped.
		if (dpsPerguntas != null) {
			for (DpsPergunta pergunta : dpsPerguntas) {
				if (pergunta.respostas == null) continue;
				for (DpsResposta resposta : pergunta.respostas) {
					final View campo = mView.findViewWithTag(resposta.campoTag);
					if (campo == null) continue;
					// This changes the model's answer objects, not just the widget. On an editable
					// proposal a disabled field's answer becomes null if it is a text answer and
					// false in every other case.
					if (!campo.isEnabled()
							&& model.getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
						if (campo instanceof EditText && resposta.resposta instanceof String) {
							resposta.resposta = null;
						} else {
							resposta.resposta = false;
						}
					}
					// Values are applied only when widget and value types agree: a Boolean goes to
					// a switch or radio button, a String goes to a text field. A false reset on an
					// EditText therefore leaves the field untouched.
					if (campo instanceof CompoundButton
							&& resposta.resposta instanceof Boolean) {
						((CompoundButton) campo)
								.setChecked((Boolean) resposta.resposta);
					}
					// Setting text also forces the field visible, even an explanation field; the
					// visibility blocks below then recompute explanation fields 1 to 6 from the
					// switches.
					if (campo instanceof EditText
							&& resposta.resposta instanceof String) {
						EditText editText = (EditText) campo;
						editText.setText((String) resposta.resposta);
						editText.setVisibility(View.VISIBLE);
					}
				}
			}
			// Sits inside the non-null branch, so motivo_8 stays empty when the model has neither
			// buffered nor saved questions.
			if (model.contratouPlanoSerit()) {
				mMotivo8EditText.setText(Util.DoubleToSDecimal(model.getPercentualRendaSemVinculo()));
			}
		}

		// Question 1 works the other way round from 2 to 6: its explanation hides only when every
		// relevant answer is on. Example with a cônjuge: titular on, cônjuge off leaves motivo_1
		// visible.
		if (model.hasConjuge()) {
			if (mRespostaTitular1Switch.isChecked()
					&& mRespostaConjuge1Switch.isChecked()) {
				mMotivo1EditText.setVisibility(View.GONE);
			} else {
				mMotivo1EditText.setVisibility(View.VISIBLE);
			}
		} else {
			if (mRespostaTitular1Switch.isChecked()) {
				mMotivo1EditText.setVisibility(View.GONE);
			} else {
				mMotivo1EditText.setVisibility(View.VISIBLE);
			}
		}

		// Questions 2 to 6 show the explanation when any answer is on. With a cônjuge, hiding also
		// clears the text; without one, the text is kept while hidden here, although the listeners
		// clear it.
		if (model.hasConjuge()) {
			if (mRespostaTitular2Switch.isChecked()
					|| mRespostaConjuge2Switch.isChecked()) {
				mMotivo2EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo2EditText.setVisibility(View.GONE);
				mMotivo2EditText.setText("");
			}
		} else {
			if (mRespostaTitular2Switch.isChecked()) {
				mMotivo2EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo2EditText.setVisibility(View.GONE);
			}
		}

		if (model.hasConjuge()) {
			if (mRespostaTitular3Switch.isChecked()
					|| mRespostaConjuge3Switch.isChecked()) {
				mMotivo3EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo3EditText.setVisibility(View.GONE);
				mMotivo3EditText.setText("");
			}
		} else {
			if (mRespostaTitular3Switch.isChecked()) {
				mMotivo3EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo3EditText.setVisibility(View.GONE);
			}
		}

		if (model.hasConjuge()) {
			if (mRespostaTitular4Switch.isChecked() || mRespostaConjuge4Switch.isChecked()) {
				mMotivo4EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo4EditText.setVisibility(View.GONE);
				mMotivo4EditText.setText("");
			}
		} else {
			if (mRespostaTitular4Switch.isChecked()) {
				mMotivo4EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo4EditText.setVisibility(View.GONE);
			}
		}

		if (model.hasConjuge()) {
			if (mRespostaTitular5Switch.isChecked()	|| mRespostaConjuge5Switch.isChecked()) {
				mMotivo5EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo5EditText.setVisibility(View.GONE);
				mMotivo5EditText.setText("");
			}
		} else {
			if (mRespostaTitular5Switch.isChecked()) {
				mMotivo5EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo5EditText.setVisibility(View.GONE);
			}
		}

		if (model.hasConjuge()) {
			if (mRespostaTitular6Switch.isChecked()	|| mRespostaConjuge6Switch.isChecked()) {
				mMotivo6EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo6EditText.setVisibility(View.GONE);
				mMotivo6EditText.setText("");
			}
		} else {
			if (mRespostaTitular6Switch.isChecked()) {
				mMotivo6EditText.setVisibility(View.VISIBLE);
			} else {
				mMotivo6EditText.setVisibility(View.GONE);
			}
		}

		// getSexo must not return null here, since equals is called on it. For "Masculino" the
		// question 7 block stays visible but every count field and motivo_7 is disabled and
		// emptied, so checkCalculo sees a gestation count of 0.
		if (model.getSexo().equals("Masculino")) {
			mView.findViewById(R.id.pergunta7layout1).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.pergunta7layout1).setEnabled(false);
			mView.findViewById(R.id.pergunta7layout2).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.pergunta7layout2).setEnabled(false);
			mView.findViewById(R.id.pergunta7txtindiquedata).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.pergunta7txtindiquedata).setEnabled(false);
			mView.findViewById(R.id.motivo_7).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.motivo_7).setEnabled(false);
			mView.findViewById(R.id.pergunta7divider).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.pergunta7divider).setEnabled(false);
			mView.findViewById(R.id.n_gestacao).setEnabled(false);
			((EditText) mView.findViewById(R.id.n_gestacao)).setText("");
			mView.findViewById(R.id.n_partos).setEnabled(false);
			((EditText) mView.findViewById(R.id.n_partos)).setText("");
			mView.findViewById(R.id.n_cesarianas).setEnabled(false);
			((EditText) mView.findViewById(R.id.n_cesarianas)).setText("");
			mView.findViewById(R.id.n_normais).setEnabled(false);
			((EditText) mView.findViewById(R.id.n_normais)).setText("");
			mView.findViewById(R.id.n_abortos).setEnabled(false);
			((EditText) mView.findViewById(R.id.n_abortos)).setText("");
			((EditText) mView.findViewById(R.id.motivo_7)).setText("");
		}
		
		// From AGUARDANDO_ASSINATURA onward the whole question area is disabled through the
		// inherited disableViews, so the proposal can be viewed but not edited.
		if (model.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
			disableViews((ViewGroup)mView.findViewById(R.id.perguntas));
		}
	}

	private void configUiObjects() {
		// Casts assume the layout uses these widget types for these ids; a different type in the
		// layout would throw ClassCastException here.
		mRespostaTitular1Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_1_titular);
		mRespostaConjuge1Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_1_conjuge);

		mRespostaTitular2Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_2_titular);
		mRespostaConjuge2Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_2_conjuge);

		mRespostaTitular3Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_3_titular);
		mRespostaConjuge3Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_3_conjuge);

		mRespostaTitular4Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_4_titular);
		mRespostaConjuge4Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_4_conjuge);

		mRespostaTitular5Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_5_titular);
		mRespostaConjuge5Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_5_conjuge);

		mRespostaTitular6Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_6_titular);
		mRespostaConjuge6Switch 		= (Switch) mView.findViewById(R.id.resposta_sn_6_conjuge);

		mMotivo1EditText = (EditText) mView.findViewById(R.id.motivo_1);
		mMotivo2EditText = (EditText) mView.findViewById(R.id.motivo_2);
		mMotivo3EditText = (EditText) mView.findViewById(R.id.motivo_3);
		mMotivo4EditText = (EditText) mView.findViewById(R.id.motivo_4);
		mMotivo5EditText = (EditText) mView.findViewById(R.id.motivo_5);
		mMotivo6EditText = (EditText) mView.findViewById(R.id.motivo_6);
		mMotivo7EditText = (EditText) mView.findViewById(R.id.motivo_7);
		mMotivo8EditText = (EditText) mView.findViewById(R.id.motivo_8);
		mNGestacoesEditText 	= (EditText) mView.findViewById(R.id.n_gestacao);
		mNPartosEditText 		= (EditText) mView.findViewById(R.id.n_partos);
		mNCesarianasEditText 	= (EditText) mView.findViewById(R.id.n_cesarianas);
		mNPartosNormaisEditText = (EditText) mView.findViewById(R.id.n_normais);
		mNAbortosEditText 		= (EditText) mView.findViewById(R.id.n_abortos);

		questao9ConjugeParte1Layout = (LinearLayout) mView.findViewById(R.id.questao9ConjugeParte1Layout);
		questao9ConjugeParte2Layout = (LinearLayout) mView.findViewById(R.id.questao9ConjugeParte2Layout);
		questao9ConjugeParte3Layout = (LinearLayout) mView.findViewById(R.id.questao9ConjugeParte3Layout);

		mOutrasTitularEditText = (EditText) mView.findViewById(R.id.outras_titular);
		mOutrasConjugeEditText = (EditText) mView.findViewById(R.id.outras_conjuge);
		mPesoTitularEditText = (EditText) mView.findViewById(R.id.peso_titular);
		mAlturaTitularEditText = (EditText) mView.findViewById(R.id.altura_titular);
		mPesoConjugeEditText = (EditText) mView.findViewById(R.id.peso_conjuge);
		mAlturaConjugeEditText = (EditText) mView.findViewById(R.id.altura_conjuge);

		// Runs last because it also looks up widgets in mView, and it needs the model set by
		// onCreate.
		initActionsButton();

	}

	private void configListeners() {
		// Each listener ignores its isChecked argument and reads both switches of the pair, so the
		// outcome is the same whichever switch changes. hasConjuge is read on every change, not
		// cached.
		mRespostaTitular1Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular1Switch.isChecked() && mRespostaConjuge1Switch.isChecked()) {
						// Question 1 clears its explanation when it hides, so a stale text is
						// never kept behind an all-on answer.
						mMotivo1EditText.setText(null);
						mMotivo1EditText.setVisibility(View.GONE);
					} else {
						mMotivo1EditText.setVisibility(View.VISIBLE);
					}
				} else {
					if (mRespostaTitular1Switch.isChecked()) {
						mMotivo1EditText.setText(null);
						mMotivo1EditText.setVisibility(View.GONE);
					} else {
						mMotivo1EditText.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mRespostaConjuge1Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular1Switch.isChecked() && mRespostaConjuge1Switch.isChecked()) {
						mMotivo1EditText.setText(null);
						mMotivo1EditText.setVisibility(View.GONE);
					} else {
						mMotivo1EditText.setVisibility(View.VISIBLE);
					}
				} else {
					// Without a cônjuge only the titular switch counts, even though this listener
					// belongs to the cônjuge switch.
					if (!mRespostaTitular1Switch.isChecked()) {
						mMotivo1EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo1EditText.setText(null);
						mMotivo1EditText.setVisibility(View.GONE);
					}
				}
			}
		});

		// Questions 2 to 6 share one rule: the explanation appears when either switch is on and is
		// cleared and hidden when the relevant switches are all off.
		mRespostaTitular2Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular2Switch.isChecked() || mRespostaConjuge2Switch.isChecked()) {
						mMotivo2EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo2EditText.setText(null);
						mMotivo2EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular2Switch.isChecked()) {
						mMotivo2EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo2EditText.setText(null);
						mMotivo2EditText.setVisibility(View.GONE);
					}
				}
			}
		});
		mRespostaConjuge2Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular2Switch.isChecked() || mRespostaConjuge2Switch.isChecked()) {
						mMotivo2EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo2EditText.setText(null);
						mMotivo2EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular2Switch.isChecked()) {
						mMotivo2EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo2EditText.setText(null);
						mMotivo2EditText.setVisibility(View.GONE);
					}
				}
			}
		});

		mRespostaTitular3Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular3Switch.isChecked() || mRespostaConjuge3Switch.isChecked()) {
						mMotivo3EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo3EditText.setText(null);
						mMotivo3EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular3Switch.isChecked()) {
						mMotivo3EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo3EditText.setText(null);
						mMotivo3EditText.setVisibility(View.GONE);
					}
				}
			}
		});
		mRespostaConjuge3Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular3Switch.isChecked() || mRespostaConjuge3Switch.isChecked()) {
						mMotivo3EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo3EditText.setText(null);
						mMotivo3EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular3Switch.isChecked()) {
						mMotivo3EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo3EditText.setText(null);
						mMotivo3EditText.setVisibility(View.GONE);
					}
				}
			}
		});

		mRespostaTitular4Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular4Switch.isChecked() || mRespostaConjuge4Switch.isChecked()) {
						mMotivo4EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo4EditText.setText(null);
						mMotivo4EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular4Switch.isChecked()) {
						mMotivo4EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo4EditText.setText(null);
						mMotivo4EditText.setVisibility(View.GONE);
					}
				}
			}
		});
		mRespostaConjuge4Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular4Switch.isChecked() || mRespostaConjuge4Switch.isChecked()) {
						mMotivo4EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo4EditText.setText(null);
						mMotivo4EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular4Switch.isChecked()) {
						mMotivo4EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo4EditText.setText(null);
						mMotivo4EditText.setVisibility(View.GONE);
					}
				}
			}
		});

		mRespostaTitular5Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular5Switch.isChecked() || mRespostaConjuge5Switch.isChecked()) {
						mMotivo5EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo5EditText.setText(null);
						mMotivo5EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular5Switch.isChecked()) {
						mMotivo5EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo5EditText.setText(null);
						mMotivo5EditText.setVisibility(View.GONE);
					}
				}
			}
		});
		mRespostaConjuge5Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular5Switch.isChecked() || mRespostaConjuge5Switch.isChecked()) {
						mMotivo5EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo5EditText.setText(null);
						mMotivo5EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular5Switch.isChecked()) {
						mMotivo5EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo5EditText.setText(null);
						mMotivo5EditText.setVisibility(View.GONE);
					}
				}
			}
		});

		mRespostaTitular6Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular6Switch.isChecked() || mRespostaConjuge6Switch.isChecked()) {
						mMotivo6EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo6EditText.setText(null);
						mMotivo6EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular6Switch.isChecked()) {
						mMotivo6EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo6EditText.setText(null);
						mMotivo6EditText.setVisibility(View.GONE);
					}
				}
			}
		});
		mRespostaConjuge6Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (model.hasConjuge()) {
					if (mRespostaTitular6Switch.isChecked() || mRespostaConjuge6Switch.isChecked()) {
						mMotivo6EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo6EditText.setText(null);
						mMotivo6EditText.setVisibility(View.GONE);
					}
				} else {
					if (mRespostaTitular6Switch.isChecked()) {
						mMotivo6EditText.setVisibility(View.VISIBLE);
					} else {
						mMotivo6EditText.setText(null);
						mMotivo6EditText.setVisibility(View.GONE);
					}
				}
			}
		});

		// Acts only when the field loses focus. Example: "0" clears and disables the other four
		// counts and motivo_7 and hides the keyboard, while "2" or an empty field enables them
		// again. Non-numeric text makes Integer.parseInt throw NumberFormatException inside this
		// listener.
		mNGestacoesEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						String texto = mNGestacoesEditText.getText().toString();
						if (!hasFocus) {
							if (!StringUtils.isNullOrEmpty(texto)) {
								if (Integer.parseInt(texto) == 0) {
									mNPartosEditText.setText("");
									mNCesarianasEditText.setText("");
									mNPartosNormaisEditText.setText("");
									mNAbortosEditText.setText("");
									mMotivo7EditText.setText("");

									mNPartosEditText.setEnabled(false);
									mNCesarianasEditText.setEnabled(false);
									mNPartosNormaisEditText.setEnabled(false);
									mNAbortosEditText.setEnabled(false);
									mMotivo7EditText.setEnabled(false);
									// Hides the keyboard using the fragment root's window token,
									// since the focused field is now disabled.
									InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
								} else {
									mNPartosEditText.setEnabled(true);
									mNCesarianasEditText.setEnabled(true);
									mNPartosNormaisEditText.setEnabled(true);
									mNAbortosEditText.setEnabled(true);
									mMotivo7EditText.setEnabled(true);
								}
							} else {
								mNPartosEditText.setEnabled(true);
								mNCesarianasEditText.setEnabled(true);
								mNPartosNormaisEditText.setEnabled(true);
								mNAbortosEditText.setEnabled(true);
								mMotivo7EditText.setEnabled(true);
							}
						}
					}
				});

		// Only hides the keyboard when the explanation field loses focus; its value is not checked
		// here.
		mMotivo7EditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		// With cônjuge coverage the keyboard action of the titular height field becomes Next when
		// it gains focus; otherwise the option set in the layout is left as is.
		mAlturaTitularEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && model.contratouCoberturaParaConjuge()) {
					mAlturaTitularEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				}
			}
		});

	}

	protected void initActionsButton() {
		// Decides button visibility in passes: the first depends on isAllFormChecked, a later pass
		// also on the situation code, and a last pass on the id and isDeletable. Each later pass
		// overrides the earlier ones.
		mNovoButton = (ImageButton)mView.findViewById(R.id.cancelarButton);
		mNovoButton.setVisibility(View.GONE);
		
		// Only when every form is checked are the bottom-bar widgets looked up; otherwise
		// mBottomBar, mContinueLayout and the other bar buttons remain null and their listeners
		// below are skipped.
		if (model.isAllFormChecked()) {			
			mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);
			
			mBottomBar = (LinearLayout)mView.findViewById(R.id.bottomBar);
			mActionsContainerLayout = (LinearLayout)mView.findViewById(R.id.actions_container_layout);
			mContinueLayout = (LinearLayout)mView.findViewById(R.id.continue_layout);
			mOkButton = (Button)mView.findViewById(R.id.emitirButton);
			// The emit button is relabelled with the continue string, so its caption no longer
			// matches its id.
			mOkButton.setText(getString(R.string.button_continue));
			mFecharPropostaButton = (Button)mView.findViewById(R.id.close_proposta_button);
			mActionPropostaButton = (Button)mView.findViewById(R.id.actions_proposta_button);
			mContinueButton = (Button)mView.findViewById(R.id.continue_button);
			
			// At or past AGUARDANDO_ASSINATURA the edit bar is replaced by the continue layout.
			// Every listed situation code shows the continue button; a code at or past the
			// threshold that is not listed leaves the button as the layout declares it.
			if (model.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
				mBottomBar.setVisibility(View.GONE);
				mContinueLayout.setVisibility(View.VISIBLE);

				if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
					mContinueButton.setVisibility(View.VISIBLE);
				}
				else if ((model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO) ||
						 (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO)) {
					mContinueButton.setVisibility(View.VISIBLE);
				}
				else if ((model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_EMITIDA) ||
						 (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ANALISE) ||
						 (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_PENDENTE_NC) ||
						 (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_TRANSMITIDA_PENDENTE) ||
						 (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_CALCULAR) ||
						 (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_EMITIR)) {
					mContinueButton.setVisibility(View.VISIBLE);
				}
			} 
			else {
				mBottomBar.setVisibility(View.VISIBLE);
			}
			
			// The parent's activity supplies the context for loading the bottom_up animation,
			// which runs on the actions panel as the panel is shown.
			Animation animation = AnimationUtils.loadAnimation (getParentFragment().getActivity(), R.anim.bottom_up);
	     	mView.findViewById(R.id.actionsPanel).startAnimation(animation);
	     	mView.findViewById(R.id.actionsPanel).setVisibility(View.VISIBLE);			
		}
		else {
			mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
			mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
		}
		
		// Emit validates first and stops on the first error; on success the answers go only into
		// the model's buffer, since refresh is false, and the host switches to tab index 3.
		if (mView.findViewById(R.id.emitirButton) != null)
		{
			mView.findViewById(R.id.emitirButton).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkData())
					{
						saveData(false);
						
						((EmisIndVgSeritAPTabHostFragment) getParentFragment()).goToAba(3);
					}
				}
			});
		}
		
		// Save validates and then calls saveData(true), which flushes the buffer, recalculates and
		// has the parent persist the proposal, without leaving the tab.
		if (mView.findViewById(R.id.gravarButton) != null) 
		{
			mView.findViewById(R.id.gravarButton).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkData())
					{
						saveData(true);
					}
				}
			});
		}
		
		// No null check here, so the layout must contain deletarButton, and the parent must
		// implement DpsCallback or the click throws ClassCastException.
		mView.findViewById(R.id.deletarButton).setOnClickListener(new OnClickListener() {
        	@Override
			public void onClick(View v) {
				((DpsCallback)getParentFragment()).deleteCalculo();
			}
		});
		
		if (mView.findViewById(R.id.cancelarButton) != null)
		{
			// Asks for confirmation first; only a confirmed dialog makes the parent, cast to
			// CoverCallback, start a new calculation, and cancelling does nothing.
			mView.findViewById(R.id.cancelarButton).setOnClickListener(new OnClickListener() {
	        	@Override
				public void onClick(View v) {
					new AlertConfirmDialog(getActivity(), 
							getString(R.string.msg_confirm_novo), 
							getString(R.string.seguros_unimed), 
							getString(R.string.no), 
							getString(R.string.yes),
							new AlertConfirmDialog.AlertConfirmDialogCallback() {
								@Override
				   	  	 		public void onConfirm() {
				   	  	 			((CoverCallback)getParentFragment()).novoCalculo();
				   				}
								
								@Override
				   				public void onCancel() {
				   				}
					  		}).show();
				}
			});
		}
		
		// Runs after the isAllFormChecked branch: save and emit show only when every form is
		// checked and the situation code is below AGUARDANDO_ASSINATURA.
		if (model.isAllFormChecked() && getModel().getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
			mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
			mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
			mView.findViewById(R.id.cancelarButton).setVisibility(View.GONE);
		}
		
		if (mFecharPropostaButton != null)
		{
			mFecharPropostaButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports to MainActivity directly with an empty Intent and then removes the
					// parent fragment, which closes the whole tab host rather than just this tab.
					Intent data = new Intent();		

					((MainActivity)getActivity()).onActivityResult(REQUEST_DPS, REQUEST_DPS, data);
					
					getActivity().getSupportFragmentManager()
					     		 .beginTransaction()
					     		 .remove(getParentFragment())
					     		 .commit();				
				}
			});
		}
		
		if (mActionPropostaButton != null)
		{
			mActionPropostaButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action is chosen by comparing the button's current label with string
					// resources: the sign label asks the parent to update the calculation status,
					// the transmit label reports REQUEST_TRANSMISSAO, and any other label does
					// nothing.
					String buttonText = ((Button)v).getText().toString();
					if (buttonText.equals(getString(R.string.button_assinar_proposta))) {
						((DpsCallback)getParentFragment()).updateStatusCalculo();
					} else if (buttonText.equals(getString(R.string.button_transmitir_proposta))) {
						Intent data = new Intent();

						((MainActivity)getActivity()).onActivityResult(REQUEST_TRANSMISSAO, REQUEST_TRANSMISSAO, data);
					}
				}
			});
		}
		
		if (mContinueButton != null) {
			// Continue moves to tab index 3 without validating or saving, because in these
			// situations the questions are disabled and cannot have changed.
			mContinueButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((EmisIndVgSeritAPTabHostFragment) getParentFragment()).goToAba(3);
				}
			});
		}

		// A saved proposal has an id above 0; if it is deletable, delete and cancel become
		// visible, overriding the GONE set for cancel above. An unsaved proposal never shows
		// delete.
		if (model.getId() > 0) {
			if (model.isDeletable()) {
				mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
			}
		}
		else {
			mView.findViewById(R.id.deletarButton).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Resets every answer widget to unchecked or empty. The setChecked(false) calls fire the
	 * switch listeners, so the explanation fields are recomputed as they are cleared.
	 */
	private void clearDPSView() {
		mRespostaTitular1Switch.setChecked(false);
		mRespostaConjuge1Switch.setChecked(false);
		mMotivo1EditText.setText(null);

		mRespostaTitular2Switch.setChecked(false);
		mRespostaConjuge2Switch.setChecked(false);
		mMotivo2EditText.setText(null);

		mRespostaTitular3Switch.setChecked(false);
		mRespostaConjuge3Switch.setChecked(false);
		mMotivo3EditText.setText(null);

		mRespostaTitular4Switch.setChecked(false);
		mRespostaConjuge4Switch.setChecked(false);
		mMotivo4EditText.setText(null);

		mRespostaTitular5Switch.setChecked(false);
		mRespostaConjuge5Switch.setChecked(false);
		mMotivo5EditText.setText(null);

		mRespostaTitular6Switch.setChecked(false);
		mRespostaConjuge6Switch.setChecked(false);
		mMotivo6EditText.setText(null);

		mMotivo7EditText.setText(null);
		mMotivo8EditText.setText(null);

		uncheckedCompoundButtons(questao9ConjugeParte1Layout);
		uncheckedCompoundButtons(questao9ConjugeParte2Layout);
		uncheckedCompoundButtons(questao9ConjugeParte3Layout);

		mOutrasTitularEditText.setText(null);
		mOutrasConjugeEditText.setText(null);
		mPesoTitularEditText.setText(null);
		mAlturaTitularEditText.setText(null);
		mPesoConjugeEditText.setText(null);
		mAlturaConjugeEditText.setText(null);
	}

	/**
	 * Walks the tree depth-first and returns each descendant whose tag text contains the given
	 * string, so "conjuge" matches "peso_conjuge" or "hipertencao_conjuge". A group's matching
	 * children are added before the group itself.
	 */
	private ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            // Every visited child is enabled first, whether or not it matches; matching children
            // then get their enabled state from the model.
            child.setEnabled(true);

            if (tagObj != null && tagObj.toString().contains(tag)) {

                views.add(child);
				// Cônjuge weight and height depend on group life coverage for the cônjuge, and
				// every other match on isAllowConjuge. Example: a view tagged "cancer_conjuge" is
				// enabled only when isAllowConjuge is true.
				if (child.getId() == R.id.peso_conjuge) {
					child.setEnabled(model.contratouVidaGrupoParaConjuge());
				} else if (child.getId() == R.id.altura_conjuge) {
					child.setEnabled(model.contratouVidaGrupoParaConjuge());
				} else {
					child.setEnabled(model.isAllowConjuge());
				}
            }

        }
        return views;
    }
	
	/**
	 * Checks questions in order and throws an Exception carrying a user-facing message at the
	 * first failure, naming the question and whether the titular, the cônjuge or both are missing
	 * it; returns true only when every check passes.
	 */
	protected boolean checkCalculo() throws Exception {
		//Validação da questão 1
		if ((!mRespostaTitular1Switch.isChecked()
				|| (!mRespostaConjuge1Switch.isChecked() && mRespostaConjuge1Switch.isEnabled()))
				&& mMotivo1EditText.getText().toString().length() == 0) {
			String para;

			if (!mRespostaTitular1Switch.isChecked() && !mRespostaConjuge1Switch.isChecked() && model.contratouCoberturaParaConjuge()) {
				para = "Titular/Cônjuge";
			}
			else if (!mRespostaTitular1Switch.isChecked()) {
				para = "Titular";
			}
			else {
				para = "Cônjuge";
			}
			throw new Exception("É necessário responder a pergunta \"1\" para o \"" + para + ".\"");
		}


		//validação da questão 2
		if (mRespostaConjuge2Switch.isChecked() || mRespostaTitular2Switch.isChecked()) {
			if (mMotivo2EditText.getText().toString().length() == 0) {
				String para;
				if (mRespostaTitular2Switch.isChecked() && mRespostaConjuge2Switch.isChecked()) {
					para = "Titular/Cônjuge";
				} else if (mRespostaTitular2Switch.isChecked()) {
					para = "Titular";
				} else {
					para = "Cônjuge";
				}
				throw new Exception("É necessário responder a pergunta \"2\" para o \"" + para + "\"");
			}
		}

		//validação questão 3
		if (mRespostaConjuge3Switch.isChecked() || mRespostaTitular3Switch.isChecked()) {
			if (mMotivo3EditText.getText().toString().length() == 0) {
				String para;
				if (mRespostaTitular3Switch.isChecked() &&
						mRespostaConjuge3Switch.isChecked()) {
					para = "Titular/Cônjuge";
				} else if (mRespostaTitular3Switch.isChecked()) {
					para = "Titular";
				} else {
					para = "Cônjuge";
				}
				throw new Exception("É necessário responder a pergunta \"3\" para o \"" + para + "\"");
			}
		}

		//validação questão 4
		if (mRespostaConjuge4Switch.isChecked() || mRespostaTitular4Switch.isChecked()) {
			if (mMotivo4EditText.getText().toString().length() == 0) {
				String para;
				if (mRespostaTitular4Switch.isChecked() && mRespostaConjuge4Switch.isChecked()) {
					para = "Titular/Cônjuge";
				} else if (mRespostaTitular4Switch.isChecked()) {
					para = "Titular";
				} else {
					para = "Cônjuge";
				}
				throw new Exception("É necessário responder a pergunta \"4\" para o \"" + para + "\"");
			}
		}

		//validação questão 5
		if (mRespostaConjuge5Switch.isChecked() || mRespostaTitular5Switch.isChecked()) {
			if (mMotivo5EditText.getText().toString().length() == 0) {
				String para;
				if (mRespostaTitular5Switch.isChecked() && mRespostaConjuge5Switch.isChecked()) {
					para = "Titular/Cônjuge";
				} else if (mRespostaTitular5Switch.isChecked()) {
					para = "Titular";
				} else {
					para = "Cônjuge";
				}
				throw new Exception("É necessário responder a pergunta \"5\" para o \"" + para + "\"");
			}
		}

		//validação questão 6
		if (mRespostaConjuge6Switch.isChecked() || mRespostaTitular6Switch.isChecked()) {
			if (mMotivo6EditText.getText().toString().length() == 0) {
				String para;
				if (mRespostaTitular6Switch.isChecked() && mRespostaConjuge6Switch.isChecked()) {
					para = "Titular/Cônjuge";
				} else if (mRespostaTitular6Switch.isChecked()) {
					para = "Titular";
				} else {
					para = "Cônjuge";
				}
				throw new Exception("É necessário responder a pergunta \"6\" para o \"" + para + "\"");
			}
		}

		//Validação da questão 7
		boolean errorQuestao7 = false;
		boolean errorQuestao7Texto = false;
		if (model.getSexo().equals("Feminino") && mNGestacoesEditText.getText().toString().length() == 0) {
			errorQuestao7 = true;
		} else {
			// An empty gestation field counts as 0, so nothing else in question 7 is required.
			// Non-numeric text makes Integer.valueOf throw NumberFormatException, which checkData
			// catches and shows like any validation message.
			int nGestacao = (!mNGestacoesEditText.getText().toString().isEmpty() ? Integer.valueOf(((EditText)mView.findViewById(R.id.n_gestacao)).getText().toString()) : 0);

			if (nGestacao > 0) {
				if (((EditText) mView.findViewById(R.id.n_partos)).getText().toString().length() == 0) {
					errorQuestao7 = true;
				}
				if (((EditText) mView.findViewById(R.id.n_cesarianas)).getText().toString().length() == 0) {
					errorQuestao7 = true;
				}
				if (((EditText) mView.findViewById(R.id.n_normais)).getText().toString().length() == 0) {
					errorQuestao7 = true;
				}
				if (((EditText) mView.findViewById(R.id.n_abortos)).getText().toString().length() == 0) {
					errorQuestao7 = true;
				}
				if (((EditText) mView.findViewById(R.id.motivo_7)).getText().toString().length() == 0) {
					errorQuestao7Texto = true;
				}
			}
		}
		if (errorQuestao7) {
			throw new Exception("É necessário responder a pergunta \"7\" para o \" Titular.\"");
		} else if (errorQuestao7Texto) {
			throw new Exception("É necessário responder \"Esclarecimentos do item 7\".");
		}

		/*					Questão 9 - Fumante 	 			*/

		RadioGroup radioGroup       	= (RadioGroup)mView.findViewById(R.id.radio_fumante_titular);
		RadioGroup radioGroupConjuge    = (RadioGroup)mView.findViewById(R.id.radio_fumante_conjuge);

		// getCheckedRadioButtonId returns -1 when no button in the group is selected; the cônjuge
		// group is required only when the model has a cônjuge.
		if (radioGroup.getCheckedRadioButtonId() == -1 || (model.hasConjuge() && radioGroupConjuge.getCheckedRadioButtonId() == -1) ) {

			String para;

			if (radioGroup.getCheckedRadioButtonId() == -1 && model.hasConjuge()
					&& radioGroupConjuge.getCheckedRadioButtonId() == -1) {
				para = "Titular/Cônjuge";
			} else if (radioGroup.getCheckedRadioButtonId() == -1) {
				para = "Titular";
			} else {
				para = "Cônjuge";
			}

			throw new Exception("É necessário responder a pergunta \"9\" para o \"" + para + "\"");
		}

		////Validacao da questão 10
		Boolean acidentesPessoais = model.contratouPlanoAcidentesPessoais();
		// Question 10 is checked only for the group life or Serit plan without personal accident,
		// the same combination for which onStart leaves weight and height enabled.
		if (model.contratouPlanoVidaGrupo() || model.contratouPlanoSerit()) {
			if (!acidentesPessoais) {
				String menssagemAux = "Titular";

				Boolean booleanErrorDPS10 = false;
				// When the cônjuge fields are enabled, a failed outer test means neither person is
				// complete. Example: with a cônjuge and all four fields empty, the message names
				// "Titular/Cônjuge".
				if (mAlturaConjugeEditText.isEnabled() && mPesoConjugeEditText.isEnabled()) {
					if ((mPesoTitularEditText.getText().toString().length() != 0
							&& mAlturaTitularEditText.getText().toString().length() != 0)
							|| ((!model.hasConjuge() || mPesoConjugeEditText.getText().toString().length() != 0)
							&& (!model.hasConjuge() || ((EditText) mView.findViewById(R.id.altura_conjuge)).getText().toString().length() != 0))) {
						// Reached when one side is complete. Example: titular weight and height
						// filled, cônjuge weight empty with a cônjuge present sets "Cônjuge"; the
						// next branch covers a complete cônjuge with an incomplete titular.
						if (mPesoTitularEditText.getText().toString().length() > 0
								&& mAlturaTitularEditText.getText().toString().length() > 0
								&& ((model.hasConjuge() && mPesoConjugeEditText.getText().toString().length() == 0)
								|| (model.hasConjuge() && ((EditText) mView.findViewById(R.id.altura_conjuge)).getText().toString().length() == 0))) {
							menssagemAux = "Cônjuge";
							booleanErrorDPS10 = true;
						} else if ((mPesoTitularEditText.getText().toString().length() == 0
								|| mAlturaTitularEditText.getText().toString().length() == 0)
								&& model.hasConjuge() && mPesoConjugeEditText.getText().toString().length() > 0
								&& model.hasConjuge() && ((EditText) mView.findViewById(R.id.altura_conjuge)).getText().toString().length() > 0) {
							menssagemAux = "Titular";
							booleanErrorDPS10 = true;
						}
					} else {
						menssagemAux = "Titular/Cônjuge";
						booleanErrorDPS10 = true;
					}
				} else
				{
					// With the cônjuge fields disabled, only the titular's weight and height are
					// required.
					if (mPesoTitularEditText.getText().toString().length() == 0 || mAlturaTitularEditText.getText().toString().length() == 0) {
						menssagemAux = "Titular";
						booleanErrorDPS10 = true;
					}
				}
				if (booleanErrorDPS10) {
					throw new Exception("É necessário responder a pergunta \"10\" para o \"" + menssagemAux + "\"");
				}
			}
		}
		return true;
	}
	
	private boolean checkData() {
		// Turns any exception from checkCalculo into an alert showing its message with the app
		// title string, and returns false so the click handlers skip saving.
		try
		{
			checkCalculo();
		}
		catch (Exception erro)
		{			
			new AlertDialog(getActivity(), 
					erro.getMessage(), 
					getString(R.string.seguros_unimed)).show();	
			return false;
		}
		
		return true;
	}
	
	/**
	 * Rebuilds the buffered question list in the table's order rather than editing it, so every
	 * save reflects the current widgets. The DAO is opened here and closed at the end on every
	 * path that returns normally.
	 */
	private boolean saveData(boolean refresh) {
		//Realiza o flush das perguntas para colocar up-to-date com os dados do formulário
		if (model.getBufferDpsPerguntas() == null)
			model.setBufferDpsPerguntas(new ArrayList<DpsPergunta>());
		else
			model.getBufferDpsPerguntas().clear();

		SupportDbDao supportDbDao = new SupportDbDao(getActivity().getApplicationContext());
		// The product's questions come from the local support table keyed by the product code of
		// the model's group item; only question numbers matched below get answers from widgets.
		ArrayList<ItemDps> itensDps	= supportDbDao.retrieveQuestoesDPSProduto(model.getItemGrupo().getCdProduto());
		int IDPerguntaPai = 0;

		ArrayList<DpsResposta> DPSRespostaBuffer = new ArrayList<DpsResposta>();
		// Question numbers are compared as exact strings such as "1.00" or "9.01"; an unmatched
		// number still produces a question with its id and number but no answers set here.
		for (ItemDps itemDps : itensDps)
		{
			DpsPergunta dpsPergunta = new DpsPergunta();
			if (itemDps.getNrQuestao().equals("1.00")) {
				setRespostaConjuge(dpsPergunta, "resposta_sn_1_conjuge");
				setRespostaTitular(dpsPergunta, "resposta_sn_1_titular");
				setTitularEsclarecimento(dpsPergunta, "motivo_1");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("2.00")) {
				setRespostaConjuge(dpsPergunta, "resposta_sn_2_conjuge");
				setRespostaTitular(dpsPergunta, "resposta_sn_2_titular");
				setTitularEsclarecimento(dpsPergunta, "motivo_2");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("3.00")) {
				setRespostaConjuge(dpsPergunta, "resposta_sn_3_conjuge");
				setRespostaTitular(dpsPergunta, "resposta_sn_3_titular");
				setTitularEsclarecimento(dpsPergunta, "motivo_3");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("4.00")) {
				setRespostaConjuge(dpsPergunta, "resposta_sn_4_conjuge");
				setRespostaTitular(dpsPergunta, "resposta_sn_4_titular");
				setTitularEsclarecimento(dpsPergunta, "motivo_4");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("5.00")) {
				setRespostaConjuge(dpsPergunta, "resposta_sn_5_conjuge");
				setRespostaTitular(dpsPergunta, "resposta_sn_5_titular");
				setTitularEsclarecimento(dpsPergunta, "motivo_5");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("6.00")) {
				setRespostaConjuge(dpsPergunta, "resposta_sn_6_conjuge");
				setRespostaTitular(dpsPergunta, "resposta_sn_6_titular");
				setTitularEsclarecimento(dpsPergunta, "motivo_6");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("7.00")) {
				setRespostaAux(1, dpsPergunta, "n_gestacao", "n de gestacoes");
				setRespostaAux(2, dpsPergunta, "n_partos", "n de partos");
				setRespostaAux(3, dpsPergunta, "n_cesarianas", "n de cesarias");
				setRespostaAux(4, dpsPergunta, "n_normais", "n de normais");
				setRespostaAux(5, dpsPergunta, "n_abortos", "n de abortos");
				setTitularEsclarecimento(dpsPergunta, "motivo_7");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("8.00")) {
				setTitularEsclarecimento(dpsPergunta, "motivo_8");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("9.00")) {
				// Pergunta pai das sub-questões 9.xx
				dpsPergunta.IDPai = 0;
				// The id of question 9.00 becomes the parent of the following 9.xx questions, so
				// the table must list 9.00 first; a 9.xx item before it gets IDPai 0. A
				// non-numeric id throws NumberFormatException, uncaught here.
				IDPerguntaPai = Integer.parseInt(itemDps.getIdQuestao());
				setRespostaConjuge(dpsPergunta, "hipertencao_conjuge");
				setRespostaTitular(dpsPergunta, "hipertencao_titular");

			} else if (itemDps.getNrQuestao().equals("9.01")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "cardiacas_conjuge");
				setRespostaTitular(dpsPergunta, "cardiacas_titular");

			} else if (itemDps.getNrQuestao().equals("9.02")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "respiratoria_conjuge");
				setRespostaTitular(dpsPergunta, "respiratoria_titular");

			} else if (itemDps.getNrQuestao().equals("9.03")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "diabetes_conjuge");
				setRespostaTitular(dpsPergunta, "diabetes_titular");

			} else if (itemDps.getNrQuestao().equals("9.04")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "cancer_conjuge");
				setRespostaTitular(dpsPergunta, "cancer_titular");

			} else if (itemDps.getNrQuestao().equals("9.05")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "aids_conjuge");
				setRespostaTitular(dpsPergunta, "aids_titular");

			} else if (itemDps.getNrQuestao().equals("9.06")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "outros_conjuge");
				setRespostaTitular(dpsPergunta, "outros_titular");

			} else if (itemDps.getNrQuestao().equals("9.07")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "caterismo_conjuge");
				setRespostaTitular(dpsPergunta, "caterismo_titular");

			} else if (itemDps.getNrQuestao().equals("9.08")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "tomografia_conjuge");
				setRespostaTitular(dpsPergunta, "tomografia_titular");

			} else if (itemDps.getNrQuestao().equals("9.09")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "ressonancia_conjuge");
				setRespostaTitular(dpsPergunta, "ressonancia_titular");

			} else if (itemDps.getNrQuestao().equals("9.10")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "fumante_conjuge");
				setRespostaTitular(dpsPergunta, "fumante_titular");
			} else if (itemDps.getNrQuestao().equals("9.11")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "nao_fumante_conjuge");
				setRespostaTitular(dpsPergunta, "nao_fumante_titular");
			} else if (itemDps.getNrQuestao().equals("9.12")) {
				dpsPergunta.IDPai = IDPerguntaPai;
				setRespostaConjuge(dpsPergunta, "osteomusculares_conjuge");
				setRespostaTitular(dpsPergunta, "osteomusculares_titular");
			} else if (itemDps.getNrQuestao().equals("10.01")) {
				setRespostaConjuge(dpsPergunta, "peso_conjuge");
				setRespostaTitular(dpsPergunta, "peso_titular");
				dpsPergunta.IDPai = 0;
			} else if (itemDps.getNrQuestao().equals("10.02")) {
				setRespostaConjuge(dpsPergunta, "altura_conjuge");
				setRespostaTitular(dpsPergunta, "altura_titular");
				dpsPergunta.IDPai = 0;
			}
			// Every question gets its id and number from the table row, whatever branch ran; the
			// same parse applies and a non-numeric id throws here as well.
			dpsPergunta.ID 			= Integer.parseInt(itemDps.getIdQuestao());
			dpsPergunta.nrQuestao 	= itemDps.getNrQuestao();

			model.addDPSBufferPergunta(dpsPergunta);
		}
				
		// Only the save path flushes the buffer into the model, recalculates and asks the parent
		// to persist; the emit path leaves the buffer for onStart and the next tab.
		if (refresh)
		{
			model.flushBufferDpsPerguntas();
			
			model.refreshCalculo(true);
			
			((DpsCallback) getParentFragment()).saveCalculo();
			
			// After saving, a deletable proposal shows the delete button at once, without waiting
			// for initActionsButton to run again.
			if (model.isDeletable()) {
				mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
			}
		}
		
		supportDbDao.close();
		
		// Always returns true; failures surface only as exceptions.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
