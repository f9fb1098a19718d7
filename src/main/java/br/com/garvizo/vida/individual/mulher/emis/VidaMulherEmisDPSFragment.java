/*
 * Runs one tab of a proposal flow: a questionnaire of yes/no switches, free-text explanations,
 * pregnancy counts, weight and height, bound to a model taken from the parent tab host in
 * onCreate. onCreateView inflates the layout, binds the widgets, wires the listeners and clears
 * every field. It then refills them from the model's buffered question list, or from its saved
 * list when no buffer exists, matching each answer's campoTag to a view tag. The Emitir and Gravar
 * buttons both run checkCalculo through checkData; when it passes, saveToServer rebuilds the
 * buffer from the widgets, Gravar also flushes it and asks the parent to save, and Emitir moves to
 * tab 3. From the awaiting-signature status onward the questions are disabled and the save buttons
 * hidden, while deletion, new calculations, status updates and transmission are handed to the
 * parent fragment or MainActivity.
 */
package br.com.garvizo.vida.individual.mulher.emis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dialogs.AlertConfirmDialog;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.interfaces.CoverCallback;
import br.com.garvizo.interfaces.DpsCallback;
import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.DpsResposta;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.forms.DPSFragment;
import br.com.garvizo.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Typed on VidaMulherModel for the inherited DPSFragment; its parent fragment must be an
 * IndvMulherEmisTabHostFragment that also implements DpsCallback and CoverCallback, because the
 * code casts the parent to all three.
 */
public class VidaMulherEmisDPSFragment extends DPSFragment<VidaMulherModel> {

    // - Variáveis globais

    private LayoutInflater mLayoutInflater;

    /**
     * Assigned in onCreate from the parent tab host and read by onCreateView, initActionsButton
     * and saveToServer, so it must be set before the view is created, which the fragment lifecycle
     * order provides.
     */
    private VidaMulherModel model;

    // Switch
    private Switch mResposta1Switch;
    private Switch mResposta2Switch;
    private Switch mResposta3Switch;
    private Switch mResposta4Switch;
    private Switch mResposta5Switch;
    private Switch mResposta6Switch;
    private Switch mResposta7Switch;
    private Switch mResposta8Switch;
    private Switch mResposta9Switch;
    private Switch mResposta10Switch;
    private Switch mResposta11Switch;
    private Switch mResposta12Switch;
    private Switch mResposta13Switch;

    /**
     * Holds the cancelarButton view, the button the code's own comments call Novo; its click
     * listener is attached by id rather than through this field.
     */
    private ImageButton mNovoButton;

    // EditText
    private EditText mMotivo3EditText;
    private EditText mMotivo4EditText;
    private EditText mMotivo5EditText;
    private EditText mMotivo6EditText;
    private EditText mMotivo7EditText;
    private EditText mMotivo8EditText;
    private EditText mMotivo9EditText;
    private EditText mMotivo10EditText;
    private EditText mMotivo11EditText;
    private EditText mMotivo12EditText;
    private EditText mMotivo13EditText;
    private EditText mNGestacoesEditText;
    private EditText mNPartosEditText;
    private EditText mNCesarianasEditText;
    private EditText mNPartosNormaisEditText;
    private EditText mNAbortosEditText;
    private EditText mPesoEditText;
    private EditText mAlturaEditText;
    private EditText mMotivo14EditText;
    private EditText mMotivo15EditText;

    /**
     * Group holding the amador and profissional choices of question 13; it is cleared whenever
     * switch 13 is turned off.
     */
    private RadioGroup mPergunta13RadioGroup;
    private RadioButton mAmadorCheckBox;
    private RadioButton mProfissionalCheckBox;

    /**
     * mOkButton is the emitirButton itself; these four buttons and the three layouts below are
     * assigned only when model.isAllFormChecked() is true, otherwise they stay null and the null
     * checks in initActionsButton skip wiring them.
     */
    private Button mOkButton;
    private Button mActionPropostaButton;
    private Button mContinuarButton;
    private Button mFecharPropostaButton;

    private LinearLayout mBottomBar;
    private LinearLayout mActionsContainerLayout;
    private LinearLayout mContinueLayout;

    /**
     * Returns the model fetched in onCreate; it is null if called before onCreate has run.
     */
    @Override
    public VidaMulherModel getModel() {
        return model;
    }// getModel

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parent must be an IndvMulherEmisTabHostFragment or this cast throws
        // ClassCastException.
        model = ((IndvMulherEmisTabHostFragment) getParentFragment()).getModel();
    } // onCreate()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Initialize global fields
        mLayoutInflater = inflater;

        // Initialize view
        mView = mLayoutInflater.inflate(R.layout.fragment_mulher_dps, container, false);

        // Order matters: configUiObjects reads mView, configListeners needs the bound widgets, and
        // clearDPSView runs after the listeners exist, so any state change it causes goes through
        // the same listeners as user input before the stored answers are applied.
        configUiObjects();

        configListeners();

        // Starts from a blank form so answers absent from the stored list stay empty instead of
        // keeping layout defaults.
        clearDPSView();

        ArrayList<DpsPergunta> dpsPerguntas;

        // saveToServer refills the buffer on every Emitir or Gravar; preferring it keeps answers
        // given on this tab but not yet flushed, for example after Emitir moved to tab 3 and the
        // user returns here.
        if (model.existsBufferedDpsPerguntas()) {
            dpsPerguntas = model.getBufferDpsPerguntas();
        } else {
            dpsPerguntas = model.getDpsPerguntas();
        }

        // A null list leaves the form as cleared above.
        if (dpsPerguntas != null) {
            // Each answer goes to the view whose tag equals its campoTag; answers with no matching
            // view are skipped, as are questions whose respostas list is null.
            for (DpsPergunta d : dpsPerguntas) {
                ArrayList<DpsResposta> respostas = d.respostas;
                if (respostas == null) {
                    continue;
                }
                for (DpsResposta r : respostas) {
                    View v = mView.findViewWithTag(r.campoTag);
                    if (v != null) {
                        // A String answer is written into an EditText and made visible, which
                        // shows motivo fields their switch listener would otherwise leave hidden;
                        // a null or empty string leaves the field untouched. A Boolean answer sets
                        // a CompoundButton, which fires its listener and so shows or hides the
                        // matching motivo field.
                        if (r.resposta instanceof String) {
                            String resposta = (String) r.resposta;
                            if (!StringUtils.isNullOrEmpty(resposta)) {
                                ((EditText) v).setText(resposta);
                                v.setVisibility(View.VISIBLE);
                            }
                        } else if (r.resposta instanceof Boolean) {
                            ((CompoundButton) v).setChecked((Boolean) r.resposta);
                        }
                    }
                }
            }//for
        }//if

        // Reapplies the rule of the gestations focus listener: zero gestations clears and disables
        // the four count fields and the item-14 explanation, any other number enables them.
        // Integer.parseInt needs the text to be a decimal integer; "0" disables the fields, "3"
        // enables them.
        String nGestacoes = mNGestacoesEditText.getText().toString();

        if (!StringUtils.isNullOrEmpty(nGestacoes)) {
            if (Integer.parseInt(nGestacoes) == 0) {
                mNPartosEditText.setText("");
                mNCesarianasEditText.setText("");
                mNPartosNormaisEditText.setText("");
                mNAbortosEditText.setText("");
                mMotivo14EditText.setText("");

                mNPartosEditText.setEnabled(false);
                mNCesarianasEditText.setEnabled(false);
                mNPartosNormaisEditText.setEnabled(false);
                mNAbortosEditText.setEnabled(false);
                mMotivo14EditText.setEnabled(false);
            } else {
                mNPartosEditText.setEnabled(true);
                mNCesarianasEditText.setEnabled(true);
                mNPartosNormaisEditText.setEnabled(true);
                mNAbortosEditText.setEnabled(true);
                mMotivo14EditText.setEnabled(true);
            }
        }

        // From the awaiting-signature status upward every view under R.id.perguntas is disabled
        // through the inherited disableViews; initActionsButton applies the same threshold to the
        // buttons.
        if (model.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
            disableViews((ViewGroup) mView.findViewById(R.id.perguntas));
        }

        return mView;
    } // onCreateView()

    @Override
    public void onStart() {
        super.onStart();

    } // onStart()

    /**
     * Looks up every widget by id from mView, so it must run after inflation and before
     * configListeners or clearDPSView touch any field.
     */
    private void configUiObjects() {
        mResposta1Switch = (Switch) mView.findViewById(R.id.resposta_sn_1);
        mResposta2Switch = (Switch) mView.findViewById(R.id.resposta_sn_2);
        mResposta3Switch = (Switch) mView.findViewById(R.id.resposta_sn_3);
        mResposta4Switch = (Switch) mView.findViewById(R.id.resposta_sn_4);
        mResposta5Switch = (Switch) mView.findViewById(R.id.resposta_sn_5);
        mResposta6Switch = (Switch) mView.findViewById(R.id.resposta_sn_6);
        mResposta7Switch = (Switch) mView.findViewById(R.id.resposta_sn_7);
        mResposta8Switch = (Switch) mView.findViewById(R.id.resposta_sn_8);
        mResposta9Switch = (Switch) mView.findViewById(R.id.resposta_sn_9);
        mResposta10Switch = (Switch) mView.findViewById(R.id.resposta_sn_10);
        mResposta11Switch = (Switch) mView.findViewById(R.id.resposta_sn_11);
        mResposta12Switch = (Switch) mView.findViewById(R.id.resposta_sn_12);
        mResposta13Switch = (Switch) mView.findViewById(R.id.resposta_sn_13);
        mMotivo3EditText = (EditText) mView.findViewById(R.id.motivo_3);
        mMotivo4EditText = (EditText) mView.findViewById(R.id.motivo_4);
        mMotivo5EditText = (EditText) mView.findViewById(R.id.motivo_5);
        mMotivo6EditText = (EditText) mView.findViewById(R.id.motivo_6);
        mMotivo7EditText = (EditText) mView.findViewById(R.id.motivo_7);
        mMotivo8EditText = (EditText) mView.findViewById(R.id.motivo_8);
        mMotivo9EditText = (EditText) mView.findViewById(R.id.motivo_9);
        mMotivo10EditText = (EditText) mView.findViewById(R.id.motivo_10);
        mMotivo11EditText = (EditText) mView.findViewById(R.id.motivo_11);
        mMotivo12EditText = (EditText) mView.findViewById(R.id.motivo_12);
        mMotivo13EditText = (EditText) mView.findViewById(R.id.motivo_13);
        mPergunta13RadioGroup = (RadioGroup) mView.findViewById(R.id.questao13RadioGroup);
        mNGestacoesEditText = (EditText) mView.findViewById(R.id.n_gestacao);
        mNPartosEditText = (EditText) mView.findViewById(R.id.n_partos);
        mNCesarianasEditText = (EditText) mView.findViewById(R.id.n_cesarianas);
        mNPartosNormaisEditText = (EditText) mView.findViewById(R.id.n_normais);
        mNAbortosEditText = (EditText) mView.findViewById(R.id.n_abortos);
        mAmadorCheckBox = (RadioButton) mView.findViewById(R.id.amador);
        mProfissionalCheckBox = (RadioButton) mView.findViewById(R.id.profissional);
        mResposta13Switch = (Switch) mView.findViewById(R.id.resposta_sn_13);
        mMotivo14EditText = (EditText) mView.findViewById(R.id.motivo_14);
        mMotivo15EditText = (EditText) mView.findViewById(R.id.motivo_15);
        mPesoEditText = (EditText) mView.findViewById(R.id.peso);
        mAlturaEditText = (EditText) mView.findViewById(R.id.altura);

        // Called last because it reads mView and the model; the action buttons are therefore
        // configured afresh on each onCreateView.
        initActionsButton();
    } // configUiObjects()

    /**
     * Attaches the listeners that keep each explanation field in step with its switch, apply the
     * gestations rule and link the question-13 radios to switch 13.
     */
    private void configListeners() {
        // Question 3 is inverted: its explanation appears when the switch is off and is cleared
        // and hidden when on, matching checkCalculo, which demands motivo_3 only while
        // resposta_sn_3 is unchecked.
        mResposta3Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mMotivo3EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo3EditText.setText(null);
                    mMotivo3EditText.setVisibility(View.GONE);
                }
            }
        });

        // Questions 4 to 12 share one pattern: checking the switch shows its motivo field,
        // unchecking clears the text and hides it, so unchecking discards the explanation before
        // it can be saved.
        mResposta4Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo4EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo4EditText.setText(null);
                    mMotivo4EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta5Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo5EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo5EditText.setText(null);
                    mMotivo5EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta6Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo6EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo6EditText.setText(null);
                    mMotivo6EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta7Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo7EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo7EditText.setText(null);
                    mMotivo7EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta8Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo8EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo8EditText.setText(null);
                    mMotivo8EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta9Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo9EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo9EditText.setText(null);
                    mMotivo9EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta10Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo10EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo10EditText.setText(null);
                    mMotivo10EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta11Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo11EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo11EditText.setText(null);
                    mMotivo11EditText.setVisibility(View.GONE);
                }
            }
        });

        mResposta12Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMotivo12EditText.setVisibility(View.VISIBLE);
                } else {
                    mMotivo12EditText.setText(null);
                    mMotivo12EditText.setVisibility(View.GONE);
                }
            }
        });

        // Switch 13 uses the field listener declared below, which also clears the radio group.
        mResposta13Switch.setOnCheckedChangeListener(mSwitchCheckedChangeListener);

        // Runs when the gestations field loses focus rather than on each keystroke, so the
        // dependent fields change only after the user leaves it.
        mNGestacoesEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty field re-enables everything; zero clears and disables the dependants;
                // any other number enables them and routes focus from motivo_14 to motivo_15.
                if (!hasFocus) {
                    String nGestacoes = mNGestacoesEditText.getText().toString();

                    if (!StringUtils.isNullOrEmpty(nGestacoes)) {
                        if (Integer.parseInt(nGestacoes) == 0) {
                            mNPartosEditText.setText("");
                            mNCesarianasEditText.setText("");
                            mNPartosNormaisEditText.setText("");
                            mNAbortosEditText.setText("");
                            mMotivo14EditText.setText("");

                            mNPartosEditText.setEnabled(false);
                            mNCesarianasEditText.setEnabled(false);
                            mNPartosNormaisEditText.setEnabled(false);
                            mNAbortosEditText.setEnabled(false);
                            mMotivo14EditText.setEnabled(false);

                            // With the dependants disabled, focus jumps to motivo_15 after 500 ms;
                            // a java.util.Timer runs its task on a background thread, so the focus
                            // change and keyboard call are posted back to the UI thread with
                            // runOnUiThread.
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // The fragment may have been left within the delay.
                                    final Activity activity = getActivity();
                                    if (activity == null)
                                        return;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mMotivo15EditText.requestFocus();
                                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            // Forces the soft keyboard open so the user can type
                                            // into motivo_15 straight away.
                                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                        }
                                    });
                                }
                            };

                            Timer timer = new Timer();
                            timer.schedule(timerTask, 500);

                        } else {
                            mNPartosEditText.setEnabled(true);
                            mNCesarianasEditText.setEnabled(true);
                            mNPartosNormaisEditText.setEnabled(true);
                            mNAbortosEditText.setEnabled(true);
                            mMotivo14EditText.setEnabled(true);

                            // With the counts enabled, moving down or right from motivo_14 leads
                            // to motivo_15.
                            mMotivo14EditText.setNextFocusDownId(mMotivo15EditText.getId());
                            mMotivo14EditText.setNextFocusRightId(mMotivo15EditText.getId());
                        }
                    } else {
                        mNPartosEditText.setEnabled(true);
                        mNCesarianasEditText.setEnabled(true);
                        mNPartosNormaisEditText.setEnabled(true);
                        mNAbortosEditText.setEnabled(true);
                        mMotivo14EditText.setEnabled(true);
                    }
                }
            }
        });

        // Choosing either radio turns switch 13 on and enables it; losing the check while the
        // other radio is also off turns the switch off and disables it. Because turning switch 13
        // off clears the group, switching it off by hand ends with the switch disabled until a
        // radio is chosen again.
        mAmadorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mResposta13Switch.setChecked(true);
                    mResposta13Switch.setEnabled(true);
                } else if (!mProfissionalCheckBox.isChecked()) {
                    mResposta13Switch.setChecked(false);
                    mResposta13Switch.setEnabled(false);
                }
            }
        });

        // Mirror of the amador listener with the two radios' roles swapped.
        mProfissionalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mResposta13Switch.setChecked(true);
                    mResposta13Switch.setEnabled(true);
                } else if (!mAmadorCheckBox.isChecked()) {
                    mResposta13Switch.setChecked(false);
                    mResposta13Switch.setEnabled(false);
                }
            }
        });
    } // configListeners()

    /**
     * Declared as a field, so it already exists when configListeners attaches it. Checking switch
     * 13 shows motivo_13; unchecking clears the radio group and the explanation and hides the
     * field, leaving neither a choice nor a text to save for a no answer.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mView.findViewById(R.id.motivo_13).setVisibility(View.VISIBLE);
            } else {
                mPergunta13RadioGroup.clearCheck();
                ((EditText) mView.findViewById(R.id.motivo_13)).setText("");
                mView.findViewById(R.id.motivo_13).setVisibility(View.GONE);
            }
        }
    }; // mSwitchCheckedChangeListener

    /**
     * Clear DPS View
     */
    private void clearDPSView() {
        // Resets every answer to off or empty; setChecked(false) on a switch that was on fires its
        // listener, which hides the matching motivo field, except for switch 3, whose listener
        // shows it instead.
        mResposta1Switch.setChecked(false);
        mResposta2Switch.setChecked(false);
        mResposta3Switch.setChecked(false);
        mMotivo3EditText.setText(null);
        mResposta4Switch.setChecked(false);
        mMotivo4EditText.setText(null);
        mResposta5Switch.setChecked(false);
        mMotivo5EditText.setText(null);
        mResposta6Switch.setChecked(false);
        mMotivo6EditText.setText(null);
        mResposta7Switch.setChecked(false);
        mMotivo7EditText.setText(null);
        mResposta8Switch.setChecked(false);
        mMotivo8EditText.setText(null);
        mResposta9Switch.setChecked(false);
        mMotivo9EditText.setText(null);
        mResposta10Switch.setChecked(false);
        mMotivo10EditText.setText(null);
        mResposta11Switch.setChecked(false);
        mMotivo11EditText.setText(null);
        mResposta12Switch.setChecked(false);
        mMotivo12EditText.setText(null);
        mResposta13Switch.setChecked(false);
        mMotivo13EditText.setText(null);
        mPergunta13RadioGroup.clearCheck();
        mNGestacoesEditText.setText(null);
        mNPartosEditText.setText(null);
        mNCesarianasEditText.setText(null);
        mNPartosNormaisEditText.setText(null);
        mNAbortosEditText.setText(null);
        mMotivo14EditText.setText(null);
        mMotivo15EditText.setText(null);
        mPesoEditText.setText(null);
        mAlturaEditText.setText(null);
    } // clearDPSView()

    /**
     * Init Actions Button
     */
    protected void initActionsButton() {
        mNovoButton = (ImageButton) mView.findViewById(R.id.cancelarButton);

        // All forms checked: the save buttons appear and the bottom bar, continue layout and
        // action buttons are bound; only this branch assigns mFecharPropostaButton,
        // mActionPropostaButton and mContinuarButton.
        if (model.isAllFormChecked()) {
            mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);

            mBottomBar = (LinearLayout) mView.findViewById(R.id.bottomBar);
            mActionsContainerLayout = (LinearLayout) mView.findViewById(R.id.actions_container_layout);
            mContinueLayout = (LinearLayout) mView.findViewById(R.id.continue_layout);
            mOkButton = (Button) mView.findViewById(R.id.emitirButton);
            // The emit button is relabelled with the continue text.
            mOkButton.setText(getString(R.string.button_continue));
            mFecharPropostaButton = (Button) mView.findViewById(R.id.close_proposta_button);
            mActionPropostaButton = (Button) mView.findViewById(R.id.actions_proposta_button);
            mContinuarButton = (Button) mView.findViewById(R.id.continue_button);
            mContinuarButton.setVisibility(View.VISIBLE);
            mContinuarButton.setText(getString(R.string.button_continue));

            // A billing type starting with "DF" leaves the continue button visible but disabled
            // and restyled with the button_back drawable; getTipoCobranca() must not return null
            // here, since startsWith is called on it.
            if (getModel().getTipoCobranca().startsWith("DF")) {
                mContinuarButton.setEnabled(false);
                mContinuarButton.setBackgroundResource(R.drawable.button_back);
            }

            // At or past awaiting signature the editing bar gives way to the continue layout, and
            // each status branch below keeps the continue button visible.
            if (model.getCdSituacao() >= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
                mBottomBar.setVisibility(View.GONE);
                mContinueLayout.setVisibility(View.VISIBLE);

                if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
                    mContinuarButton.setVisibility(View.VISIBLE);

                } else if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO.intValue()
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO.intValue()) {

                    mContinuarButton.setVisibility(View.VISIBLE);
                } else if (model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_EMITIDA.intValue()
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ANALISE.intValue()
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_PENDENTE_NC.intValue()

                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_TRANSMITIDA_PENDENTE.intValue()
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_CALCULAR.intValue()
                        || model.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_EMITIR.intValue()) {

                    mContinuarButton.setVisibility(View.VISIBLE);
                }

            } else {
                // Below awaiting signature the editing bar with save and emit stays available.
                mBottomBar.setVisibility(View.VISIBLE);
            }
            // The actions panel slides in with the bottom_up animation, loaded with the parent
            // fragment's activity as context.
            Animation bottomUp = AnimationUtils.loadAnimation(getParentFragment().getActivity(), R.anim.bottom_up);
            mView.findViewById(R.id.actionsPanel).startAnimation(bottomUp);
            mView.findViewById(R.id.actionsPanel).setVisibility(View.VISIBLE);
        } else {
            // Not every form is checked, so this tab offers no saving or emitting.
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
        }

        // Emitir
        if (mView.findViewById(R.id.emitirButton) != null) {
            // Emitir validates, writes the answers to the model buffer without flushing them, and
            // moves to tab 3; on a validation failure checkData has already shown the message and
            // nothing is written.
            mView.findViewById(R.id.emitirButton).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkData()) {
                                saveToServer(false);
                                ((IndvMulherEmisTabHostFragment) getParentFragment()).goToAba(3);
                            }
                        }
                    }
            );
        }

        // Gravar
        if (mView.findViewById(R.id.gravarButton) != null) {
            // Gravar validates and then saves with flushing, so the buffer becomes the model's
            // stored questions and the parent saves the calculation.
            mView.findViewById(R.id.gravarButton).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkData()) {
                                saveToServer(true);
                            }
                        }
                    }
            );
        }

        // Deletar
        mView.findViewById(R.id.deletarButton).setOnClickListener(
                new View.OnClickListener() {
                    // Deletion is left entirely to the parent through DpsCallback; deletarButton
                    // is looked up without a null check, so the layout must contain it.
                    @Override
                    public void onClick(View v) {
                        ((DpsCallback) getParentFragment()).deleteCalculo();
                    }
                }
        );

        // Novo
        if (mView.findViewById(R.id.cancelarButton) != null) {
            mView.findViewById(R.id.cancelarButton).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Novo asks for confirmation first; confirming calls the parent's
                            // novoCalculo through CoverCallback, and cancelling only closes the
                            // dialog.
                            new AlertConfirmDialog(
                                    getActivity(), getString(R.string.msg_confirm_novo),
                                    getString(R.string.seguros_unimed), getString(R.string.no), getString(R.string.yes),
                                    new AlertConfirmDialog.AlertConfirmDialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            ((CoverCallback) getParentFragment()).novoCalculo();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }).show();

                        }
                    }
            );
        }

        // Runs after the block above, so the proposal status has the final say on whether Novo is
        // visible; Gravar and Emitir show only when every form is checked as well.
        if (getModel().getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA.intValue()) {
            if (model.isAllFormChecked()) {
                mView.findViewById(R.id.gravarButton).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.emitirButton).setVisibility(View.VISIBLE);
            }
            mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.gravarButton).setVisibility(View.GONE);
            mView.findViewById(R.id.emitirButton).setVisibility(View.GONE);
            mView.findViewById(R.id.cancelarButton).setVisibility(View.GONE);
        }

        // Fechar Proposta
        if (mFecharPropostaButton != null) {
            // Closing reports to MainActivity by calling its onActivityResult directly, with
            // REQUEST_DPS as both request and result code and an empty Intent.
            mFecharPropostaButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            ((MainActivity) getActivity()).onActivityResult(REQUEST_DPS, REQUEST_DPS, intent);
                        }
                    }
            );
        }

        // Assinar Proposta ou Transmitir Proposta
        if (mActionPropostaButton != null) {
            mActionPropostaButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action is chosen by the button's current label compared with the
                            // localized strings: the signing label asks the parent to update the
                            // status, the transmitting label reports REQUEST_TRANSMISSAO to
                            // MainActivity, and any other label does nothing.
                            String actionAssinaturaName = ((Button) v).getText().toString();

                            if (actionAssinaturaName.equals(getString(R.string.button_assinar_proposta))) {
                                ((DpsCallback) getParentFragment()).updateStatusCalculo();
                            } else if (actionAssinaturaName.equals(getString(R.string.button_transmitir_proposta))) {
                                Intent intent = new Intent();
                                ((MainActivity) getActivity()).onActivityResult(REQUEST_TRANSMISSAO, REQUEST_TRANSMISSAO, intent);
                            }
                        }
                    }
            );
        }

        // Continuar
        if (mContinuarButton != null) {
            // Continuar only moves to tab 3, without validating or saving the answers.
            mContinuarButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((IndvMulherEmisTabHostFragment) getParentFragment()).goToAba(3);
                        }
                    }
            );
        }

        // Runs last, so for a saved proposal (id above zero) that is deletable, Delete and Novo
        // become visible even where the status block above hid Novo; an unsaved proposal starts
        // with Delete hidden.
        if (model.getId() > 0) {
            if (model.isDeletable()) {
                mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.cancelarButton).setVisibility(View.VISIBLE);
            }
        } else
            mView.findViewById(R.id.deletarButton).setVisibility(View.GONE);
    } // initActionsButton()

    /**
     * Codes passed to MainActivity.onActivityResult as both request and result code by the close
     * and transmit actions.
     */
    private static final int REQUEST_DPS = 200;
    private static final int REQUEST_TRANSMISSAO = 201;

    /**
     * Checks the answers in question order and throws an Exception whose message names the first
     * unanswered question; checkData shows that message to the user, so only the first failure is
     * reported.
     */
    protected void checkCalculo() throws Exception {
        // Question 3 requires its explanation while the switch is off, questions 4 to 12 while it
        // is on, matching the visibility rules in configListeners.
        if (!((CompoundButton) mView.findViewById(R.id.resposta_sn_3)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_3)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 3.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_4)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_4)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 4.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_5)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_5)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 5.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_6)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_6)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 6.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_7)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_7)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 7.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_8)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_8)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 8.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_9)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_9)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 9.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_10)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_10)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 10.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_11)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_11)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 11.");
        }
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_12)).isChecked()
                && ((EditText) mView.findViewById(R.id.motivo_12)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 12.");
        }

        // Verifica se a pergunta 13 está preenchida corretamente
        if (((CompoundButton) mView.findViewById(R.id.resposta_sn_13)).isChecked()) {
            String txtMotivo13 = ((EditText) mView.findViewById(R.id.motivo_13)).getText().toString();
            boolean todosCheckBoxVazios = !mAmadorCheckBox.isChecked() && !mProfissionalCheckBox.isChecked();
            boolean algumPreenchido = mAmadorCheckBox.isChecked() || mProfissionalCheckBox.isChecked();
            boolean motivoVazio = StringUtils.isNullOrEmpty(txtMotivo13);

            // The two booleans above are exact opposites, so this reduces to: switch 13 on and
            // either no radio chosen or motivo_13 empty. Amador chosen with motivo_13 blank fails;
            // profissional chosen with text passes.
            if (todosCheckBoxVazios || (algumPreenchido && motivoVazio)) {
                throw new Exception("É necessário responder a pergunta: 13.");
            }
        }

        if (!todosCamposDeGestacoesPreenchidos()) {
            throw new Exception("É necessário responder a pergunta: 14");
        }

        // The item-14 explanation is required only while the field is enabled, that is, when the
        // gestations count was not zero at the last focus change or view creation.
        if (mMotivo14EditText.isEnabled() && mMotivo14EditText.getText().toString().equals("")) {
            throw new Exception("É necessário responder \"Esclarecimentos do item 14\"");
        }
        // Questions 15 and 16 are always required; weight and height both report as question 16
        // because saveToServer stores height as its sub-question 16.01.
        if (((EditText) mView.findViewById(R.id.motivo_15)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 15.");
        }
        if (((EditText) mView.findViewById(R.id.peso)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 16.");
        }
        if (((EditText) mView.findViewById(R.id.altura)).getText().toString().length() == 0) {
            throw new Exception("É necessário responder a pergunta: 16.");
        }
    } // checkCalculo()

    /**
     * Turns checkCalculo into a boolean: any Exception thrown inside it becomes an alert showing
     * its message, and the result is false.
     */
    private boolean checkData() {
        try {
            checkCalculo();
        } catch (Exception e) {
            new AlertDialog(getActivity(), e.getMessage(), getString(R.string.seguros_unimed)).show();
            return false;
        }

        return true;
    } // checkData()

    /**
     * Rebuilds the model's question buffer from the current widgets as 17 entries in fixed order;
     * with isGravar it also flushes the buffer and has the parent save. Always returns true, and
     * the click handlers ignore the result.
     */
    private boolean saveToServer(boolean isGravar) {
        DpsPergunta q1, q2, q3, q4, q5, q6, q7, q8, q9, q10, q11, q12, q13, q14, q15, q16, q17;

        // Reuses or creates the buffer, then empties it, so repeated saves replace the answers
        // instead of appending duplicates.
        if (model.getBufferDpsPerguntas() == null)
            model.setBufferDpsPerguntas(new ArrayList<DpsPergunta>());
        else
            model.getBufferDpsPerguntas().clear();

        // Pergunta 1
        q1 = new DpsPergunta();
        q1.nrQuestao = "1.00";
        // IDs are consecutive from a base chosen by model.isDF(): without DF they run 6707 for q1,
        // 6719 for q13, 6722 for q16 and 6723 for q17; with DF the same offsets start at 6690 and
        // end at 6706. Adding, removing or reordering a question shifts every later ID.
        q1.ID = model.isDF() ? 6690 : 6707;
        q1.IDPai = 0;
        setRespostaTitular(q1, "resposta_sn_1");
        model.addDPSBufferPergunta(q1);

        // Pergunta 2
        q2 = new DpsPergunta();
        q2.nrQuestao = "2.00";
        q2.ID = q1.ID + 1;
        q2.IDPai = 0;
        setRespostaTitular(q2, "resposta_sn_2");
        model.addDPSBufferPergunta(q2);

        // Pergunta 3
        q3 = new DpsPergunta();
        q3.nrQuestao = "3.00";
        q3.ID = q2.ID + 1;
        q3.IDPai = 0;
        setRespostaTitular(q3, "resposta_sn_3");
        setTitularEsclarecimento(q3, "motivo_3");
        model.addDPSBufferPergunta(q3);

        // Pergunta 4-12
        q4 = new DpsPergunta();
        q4.nrQuestao = "4.00";
        q4.ID = q3.ID + 1;
        q4.IDPai = 0;
        setRespostaTitular(q4, "resposta_sn_4");
        setTitularEsclarecimento(q4, "motivo_4");
        model.addDPSBufferPergunta(q4);

        q5 = new DpsPergunta();
        q5.nrQuestao = "5.00";
        q5.ID = q4.ID + 1;
        q5.IDPai = 0;
        setRespostaTitular(q5, "resposta_sn_5");
        setTitularEsclarecimento(q5, "motivo_5");
        model.addDPSBufferPergunta(q5);

        q6 = new DpsPergunta();
        q6.nrQuestao = "6.00";
        q6.ID = q5.ID + 1;
        q6.IDPai = 0;
        setRespostaTitular(q6, "resposta_sn_6");
        setTitularEsclarecimento(q6, "motivo_6");
        model.addDPSBufferPergunta(q6);

        q7 = new DpsPergunta();
        q7.nrQuestao = "7.00";
        q7.ID = q6.ID + 1;
        q7.IDPai = 0;
        setRespostaTitular(q7, "resposta_sn_7");
        setTitularEsclarecimento(q7, "motivo_7");
        model.addDPSBufferPergunta(q7);

        q8 = new DpsPergunta();
        q8.nrQuestao = "8.00";
        q8.ID = q7.ID + 1;
        q8.IDPai = 0;
        setRespostaTitular(q8, "resposta_sn_8");
        setTitularEsclarecimento(q8, "motivo_8");
        model.addDPSBufferPergunta(q8);

        q9 = new DpsPergunta();
        q9.nrQuestao = "9.00";
        q9.ID = q8.ID + 1;
        q9.IDPai = 0;
        setRespostaTitular(q9, "resposta_sn_9");
        setTitularEsclarecimento(q9, "motivo_9");
        model.addDPSBufferPergunta(q9);

        q10 = new DpsPergunta();
        q10.nrQuestao = "10.00";
        q10.ID = q9.ID + 1;
        q10.IDPai = 0;
        setRespostaTitular(q10, "resposta_sn_10");
        setTitularEsclarecimento(q10, "motivo_10");
        model.addDPSBufferPergunta(q10);

        q11 = new DpsPergunta();
        q11.nrQuestao = "11.00";
        q11.ID = q10.ID + 1;
        q11.IDPai = 0;
        setRespostaTitular(q11, "resposta_sn_11");
        setTitularEsclarecimento(q11, "motivo_11");
        model.addDPSBufferPergunta(q11);

        q12 = new DpsPergunta();
        q12.nrQuestao = "12.00";
        q12.ID = q11.ID + 1;
        q12.IDPai = 0;
        setRespostaTitular(q12, "resposta_sn_12");
        setTitularEsclarecimento(q12, "motivo_12");
        model.addDPSBufferPergunta(q12);

        // Pergunta 13
        q13 = new DpsPergunta();
        q13.nrQuestao = "13.00";
        q13.ID = q12.ID + 1;
        q13.IDPai = 0;
        setRespostaTitular(q13, "resposta_sn_13");

        DpsResposta resposta1 = new DpsResposta();
        // campoTag must equal the radio's view tag, because onCreateView restores this answer with
        // findViewWithTag(campoTag).
        resposta1.campoTag = "amador";
        resposta1.campoTitulo = "amador";
        resposta1.resposta = ((CompoundButton) mView.findViewWithTag("amador")).isChecked();
        // The explanation comes from the radios: "Amador" when amador is checked, then replaced by
        // "Profissional" when profissional is checked; with neither checked it stays empty.
        q13.esclarecimentoTitular = ((boolean) resposta1.resposta) ? "Amador" : "";
        q13.respostas.add(resposta1);

        DpsResposta resposta2 = new DpsResposta();
        resposta2.campoTag = "profissional";
        resposta2.campoTitulo = "profissional";
        resposta2.resposta = ((CompoundButton) mView.findViewWithTag("profissional")).isChecked();
        q13.esclarecimentoTitular = ((boolean) resposta2.resposta) ? "Profissional" : q13.esclarecimentoTitular;
        q13.respostas.add(resposta2);

        // The free-text explanation of question 13 is stored from motivo_13 alongside the two
        // radio answers.
        setRespostaAux1(q13, "motivo_13");
        model.addDPSBufferPergunta(q13);

        // Pergunta 14
        q14 = new DpsPergunta();
        q14.nrQuestao = "14.00";
        q14.ID = q13.ID + 1;
        q14.IDPai = 0;
        // Question 14 stores its five counts as numbered auxiliary answers 1 to 5, plus the
        // explanation from motivo_14.
        setRespostaAux(1, q14, "n_gestacao", "n de gestacoes");
        setRespostaAux(2, q14, "n_partos", "n de partos");
        setRespostaAux(3, q14, "n_cesarianas", "n de cesarias");
        setRespostaAux(4, q14, "n_normais", "n de normais");
        setRespostaAux(5, q14, "n_abortos", "n de abortos");
        setTitularEsclarecimento(q14, "motivo_14");
        model.addDPSBufferPergunta(q14);

        // Pergunta 15
        q15 = new DpsPergunta();
        q15.nrQuestao = "15.00";
        q15.ID = q14.ID + 1;
        q15.IDPai = 0;
        setRespostaTitular(q15, "motivo_15");
        model.addDPSBufferPergunta(q15);

        // Pergunta 16
        q16 = new DpsPergunta();
        q16.nrQuestao = "16.00";
        q16.ID = q15.ID + 1;
        q16.IDPai = 0;
        // Weight and height are stored as entered; this fragment does no numeric parsing or range
        // check on them.
        setRespostaTitular(q16, "peso");
        model.addDPSBufferPergunta(q16);

        // Height is a child question: numbered 16.01, with IDPai set to question 16's ID.
        q17 = new DpsPergunta();
        q17.nrQuestao = "16.01";
        q17.ID = q16.ID + 1;
        q17.IDPai = q16.ID;
        setRespostaTitular(q17, "altura");
        model.addDPSBufferPergunta(q17);

        // Only Gravar flushes the buffer into the model and refreshes the calculation; Emitir
        // leaves the answers in the buffer, which onCreateView prefers when it rebuilds this tab.
        if (isGravar) {
            model.flushBufferDpsPerguntas();
            model.refreshCalculo(true);
            ((DpsCallback) getParentFragment()).saveCalculo();

            // Shows Delete as soon as the model reports the proposal deletable after the save,
            // without rebuilding the view.
            if (model.isDeletable())
                mView.findViewById(R.id.deletarButton).setVisibility(View.VISIBLE);
        }

        return true;
    } // saveToServer()

    /**
     * Checks that the five pregnancy counts agree. True when gestations is exactly "0" and at
     * least one other count is empty, or when gestations is non-empty, not "0" and all four others
     * are filled. "0" with the cleared fields gives true; "2" with 1, 1, 0 and 1 gives true; "2"
     * with abortos blank gives false; "0" with all four filled gives false; an empty gestations
     * field gives false.
     */
    private boolean todosCamposDeGestacoesPreenchidos() {
        String nGestacoes = mNGestacoesEditText.getText().toString();
        String nPartos = mNPartosEditText.getText().toString();
        String nCesarianas = mNCesarianasEditText.getText().toString();
        String nNormais = mNPartosNormaisEditText.getText().toString();
        String nAbortos = mNAbortosEditText.getText().toString();
        boolean camposVazios = StringUtils.isNullOrEmpty(nPartos) ||
                StringUtils.isNullOrEmpty(nCesarianas) ||
                StringUtils.isNullOrEmpty(nNormais) ||
                StringUtils.isNullOrEmpty(nAbortos);
        boolean preenchidos = !StringUtils.isNullOrEmpty(nGestacoes);
        // Compares the text, not a parsed number, so only the exact string "0" counts as zero
        // here.
        boolean zero = nGestacoes.equals("0");
        boolean result = false;

        // Gestações igual a zero com algum dos demais campos vazio, ou diferente de zero com todos os demais preenchidos
        if ( zero && camposVazios || preenchidos && !zero && !camposVazios) {
            result = true;
        }

        return result;
    }
}
