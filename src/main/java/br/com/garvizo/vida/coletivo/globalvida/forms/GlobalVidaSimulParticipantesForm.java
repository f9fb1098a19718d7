/*
 * Lets the user edit the participant count, total insured capital and the VG and APC covers held
 * in the application's GlobalVidaModel, and also offers a static read-only view of the same data.
 * onCreate fetches the model, binds the views, wires listeners that keep dependent checkboxes and
 * spinners consistent, and loadData turns the model's stored cover ordinals into checked boxes.
 * Each group is switched between contracted and not contracted through a ScrollSelectionDialog,
 * and its dismiss handler clears and hides that group's covers. OK runs checkData and, only if
 * every rule passes, saveData rewrites the model's count, capital and cover list and finishes with
 * result code 2; Back finishes with RESULT_CANCELED.
 */
package br.com.garvizo.vida.coletivo.globalvida.forms;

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
import br.com.garvizo.calc.GlobalVidaCalc;
import br.com.garvizo.calc.GlobalVidaCalc.Cover;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Listeners;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.coletivo.globalvida.CheckDataGlobal;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Form screen built on FormActivity2; the view fields below belong to the layout inflated in
 * onCreate, while showViewDialog builds its own local copies of them from a dialog.
 */
public class GlobalVidaSimulParticipantesForm extends FormActivity2 {

    /**
     * Fetched from the application object in onCreate; saveData changes this object in place and
     * never replaces the reference.
     */
    GlobalVidaModel mModel;
    EditText mParticipantes, mCapitalSegurado;
    LinearLayout coberturasVG, coberturasAPC;
    /**
     * Declared as Button but passed as TextView, so the calls resolve to the TextView overload of
     * showScrollDialog; their text, compared with R.string.contratada, is the only record of
     * whether each group is contracted.
     */
    Button vidaGrupo, apc;
    CheckBox coberturaIEA, coberturaIPA, coberturaIPDF;
    CheckBox coberturaMorte, coberturaMorteConjuge50, coberturaMorteFilho, coberturaApc, coberturaApcIPA,
            coberturaApcConjuge50, coberturaApcFilho;
    /**
     * Each spinner chooses between two variants by position only: position 0 means the first
     * variant (IPA, 10% child) and any other position the second (IPA200, 25% child); only the
     * mismatch message in checkData reads an item's value.
     */
    Spinner coberturaIPAValorSpinner, coberturaMorteFilhoValorSpinner, coberturaApcFilhoValor;

    private ArrayList<Integer> coberturas = new ArrayList<>();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_global_vida_simul_participantes_form );

        findViewById(R.id.vidaGrupoEditText).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onClickContratarVG( (TextView) v );
            }
        } );

        findViewById(R.id.apcEditText).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onClickContratarAPC( (TextView) v );
            }
        } );

        // loadData needs mModel, so it is assigned before loadData runs; the cast requires the
        // application class to be SegUnimedApp.
        mModel = ((SegUnimedApp)getApplication()).getGlobalVidaModel();
        // configListeners and loadData dereference the view fields, so those must be bound first;
        // loadData runs after configListeners, so its setChecked calls fire the dependency
        // listeners and enable the related boxes and spinners.
        configUiObjects();
        configListeners();
        loadData();
    }

    /**
     * Binds the view fields that every other instance method uses; the three value spinners start
     * disabled and become usable only through their checkbox listeners, including when loadData
     * checks those boxes.
     */
    @Override
    protected void configInputObjects() {
        mParticipantes = (EditText)findViewById(R.id.participantesEditText);
        mCapitalSegurado = (EditText)findViewById(R.id.capitalSeguradoTotalEditText);

        coberturasVG = (LinearLayout)findViewById(R.id.coberturas_vg);
        vidaGrupo = (Button)findViewById(R.id.vidaGrupoEditText);
        coberturaIEA = (CheckBox)findViewById(R.id.cobertura_iea);
        coberturaIPA = (CheckBox)findViewById(R.id.cobertura_ipa);
        coberturaIPAValorSpinner = (Spinner)findViewById(R.id.cobertura_ipa_valor);
        coberturaIPAValorSpinner.setEnabled(false);
        coberturaIPDF = (CheckBox)findViewById(R.id.cobertura_ipdf);
        coberturaMorte = (CheckBox)findViewById(R.id.cobertura_morte);
        coberturaMorteConjuge50 = (CheckBox)findViewById(R.id.cobertura_morte_conjuge_50);
        coberturaMorteFilho = (CheckBox)findViewById(R.id.cobertura_morte_filho);
        coberturaMorteFilhoValorSpinner= (Spinner) findViewById(R.id.cobertura_morte_filho_valor);
        coberturaMorteFilhoValorSpinner.setEnabled(false);
        coberturasAPC = (LinearLayout)findViewById(R.id.coberturas_apc);
        apc = (Button)findViewById(R.id.apcEditText);
        coberturaApc = (CheckBox)findViewById(R.id.cobertura_apc);
        coberturaApcConjuge50 = (CheckBox) findViewById(R.id.cobertura_apc_conjuge_50);
        coberturaApcFilho = (CheckBox) findViewById(R.id.cobertura_apc_filho);
        coberturaApcFilhoValor = (Spinner) findViewById(R.id.cobertura_apc_filho_valor);
        coberturaApcFilhoValor.setEnabled(false);
        coberturaApcIPA = (CheckBox)findViewById(R.id.cobertura_apc_ipa);

     }

    /**
     * Installs input handling and the listeners that tie covers together: a parent box enables its
     * dependants and clears them when unchecked, a child box enables its value spinner, and
     * spinner choices rewrite the box labels. Programmatic setChecked also fires these listeners
     * when the state changes, so unchecking a parent cascades down the chain.
     */
    private void configListeners() {
        // The money mask formats the capital while it is typed; checkData and saveData parse it
        // back with Formatter.currency.
        mCapitalSegurado.addTextChangedListener( Mask.getMoneyMask( mCapitalSegurado ) );
        mCapitalSegurado.setOnFocusChangeListener( Listeners.getForceKeyboardListener( this ) );
        coberturaIPA.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener (){

            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                coberturaIPAValorSpinner.setEnabled( b );
            }
        } );
        // Only the label follows the spinner here; the cover actually saved is chosen again from
        // the spinner position in saveData.
        coberturaIPAValorSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int position, long id ) {
                // Position 0 labels the box with the plain IPA text and any other position with
                // the IPA 200 text; saveData uses the same test to choose between Cover.IPA and
                // Cover.IPA200.
                if( position == 0 ) {
                    coberturaIPA.setText(getString(R.string.hint_IPA));
                } else {
                    coberturaIPA.setText(getString(R.string.hint_IPA_200));
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {

            }
        } );
        coberturaMorteFilhoValorSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int position, long id ) {
                if( position == 0 ) {
                    // The template holds a literal %s that is replaced with plain text rather than
                    // formatted; for example position 1 puts 25% into the label, matching
                    // FILHOS_MORTE_25 in saveData.
                    coberturaMorteFilho.setText( getString(R.string.hint_morte_filho).replace( "%s", "10%" ) );
                } else {
                    coberturaMorteFilho.setText( getString( R.string.hint_morte_filho ).replace( "%s", "25%" ) );
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {

            }
        } );

        coberturaApcFilhoValor.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int position, long id ) {
                if( position == 0 ) {
                    // Same 10% or 25% labelling as the VG child cover, kept in step with
                    // APC_FILHOS_MORTE_10 and APC_FILHOS_MORTE_25 in saveData.
                    coberturaApcFilho.setText( getString(R.string.hint_morte_acidental_filho).replace( "%s", "10%" ) );
                } else {
                    coberturaApcFilho.setText( getString( R.string.hint_morte_acidental_filho ).replace( "%s", "25%" ) );
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {

            }
        } );

        // Checking Morte enables both the spouse and child boxes, even while the spouse box stays
        // unchecked. Unchecking it clears both: unchecking the spouse box fires that box's own
        // listener, which then unchecks the child box and disables the child spinner.
        coberturaMorte.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener (){

            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                coberturaMorteConjuge50.setEnabled( b );
                coberturaMorteFilho.setEnabled( b );
                if( !b ) {
                    coberturaMorteConjuge50.setChecked( b );
                    coberturaMorteFilho.setChecked( b );
                }
            }
        } );

        // The spouse box gates the child box; unchecking it also unchecks the child and disables
        // the child spinner directly.
        coberturaMorteConjuge50.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                coberturaMorteFilho.setEnabled( b );
                if( !b ) {
                    coberturaMorteFilho.setChecked( b );
                    coberturaMorteFilhoValorSpinner.setEnabled( b );
                }
            }
        } );

        // Only the spinner's enabled state follows this box; its selection is kept, so checking
        // the box again restores the last chosen percentage.
        coberturaMorteFilho.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener (){

            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                coberturaMorteFilhoValorSpinner.setEnabled( b );
            }
        } );

        coberturaApc.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener (){

            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                if( b ) {
                    coberturaIEA.setChecked( false );
                    coberturaIPA.setChecked( false );
                    coberturaIPDF.setChecked( false );
                    coberturaMorte.setChecked( false );
                    coberturaMorteConjuge50.setChecked( false );
                    coberturaMorteFilho.setChecked( false );
                }
            }
        } );

        // Same pairing as the VG child cover: the APC child percentage can be changed only while
        // the APC child box is checked.
        coberturaApcFilho.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                coberturaApcFilhoValor.setEnabled( b );
            }
        } );

        // Mirror of the VG spouse rule for the accidental-death spouse and child covers.
        coberturaApcConjuge50.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                coberturaApcFilho.setEnabled( b );
                if( !b ) {
                    coberturaApcFilho.setChecked( b );
                    coberturaApcFilhoValor.setEnabled( b );
                }
            }
        } );

        // The accidental-death box enables or clears the APC spouse and child boxes in the same
        // way Morte does for VG.
        coberturaApc.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener () {

            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
                coberturaApcConjuge50.setEnabled( b );
                coberturaApcFilho.setEnabled( b );
                if( !b ) {
                    coberturaApcConjuge50.setChecked( b );
                    coberturaApcFilho.setChecked( b );
                }
            }
        } );

        // Opens the contracted or not-contracted picker for the group.
        vidaGrupo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onClickContratarVG( (TextView) v );
            }
        } );

        apc.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onClickContratarAPC( (TextView) v );
            }
        } );

        // Gaining focus also opens the picker, so moving focus onto the button shows it without a
        // click; losing focus does nothing.
        vidaGrupo.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View v, boolean hasFocus ) {
                if(hasFocus) {
                    onClickContratarVG( (TextView) v );
                }
            }
        } );

        apc.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View v, boolean hasFocus ) {
                if(hasFocus){
                    onClickContratarAPC( (TextView) v );
                }
            }
        } );

        // Nothing is written to the model until saveData, so Back discards every edit made on this
        // screen.
        findViewById( R.id.okButton ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                saveData();
            }
        } );
        findViewById( R.id.backButton ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                setResult( Activity.RESULT_CANCELED );
                finish();
            }
        } );
    }

    /**
     * Both pickers offer the same two literal options; because the argument is typed TextView, the
     * call goes to the overload that also shows, hides and resets the group's covers.
     */
    public void onClickContratarVG( TextView textView ) {
        ArrayList<String> options = new ArrayList<>();
        options.add( "Não Contratada" );
        options.add( "Contratada" );

        showScrollDialog( options, textView );
    }

    public void onClickContratarAPC( TextView textView ) {
        ArrayList<String> options = new ArrayList<>();
        options.add( "Não Contratada" );
        options.add( "Contratada" );

        showScrollDialog( options, textView );
    }

    /**
     * Copies the model into the views. Each stored cover ordinal checks its box, sets the spinner
     * position and label for two-variant covers, and marks its group as contracted. A group with
     * no stored covers keeps the layout's default button text and visibility. Example: a list
     * holding MORTE and FILHOS_MORTE_25 checks Morte and the child box, selects spinner position 1
     * with the 25% label, sets the VG button to contratada and shows coberturasVG.
     */
    private void loadData() {
        // Zero participants shows an empty field instead of 0.
        if( mModel.getNumeroVidas() == 0 ) {
            mParticipantes.setText( "" );
        } else {
            mParticipantes.setText( String.valueOf( mModel.getNumeroVidas() ) );
        }

        // Masked every time, unlike showViewDialog, which fills the field only when the capital is
        // above zero.
        mCapitalSegurado.setText( Mask.maskMoney( mModel.getCapitalSegurado() ) );

        boolean contVG = false;
        boolean contAPC = false;

        if( (mModel != null) && (mModel.getCoberturas() != null) ) {
            for (Integer cobertura : mModel.getCoberturas()) {
                // cobertura is unboxed here, so == compares values. Covers are stored as Cover
                // ordinals, so their meaning depends on the enum's declaration order; saveData
                // writes the same ordinals, and inserting or reordering constants in Cover would
                // change what stored values mean.
                if (cobertura == Cover.MORTE.ordinal()) {
                    coberturaMorte.setChecked(true);
                    contVG = true;
                }
                else if(cobertura == Cover.CONJUGE_MORTE.ordinal() ) {
                    coberturaMorteConjuge50.setChecked(true);
                    contVG = true;
                } else if( cobertura == Cover.FILHOS_MORTE_10.ordinal() ){
                    coberturaMorteFilho.setChecked(true);
                    coberturaMorteFilhoValorSpinner.setSelection(0);
                    coberturaMorteFilho.setText( getString(R.string.hint_morte_filho).replace( "%s", "10%" ) );
                    contVG = true;
                } else if( cobertura == Cover.FILHOS_MORTE_25.ordinal() ) {
                    coberturaMorteFilho.setChecked(true);
                    coberturaMorteFilhoValorSpinner.setSelection(1);
                    coberturaMorteFilho.setText( getString( R.string.hint_morte_filho ).replace( "%s", "25%" ) );
                    contVG = true;
                }else if( cobertura == Cover.IEA.ordinal() ) {
                    coberturaIEA.setChecked(true);
                    contVG = true;
                }else if(cobertura == Cover.IPA.ordinal()) {
                    coberturaIPA.setChecked(true);
                    coberturaIPAValorSpinner.setSelection( 0 );
                    coberturaIPA.setText( getString( R.string.hint_IPA ) );
                    contVG = true;
                }else if( cobertura == Cover.IPA200.ordinal() ) {
                    coberturaIPA.setChecked( true );
                    coberturaIPAValorSpinner.setSelection( 1 );
                    coberturaIPA.setText( getString( R.string.hint_IPA_200 ) );
                    contVG = true;
                } else if( cobertura == Cover.IPDF.ordinal() ) {
                    coberturaIPDF.setChecked(true);
                    contVG = true;
                } else if( cobertura == Cover.MORTE_ACIDENTAL.ordinal() ) {
                    coberturaApc.setChecked(true);
                    contAPC = true;
                } else if( cobertura == Cover.MORTE_ACIDENTAL_CONJUGE_50.ordinal() ) {
                    coberturaApcConjuge50.setChecked(true);
                    contAPC = true;
                } else if( cobertura == Cover.APC_FILHOS_MORTE_10.ordinal() ) {
                    coberturaApcFilho.setChecked(true);
                    coberturaApcFilhoValor.setSelection( 0 );
                    coberturaApcFilho.setText( getString(R.string.hint_morte_acidental_filho).replace( "%s", "10%" ) );
                    contAPC = true;
                } else if( cobertura == Cover.APC_FILHOS_MORTE_25.ordinal() ) {
                    coberturaApcFilho.setChecked(true);
                    coberturaApcFilhoValor.setSelection( 1 );
                    coberturaApcFilho.setText( getString(R.string.hint_morte_acidental_filho).replace( "%s", "25%" ) );
                    contAPC = true;
                } else if( cobertura == Cover.MORTE_ACIDENTAL_IPA.ordinal() ) {
                    coberturaApcIPA.setChecked( true );
                    contAPC = true;
                }
            }
            if( contVG ) {
                vidaGrupo.setText( getString( R.string.contratada ) );
                coberturasVG.setVisibility( View.VISIBLE );
            }
            if( contAPC ) {
                apc.setText( getString( R.string.contratada ) );
                coberturasAPC.setVisibility( View.VISIBLE );
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, so at most one alert is shown.
     * CheckDataGlobal signals failure by throwing; an exception whose message is null or empty
     * fails silently with no alert.
     */
    private boolean checkData() {
        CheckDataGlobal chk = CheckDataGlobal.getInstance(this);

        try {
            // Each check runs only if the previous one returned without throwing;
            // Formatter.currency is inside the try, so a capital that cannot be parsed is handled
            // like any other failed check.
            chk.checkMandatory( mParticipantes.getText().toString(),
                    DialogTitles.getInstance( this ).getTitle( mParticipantes ) );
            chk.checkNumVidas(mParticipantes.getText().toString());
            chk.checkMandatory( mCapitalSegurado.getText().toString(),
                    DialogTitles.getInstance( this ).getTitle( mCapitalSegurado ) );
            chk.checkPremioMax(mParticipantes.getText().toString(), Formatter.currency(mCapitalSegurado.getText().toString()));


        } catch( Exception e ) {
            if( e.getMessage() == null || e.getMessage().length() == 0 ) {
                return false;
            } else {
                new AlertDialog( this, e.getMessage(), getString( R.string.seguros_unimed ) ).show();
                return false;
            }
        }

        // The listeners allow the child box to be checked while the spouse box is unchecked,
        // because Morte alone enables it, so the rule that a spouse cover must come before a child
        // cover is enforced here for VG and just below for APC.
        if(!(coberturaMorteConjuge50.isChecked()) && coberturaMorteFilho.isChecked()) {
            new AlertDialog( this, "Não é permitido contratar Morte Filho se a cobertura Morte Cônjuge não estiver contratada", getString( R.string.seguros_unimed ) ).show();
            return false;
        }

        if(!(coberturaApcConjuge50.isChecked()) && coberturaApcFilho.isChecked()) {
            new AlertDialog( this, "Não é permitido contratar Morte Acidental Filho se a cobertura Morte Acidental Cônjuge não estiver contratada", getString( R.string.seguros_unimed ) ).show();
            return false;
        }

        // When both child covers are chosen, their percentages must match. The VG spinner is moved
        // to the APC position before returning false, so the user sees the corrected value and a
        // second OK passes this rule. Example: VG at position 0 (10%) and APC at position 1 (25%)
        // sets VG to 1, and the message names the APC spinner's selected item.
        if( coberturaMorteFilho.isChecked() && coberturaApcFilho.isChecked() ) {
            if( coberturaApcFilhoValor.getSelectedItemPosition() != coberturaMorteFilhoValorSpinner.getSelectedItemPosition() ) {
                coberturaMorteFilhoValorSpinner.setSelection( coberturaApcFilhoValor.getSelectedItemPosition() );
                new AlertDialog( this, "Não é permitido contratar Morte Filho (VG) com porcentagem diferente de Morte Acidental Filho (APC). A contratação de Morte Filho (VG) será alterada para "
                        +coberturaApcFilhoValor.getSelectedItem().toString(),getString( R.string.seguros_unimed ) ).show();
                return false;
            }

        }

        // At least one group must read as contracted. The test uses the button text, and the
        // picker writes its literal option text, so the contratada resource must equal that
        // literal for a group to count.
        if(!(vidaGrupo.getText().equals(getString(R.string.contratada)) || apc.getText().equals(getString(R.string.contratada)))){
            new AlertDialog( this, "É obrigatório contratar ao menos uma das opções \"Vida em Grupo – VG\" ou \"Acidentes Pessoais Coletivo – APC\"", getString( R.string.seguros_unimed ) ).show();
            return false;
        }
        return true;
    }

    /**
     * Writes the form into the model only after checkData succeeds, then finishes the activity.
     * The cover list is cleared and rebuilt from the checked boxes, so covers that are unchecked
     * in the form are dropped.
     */
    private void saveData() {
        if( !checkData() ) {
            return;
        }

        // Long.parseLong throws NumberFormatException for text that is not a plain integer, and
        // this call is outside any try.
        mModel.setNumeroVidas( Long.parseLong( mParticipantes.getText().toString() ) );

        // A capital that cannot be parsed is only logged; the model keeps its previous capital and
        // saving continues.
        try {
            mModel.setCapitalSegurado( Formatter.currency( mCapitalSegurado.getText().toString() ) );
        } catch( Exception e ) {
            e.printStackTrace();
        }

        // Clearing first makes the rebuilt list reflect only the current form; without it, covers
        // from an earlier save would accumulate.
        mModel.removeAllCobertura();

        // Group membership comes from the button text, not from the boxes, so boxes of a group
        // shown as not contracted are never added even if they are still checked.
        if(vidaGrupo.getText().equals( getString( R.string.contratada ) )) {

            if( coberturaMorte.isChecked() ) {
                mModel.addCobertura( Cover.MORTE.ordinal() );
            }
            if(coberturaIEA.isChecked()) {
                mModel.addCobertura( Cover.IEA.ordinal());
            }
            if( coberturaIPA.isChecked() ) {
                if( coberturaIPAValorSpinner.getSelectedItemPosition() == 0 ) {
                    mModel.addCobertura( Cover.IPA.ordinal() );
                } else {
                    mModel.addCobertura( Cover.IPA200.ordinal() );
                }
            }
            if( coberturaIPDF.isChecked() ) {
                mModel.addCobertura( Cover.IPDF.ordinal() );
            }
            if( coberturaMorteConjuge50.isChecked() ) {
                mModel.addCobertura( Cover.CONJUGE_MORTE.ordinal() );
            }
            if( coberturaMorteFilho.isChecked() ) {
                if( coberturaMorteFilhoValorSpinner.getSelectedItemPosition() == 0 ) {
                    mModel.addCobertura( Cover.FILHOS_MORTE_10.ordinal() );
                } else {
                    mModel.addCobertura( Cover.FILHOS_MORTE_25.ordinal() );
                }
            }

        } else {

            // When VG is not contracted, several related model fields that this screen does not
            // edit are reset to the not-contracted text and to zero capital or quantity.
            mModel.setMorteComplementar(this.getString(R.string.nao_contratada));
            mModel.setCapitalMorteComplementar(0.0D);
            mModel.setCestaBasica(this.getString(R.string.nao_contratada));
            mModel.setCapitalCestaBasica(0.0D);
            mModel.setQtdCestaBasica(0);
            mModel.setAuxilioFuneral(this.getString(R.string.nao_contratada));
            mModel.setCapitalAuxilioFuneral(0.0D);

        }

        // APC covers are added after the VG ones, in this fixed order, into the same list.
        if(apc.getText().equals( getString( R.string.contratada ) )) {

            if( coberturaApc.isChecked() ) {
                mModel.addCobertura( Cover.MORTE_ACIDENTAL.ordinal() );
            }
            if(coberturaApcIPA.isChecked()) {
                mModel.addCobertura( Cover.MORTE_ACIDENTAL_IPA.ordinal() );
            }
            if( coberturaApcConjuge50.isChecked() ) {
                mModel.addCobertura( Cover.MORTE_ACIDENTAL_CONJUGE_50.ordinal() );
            }
            if( coberturaApcFilho.isChecked() ) {
                if( coberturaApcFilhoValor.getSelectedItemPosition() == 0 ) {
                    mModel.addCobertura( Cover.APC_FILHOS_MORTE_10.ordinal() );
                } else {
                    mModel.addCobertura( Cover.APC_FILHOS_MORTE_25.ordinal() );
                }
            }

        } else {

            // For APC only the MAComplementar text and capital pair is reset.
            mModel.setMAComplementar(this.getString(R.string.nao_contratada));
            mModel.setCapitalMAComplementar(0.0D);

        }

        // 2 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so a caller that needs to tell a
        // save from a cancel has to compare against 2.
        setResult( 2 );
        finish();

    }

    /**
     * Static read-only preview: inflates the form layout into a full-height Dialog, hides the
     * toolbar and the Back button, fills the views from the application's model using the same
     * mapping as loadData, disables the inputs, and OK only dismisses. None of the configListeners
     * listeners are attached, so setChecked here triggers no dependency cascade and nothing is
     * written back to the model.
     */
    public static void showViewDialog(final Context context) {

        // Declared final so the anonymous OK listener can reference it; dialog is only an alias of
        // the same object.
        final Dialog dialogRef = new Dialog( context, R.style.FullHeightDialog );
        Dialog dialog = dialogRef;

        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.activity_global_vida_simul_participantes_form );

        Toolbar t = (Toolbar) dialog.findViewById( R.id.toolbar );
        t.setVisibility( View.GONE );

        EditText mParticipantes, mCapitalSegurado;
        mParticipantes = (EditText)dialog.findViewById(R.id.participantesEditText);
        mCapitalSegurado = (EditText)dialog.findViewById(R.id.capitalSeguradoTotalEditText);

        GlobalVidaModel mModel;
        // Requires the context's application object to be SegUnimedApp.
        mModel = ((SegUnimedApp)context.getApplicationContext()).getGlobalVidaModel();
        if (mModel.getNumeroVidas() == 0) {
            mParticipantes.setText("");
        } else {
            mParticipantes.setText(String.valueOf(mModel.getNumeroVidas()));
        }
        // The capital is set only when above zero; otherwise the field keeps whatever the layout
        // gives it.
        if (mModel.getCapitalSegurado() > 0) {
            mCapitalSegurado.setText(Mask.maskMoney(mModel.getCapitalSegurado()));
        }

        mParticipantes.setEnabled( false );
        mCapitalSegurado.setEnabled( false );

        LinearLayout coberturasVG, coberturasAPC;
        // Typed as TextView because only setText and setEnabled are needed; the activity's code
        // treats these same ids as Buttons, which are TextViews.
        TextView vidaGrupo, apc;
        CheckBox coberturaIEA, coberturaIPA, coberturaIPDF;
        CheckBox coberturaMorte, coberturaMorteConjuge50, coberturaMorteFilho, coberturaApc, coberturaApcIPA, coberturaApcConjuge50, coberturaApcFilho;
        Spinner coberturaIPAValorSpinner, coberturaMorteFilhoValorSpinner, coberturaApcFilhoValor;

        coberturasVG = (LinearLayout)dialog.findViewById(R.id.coberturas_vg);
        vidaGrupo = (TextView)dialog.findViewById(R.id.vidaGrupoEditText);
        vidaGrupo.setEnabled( false );
        coberturaIEA = (CheckBox)dialog.findViewById(R.id.cobertura_iea);
        coberturaIPA = (CheckBox)dialog.findViewById(R.id.cobertura_ipa);
        coberturaIPA.setEnabled( false );
        coberturaIPAValorSpinner = (Spinner)dialog.findViewById(R.id.cobertura_ipa_valor);
        coberturaIPAValorSpinner.setEnabled(false);
        coberturaIPDF = (CheckBox)dialog.findViewById(R.id.cobertura_ipdf);
        coberturaMorte = (CheckBox)dialog.findViewById(R.id.cobertura_morte);
        coberturaMorteConjuge50 = (CheckBox)dialog.findViewById(R.id.cobertura_morte_conjuge_50);
        coberturaMorteFilho = (CheckBox)dialog.findViewById(R.id.cobertura_morte_filho);
        coberturaMorteFilhoValorSpinner= (Spinner) dialog.findViewById(R.id.cobertura_morte_filho_valor);
        coberturaMorteFilhoValorSpinner.setEnabled(false);
        coberturasAPC = (LinearLayout)dialog.findViewById(R.id.coberturas_apc);
        apc = (TextView)dialog.findViewById(R.id.apcEditText);
        apc.setEnabled( false );
        coberturaApc = (CheckBox)dialog.findViewById(R.id.cobertura_apc);
        coberturaApcConjuge50 = (CheckBox) dialog.findViewById(R.id.cobertura_apc_conjuge_50);
        coberturaApcFilho = (CheckBox) dialog.findViewById(R.id.cobertura_apc_filho);
        coberturaApcFilho.setEnabled( false );
        coberturaApcFilhoValor = (Spinner) dialog.findViewById(R.id.cobertura_apc_filho_valor);
        coberturaApcFilhoValor.setEnabled(false);
        coberturaApcIPA = (CheckBox)dialog.findViewById(R.id.cobertura_apc_ipa);

        boolean contVG = false;
        boolean contAPC = false;

        // Same ordinal-to-view mapping as loadData; a change to one of them must be repeated in
        // the other.
        for (Integer cobertura : mModel.getCoberturas()) {
            if (cobertura == GlobalVidaCalc.Cover.MORTE.ordinal()) {
                coberturaMorte.setChecked(true);
                contVG = true;
            }
            else if(cobertura == GlobalVidaCalc.Cover.CONJUGE_MORTE.ordinal() ) {
                coberturaMorteConjuge50.setChecked(true);
                contVG = true;
            } else if( cobertura == GlobalVidaCalc.Cover.FILHOS_MORTE_10.ordinal() ){
                coberturaMorteFilho.setChecked(true);
                coberturaMorteFilhoValorSpinner.setSelection(0);
                coberturaMorteFilho.setText( context.getString(R.string.hint_morte_filho).replace( "%s", "10%" ) );
                contVG = true;
            } else if( cobertura == GlobalVidaCalc.Cover.FILHOS_MORTE_25.ordinal() ) {
                coberturaMorteFilho.setChecked(true);
                coberturaMorteFilhoValorSpinner.setSelection(1);
                coberturaMorteFilho.setText( context.getString( R.string.hint_morte_filho ).replace( "%s", "25%" ) );
                contVG = true;
            }else if( cobertura == GlobalVidaCalc.Cover.IEA.ordinal() ) {
                coberturaIEA.setChecked(true);
                contVG = true;
            }else if(cobertura == GlobalVidaCalc.Cover.IPA.ordinal()) {
                coberturaIPA.setChecked(true);
                coberturaIPAValorSpinner.setSelection( 0 );
                coberturaIPA.setText( context.getString( R.string.hint_IPA ) );
                contVG = true;
            }else if( cobertura == GlobalVidaCalc.Cover.IPA200.ordinal() ) {
                coberturaIPA.setChecked( true );
                coberturaIPAValorSpinner.setSelection( 1 );
                coberturaIPA.setText( context.getString( R.string.hint_IPA_200 ) );
                contVG = true;
            } else if( cobertura == GlobalVidaCalc.Cover.IPDF.ordinal() ) {
                coberturaIPDF.setChecked(true);
                contVG = true;
            } else if( cobertura == GlobalVidaCalc.Cover.MORTE_ACIDENTAL.ordinal() ) {
                coberturaApc.setChecked(true);
                contAPC = true;
            } else if( cobertura == GlobalVidaCalc.Cover.MORTE_ACIDENTAL_CONJUGE_50.ordinal() ) {
                coberturaApcConjuge50.setChecked(true);
                contAPC = true;
            } else if( cobertura == GlobalVidaCalc.Cover.APC_FILHOS_MORTE_10.ordinal() ) {
                coberturaApcFilho.setChecked(true);
                coberturaApcFilhoValor.setSelection( 0 );
                coberturaApcFilho.setText( context.getString(R.string.hint_morte_acidental_filho).replace( "%s", "10%" ) );
                contAPC = true;
            } else if( cobertura == GlobalVidaCalc.Cover.APC_FILHOS_MORTE_25.ordinal() ) {
                coberturaApcFilho.setChecked(true);
                coberturaApcFilhoValor.setSelection( 1 );
                coberturaApcFilho.setText( context.getString(R.string.hint_morte_acidental_filho).replace( "%s", "25%" ) );
                contAPC = true;
            } else if( cobertura == GlobalVidaCalc.Cover.MORTE_ACIDENTAL_IPA.ordinal() ) {
                coberturaApcIPA.setChecked( true );
                contAPC = true;
            }

        }


        if( contVG ) {
            vidaGrupo.setText( context.getString( R.string.contratada ) );
            coberturasVG.setVisibility( View.VISIBLE );
        }
        if( contAPC ) {
            apc.setText( context.getString( R.string.contratada ) );
            coberturasAPC.setVisibility( View.VISIBLE );
        }

        // ViewGroup.setEnabled does not cascade to descendants, so each direct child is disabled
        // one by one; views nested deeper inside a child are not reached by these loops.
        for( int i = 0; i < coberturasAPC.getChildCount(); i++ ) {
            View view = coberturasAPC.getChildAt( i );
            view.setEnabled( false );
        }
        for( int i = 0; i < coberturasVG.getChildCount(); i++ ) {
            View view = coberturasVG.getChildAt( i );
            view.setEnabled( false );
        }

        dialogRef.findViewById( R.id.okButton ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dialogRef.dismiss();
            }
        } );
        // With Back hidden, OK is the only button in the form that closes the preview.
        dialogRef.findViewById( R.id.backButton ).setVisibility( View.GONE );

        dialogRef.show();
    }

    private void showScrollDialog( List<String> list, final EditText v ) {
        String title = DialogTitles.getInstance( this ).getTitle( v );
        final ScrollSelectionDialog dialog = new ScrollSelectionDialog( this, list, title );
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss( DialogInterface dialogInterface ) {
                if( dialog.getSelectedItem().isEmpty() ) {
                    return;
                }
                v.setText( dialog.getSelectedItem() );
                int id = v.getNextFocusDownId();
                if( id == -1 ) {
                    return;
                }
                EditText edit = (EditText)findViewById( id );
                if( edit.isEnabled() ) {
                    edit.requestFocus();
                }
            }
        } );
        dialog.show();
    }

    /**
     * Shows the two-option picker titled by DialogTitles for the view and applies the choice when
     * the dialog is dismissed. An empty selected item means the dialog closed without a choice,
     * and the view is left unchanged. Choosing the not-contracted text for a group clears and
     * resets every cover in that group and hides it; any other choice shows the group.
     */
    private void showScrollDialog( ArrayList<String> list, final TextView v ) {

        String title = DialogTitles.getInstance( getApplicationContext() ).getTitle( v ).toString();
        final ScrollSelectionDialog dialog = new ScrollSelectionDialog( this, list, title );
        dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss( DialogInterface dialog2 ) {
                if( dialog.getSelectedItem().isEmpty() ) {
                    return;
                }

                v.setText( dialog.getSelectedItem() );

                // Views are told apart by id, so this handler is also where a new group would need
                // its own branch.
                if( v.getId() == vidaGrupo.getId() ) {
                    // The comparison uses the nao_contratada resource while the options are
                    // literals, so that resource must equal the literal for the reset to run.
                    // Unchecking the spouse box fires its listener, which also unchecks the child
                    // box and disables the child spinner; labels and spinners go back to position
                    // 0, so a later check starts from the 10% and plain IPA variants.
                    if(v.getText().toString().equals(getString(R.string.nao_contratada))) {
                        coberturaMorteConjuge50.setChecked( false );
                        coberturaMorte.setChecked( false );
                        coberturaMorteFilho.setText( getString(R.string.hint_morte_filho).replace( "%s", "10%" ) );
                        coberturaMorteFilhoValorSpinner.setSelection( 0 );
                        coberturaMorteFilho.setChecked( false );
                        coberturaMorteFilho.setText( getString(R.string.hint_morte_filho).replace( "%s", "10%" ) );
                        coberturaMorteFilhoValorSpinner.setSelection(0);
                        coberturaIEA.setChecked( false );
                        coberturaIPA.setText( getString( R.string.hint_IPA ));
                        coberturaIPAValorSpinner.setSelection(0);
                        coberturaIPA.setChecked(false);
                        coberturaIPA.setText( getString( R.string.hint_IPA ));
                        coberturaIPAValorSpinner.setSelection(0);
                        coberturaIPDF.setChecked(false);
                        coberturasVG.setVisibility(View.GONE);
                    } else {
                        coberturasVG.setVisibility(View.VISIBLE);
                    }
                }

                // APC reset: the spouse, child and IPA boxes are cleared, and the child label and
                // spinner return to the 10% variant before the group is hidden.
                if( v.getId() == apc.getId() ) {
                    if(v.getText().toString().equals(getString(R.string.nao_contratada))) {
                        coberturaApcConjuge50.setChecked( false );
                        coberturaApcFilho.setText( getString(R.string.hint_morte_acidental_filho).replace( "%s", "10%" ) );
                        coberturaApcFilho.setChecked( false );
                        coberturaApcFilhoValor.setSelection(0);
                        coberturaApcIPA.setChecked( false );
                        coberturasAPC.setVisibility(View.GONE);
                    } else {
                        coberturasAPC.setVisibility(View.VISIBLE);
                    }
                }
            }
        } );
        dialog.show();
    }

    private View.OnFocusChangeListener getFocusListener( final List<String> list ) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View v, boolean hasFocus ) {
                if( !hasFocus ) {
                    return;
                }
                EditText view = (EditText) v;

                showScrollDialog( list, view );
            }
        };
    }

    private View.OnClickListener getClickListener( final List<String> list ) {
        return new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                EditText view = (EditText) v;

                showScrollDialog( list, view );
            }
        };
    }
}
