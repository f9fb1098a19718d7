/*
 * Lets the user build a list of beneficiaries, each with a name, a relationship and a
 * participation percentage, and save it to the shared VidaPremModel. The list is edited in a
 * working copy, tempBenefList, which loadData seeds from the model when the activity is created.
 * The add dialog and the edit dialog (opened through the adapter's onEdit callback) each check one
 * entry and then refresh the adapter. The relationship field opens a single-choice picker on focus
 * or on click. saveData writes the list back only when the percentages add up to 100, and the
 * static showViewDialog reuses the layout as a read-only listing.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.adapter.ItemBeneficiarioAdapter;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.List;

public class VidaPremEmisBeneficiarioForm extends FormActivity2 implements ItemBeneficiarioAdapter.BeneficiarioCallback {

    /**
     * Working copy of the beneficiaries, so changes reach the model only in saveData. onEdit
     * replaces this reference with a rebuilt list, so the adapter is always handed the current
     * list through notifyDataSetChanged(list).
     */
    private ArrayList<ItemBeneficiario> tempBenefList = new ArrayList<>();
    VidaPremModel mModel;
    private ItemBeneficiarioAdapter adapter;
    private ListView mListBeneficiarios;

    /**
     * Opens the add dialog. On confirm, the entry is checked, appended to the working list and
     * shown in the list view.
     */
    View.OnClickListener onAddButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Dialog d = new Dialog(VidaPremEmisBeneficiarioForm.this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_beneficiario);
            d.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
            final EditText beneficiario = (EditText) d.findViewById(R.id.nomeBeneficiarioEditText);
            // The name field accepts only the listed letters (including ç and the accented vowels)
            // and spaces, so digits and punctuation cannot be typed.
            KeyListener listener = DigitsKeyListener.getInstance("qwertyuiopasdfghjklçzxcvbnmQWERTYUIOPASDFGHJKLÇZXCVBNMáéíóúÁÉÍÓÚâêôÂÊÔãõÃÕ ");
            beneficiario.setKeyListener(listener);
            beneficiario.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            final EditText parentesco = (EditText) d.findViewById(R.id.parentescoEditText);
            final EditText participacaoEditText = (EditText) d.findViewById(R.id.participacaoEditText);
            Util.setPorcentagemListenerZero(participacaoEditText, true);
            // The focus listener opens the picker when the field first gains focus. The click
            // listener opens it again when the field is tapped while it already has focus.
            parentesco.setOnFocusChangeListener(onBenefFocusChangeListener);
            parentesco.setOnClickListener(onParentescoClickListener);
            Button confirmarButton = (Button) d.findViewById(R.id.confirmButton);
            confirmarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Verifica se nome, parentesco e participação foram preenchidos
                    final String nomeBenef = beneficiario.getText().toString();
                    // Checks run in the order name, relationship, percentage. The first empty
                    // field gets an alert naming it, and the dialog stays open.
                    if (StringUtils.isNullOrEmpty(nomeBenef)) {
                        showAlert(beneficiario);
                        return;
                    }
                    if (StringUtils.isNullOrEmpty(parentesco.getText().toString())) {
                        showAlert(parentesco);
                        return;
                    }
                    final String participacaoTxt = participacaoEditText.getText().toString();
                    if  (StringUtils.isNullOrEmpty(participacaoTxt)) {
                        showAlert(participacaoEditText);
                        return;
                    }
                    // The accepted range is above 0 and up to 100. For example, 100 passes, while
                    // 100.5 and 0 are rejected with their own alerts.
                    double participacao = Util.SDecimalToDouble(participacaoTxt);
                    if (participacao > 100) {
                        AlertDialog dialog = new AlertDialog(VidaPremEmisBeneficiarioForm.this,"O percentual deve ser menor do que 100%",getString(R.string.seguros_unimed));
                        dialog.show();
                        return;
                    }
                    if (participacao <= 0) {
                        AlertDialog dialog = new AlertDialog(VidaPremEmisBeneficiarioForm.this,"O percentual deve ser maior do que 0%",getString(R.string.seguros_unimed));
                        dialog.show();
                        return;
                    }

                    ItemBeneficiario benef = new ItemBeneficiario();
                    benef.setNomeBeneficiario(nomeBenef);
                    benef.setGrauParentesco(parentesco.getText().toString());
                    benef.setPorcentagemParticipacao(participacao);
                    // Only the single entry is checked here, not the total or duplicate names. The
                    // sum to 100 is enforced later, in checkData.
                    tempBenefList.add(benef);

                    adapter.notifyDataSetChanged(tempBenefList);
                    d.dismiss();

                }
            });
            ((Button) d.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            d.show();
        }
    };
    /**
     * Losing focus is ignored, so the picker appears only when the field receives focus.
     */
    View.OnFocusChangeListener onBenefFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus)
                return;
            showParentescoDialog((EditText) v);
        }
    };

    /**
     * loadData runs last because it reads mModel and sets the adapter on mListBeneficiarios, which
     * configInputObjects assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_prem_emis_beneficiario);
        mModel = ((SegUnimedApp)getApplication()).getVidaPremModel();
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        mListBeneficiarios = (ListView) findViewById(R.id.listBeneficiarios);
    }

    private void configListeners() {

        ((Button) findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        ((Button) findViewById(R.id.addButton)).setOnClickListener(onAddButtonClickListener);
        ((Button) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button discards all edits. The model is untouched and the
                // caller gets RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    /**
     * Shows the saved beneficiaries in a full-height dialog built from the same layout. The
     * toolbar, back and add buttons are hidden, and OK only dismisses the dialog. No callback is
     * given to the adapter.
     */
    public static void showViewDialog(Context context) {
        final Dialog d = new Dialog(context, R.style.FullHeightDialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.activity_vida_prem_emis_beneficiario);
        Toolbar toolbar = (Toolbar) d.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        ListView listview = (ListView) d.findViewById(R.id.listBeneficiarios);

        VidaPremModel mModel = ((SegUnimedApp)context.getApplicationContext()).getVidaPremModel();
        // When the model's list is null or empty, no adapter is set and the list view stays blank.
        if (mModel.getBeneficiarios() != null && !mModel.getBeneficiarios().isEmpty())
            listview.setAdapter(new ItemBeneficiarioAdapter(context, mModel.getBeneficiarios(), null));
        d.findViewById(R.id.backButton).setVisibility(View.GONE);
        d.findViewById(R.id.addButton).setVisibility(View.GONE);
        ((Button) d.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Adds up every participation and accepts a total within 0.001 of 100, which absorbs double
     * rounding. For example, 33.33 + 33.33 + 33.34 may not add up to exactly 100.0 in floating
     * point. An empty list sums to 0 and fails, so a save needs at least one beneficiary.
     */
    private boolean checkData() {
        double soma = 0;
        for (ItemBeneficiario beneficiario : tempBenefList)
            soma += beneficiario.getPorcentagemParticipacao();
        if (Math.abs(soma - 100) >= 0.001){
            AlertDialog dialog = new AlertDialog(this,"A somatória de percentuais dos beneficiários deve ser 100%",getString(R.string.seguros_unimed));
            dialog.show();
            return false;
        }
        return true;
    }

    private void saveData() {
        if (!checkData())
            return;
        // The model receives the working list itself. Result code 7 is returned on success, as
        // opposed to RESULT_CANCELED from the back button.
        mModel.setBeneficiarios(tempBenefList);
        setResult(7);
        finish();
    }

    /**
     * Copies the model's items into the working list only when the list is empty. Adds and
     * removals therefore change the copy and not the model's list. Edits build new item objects
     * rather than changing shared ones.
     */
    private void loadData() {
        if(tempBenefList.size()==0)
            for (ItemBeneficiario beneficiario : mModel.getBeneficiarios())
                tempBenefList.add(beneficiario);
        adapter = new ItemBeneficiarioAdapter(VidaPremEmisBeneficiarioForm.this, tempBenefList, this);
        mListBeneficiarios.setAdapter(adapter);
    }
    /**
     * Used by both the add and the edit dialogs, so the picker behaves the same in each.
     */
    View.OnClickListener onParentescoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showParentescoDialog((EditText) v);
        }
    };
    /**
     * Options come from CommonData and depend on mModel.isAllowConjuge(). They are copied from the
     * SparseArray in ascending key order. Row 0 starts checked whatever the field already holds.
     */
    private void showParentescoDialog(final EditText parentesco) {
        SparseArray<String> opSparse = CommonData.getGrauParentescoOptions(mModel.isAllowConjuge());
        final List<String> arrayList = new ArrayList<>(opSparse.size());
        for (int i = 0; i < opSparse.size(); ++i)
            arrayList.add(opSparse.valueAt(i));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, arrayList);
        new android.app.AlertDialog.Builder(this).setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                parentesco.setText(arrayList.get(whichButton));
                dialog.dismiss();
                // Pula foco pro campo indicado em nextFocusDown
                int id = parentesco.getNextFocusDownId();
                if (id == View.NO_ID)
                    return;
                final EditText editText = (EditText) ((LinearLayout)parentesco.getParent()).findViewById(id);
                if (editText != null && editText.isEnabled())
                    editText.requestFocus();
            }
        }).show();
    }
    /**
     * Called by the adapter with the position of the tapped row. It opens an edit dialog prefilled
     * from that item.
     */
    @Override
    public void onEdit(final int index) {

        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_beneficiario_edit);
        d.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
        final EditText beneficiario = (EditText) d.findViewById(R.id.nomeBeneficiarioEditText);
        final EditText parentesco = (EditText) d.findViewById(R.id.parentescoEditText);
        final EditText participacaoEditText = (EditText) d.findViewById(R.id.participacaoEditText);
        // Here the percentage field accepts only digits and a comma as decimal separator, with a
        // numeric keyboard.
        KeyListener listener = DigitsKeyListener.getInstance("1234567890,");
        participacaoEditText.setKeyListener(listener);
        participacaoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        Util.setPorcentagemListenerZero(participacaoEditText, true);
        // Prefills the fields only when the index falls inside the working list. Otherwise they
        // start empty.
        if (tempBenefList.size() > index) {
            ItemBeneficiario temp = tempBenefList.get(index);
            beneficiario.setText(temp.getNomeBeneficiario());
            parentesco.setText(temp.getGrauParentesco());
            participacaoEditText.setText(Util.DoubleToSDecimal(temp.getPorcentagemParticipacao()));
        }

        parentesco.setOnFocusChangeListener(onBenefFocusChangeListener);
        parentesco.setOnClickListener(onParentescoClickListener);
        Button confirmarButton = (Button) d.findViewById(R.id.confirmButton);
        confirmarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the add dialog, one generic "incomplete data" alert covers any empty
                // field.
                if (beneficiario.getText().toString().isEmpty() ||
                        parentesco.getText().toString().isEmpty() ||
                        participacaoEditText.getText().toString().isEmpty()) {
                    AlertDialog dialog = new AlertDialog(VidaPremEmisBeneficiarioForm.this,"Dados incompletos",getString(R.string.seguros_unimed));
                    dialog.show();
                    return;
                }
                double participacao = Util.SDecimalToDouble(participacaoEditText.getText().toString());
                if (participacao > 100) {
                    AlertDialog dialog = new AlertDialog(VidaPremEmisBeneficiarioForm.this,"O percentual deve ser menor do que 100%",getString(R.string.seguros_unimed));
                    dialog.show();
                    return;
                }
                if (participacao <= 0) {
                    AlertDialog dialog = new AlertDialog(VidaPremEmisBeneficiarioForm.this,"O percentual deve ser maior do que 0%",getString(R.string.seguros_unimed));
                    dialog.show();
                    return;
                }

                ItemBeneficiario benef = new ItemBeneficiario();
                benef.setNomeBeneficiario(beneficiario.getText().toString());
                benef.setGrauParentesco(parentesco.getText().toString());
                benef.setPorcentagemParticipacao(participacao);
                // Rebuilds the list, putting the edited entry at position index. listTemp.size()
                // equals the current loop position, so only that slot is replaced. For example,
                // [A, B, C] with index 1 becomes [A, benef, C], and an index past the end leaves a
                // plain copy.
                ArrayList<ItemBeneficiario> listTemp = new ArrayList<>();
                for (ItemBeneficiario item : tempBenefList) {
                    if (index == listTemp.size())
                        listTemp.add(benef);
                    else
                        listTemp.add(item);
                }
                tempBenefList = listTemp;
                adapter.notifyDataSetChanged(tempBenefList);
                d.dismiss();


            }
        });
        ((Button) d.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button of the edit dialog removes the beneficiary at index from the
                // working list before closing.
                tempBenefList.remove(index);
                adapter.notifyDataSetChanged(tempBenefList);
                d.dismiss();
            }
        });

        d.show();
    }
    /**
     * The alert text names the field using the title DialogTitles returns for that EditText.
     */
    private void showAlert(EditText editText) {
        AlertDialog dialog = new AlertDialog(this,"O campo \"" + DialogTitles.getInstance(getApplicationContext()).getTitle(editText) +"\" é obrigatório.",getString(R.string.seguros_unimed));
        dialog.show();
    }
}
