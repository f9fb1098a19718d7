/*
 * Lets the user build the beneficiary list of the shared VGSeritAP model, and also offers a static
 * read-only popup of that list. When the screen opens, the beneficiaries are copied from the
 * application-wide model into tempBenefList. The add dialog appends to that copy, and the edit
 * dialog, opened through the adapter's onEdit callback, replaces or removes one entry; each change
 * is handed back to the adapter. Only the OK button writes the copy to the model, after
 * CheckDataSerit accepts it, and closes with result 10; back closes with result 0 and leaves the
 * model as it was. Both dialogs share the kinship picker wired to their parentesco field.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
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
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.individual.vgseritap.CheckDataSerit;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BeneficiarioCallback so the list adapter can call onEdit with a row position.
 */
public class EmisIndVGSeritAPBeneficiario extends FormActivity2 implements ItemBeneficiarioAdapter.BeneficiarioCallback {
    private ListView mListBeneficiarios;
    private ItemBeneficiarioAdapter adapter;
    /**
     * Working copy of the beneficiaries; edits stay here until saveData hands it to mModel, so
     * leaving by the back button discards them.
     */
    private ArrayList<ItemBeneficiario> tempBenefList = new ArrayList<>();

    /**
     * Application-wide model, fetched from SegUnimedApp in onCreate; it also decides which kinship
     * options are offered.
     */
    VGSeritAPModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emis_ind_vg_ap_beneficiario);
        // The model comes from the application object, so this screen and showViewDialog read the
        // same instance.
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        configUiObjects();
        configListeners();
        // loadData goes last because it attaches the adapter to mListBeneficiarios, which the UI
        // setup must already have looked up.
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
                // Result 0 without saving tells the caller nothing changed, and the working list
                // is dropped.
                setResult(0);
                finish();
            }
        });
    }

    /**
     * Static so any FragmentActivity can show the current beneficiaries without starting this
     * screen; it reuses the screen's layout, hides the toolbar and the back and add buttons, and
     * turns OK into a close button.
     */
    public static void showViewDialog(final FragmentActivity context) {
        final Dialog dialog= new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_emis_ind_vg_ap_beneficiario);
        ((Toolbar) dialog.findViewById(R.id.toolbar)).setVisibility(View.GONE);
        ListView listBeneficiarios = (ListView) dialog.findViewById(R.id.listBeneficiarios);

        VGSeritAPModel model = ((SegUnimedApp) context.getApplicationContext()).getVgSeritApModel();
        // With a null or empty model list no adapter is set, and the list stays blank.
        if (model.getBeneficiarios() != null && !model.getBeneficiarios().isEmpty()) {
            // No callback is passed here, unlike the screen, which passes itself to receive
            // onEdit.
            listBeneficiarios.setAdapter(new ItemBeneficiarioAdapter(context, model.getBeneficiarios(), null));
        }

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);
        dialog.findViewById(R.id.addButton).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true only if checkBeneficiarios finishes without throwing; any exception, whatever
     * its cause, is swallowed and gives false, so saveData stops and the screen stays open.
     */
    private boolean checkData() {
        CheckDataSerit data = CheckDataSerit.getInstance(this);
        try {
            data.checkBeneficiarios(tempBenefList);
            return true;
        } catch (Exception ignored) {}

        return false;
    }

    private void saveData() {
        if (!checkData()) return;
        // The only point where working-list edits reach the model, and only after validation
        // passes.
        mModel.setBeneficiarios(this.tempBenefList);
        // Result 10 tells the caller the list was saved, as opposed to 0 from the back button.
        setResult(10);
        finish();
    }

    private void loadData() {
        // The copy is filled only while empty; a new activity starts with an empty list, so on
        // creation every model entry is copied in order.
        if (tempBenefList.size() == 0) {
            for (ItemBeneficiario item : mModel.getBeneficiarios()) {
                tempBenefList.add(item);
            }
        }
        // Passing the activity as callback lets the adapter call onEdit for a row.
        adapter = new ItemBeneficiarioAdapter(this, tempBenefList, this);
        mListBeneficiarios.setAdapter(adapter);
    }

    /**
     * Opens the kinship picker only when the field gains focus; losing focus does nothing.
     */
    View.OnFocusChangeListener onBenefFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) return;
            final EditText parentesco = (EditText) view;

            showParentescoDialog(parentesco);
        }
    };

    /**
     * Also needed for clicks, because tapping a field that already has focus raises no focus
     * change.
     */
    View.OnClickListener onParentescoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final EditText parentesco = (EditText) view;
            showParentescoDialog(parentesco);
        }
    };

    /**
     * Turns the CommonData options, whose set depends on whether the model allows a spouse, into
     * labels in SparseArray index order; it shows them as a single-choice list with the first
     * entry pre-selected and writes the chosen label into the given field.
     */
    private void showParentescoDialog(final EditText parentesco) {
        SparseArray<String> grauParentescos = CommonData.getGrauParentescoOptions(mModel.isAllowConjuge());

        final List<String> arrayList = new ArrayList<>(grauParentescos.size());
        for (int i = 0; i < grauParentescos.size(); i++) {
            arrayList.add(grauParentescos.valueAt(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, arrayList);

        new android.app.AlertDialog.Builder(this)
                .setSingleChoiceItems(adapter, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's index in arrayList, so tapping the
                                // third row writes arrayList.get(2).
                                parentesco.setText(arrayList.get(which));

                                dialog.dismiss();

                                // After a choice, focus moves to the next-focus-down view, but
                                // only if it is found inside the field's parent layout and is
                                // enabled; with no such id nothing more happens.
                                int focusId = parentesco.getNextFocusDownId();
                                if (focusId == View.NO_ID) return;

                                LinearLayout layout = (LinearLayout) parentesco.getParent();
                                EditText editText = (EditText) layout.findViewById(focusId);
                                if (editText != null && editText.isEnabled()) editText.requestFocus();
                            }
                        }
                ).show();
    }

    @Override
    public void onEdit(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_beneficiario_edit);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);


        final EditText beneficiario = (EditText) dialog.findViewById(R.id.nomeBeneficiarioEditText);
        final EditText parentesco   = (EditText) dialog.findViewById(R.id.parentescoEditText);
        final EditText participacaoEditText = (EditText) dialog.findViewById(R.id.participacaoEditText);
        // Same percentage input handling as in the add dialog.
        Util.setPorcentagemListenerZero(participacaoEditText, true);

        // Prefills only when position is inside the list; otherwise the fields start empty.
        if (tempBenefList.size() > position) {
            ItemBeneficiario benef = tempBenefList.get(position);
            beneficiario.setText(benef.getNomeBeneficiario());
            parentesco.setText(benef.getGrauParentesco());
            participacaoEditText.setText(Util.DoubleToSDecimal(benef.getPorcentagemParticipacao()));
        }

        parentesco.setOnFocusChangeListener(onBenefFocusChangeListener);
        parentesco.setOnClickListener(onParentescoClickListener);

        ((Button) dialog.findViewById(R.id.confirmButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string_beneficiario = beneficiario.getText().toString();
                String string_parentesco = parentesco.getText().toString();

                // Checks run in the order name, kinship, percentage; the first failure shows its
                // message and keeps the dialog open.
                if (string_beneficiario.isEmpty()) {
                    AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                            "O campo \"Beneficiário\" é obrigatório.",
                            getString(R.string.seguros_unimed));
                    errorDialog.show();
                    return;
                }

                if (string_parentesco.isEmpty()) {
                    AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                            "O campo \"Grau de Parentesco\" é obrigatório.",
                            getString(R.string.seguros_unimed));
                    errorDialog.show();
                    return;
                }

                String string_porcentagem = participacaoEditText.getText().toString();
                if (string_porcentagem.isEmpty()) {
                    AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                            "O campo \"% de Participação\" é obrigatório.",
                            getString(R.string.seguros_unimed));
                    errorDialog.show();
                    return;
                }

                double porcentagem = Util.SDecimalToDouble(string_porcentagem);
                // The accepted range is above 0 and up to 100 inclusive: 100 passes, while 0 or a
                // negative value is rejected.
                if (porcentagem > 100) {
                    AlertDialog erroDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                            "O percentual deve ser menor do que 100%",
                            getString(R.string.seguros_unimed));
                    erroDialog.show();
                    return;
                } else if (porcentagem <= 0) {
                    AlertDialog erroDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                            "O percentual deve ser maior do que 0%.",
                            getString(R.string.seguros_unimed));
                    erroDialog.show();
                    return;
                }

                ItemBeneficiario novoBenef = new ItemBeneficiario();
                novoBenef.setNomeBeneficiario(beneficiario.getText().toString());
                novoBenef.setGrauParentesco(parentesco.getText().toString());
                novoBenef.setPorcentagemParticipacao(Util.SDecimalToDouble(participacaoEditText.getText().toString()));

                // Monta uma nova lista substituindo o item na posição editada
                ArrayList<ItemBeneficiario> tempList = new ArrayList<>();
                // tempList.size() equals the index of the item being copied, so at index position
                // the new item goes in instead of the old one; for example, [A, B, C] with
                // position 1 becomes [A, new, C]. A position at or past the end inserts nothing
                // and leaves a plain copy.
                for (ItemBeneficiario tempItem : tempBenefList) {
                    if (position == tempList.size()) {
                        tempList.add(novoBenef);
                    } else {
                        tempList.add(tempItem);
                    }
                }

                // The field now points at a new list object, so that object is passed to the
                // adapter rather than the one it was built with.
                tempBenefList = tempList;
                adapter.notifyDataSetChanged(tempBenefList);

                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling deletes the beneficiary at position from the working list and closes
                // the dialog; the model changes only in saveData.
                tempBenefList.remove(position);
                adapter.notifyDataSetChanged(tempBenefList);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens an empty dialog for a new beneficiary; a valid confirm appends it to the end of
     * tempBenefList, and cancel just closes.
     */
    View.OnClickListener onAddButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Dialog dialog= new Dialog(EmisIndVGSeritAPBeneficiario.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_beneficiario);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);

            final EditText beneficiario = (EditText) dialog.findViewById(R.id.nomeBeneficiarioEditText);
            final EditText parentesco = (EditText) dialog.findViewById(R.id.parentescoEditText);
            final EditText participacaoEditText = (EditText) dialog.findViewById(R.id.participacaoEditText);
            Util.setPorcentagemListenerZero(participacaoEditText, true);

            // Name input accepts only the listed plain and accented letters and spaces, so digits
            // and punctuation can't be typed; the raw input type keeps a text keyboard that
            // capitalises words.
            beneficiario.setKeyListener(DigitsKeyListener.getInstance("qwertyuiopasdfghjklçzxcvbnmQWERTYUIOPASDFGHJKLÇZXCVBNMáéíóúÁÉÍÓÚâêôÂÊÔãõÃÕ "));
            beneficiario.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            parentesco.setOnFocusChangeListener(onBenefFocusChangeListener);
            parentesco.setOnClickListener(onParentescoClickListener);

            ((Button) dialog.findViewById(R.id.confirmButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nome = beneficiario.getText().toString();
                    String parent_str = parentesco.getText().toString();

                    if (nome.isEmpty()) {
                        AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                                "O campo \"Beneficiário\" é obrigatório.",
                                getString(R.string.seguros_unimed));
                        errorDialog.show();
                        return;
                    }

                    if (parent_str.isEmpty()) {
                        AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                                "O campo \"Grau de Parentesco\" é obrigatório.",
                                getString(R.string.seguros_unimed));
                        errorDialog.show();
                        return;
                    }

                    String string_porcentagem = participacaoEditText.getText().toString();
                    if (string_porcentagem.isEmpty()) {
                        AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                                "O campo \"% de Participação\" é obrigatório.",
                                getString(R.string.seguros_unimed));
                        errorDialog.show();
                        return;
                    }

                    // Same rule as when editing: 0 < value <= 100.
                    double porcentagem = Util.SDecimalToDouble(string_porcentagem);
                    if (porcentagem > 100) {
                        AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                                "O percentual deve ser menor do que 100%",
                                getString(R.string.seguros_unimed));
                        errorDialog.show();
                        return;
                    } else if (porcentagem <= 0) {
                        AlertDialog errorDialog = new AlertDialog(EmisIndVGSeritAPBeneficiario.this,
                                "O percentual deve ser maior do que 0%.",
                                getString(R.string.seguros_unimed));
                        errorDialog.show();
                        return;
                    }

                    ItemBeneficiario benef = new ItemBeneficiario();
                    benef.setNomeBeneficiario(nome);
                    benef.setGrauParentesco(parentesco.getText().toString());
                    benef.setPorcentagemParticipacao(Util.SDecimalToDouble(participacaoEditText.getText().toString()));

                    // Appended at the end, so the new beneficiary shows as the last row.
                    tempBenefList.add(benef);

                    adapter.notifyDataSetChanged(tempBenefList);
                    dialog.dismiss();
                }
            });

            ((Button) dialog.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
