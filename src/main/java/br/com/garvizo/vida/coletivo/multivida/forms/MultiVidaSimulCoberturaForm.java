/*
 * Android form activity that edits the coverage part of a multi-life simulation held in a
 * MultiVidaModel, which it obtains from the application object: the number of lives, the capital
 * type and amount, and the VG and APC cover sets. onCreate fetches the model and wires check
 * listeners that enable, disable, show and clear dependent widgets. loadData then checks boxes
 * from the model so that those listeners bring the screen into the matching state. Whether each
 * group is contracted is kept only as the text of its selector, chosen through a two-option
 * ScrollSelectionDialog. On OK, checkData validates in a fixed order and saveData rewrites the
 * model's capital fields and cover list, storing each cover as a MultiVidaCalc.Cover ordinal, then
 * finishes with result code 2; the static showViewDialog rebuilds the same layout read-only inside
 * a Dialog.
 */
package br.com.garvizo.vida.coletivo.multivida.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.calc.MultiVidaCalc;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

/**
 * Formulario com os dados da simulacao - coberturas
 */

public class MultiVidaSimulCoberturaForm extends FormActivity2 {

    /**
     * Capital type boxes. capitalUniforme and capitaisDiversos exclude each other, and under
     * capitaisDiversos, multiploSalario and capitalEscalonado exclude each other. The listener
     * fields below keep both rules by unchecking the other box, which in turn runs that box's own
     * listener.
     */
    CheckBox capitalUniforme;
    CheckBox capitaisDiversos;
    CheckBox multiploSalario;
    CheckBox capitalEscalonado;
    /**
     * Money input for the single uniform amount. It is visible only while capitalUniforme is
     * checked and is emptied when that box is unchecked, so a stale amount is never validated or
     * saved.
     */
    EditText capitalUniformEditText;
    /**
     * Salary multiple, visible only under multiploSalario; saveData reads it with Integer.parseInt
     * and stores it as the model's multiploSalarial.
     */
    EditText multiploEditText;
    /**
     * Total insured capital used by both capitaisDiversos sub-options; checkDataCapitais divides
     * it by the participant count to apply the per-life cap, and saveData stores it as
     * capitalEscalonado.
     */
    EditText capitalSeguradoEditText;
    private TextView capitalUnimformTextView;
    private TextView multiploTextView;
    private TextView capitalSeguradoTextView;

    Button okButton;
    Button cancelButton;

    /**
     * Number of lives; checkParticipantes requires an integer from 3 to 499 before anything is
     * written to the model.
     */
    private EditText participantes;

    // Vida em grupo
    LinearLayout coberturasVG;
    /**
     * VG selector. Its text, compared with R.string.contratada, is the only record of whether VG
     * is contracted; checkData and saveData both read it that way, and loadData sets it from the
     * stored covers.
     */
    Button vidaGrupo;
    /**
     * VG cover boxes; each maps to one or two MultiVidaCalc.Cover ordinals in loadData and
     * saveData, with the spinners choosing between the two-value variants.
     */
    CheckBox coberturaIEA;
    CheckBox coberturaIPA;
    CheckBox coberturaIPAConjuge;
    /**
     * Spinner index 0 selects IPA for the titular and CONJUGE_IPA_50 for the spouse; any other
     * index selects IPA200, and index 1 selects CONJUGE_IPA_100.
     */
    Spinner coberturaIPAValorSpinner;
    CheckBox coberturaIPDF;
    CheckBox coberturaMorte;
    /**
     * Spouse death is a prerequisite both for child death and for spouse IPA; the listeners
     * enforce this while editing, and checkData enforces it again before saving.
     */
    CheckBox coberturaMorteConjuge50;
    CheckBox coberturaMorteFilho;
    /**
     * Index 0 means 10% and any other index means 25%, both for the child-death label text and for
     * the FILHOS_MORTE cover that saveData adds.
     */
    Spinner coberturaMorteFilhoValorSpinner;
    // APC
    LinearLayout coberturasAPC;
    /**
     * APC selector; like vidaGrupo, its text is the only record of whether APC is contracted, and
     * it is compared with R.string.contratada.
     */
    Button apc;
    CheckBox coberturaApc;
    CheckBox coberturaApcConjuge50;
    CheckBox coberturaApcFilho;
    /**
     * When both child covers are checked, this index must equal the VG child spinner's index;
     * otherwise checkData copies this index onto the VG spinner and stops the save.
     */
    Spinner coberturaApcFilhoValor;
    CheckBox coberturaApcIPA;

    /**
     * Shared simulation model taken from the application; loadData reads from it, and saveData
     * writes into it instead of passing data back through the result.
     */
    MultiVidaModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is also inflated by showViewDialog, so any view id used here must exist
        // in it for both paths.
        setContentView(R.layout.activity_multi_vida_simul_cobertura_form);
        // Botao contratar vida em grupo
        TextView button = (TextView) this.findViewById(R.id.vidaGrupoEditText);
        // Tapping the VG selector opens the two-option chooser; configListeners later installs an
        // equivalent listener on the same view through the vidaGrupo field.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickContratarVG((TextView)view);
            }
        });
        // Botao contratar apc
        button = (TextView) this.findViewById(R.id.apcEditText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickContratarAPC((TextView)view);
            }
        });
        // Dados
        mModel = ((SegUnimedApp)this.getApplication()).getMultiVidaModel();
        // configListeners and loadData dereference the widget fields that configInputObjects
        // assigns, so that lookup must have run before them.
        configUiObjects();
        // Listeners are attached before loadData on purpose: the setChecked calls during loading
        // fire them, and that makes dependent boxes enabled and capital inputs visible to match
        // the loaded state.
        configListeners();
        loadData();
    }

    /**
     * Because CompoundButton.setChecked notifies its listener only when the state actually
     * changes, unchecking a parent box here cascades. For example, unchecking Morte unchecks
     * spouse death, whose listener then unchecks child death, disables its spinner, and clears and
     * disables spouse IPA.
     */
    private void configListeners() {
        // Listener para IPA titular: habilita o valor e o IPA conjuge
        coberturaIPA.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // The IPA percentage is editable only while titular IPA is checked; the
                        // selection is kept when the box is unchecked.
                        coberturaIPAValorSpinner.setEnabled(checked);
                        // Spouse IPA needs spouse death as well, so it is enabled here only if
                        // that box is already checked; the spouse-death listener covers the
                        // opposite order.
                        if (coberturaMorteConjuge50.isChecked()) {
                            coberturaIPAConjuge.setEnabled(checked);
                        }
                        // Tirar ipa conjuge
                        if (! checked) {
                            // Dropping titular IPA always drops spouse IPA, since saveData adds a
                            // CONJUGE_IPA cover whenever that box is checked.
                            coberturaIPAConjuge.setChecked(false);
                        }
                    }
                }
        );
        // Listener para alterar o texto de IPA conforme o valor escolhido
        coberturaIPAValorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 shows the hint_IPA label and any other index shows hint_IPA_200, the
                // same split saveData uses between IPA and IPA200.
                if (i == 0)
                    coberturaIPA.setText(getString(R.string.hint_IPA));
                else
                    coberturaIPA.setText(getString(R.string.hint_IPA_200));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Listener para Morte
        coberturaMorte.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Spouse and child death are editable only while titular death is checked.
                        coberturaMorteConjuge50.setEnabled(checked);
                        coberturaMorteFilho.setEnabled(checked);
                        // Zerar conjuge e filho
                        if (! checked) {
                            // checked is false on this path, so both boxes are unchecked; the
                            // spouse box's own listener then also clears spouse IPA and disables
                            // the child spinner.
                            coberturaMorteConjuge50.setChecked(checked);
                            coberturaMorteFilho.setChecked(checked);
                        }
                    }
                }
        );
        // Listener para Morte Conjuge
        coberturaMorteConjuge50.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Checking spouse death enables child death; child death stays enabled by
                        // titular death alone, which is why checkData also rejects child death
                        // without spouse death.
                        coberturaMorteFilho.setEnabled(checked);
                        // Spouse IPA becomes editable only when titular IPA is also checked. For
                        // example, checking spouse death with IPA unchecked leaves spouse IPA
                        // disabled until IPA is checked, and the IPA listener then enables it.
                        if (coberturaIPA.isChecked()) {
                            coberturaIPAConjuge.setEnabled(checked);
                        }
                        // Zerar filho
                        if (! checked) {
                            // checked is false here, so these lines uncheck child death, disable
                            // its percentage spinner, and uncheck and disable spouse IPA.
                            coberturaMorteFilho.setChecked(checked);
                            coberturaMorteFilhoValorSpinner.setEnabled(checked);
                            coberturaIPAConjuge.setChecked(checked);
                            coberturaIPAConjuge.setEnabled(checked);
                        }
                    }
                }
        );
        // Listener para Morte Filho
        coberturaMorteFilho.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // The child percentage can change only while child death is checked;
                        // loadData sets the selection directly, whatever the enabled state.
                        coberturaMorteFilhoValorSpinner.setEnabled(checked);
                    }
                }
        );
        // Listener para valor Morte Filho
        coberturaMorteFilhoValorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // replace swaps the literal %s in the string resource for the chosen percentage.
                // Index 0 gives 10% and any other index gives 25%, matching FILHOS_MORTE_10 and
                // FILHOS_MORTE_25 in saveData.
                if (i == 0)
                    coberturaMorteFilho.setText(getString(R.string.hint_morte_filho).replace("%s", "10%"));
                else
                    coberturaMorteFilho.setText(getString(R.string.hint_morte_filho).replace("%s", "25%"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Listener para valor Morte Filho APC
        coberturaApcFilhoValor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same labelling rule for accidental child death: index 0 gives 10%, otherwise
                // 25%, matching APC_FILHOS_MORTE_10 and APC_FILHOS_MORTE_25.
                if (i == 0)
                    coberturaApcFilho.setText(getString(R.string.hint_morte_acidental_filho).replace("%s", "10%"));
                else
                    coberturaApcFilho.setText(getString(R.string.hint_morte_acidental_filho).replace("%s", "25%"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Listener para desmarcar as coberturas de vida em grupo ao marcar Morte acidental
        coberturaApc.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (checked) {
                            coberturaIEA.setChecked(false);
                            coberturaIPA.setChecked(false);
                            coberturaIPAConjuge.setChecked(false);
                            coberturaIPDF.setChecked(false);
                            coberturaMorte.setChecked(false);
                            coberturaMorteConjuge50.setChecked(false);
                            coberturaMorteFilho.setChecked(false);
                        }
                    }
                }
        );
        // Listener para habilitar o valor da morte acidental filho
        coberturaApcFilho.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // The APC child percentage is editable only while accidental child death
                        // is checked.
                        coberturaApcFilhoValor.setEnabled(checked);
                    }
                }
        );
        // Listener para alterar Morte Acidental Conjuge
        coberturaApc.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Spouse and child accidental death are editable only while accidental
                        // death is checked. Unchecking accidental death clears both, and the
                        // spouse listener then disables the child spinner.
                        coberturaApcConjuge50.setEnabled(checked);
                        coberturaApcFilho.setEnabled(checked);
                        if (! checked) {
                            coberturaApcConjuge50.setChecked(checked);
                            coberturaApcFilho.setChecked(checked);
                        }
                    }
                }
        );
        // Listener para Morte Acidental Conjuge
        coberturaApcConjuge50.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Child accidental death depends on spouse accidental death; unchecking
                        // the spouse box unchecks the child box and disables its percentage
                        // spinner.
                        coberturaApcFilho.setEnabled(checked);
                        if (! checked) {
                            coberturaApcFilho.setChecked(checked);
                            coberturaApcFilhoValor.setEnabled(checked);
                        }
                    }
                }
        );
        // This replaces the listener set in onCreate on the same view with an equivalent one, so a
        // click still opens the VG chooser.
        vidaGrupo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickContratarVG((TextView)view);
            }
        });
        apc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickContratarAPC((TextView)view);
            }
        });
        // Gaining focus also opens the chooser, so reaching the selector without a click still
        // prompts for a choice.
        vidaGrupo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    onClickContratarVG((TextView)view);
            }
        });
        apc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    onClickContratarAPC((TextView)view);
            }
        });
        // Each capital box gets one of the named listener fields defined below; together they keep
        // the two mutual exclusions and show only the inputs that belong to the checked type.
        capitalUniforme.setOnCheckedChangeListener(onCapitalUniformeCheckListener);
        capitaisDiversos.setOnCheckedChangeListener(onCapitaisDiversosCheckListener);
        capitalEscalonado.setOnCheckedChangeListener(onCapitalEscalonadoCheckListener);
        multiploSalario.setOnCheckedChangeListener(onMultiploSalarioCheckListener);
        // Mask.getMoneyMask returns a TextWatcher bound to the field it formats; the formatted
        // text is later parsed back with Formatter.currency in the checks and in saveData.
        capitalUniformEditText.addTextChangedListener(Mask.getMoneyMask(capitalUniformEditText));
        capitalSeguradoEditText.addTextChangedListener(Mask.getMoneyMask(capitalSeguradoEditText));
        // OK runs validation and saving through onOk; cancel leaves the model untouched and
        // returns RESULT_CANCELED.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOk();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

    /**
     * Checking shows the uniform input, hides the diversos sub-options, and then unchecks
     * capitaisDiversos. If that box was checked, its listener empties and hides the multiple and
     * total fields and unchecks both sub-options.
     */
    CompoundButton.OnCheckedChangeListener onCapitalUniformeCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b){
                showCapitalUniforme();
                capitaisDiversos.setChecked(false);
                capitalUniformEditText.requestFocus();
            }
            else {
                // Emptying the amount on uncheck means that re-checking later starts from a blank
                // field.
                capitalUniformEditText.setText(null);
                capitalUniformEditText.setVisibility(View.GONE);
                capitalUnimformTextView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Checking hides the uniform input and shows the two sub-option boxes, then unchecks
     * capitalUniforme, whose listener empties the uniform amount.
     */
    CompoundButton.OnCheckedChangeListener onCapitaisDiversosCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b){
                showCapitalDiversos();
                capitalUniforme.setChecked(false);
            }
            else {
                // Unchecking hides every diversos input, empties the multiple and the total, and
                // unchecks both sub-options.
                multiploSalario.setVisibility(View.GONE);
                capitalEscalonado.setVisibility(View.GONE);

                multiploTextView.setVisibility(View.GONE);
                multiploEditText.setText(null);
                multiploEditText.setVisibility(View.GONE);
                capitalSeguradoTextView.setVisibility(View.GONE);
                capitalSeguradoEditText.setText(null);
                capitalSeguradoEditText.setVisibility(View.GONE);
                // These setChecked(false) calls run the sub-option listeners whenever a box was
                // checked, and those clear the same fields again.
                multiploSalario.setChecked(false);
                capitalEscalonado.setChecked(false);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener onMultiploSalarioCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Shows both the multiple and the total. capitalEscalonado is unchecked first: if it
            // was checked, its listener empties and hides the total, and the lines after show it
            // again, so switching from escalonado to multiplo starts with an empty total.
            if (b) {
                capitalEscalonado.setChecked(false);
                multiploEditText.setVisibility(View.VISIBLE);
                multiploTextView.setVisibility(View.VISIBLE);
                capitalSeguradoEditText.setVisibility(View.VISIBLE);
                capitalSeguradoTextView.setVisibility(View.VISIBLE);
            }
            else {
                // Leaving multiplo empties both fields it owns, so neither value survives into
                // checkDataCapitais or saveData.
                multiploEditText.setText(null);
                multiploEditText.setVisibility(View.GONE);
                multiploTextView.setVisibility(View.GONE);
                capitalSeguradoEditText.setText(null);
                capitalSeguradoEditText.setVisibility(View.GONE);
                capitalSeguradoTextView.setVisibility(View.GONE);
            }
        }
    };

    CompoundButton.OnCheckedChangeListener onCapitalEscalonadoCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Shows only the total. Unchecking multiploSalario first runs its listener, which
            // empties the multiple and the total; the total is then shown again, but empty.
            if (b) {
                multiploSalario.setChecked(false);
                multiploEditText.setVisibility(View.GONE);
                multiploTextView.setVisibility(View.GONE);
                capitalSeguradoEditText.setVisibility(View.VISIBLE);
                capitalSeguradoTextView.setVisibility(View.VISIBLE);
            }
            else {
                // The total belongs to either sub-option, so it is emptied whenever escalonado is
                // unchecked, including when multiplo takes its place.
                capitalSeguradoEditText.setText(null);
                capitalSeguradoEditText.setVisibility(View.GONE);
                capitalSeguradoTextView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Objeto de interface usado por este formulario
     */
    @Override
    protected void configInputObjects() {
        // Every widget used by the listeners, the checks and loadData is looked up here;
        // findViewById returns null for an id that is missing from the layout, and later calls on
        // it would then throw.
        participantes = (EditText) this.findViewById(R.id.participantesEditText);
        capitalUniforme = (CheckBox) this.findViewById(R.id.capitalUniformeCheckBox);
        capitaisDiversos = (CheckBox) this.findViewById(R.id.capitaisDiversosCheckBox);
        multiploSalario = (CheckBox) this.findViewById(R.id.multiploSalarioCheckBox);
        capitalEscalonado = (CheckBox) this.findViewById(R.id.capitalEscalonadoCheckBox);
        capitalUnimformTextView = (TextView) this.findViewById(R.id.capitalUniformeTextView);
        capitalUniformEditText = (EditText) this.findViewById(R.id.capitalUniformeTextEdit);
        multiploTextView = (TextView) this.findViewById(R.id.multiploTextView);
        multiploEditText = (EditText)this.findViewById(R.id.multiploEditText);
        capitalSeguradoTextView = (TextView) this.findViewById((R.id.capitalSeguradoTotalTextView));
        capitalSeguradoEditText = (EditText) this.findViewById(R.id.capitalSeguradoTotalEditText);
        okButton = (Button) this.findViewById(R.id.okButton);
        cancelButton = (Button) this.findViewById(R.id.backButton);
        // Vida em grupo
        coberturasVG = (LinearLayout) this.findViewById(R.id.coberturas_vg);
        vidaGrupo = (Button) this.findViewById(R.id.vidaGrupoEditText);
        coberturaIEA = (CheckBox) this.findViewById(R.id.cobertura_iea);
        coberturaIPA = (CheckBox) this.findViewById(R.id.cobertura_ipa);
        coberturaIPAConjuge = (CheckBox) this.findViewById(R.id.cobertura_ipa_conjuge);
        coberturaIPAValorSpinner = (Spinner) this.findViewById(R.id.cobertura_ipa_valor);
        // The value spinners start disabled; only the IPA and child-death listeners enable them
        // when their box is checked, and loadData's setChecked calls trigger that.
        coberturaIPAValorSpinner.setEnabled(false);
        coberturaIPDF = (CheckBox) this.findViewById(R.id.cobertura_ipdf);
        coberturaMorte = (CheckBox) this.findViewById(R.id.cobertura_morte);
        coberturaMorteConjuge50 = (CheckBox) this.findViewById(R.id.cobertura_morte_conjuge_50);
        coberturaMorteFilho = (CheckBox) this.findViewById(R.id.cobertura_morte_filho);
        coberturaMorteFilhoValorSpinner = (Spinner) this.findViewById(R.id.cobertura_morte_filho_valor);
        coberturaMorteFilhoValorSpinner.setEnabled(false);
        // APC
        coberturasAPC = (LinearLayout) this.findViewById(R.id.coberturas_apc);
        apc = (Button) this.findViewById(R.id.apcEditText);
        coberturaApc = (CheckBox) this.findViewById(R.id.cobertura_apc);
        coberturaApcConjuge50 = (CheckBox) this.findViewById(R.id.cobertura_apc_conjuge_50);
        coberturaApcFilho = (CheckBox) this.findViewById(R.id.cobertura_apc_filho);
        coberturaApcFilhoValor = (Spinner) this.findViewById(R.id.cobertura_apc_filho_valor);
        coberturaApcFilhoValor.setEnabled(false);
        coberturaApcIPA = (CheckBox) this.findViewById(R.id.cobertura_apc_ipa);
    }

    /**
     * Offers two literal labels; the chosen label becomes the selector's text, which
     * showScrollDialog, checkData and saveData compare with R.string.nao_contratada and
     * R.string.contratada, so those resources must match these literals.
     */
    public void onClickContratarVG(TextView tv) {
        ArrayList<String> options = new ArrayList<String>();
        options.add("Não Contratada");
        options.add("Contratada");
        showScrollDialog(options, tv);
    }

    /**
     * Same options as the VG chooser; showScrollDialog tells the two selectors apart by the view
     * id.
     */
    public void onClickContratarAPC(TextView tv) {
        ArrayList<String> options = new ArrayList<String>();
        options.add("Não Contratada");
        options.add("Contratada");
        showScrollDialog(options, tv);
    }

    public void onOk() {
        // saveData returns early on any failed check, so the activity stays open with the alert
        // shown.
        saveData();
    }

    public void onBack() {
        // Leaves mModel as it was and reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Carrega os dados do membro para edicao na tela
     */
    private void loadData() {
        // A stored count of 0 shows an empty field instead of "0", so checkParticipantes reports
        // the field as required rather than as out of range.
        if (mModel.getNumeroVidas() == 0)
            participantes.setText("");
        else
            participantes.setText(String.valueOf(mModel.getNumeroVidas()));
        // Capitals load first; their setChecked calls run the capital listeners, which make the
        // matching inputs visible before the text is filled.
        loadDataCapitais();
        Boolean coberturasVgContratadas = false;
        Boolean coberturasApcContratadas = false;
        // The model stores each cover as its MultiVidaCalc.Cover ordinal, so the enum's
        // declaration order defines what saved values mean, and reordering it would remap them.
        // Each Integer is unboxed for the == comparison, and each check fires the configListeners
        // listeners; for example, MORTE enables the spouse and child boxes.
        for (Integer cover : mModel.getCoberturas()) {
            if (cover == MultiVidaCalc.Cover.MORTE.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorte.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.CONJUGE_IPA_100.ordinal() ||
                    cover == MultiVidaCalc.Cover.CONJUGE_IPA_50.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPAConjuge.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.CONJUGE_MORTE.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorteConjuge50.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.FILHOS_MORTE_10.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorteFilho.setChecked(true);
                // The label is set directly as well, so it matches the selection without relying
                // on the spinner's listener.
                coberturaMorteFilhoValorSpinner.setSelection(0);
                coberturaMorteFilho.setText(getString(R.string.hint_morte_filho).replace("%s", "10%"));
            }
            else if (cover == MultiVidaCalc.Cover.FILHOS_MORTE_25.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorteFilho.setChecked(true);
                coberturaMorteFilhoValorSpinner.setSelection(1);
                coberturaMorteFilho.setText(getString(R.string.hint_morte_filho).replace("%s", "25%"));
            }
            else if (cover == MultiVidaCalc.Cover.IEA.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIEA.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.IPA.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPA.setChecked(true);
                // Index 0 stands for IPA and index 1 for IPA200, mirroring the test in saveData.
                coberturaIPAValorSpinner.setSelection(0);
                coberturaIPA.setText(getString(R.string.hint_IPA));
            }
            else if (cover == MultiVidaCalc.Cover.IPA200.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPA.setChecked(true);
                coberturaIPAValorSpinner.setSelection(1);
                coberturaIPA.setText(getString(R.string.hint_IPA_200));
            }
            else if (cover == MultiVidaCalc.Cover.IPDF.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPDF.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.MORTE_ACIDENTAL.ordinal()) {
                coberturasApcContratadas = true;
                // Accidental death enables the spouse and child accidental boxes through its
                // listener when it is checked here.
                coberturaApc.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.MORTE_ACIDENTAL_CONJUGE_50.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcConjuge50.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.APC_FILHOS_MORTE_10.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcFilho.setChecked(true);
                coberturaApcFilhoValor.setSelection(0);
                coberturaApcFilho.setText(getString(R.string.hint_morte_acidental_filho).replace("%s", "10%"));
            }
            else if (cover == MultiVidaCalc.Cover.APC_FILHOS_MORTE_25.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcFilho.setChecked(true);
                coberturaApcFilhoValor.setSelection(1);
                coberturaApcFilho.setText(getString(R.string.hint_morte_acidental_filho).replace("%s", "25%"));
            }
            else if (cover == MultiVidaCalc.Cover.MORTE_ACIDENTAL_IPA.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcIPA.setChecked(true);
            }
        }
        // A group is marked Contratada and shown only if at least one of its covers was stored;
        // otherwise the selector and the group keep the state they have in the layout.
        if (coberturasVgContratadas) {
            vidaGrupo.setText(getString(R.string.contratada));
            coberturasVG.setVisibility(View.VISIBLE);
        }
        if (coberturasApcContratadas) {
            apc.setText(getString(R.string.contratada));
            coberturasAPC.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Carrega dados do capital
     */
    private void loadDataCapitais() {
        // The branch is picked from the amounts: saveData zeroes the other type's fields, so this
        // test recovers the saved type, and uniform wins if both are positive. Within diversos, a
        // positive multiple selects multiploSalario, and otherwise capitalEscalonado.
        if (mModel.getCapitalUniforme() > 0.0) {
            capitalUniforme.setChecked(true);
            capitalUniformEditText.setText(Mask.maskMoney(mModel.getCapitalUniforme()));
        }
        else if (mModel.getCapitalEscalonado() > 0.0) {
            capitaisDiversos.setChecked(true);
            // Checking multiploSalario after capitaisDiversos makes the listeners show the
            // multiple and total fields, so only their text needs setting here.
            if (mModel.getMultiploSalarial() > 0){
                multiploSalario.setChecked(true);
                multiploEditText.setText(String.valueOf(mModel.getMultiploSalarial()));
                capitalSeguradoEditText.setText(Mask.maskMoney(mModel.getCapitalEscalonado()));
            }
            else {
                capitalEscalonado.setChecked(true);
                capitalSeguradoEditText.setText(Mask.maskMoney(mModel.getCapitalEscalonado()));
            }
        }
    }

    /**
     * Checar
     */
    private boolean checkData() {
        // Checks run in a fixed order and stop at the first failure, each showing a single
        // AlertDialog; participants come first because checkDataCapitais divides by that count.
        if (! checkParticipantes()) return false;
        if (! checkDataCapitais()) return false;
        if (capitaisDiversos.isChecked() && ! multiploSalario.isChecked() &&
            ! capitalEscalonado.isChecked()) {
            (new AlertDialog(this, "Escolha um Tipo Capital", getString(R.string.seguros_unimed))).show();
            return false;
        }
        // Child death requires spouse death, even though the listeners need only titular death to
        // enable the child box.
        if (! coberturaMorteConjuge50.isChecked() && coberturaMorteFilho.isChecked()) {
            (new AlertDialog(this, "Não é permitido contratar Morte Filho se a cobertura Morte Cônjuge não estiver contratada", getString(R.string.seguros_unimed))).show();
            return false;
        }
        // Same dependency for APC: accidental child death needs accidental spouse death.
        if (! coberturaApcConjuge50.isChecked() && coberturaApcFilho.isChecked()) {
            (new AlertDialog(this, "Não é permitido contratar Morte Acidental Filho se a cobertura Morte Acidental Cônjuge não estiver contratada", getString(R.string.seguros_unimed))).show();
            return false;
        }
        // Checar valor do filho
        if (coberturaMorteFilho.isChecked() && coberturaApcFilho.isChecked() &&
            coberturaApcFilhoValor.getSelectedItemPosition() != coberturaMorteFilhoValorSpinner.getSelectedItemPosition()){
            // When both child covers are checked with different percentages, the VG spinner is set
            // to the APC index and saving stops. For example, VG at 10% and APC at 25% becomes VG
            // 25%, and the next OK passes this check.
            coberturaMorteFilhoValorSpinner.setSelection(coberturaApcFilhoValor.getSelectedItemPosition());
            (new AlertDialog(this, "Não é permitido contratar Morte Filho (VG) com porcentagem diferente de Morte Acidental Filho (APC). A contratação de Morte Filho (VG) será alterada para " + coberturaApcFilhoValor.getSelectedItem().toString(), getString(R.string.seguros_unimed))).show();
            return false;
        }
        // Spouse IPA needs spouse death; its tie to titular IPA is kept by the IPA listener, which
        // unchecks spouse IPA whenever IPA is unchecked.
        if (! coberturaMorteConjuge50.isChecked() && coberturaIPAConjuge.isChecked()) {
            (new AlertDialog(this, "Não é permitido contratar \"Invalidez Permanente Total ou Parcial por Acidente Cônjuge\" se as coberturas \"Morte Cônjuge\" e \"IPA do Titular\" não estiverem contratadas. ", getString(R.string.seguros_unimed))).show();
            return false;
        }
        // At least one group must be contracted, judged only by the selectors' texts.
        if (! vidaGrupo.getText().equals(getString(R.string.contratada)) &&
            ! apc.getText().equals(getString(R.string.contratada))) {
            (new AlertDialog(this, "É obrigatório contratar ao menos uma das opções \"Vida em Grupo – VG\" ou \"Acidentes Pessoais Coletivo – APC\"", getString(R.string.seguros_unimed))).show();
            return false;
        }
        return true;
    }

    /**
     * Checar dados do capital
     */
    private boolean checkDataCapitais() {
        // Neither type chosen gives the same alert as the checkData test, before any amount is
        // read.
        if (! capitaisDiversos.isChecked() && ! capitalUniforme.isChecked()) {
            (new AlertDialog(this, "Escolha um Tipo Capital", getString(R.string.seguros_unimed))).show();
            return false;
        }
        // The uniform branch returns inside this block, so the diversos checks never run for it. A
        // value that Formatter.currency cannot parse is skipped by the empty catch and passes.
        if (capitalUniforme.isChecked()) {
            if (capitalUniformEditText.getText().toString().isEmpty()) {
                showAlert(capitalUniformEditText);
                return false;
            }
            try {
                double capital = Formatter.currency(capitalUniformEditText.getText().toString());
                // Above the cap, the field is reset to Mask.maskMoney(400000.0) and false is
                // returned, so the user reviews the clamped value and presses OK again.
                if (capital > 400000.0) {
                    (new AlertDialog(this, "O Capital Máximo é R$400.000,00.", getString(R.string.seguros_unimed))).show();
                    capitalUniformEditText.setText(Mask.maskMoney(400000.0));
                    return false;
                }
            }
            catch (Exception ex) {}
            return true;
        }
        if (capitaisDiversos.isChecked()) {
            // Diversos needs one of its two sub-options before any amount is examined.
            if (! multiploSalario.isChecked() && ! capitalEscalonado.isChecked()) {
                (new AlertDialog(this, getString(R.string.erro_capitais_diversos), getString(R.string.seguros_unimed))).show();
                return false;
            }
            if (multiploSalario.isChecked() && multiploEditText.getText().toString().isEmpty()) {
                (new AlertDialog(this, "O campo \"" + DialogTitles.getInstance(this).getTitle(multiploEditText) + "\" é obrigatório.", getString(R.string.seguros_unimed))).show();
                return false;
            }
            if (capitalSeguradoEditText.getText().toString().isEmpty()) {
                showAlert(capitalSeguradoEditText);
                return false;
            }
            try {
                double capital = Formatter.currency(capitalSeguradoEditText.getText().toString());
                double nVidas = Double.parseDouble(participantes.getText().toString());
                // The cap applies per life: the total is divided by the participant count, which
                // checkParticipantes already bounded to 3..499, so the division is never by zero.
                // For example, 10 lives with a total of 5,000,000 give 500,000 per life, and the
                // total is reset to 10 × 400,000 = 4,000,000.
                capital = capital / nVidas;
                if (capital > 400000.0) {
                    (new AlertDialog(this, "O Capital Máximo é R$400.000,00.", getString(R.string.seguros_unimed))).show();
                    capitalSeguradoEditText.setText(Mask.maskMoney(nVidas * 400000.0));
                    return false;
                }
            }
            catch (Exception ex) {}
            if (multiploSalario.isChecked() && multiploEditText.getText().toString().isEmpty()) {
                showAlert(multiploEditText);
                return false;
            }
        }
        return true;
    }

    /**
     * Dialog de alerta
     * @param editText
     */
    private void showAlert(EditText editText) {
        (new AlertDialog(
                this,
                "O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(editText) + "\" é obrigatório.",
                getString(R.string.seguros_unimed))).show();
    }

    /**
     * Teste de dados
     */
    private boolean checkParticipantes() {
        // Empty input gets the required-field alert, with the field's title taken from
        // DialogTitles.
        if (participantes.getText().toString().isEmpty()) {
            (new AlertDialog(
                            this,
                            "O campo \"" + DialogTitles.getInstance(this).getTitle(participantes) + "\" é obrigatório.",
                            getString(R.string.seguros_unimed))
            ).show();
            return false;
        }
        // Non-numeric input leaves 0 from the empty catch, so it fails the range test below
        // instead of throwing.
        int nParticipantes = 0;
        try {
            nParticipantes = Integer.parseInt(participantes.getText().toString());
        } catch (Exception ex) {}
        // Accepts 3 to 499 inclusive; for example, 2 and 500 are both rejected with the same
        // alert.
        if (nParticipantes < 3 || nParticipantes > 499) {
            (new AlertDialog(
                    this,
                    "Número mínimo de 3 e máximo de 499 vidas.",
                    getString(R.string.seguros_unimed))
            ).show();
            return false;
        }
        return true;
    }

    /**
     * Salvar
     */
    private void saveData() {
        // Nothing is written to mModel unless every check passes.
        if (! checkData())
            return;
        // parseInt cannot fail here, because checkParticipantes already parsed the same text
        // successfully.
        mModel.setNumeroVidas(Integer.parseInt(participantes.getText().toString()));
        // Checar Capitais
        if (capitalUniforme.isChecked()) {
            double capital = 0;
            try {
                capital = Formatter.currency(capitalUniformEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mModel.setCapitalUniforme(capital);
            mModel.setCapitalEscalonado(0.0);
            mModel.setMultiploSalarial(0);
            mModel.setTipoCapital(MultiVidaModel.TypeCapital.UNIFORME);
        }
        // For diversos, the total is stored as capitalEscalonado under both sub-options; a
        // non-zero multiple is what marks MULTIPLO_SALARIO when the model is loaded again.
        if (capitaisDiversos.isChecked()) {
            double capital = 0;
            try {
                capital = Formatter.currency(capitalSeguradoEditText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int multImplo = 0;
            if (multiploSalario.isChecked()) {
                // checkDataCapitais required this field to be non-empty while multiploSalario is
                // checked.
                multImplo = Integer.parseInt(multiploEditText.getText().toString());
                mModel.setTipoCapital(MultiVidaModel.TypeCapital.MULTIPLO_SALARIO);
            }
            else
                mModel.setTipoCapital(MultiVidaModel.TypeCapital.ESCALONADO);
            mModel.setCapitalEscalonado(capital);
            mModel.setMultiploSalarial(multImplo);
            mModel.setCapitalUniforme(0.0);
        }
        // The cover list is rebuilt from scratch on every save, so boxes that are now unchecked
        // drop out of the model.
        mModel.removeAllCobertura();
        // VG boxes count only while the selector reads Contratada; with it unset, their check
        // states are ignored.
        if (vidaGrupo.getText().equals(getString(R.string.contratada))) {
            if (coberturaMorte.isChecked()) {
                mModel.addCobertura(MultiVidaCalc.Cover.MORTE.ordinal());
            }
            if (coberturaIEA.isChecked()) {
                mModel.addCobertura(MultiVidaCalc.Cover.IEA.ordinal());
            }
            if (coberturaIPA.isChecked()) {
                // Index 0 saves IPA and any other index saves IPA200, the same split as the label
                // listener.
                if (coberturaIPAValorSpinner.getSelectedItemPosition() == 0)
                    mModel.addCobertura(MultiVidaCalc.Cover.IPA.ordinal());
                else
                    mModel.addCobertura(MultiVidaCalc.Cover.IPA200.ordinal());
            }
            if (coberturaIPDF.isChecked()) {
                mModel.addCobertura(MultiVidaCalc.Cover.IPDF.ordinal());
            }
            if (coberturaMorteConjuge50.isChecked()) {
                mModel.addCobertura(MultiVidaCalc.Cover.CONJUGE_MORTE.ordinal());
            }
            // The spouse IPA variant follows the titular IPA spinner: index 0 saves CONJUGE_IPA_50
            // and index 1 saves CONJUGE_IPA_100.
            if (coberturaIPAConjuge.isChecked() && coberturaIPAValorSpinner.getSelectedItemPosition() == 0) {
                mModel.addCobertura(MultiVidaCalc.Cover.CONJUGE_IPA_50.ordinal());
            }
            if (coberturaIPAConjuge.isChecked() && coberturaIPAValorSpinner.getSelectedItemPosition() == 1) {
                mModel.addCobertura(MultiVidaCalc.Cover.CONJUGE_IPA_100.ordinal());
            }
            if (coberturaMorteFilho.isChecked()) {
                if (coberturaMorteFilhoValorSpinner.getSelectedItemPosition() == 0)
                    mModel.addCobertura(MultiVidaCalc.Cover.FILHOS_MORTE_10.ordinal());
                else
                    mModel.addCobertura(MultiVidaCalc.Cover.FILHOS_MORTE_25.ordinal());
            }
        }
        else {
            // With VG not contracted, the MorteComplementar, CestaBasica and AuxilioFuneral
            // settings are reset to the not-contracted label, with zero capital and zero quantity.
            mModel.setMorteComplementar(getString(R.string.nao_contratada));
            mModel.setCapitalMorteComplementar(0.0);
            mModel.setCestaBasica(getString(R.string.nao_contratada));
            mModel.setCapitalCestaBasica(0.0);
            mModel.setQtdCestaBasica(0);
            mModel.setAuxilioFuneral(getString(R.string.nao_contratada));
            mModel.setCapitalAuxilioFuneral(0.0);
        }
        // APC boxes count only while the APC selector reads Contratada, and are added after the VG
        // covers.
        if (apc.getText().equals(getString(R.string.contratada))) {
            if (coberturaApc.isChecked())
                mModel.addCobertura(MultiVidaCalc.Cover.MORTE_ACIDENTAL.ordinal());
            if (coberturaApcIPA.isChecked())
                mModel.addCobertura(MultiVidaCalc.Cover.MORTE_ACIDENTAL_IPA.ordinal());
            if (coberturaApcConjuge50.isChecked())
                mModel.addCobertura(MultiVidaCalc.Cover.MORTE_ACIDENTAL_CONJUGE_50.ordinal());
            if (coberturaApcFilho.isChecked()) {
                if (coberturaApcFilhoValor.getSelectedItemPosition() == 0)
                    mModel.addCobertura(MultiVidaCalc.Cover.APC_FILHOS_MORTE_10.ordinal());
                else
                    mModel.addCobertura(MultiVidaCalc.Cover.APC_FILHOS_MORTE_25.ordinal());
            }
        }
        else {
            // The APC counterpart resets MAComplementar, using a literal label instead of
            // R.string.nao_contratada.
            mModel.setMAComplementar("Não Contratada");
            mModel.setCapitalMAComplementar(0.0);
        }
        // Result code 2, distinct from the RESULT_CANCELED that onBack returns, is set only after
        // the model has been updated.
        setResult(2);
        finish();
    }

    /**
     * Hides the diversos sub-option boxes and their fields without unchecking them; the
     * capitaisDiversos listener does the unchecking.
     */
    private void showCapitalUniforme() {
        capitalUniformEditText.setVisibility(View.VISIBLE);
        capitalUnimformTextView.setVisibility(View.VISIBLE);
        multiploSalario.setVisibility(View.GONE);
        capitalEscalonado.setVisibility(View.GONE);
        hideMultiploSalario();
    }

    /**
     * Only the sub-option boxes are shown; their fields stay hidden until a sub-option is checked.
     */
    private void showCapitalDiversos() {
        capitalUniformEditText.setVisibility(View.GONE);
        capitalUnimformTextView.setVisibility(View.GONE);
        multiploSalario.setVisibility(View.VISIBLE);
        capitalEscalonado.setVisibility(View.VISIBLE);
    }

    private void hideMultiploSalario() {
        // Hides the multiple and the total together, whichever sub-option had shown them.
        multiploEditText.setVisibility(View.GONE);
        multiploTextView.setVisibility(View.GONE);
        capitalSeguradoEditText.setVisibility(View.GONE);
        capitalSeguradoTextView.setVisibility(View.GONE);
    }

    /**
     * desabilitar edicao
     */
    public static void showViewDialog(Context context) {

        // Builds a read-only copy of the form in a Dialog from the same layout and the
        // application's model. No listeners are attached, so each capital branch sets its
        // visibility explicitly instead of relying on check listeners.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_multi_vida_simul_cobertura_form);
        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        // The toolbar is hidden in the dialog copy.
        toolbar.setVisibility(View.GONE);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        Button cancelButton = (Button) dialog.findViewById(R.id.backButton);
        LinearLayout coberturasVG = (LinearLayout) dialog.findViewById(R.id.coberturas_vg);
        TextView vidaGrupo = (TextView) dialog.findViewById(R.id.vidaGrupoEditText);
        vidaGrupo.setEnabled(false);
        CheckBox coberturaIEA = (CheckBox) dialog.findViewById(R.id.cobertura_iea);
        CheckBox coberturaIPA = (CheckBox) dialog.findViewById(R.id.cobertura_ipa);
        coberturaIPA.setEnabled(false);
        CheckBox coberturaIPAConjuge = (CheckBox) dialog.findViewById(R.id.cobertura_ipa_conjuge);

        Spinner coberturaIPAValorSpinner = (Spinner) dialog.findViewById(R.id.cobertura_ipa_valor);
        coberturaIPAValorSpinner.setEnabled(false);
        CheckBox coberturaIPDF = (CheckBox) dialog.findViewById(R.id.cobertura_ipdf);
        CheckBox coberturaMorte = (CheckBox) dialog.findViewById(R.id.cobertura_morte);
        CheckBox coberturaMorteConjuge50 = (CheckBox) dialog.findViewById(R.id.cobertura_morte_conjuge_50);
        CheckBox coberturaMorteFilho = (CheckBox) dialog.findViewById(R.id.cobertura_morte_filho);
        Spinner coberturaMorteFilhoValorSpinner = (Spinner) dialog.findViewById(R.id.cobertura_morte_filho_valor);
        coberturaMorteFilhoValorSpinner.setEnabled(false);
        // APC
        LinearLayout coberturasAPC = (LinearLayout) dialog.findViewById(R.id.coberturas_apc);
        TextView apc = (TextView) dialog.findViewById(R.id.apcEditText);
        apc.setEnabled(false);
        CheckBox coberturaApc = (CheckBox) dialog.findViewById(R.id.cobertura_apc);
        CheckBox coberturaApcConjuge50 = (CheckBox) dialog.findViewById(R.id.cobertura_apc_conjuge_50);
        CheckBox coberturaApcFilho = (CheckBox) dialog.findViewById(R.id.cobertura_apc_filho);
        coberturaApcFilho.setEnabled(false);
        Spinner coberturaApcFilhoValor = (Spinner) dialog.findViewById(R.id.cobertura_apc_filho_valor);
        coberturaApcFilhoValor.setEnabled(false);
        CheckBox coberturaApcIPA = (CheckBox) dialog.findViewById(R.id.cobertura_apc_ipa);
        // Reads the model through the context's application, so the dialog shows the model's
        // current contents, not any unsaved form state.
        MultiVidaModel mModel = ((SegUnimedApp)context.getApplicationContext()).getMultiVidaModel();
        // Carregar dados
        EditText pp = (EditText)dialog.findViewById(R.id.participantesEditText);
        if (mModel.getNumeroVidas() == 0)
            pp.setText("");
        else
            pp.setText(String.valueOf(mModel.getNumeroVidas()));
        pp.setEnabled(false);
        TextView ctv = (TextView)dialog.findViewById(R.id.capitalUniformeTextView);
        TextView ctdv = (TextView)dialog.findViewById(R.id.capitalSeguradoTotalTextView);
        TextView multiploTextView = (TextView) dialog.findViewById(R.id.multiploTextView);
        CheckBox capitalUniforme = (CheckBox) dialog.findViewById(R.id.capitalUniformeCheckBox);
        CheckBox capitaisDiversos = (CheckBox) dialog.findViewById(R.id.capitaisDiversosCheckBox);
        CheckBox multiploSalario = (CheckBox) dialog.findViewById(R.id.multiploSalarioCheckBox);
        CheckBox capitalEscalonado = (CheckBox) dialog.findViewById(R.id.capitalEscalonadoCheckBox);
        EditText capitalUniformEditText = (EditText)dialog.findViewById(R.id.capitalUniformeTextEdit);
        EditText multiploEditText = (EditText)dialog.findViewById(R.id.multiploEditText);
        EditText ct = (EditText)dialog.findViewById(R.id.capitalSeguradoTotalEditText);
        LinearLayout layoutCapitalEscalonado = (LinearLayout)dialog.findViewById(R.id.layoutCapitalEscalonado);
        final android.app.Dialog dd = dialog;
        capitalUniforme.setEnabled(false);
        capitaisDiversos.setEnabled(false);
        multiploSalario.setEnabled(false);
        capitalEscalonado.setEnabled(false);
        capitalUniformEditText.setEnabled(false);
        multiploEditText.setEnabled(false);
        ct.setEnabled(false);
        // Same branch rules as loadDataCapitais: a positive uniform capital comes first, then a
        // positive escalonado amount, which is split by whether the multiple is positive.
        if (mModel.getCapitalUniforme() > 0.0) {
            capitalUniforme.setChecked(true);
            capitalUniformEditText.setText(Mask.maskMoney(mModel.getCapitalUniforme()));
            capitalUniformEditText.setVisibility(View.VISIBLE);
            ctv.setVisibility(View.VISIBLE);
        }
        else if (mModel.getCapitalEscalonado() > 0.0) {
            capitaisDiversos.setChecked(true);
            if (mModel.getMultiploSalarial() > 0){
                multiploSalario.setChecked(true);
                multiploSalario.setVisibility(View.VISIBLE);
                multiploEditText.setText(String.valueOf(mModel.getMultiploSalarial()));
                multiploEditText.setVisibility(View.VISIBLE);
                multiploTextView.setVisibility(View.VISIBLE);
                ct.setVisibility(View.VISIBLE);
                ct.setText(Mask.maskMoney(mModel.getCapitalEscalonado()));
                ctdv.setVisibility(View.VISIBLE);
            }
            else {
                capitalEscalonado.setChecked(true);
                capitalEscalonado.setVisibility(View.VISIBLE);
                ct.setText(Mask.maskMoney(mModel.getCapitalEscalonado()));
                ct.setVisibility(View.VISIBLE);
                ctdv.setVisibility(View.VISIBLE);
                // In the escalonado branch, the layoutCapitalEscalonado container is also hidden
                // and disabled.
                layoutCapitalEscalonado.setVisibility(View.GONE);
                layoutCapitalEscalonado.setEnabled(false);
            }
        }
        Boolean coberturasVgContratadas = false;
        Boolean coberturasApcContratadas = false;
        // Same cover mapping as loadData, with labels read from the passed context's resources.
        for (Integer cover : mModel.getCoberturas()) {
            if (cover == MultiVidaCalc.Cover.MORTE.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorte.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.CONJUGE_IPA_100.ordinal() ||
                    cover == MultiVidaCalc.Cover.CONJUGE_IPA_50.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPAConjuge.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.CONJUGE_MORTE.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorteConjuge50.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.FILHOS_MORTE_10.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorteFilho.setChecked(true);
                coberturaMorteFilhoValorSpinner.setSelection(0);
                coberturaMorteFilho.setText(context.getString(R.string.hint_morte_filho).replace("%s", "10%"));
            }
            else if (cover == MultiVidaCalc.Cover.FILHOS_MORTE_25.ordinal()) {
                coberturasVgContratadas = true;
                coberturaMorteFilho.setChecked(true);
                coberturaMorteFilhoValorSpinner.setSelection(1);
                coberturaMorteFilho.setText(context.getString(R.string.hint_morte_filho).replace("%s", "25%"));
            }
            else if (cover == MultiVidaCalc.Cover.IEA.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIEA.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.IPA.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPA.setChecked(true);
                coberturaIPAValorSpinner.setSelection(0);
                coberturaIPA.setText(context.getString(R.string.hint_IPA));
            }
            else if (cover == MultiVidaCalc.Cover.IPA200.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPA.setChecked(true);
                coberturaIPAValorSpinner.setSelection(1);
                coberturaIPA.setText(context.getString(R.string.hint_IPA_200));
            }
            else if (cover == MultiVidaCalc.Cover.IPDF.ordinal()) {
                coberturasVgContratadas = true;
                coberturaIPDF.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.MORTE_ACIDENTAL.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApc.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.MORTE_ACIDENTAL_CONJUGE_50.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcConjuge50.setChecked(true);
            }
            else if (cover == MultiVidaCalc.Cover.APC_FILHOS_MORTE_10.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcFilho.setChecked(true);
                coberturaApcFilhoValor.setSelection(0);
                coberturaApcFilho.setText(context.getString(R.string.hint_morte_acidental_filho).replace("%s", "10%"));
            }
            else if (cover == MultiVidaCalc.Cover.APC_FILHOS_MORTE_25.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcFilho.setChecked(true);
                coberturaApcFilhoValor.setSelection(1);
                coberturaApcFilho.setText(context.getString(R.string.hint_morte_acidental_filho).replace("%s", "25%"));
            }
            else if (cover == MultiVidaCalc.Cover.MORTE_ACIDENTAL_IPA.ordinal()) {
                coberturasApcContratadas = true;
                coberturaApcIPA.setChecked(true);
            }
        }
        if (coberturasVgContratadas) {
            vidaGrupo.setText(context.getString(R.string.contratada));
            coberturasVG.setVisibility(View.VISIBLE);
        }
        if (coberturasApcContratadas) {
            apc.setText(context.getString(R.string.contratada));
            coberturasAPC.setVisibility(View.VISIBLE);
        }
        // Desabilitar tudo
        for (int i = 0; i < coberturasAPC.getChildCount(); i++)
            coberturasAPC.getChildAt(i).setEnabled(false);
        // Every direct child of both cover groups is disabled after loading, so the loaded checks
        // stay visible but cannot be changed.
        for (int i = 0; i < coberturasVG.getChildCount(); i++)
            coberturasVG.getChildAt(i).setEnabled(false);
        // OK only dismisses the dialog and nothing is saved; the cancel button is hidden.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dd.dismiss();
            }
        });
        cancelButton.setVisibility(View.GONE);
        dialog.show();
    }

    // Dialog para opcao de coberturas e apc
    private void showScrollDialog(ArrayList<String> options, final TextView tv) {
        // The chooser title is looked up from the selector view, so VG and APC each get their own
        // title.
        final ScrollSelectionDialog dialog =
                new ScrollSelectionDialog(this,
                        options,
                        DialogTitles.getInstance((getApplicationContext())).getTitle(tv).toString());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // An empty selection leaves the selector text and both groups unchanged.
                if (! dialog.getSelectedItem().isEmpty()) {
                    tv.setText(dialog.getSelectedItem());
                    // The view id tells the two selectors apart. Choosing the not-contracted label
                    // resets all seven VG boxes, both labels and both spinners to index 0 and
                    // hides the group; any other choice shows it.
                    if (tv.getId() == R.id.vidaGrupoEditText) {
                        if (tv.getText().toString().equals(getString(R.string.nao_contratada))) {
                            // Spouse death is unchecked before titular death; its listener also
                            // clears child death and spouse IPA.
                            coberturaMorteConjuge50.setChecked(false);
                            coberturaMorte.setChecked(false);
                            coberturaMorteFilho.setText(getString(R.string.hint_morte_filho).replace("%s", "10%"));
                            coberturaMorteFilho.setChecked(false);
                            coberturaMorteFilhoValorSpinner.setSelection(0);
                            coberturaIEA.setChecked(false);
                            coberturaIPA.setText(getString(R.string.hint_IPA));
                            coberturaIPA.setChecked(false);
                            coberturaIPAValorSpinner.setSelection(0);
                            coberturaIPAConjuge.setChecked(false);
                            coberturaIPDF.setChecked(false);
                            coberturasVG.setVisibility(View.GONE);
                        } else
                            coberturasVG.setVisibility(View.VISIBLE);
                    }
                    if (tv.getId() == R.id.apcEditText) {
                        // For APC, the not-contracted label clears the spouse, child and IPA
                        // accidental options, resets the child label and spinner, and hides the
                        // group; any other choice shows it.
                        if (tv.getText().toString().equals(getString(R.string.nao_contratada))) {
                            coberturaApcConjuge50.setChecked(false);
                            coberturaApcFilho.setText(getString(R.string.hint_morte_acidental_filho).replace("%s", "10%"));
                            coberturaApcFilho.setChecked(false);
                            coberturaApcFilhoValor.setSelection(0);
                            coberturaApcIPA.setChecked(false);
                            coberturasAPC.setVisibility(View.GONE);
                        } else
                            coberturasAPC.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Selector text and group visibility update only when this dialog is dismissed.
        dialog.show();
    }
}
