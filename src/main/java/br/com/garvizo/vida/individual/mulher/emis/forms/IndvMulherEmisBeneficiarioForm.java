/*
 * Activity for editing the beneficiary list of the application-wide VidaMulherModel. On create it
 * copies the model's beneficiaries into a working list shown through ItemBeneficiarioAdapter. The
 * user adds entries through a dialog, and edits or removes them in onEdit, which the adapter calls
 * back with a row position. The working list goes back to the model only when OK is pressed and
 * CheckDataMulher accepts it, while Back discards it. A static helper shows the stored list
 * read-only in its own dialog.
 */
package br.com.garvizo.vida.individual.mulher.emis.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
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
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.List;

public class IndvMulherEmisBeneficiarioForm extends FormActivity2 implements ItemBeneficiarioAdapter.BeneficiarioCallback {

    /**
     * Model taken from the application object, so changes written here are seen by any other code
     * that reads the same instance.
     */
    VidaMulherModel mModel;
    private ListView mListBeneficiarios;
    /**
     * Working copy of the beneficiaries. The model keeps its old list until saveData; onEdit
     * replaces this reference, and the adapter is handed the new list on each refresh.
     */
    private ArrayList<ItemBeneficiario> tempBenefList = new ArrayList<>();
    private ItemBeneficiarioAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vida_mulher_emis_beneficiario);

        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();

        // loadData runs last because it sets the adapter on mListBeneficiarios, which is assigned
        // in configInputObjects.
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects() {
        mListBeneficiarios = (ListView) findViewById(R.id.listBeneficiarios);
    }

    private void configListeners(){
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
                // Cancelling never calls setBeneficiarios, so additions, edits and removals made
                // on this screen are dropped.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    View.OnClickListener onAddButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Dialog dialog = new Dialog(IndvMulherEmisBeneficiarioForm.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_beneficiario);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);

            final EditText beneficiario = (EditText) dialog.findViewById(R.id.nomeBeneficiarioEditText);
            final EditText parentesco   = (EditText) dialog.findViewById(R.id.parentescoEditText);
            final EditText participacaoEditText = (EditText) dialog.findViewById(R.id.participacaoEditText);

            // The percentage field gets the project's percentage input handling before the user
            // types into it.
            Util.setPorcentagemListenerZero(participacaoEditText, true);

            // The picker opens on focus, which covers reaching the field by moving focus. It also
            // opens on click, because tapping a field that already has focus does not fire a focus
            // change.
            parentesco.setOnFocusChangeListener(onBenefFocusChangeListener);
            parentesco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showParentescoDialog(parentesco);
                }
            });

            Button b = (Button) dialog.findViewById(R.id.confirmButton);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Required fields are checked in order: name, then relationship, then
                    // percentage. The first empty one shows its own message and the entry is not
                    // added.
                    if (StringUtils.isNullOrEmpty(beneficiario.getText().toString())) {
                        new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "O campo \"Beneficiário\" é obrigatório.", getString(R.string.seguros_unimed)).show();
                        return;
                    } else if(StringUtils.isNullOrEmpty(parentesco.getText().toString())) {
                        new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "O campo \"Grau de Parentesco\" é obrigatório.", getString(R.string.seguros_unimed)).show();
                        return;
                    } else if(StringUtils.isNullOrEmpty(participacaoEditText.getText().toString())) {
                        new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "O campo \"% de Participação\" é obrigatório.", getString(R.string.seguros_unimed)).show();
                        return;
                    }

                    if (!beneficiario.getText().toString().isEmpty() &&
                            !parentesco.getText().toString().isEmpty() &&
                            !participacaoEditText.getText().toString().isEmpty()) {

                        double parti = Util.SDecimalToDouble(participacaoEditText.getText().toString());

                        // Accepted percentages are above 0 and at most 100. For example, 100
                        // passes, while 100.5 and 0 are rejected.
                        if(parti > 100) {
                            new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "O percentual deve ser menor do que 100%", getString(R.string.seguros_unimed)).show();
                            return;
                        } else if(parti <= 0) {
                            new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "O percentual deve ser maior do que 0%", getString(R.string.seguros_unimed)).show();
                            return;
                        }

                        ItemBeneficiario itemBeneficiario = new ItemBeneficiario();
                        itemBeneficiario.setNomeBeneficiario(beneficiario.getText().toString());
                        itemBeneficiario.setGrauParentesco(parentesco.getText().toString());
                        itemBeneficiario.setPorcentagemParticipacao(Util.SDecimalToDouble(participacaoEditText.getText().toString()));

                        // The new entry is appended to the end of the working list, then the
                        // adapter is refreshed with that list.
                        tempBenefList.add(itemBeneficiario);
                        adapter.notifyDataSetChanged(tempBenefList);
                        dialog.dismiss();
                    } else {
                        new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "Dados incompletos", getString(R.string.seguros_unimed)).show();
                    }
                }
            });

            b = (Button) dialog.findViewById(R.id.cancelButton);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    /**
     * Read-only viewer usable from any Context whose application is SegUnimedApp. It reads the
     * model's saved list, not an open form's working list, and hides the toolbar, Back and Add so
     * only OK, which closes the dialog, remains.
     */
    public static void showViewDialog(final Context c) {
        final Dialog dialog = new Dialog(c, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_emis_ind_vg_ap_beneficiario);
        dialog.findViewById(R.id.toolbar).setVisibility(View.GONE);

        ListView listView = (ListView) dialog.findViewById(R.id.listBeneficiarios);

        SegUnimedApp app = (SegUnimedApp) c.getApplicationContext();
        VidaMulherModel momodel = app.getVidaMulherModel();
        // When the model has no beneficiaries, no adapter is set and the list stays blank.
        if(momodel.getBeneficiarios() != null && !momodel.getBeneficiarios().isEmpty()) {
            // No callback is passed here, unlike loadData, which passes this form so rows can
            // reach onEdit.
            listView.setAdapter(new ItemBeneficiarioAdapter(c, momodel.getBeneficiarios(), null));
        }

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.findViewById(R.id.addButton).setVisibility(View.GONE);

        Button b = (Button) dialog.findViewById(R.id.okButton);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * CheckDataMulher signals an invalid list by throwing. Any exception becomes false, and
     * saveData then leaves the model and the screen as they are.
     */
    private boolean checkData() {
        CheckDataMulher checker = CheckDataMulher.getInstance(this);
        try {
            checker.checkBeneficiarios(tempBenefList);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void saveData(){

        if(!checkData()) {
            return;
        }

        // The key 7 in isFormChecked and the result code 7 go together, and both mark this
        // beneficiary step as completed for the caller.
        mModel.setBeneficiarios(tempBenefList);
        mModel.isFormChecked.put(7, true);
        setResult(7);
        finish();
    }

    private void loadData() {
        // The list is only filled when empty, so entries are never copied twice. The copy is a new
        // list holding the same item objects, so removals here do not change the model's list.
        if(tempBenefList.size() == 0){
            for(ItemBeneficiario i : mModel.getBeneficiarios()) {
                tempBenefList.add(i);
            }
        }

        adapter = new ItemBeneficiarioAdapter(this, tempBenefList, this);
        mListBeneficiarios.setAdapter(adapter);
    }

    View.OnFocusChangeListener onBenefFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if(!hasFocus)
                return;

            showParentescoDialog((EditText) v);
        }
    };

    View.OnClickListener onParentescoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showParentescoDialog((EditText) v);
        }
    };

    private void showParentescoDialog(final EditText parentesco) {
        // The relationship options depend on mModel.isAllowConjuge(). Labels follow the
        // SparseArray's ascending key order, so a position in parentescoLabels matches the
        // position of the same option in the array.
        final SparseArray sparseparentesco = CommonData.getGrauParentescoOptions(mModel.isAllowConjuge());
        final List<String> parentescoLabels = new ArrayList<>(sparseparentesco.size());
        for(int i = 0; i < sparseparentesco.size(); i++) {
            parentescoLabels.add((String) sparseparentesco.valueAt(i));
        }

        ArrayAdapter adapter = new ArrayAdapter<>(IndvMulherEmisBeneficiarioForm.this,
                android.R.layout.simple_list_item_single_choice, parentescoLabels);

        new android.app.AlertDialog.Builder(IndvMulherEmisBeneficiarioForm.this)
                .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into parentescoLabels, so the field
                        // receives that label's text.
                        parentesco.setText(parentescoLabels.get(which));
                        dialog.dismiss();

                        // Move focus to the next enabled field, if any
                        int next = parentesco.getNextFocusDownId();
                        // NO_ID means the layout sets no next-down field, so focus stays where it
                        // is.
                        if(next == View.NO_ID) {
                            return;
                        }

                        // The next field is looked up only inside the relationship field's parent
                        // LinearLayout. It is focused only if it exists there and is enabled.
                        LinearLayout v = (LinearLayout) parentesco.getParent();
                        final EditText fallback = (EditText) v.findViewById(next);
                        if (fallback != null && fallback.isEnabled()) {
                            fallback.requestFocus();
                        }
                    }
                }).show();
    }

    /**
     * Adapter callback for the row at position. It opens an edit dialog pre-filled from that
     * entry, in which the confirm button replaces the entry and the button with id cancelButton
     * deletes it rather than just closing.
     */
    @Override
    public void onEdit(final int position) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_beneficiario_edit);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);

        final EditText beneficiario = (EditText) dialog.findViewById(R.id.nomeBeneficiarioEditText);
        final EditText parentesco   = (EditText) dialog.findViewById(R.id.parentescoEditText);
        final EditText participacaoEditText = (EditText) dialog.findViewById(R.id.participacaoEditText);

        Util.setPorcentagemListenerZero(participacaoEditText, true);

        // A position past the end of the list leaves the fields empty instead of throwing.
        if(tempBenefList.size() > position) {
            ItemBeneficiario itemBeneficiario = tempBenefList.get(position);
            beneficiario.setText(itemBeneficiario.getNomeBeneficiario());
            parentesco.setText(itemBeneficiario.getGrauParentesco());
            // The stored double is turned back into the same decimal text format that
            // SDecimalToDouble reads on confirm.
            participacaoEditText.setText(Util.DoubleToSDecimal(Double.valueOf(itemBeneficiario.getPorcentagemParticipacao())));
        }

        parentesco.setOnFocusChangeListener(onBenefFocusChangeListener);
        parentesco.setOnClickListener(onParentescoClickListener);

        Button b = (Button) dialog.findViewById(R.id.confirmButton);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike adding, editing shows one combined "Dados incompletos" message when any
                // field is empty.
                if (beneficiario.getText().toString().isEmpty() ||
                    parentesco.getText().toString().isEmpty() ||
                    participacaoEditText.getText().toString().isEmpty()) {

                    new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "Dados incompletos", getString(R.string.seguros_unimed)).show();
                    return;
                }
                double parti = Util.SDecimalToDouble(participacaoEditText.getText().toString());

                if(parti > 100) {
                    new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "O percentual deve ser menor do que 100%", getString(R.string.seguros_unimed)).show();
                    return;
                } else if(parti <= 0) {
                    new AlertDialog(IndvMulherEmisBeneficiarioForm.this, "O percentual deve ser maior do que 0%.", getString(R.string.seguros_unimed)).show();
                    return;
                }

                ItemBeneficiario itemBeneficiario = new ItemBeneficiario();
                itemBeneficiario.setNomeBeneficiario(beneficiario.getText().toString());
                itemBeneficiario.setGrauParentesco(parentesco.getText().toString());
                itemBeneficiario.setPorcentagemParticipacao(Util.SDecimalToDouble(participacaoEditText.getText().toString()));

                // Rebuild the list with the edited entry in place
                List<ItemBeneficiario> temmp = new ArrayList<>();
                for(ItemBeneficiario i : tempBenefList) {
                    if(position == temmp.size()) {
                        temmp.add(itemBeneficiario);
                    } else {
                        temmp.add(i);
                    }
                }

                // The field now points to the new list, so later adds and removals act on it, and
                // the adapter is handed the same reference.
                tempBenefList = (ArrayList) temmp;
                adapter.notifyDataSetChanged(tempBenefList);
                dialog.dismiss();
            }
        });

        b = (Button) dialog.findViewById(R.id.cancelButton);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by index shifts later entries up. For example, removing position 0 from
                // [A, B] leaves [B].
                tempBenefList.remove(position);
                adapter.notifyDataSetChanged(tempBenefList);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
