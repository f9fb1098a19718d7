/*
 * Abstract form activity for editing a collective model's billing data: periodicity, payment
 * method and e-mail. onCreate gets the model from the subclass through getModel, sets up the
 * fields and listeners, then copies the model into the fields with loadData. Periodicity is picked
 * from a ListDialog that is handed to AsyncDataAccess, and the chosen item is kept in
 * mItemPeriodicidade. Payment method is picked from a fixed string list, and that choice enables
 * or clears the e-mail field. OK runs checkData, writes the fields back into the model and calls
 * the subclass's result; the static showViewDialog shows the same layout read-only.
 */
package br.com.garvizo.vida.coletivo.forms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.dialogs.ScrollSelectionDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.ColetivoModel;
import br.com.garvizo.util.StringMatcher;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;

public abstract class ColetivoCobrancaForm<T extends ColetivoModel> extends FormActivity2 {

    /**
     * Read by loadData and written by saveData; the back button finishes without touching it, so
     * cancelled edits never reach the model.
     */
    private ColetivoModel mModel;
    /**
     * Starts as the model's item and is replaced by each selection in the periodicity dialog, but
     * it reaches the model only in saveData.
     */
    private ItemPeriocididade mItemPeriodicidade;
    private EditText periodicidade;
    private EditText formaPagamento;
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vida_coletivo_cobranca_form);

        // The model must be fetched before loadData runs, because loadData reads it straight away.
        mModel = getModel();

        configUiObjects();
        configListeners();

        // Runs last because it writes into the EditText fields, which configListeners and loadData
        // expect to be bound already.
        loadData();
    }

    @Override
    protected void configInputObjects() {
        periodicidade = (EditText) findViewById(R.id.periodicidadeEditText);
        formaPagamento = (EditText) findViewById(R.id.formaPagamentoEditText);
        email = (EditText) findViewById(R.id.emailEditText);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void configListeners() {
        // Both click and focus open the picker, so it appears whether the field is tapped or
        // reached by moving focus.
        periodicidade.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PERIODICIDADE));
        periodicidade.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PERIODICIDADE));

        // Payment method uses a fixed list of strings from CommonData rather than typed items.
        formaPagamento.setOnClickListener(getClickListener(CommonData.getFormaPagamento()));
        formaPagamento.setOnFocusChangeListener(getFocusListener(CommonData.getFormaPagamento()));

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Opens a single-choice scroll dialog whose title is looked up from the target field; all
     * follow-up work happens when the dialog is dismissed.
     */
    private void showScrollDialog(final ArrayList<String> items, final EditText editText) {
        DialogTitles dialogTitles = DialogTitles.getInstance(getApplicationContext());
        final String title = dialogTitles.getTitle(editText).toString();

        final ScrollSelectionDialog dialog = new ScrollSelectionDialog(this, items, title);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // An empty selection means the dialog closed without a choice, so the current text
                // and the e-mail state stay as they were.
                if (dialog.getSelectedItem().isEmpty()) {
                    return;
                }

                editText.setText(dialog.getSelectedItem());

                // E-mail is enabled only when the payment method text equals the fatura_via_email
                // string; when it is disabled its text is cleared, so an old address is not saved
                // with another payment method.
                if (editText.getId() == formaPagamento.getId()) {
                    email.setEnabled(editText.getText().toString().equals(getString(R.string.fatura_via_email)));
                    if (!email.isEnabled()) {
                        email.setText(null);
                    }
                }

                // Moves focus to the field below; -1 means none is set. Giving focus to a field
                // that has one of these focus listeners opens that field's picker as well.
                int nextId = editText.getNextFocusDownId();

                if (nextId == -1) { return; }

                EditText nextEditText = (EditText) findViewById(nextId);
                if (nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                }
            }
        });
        dialog.show();
    }

    private void loadData() {
        mItemPeriodicidade = mModel.getItemPeriodicidade();
        periodicidade.setText(mItemPeriodicidade.getDisplayText());

        // A null or empty payment method defaults to the fatura_via_email text, so on a new model
        // the e-mail field starts enabled.
        if (mModel.getFormaPagamento() == null || mModel.getFormaPagamento().length() == 0) {
            formaPagamento.setText(getString(R.string.fatura_via_email));
        } else {
            formaPagamento.setText(mModel.getFormaPagamento());
        }
        email.setEnabled(formaPagamento.getText().toString().equals(getString(R.string.fatura_via_email)));

        // The stored e-mail is filled in even when the field has just been disabled.
        email.setText(mModel.getEmail());
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one alert at a time and
     * saveData gets false.
     */
    private boolean checkData() {
        boolean empty = periodicidade.getText().toString().isEmpty();
        if (empty) {
            showAlert(periodicidade);
            return false;
        }

        empty = formaPagamento.getText().toString().isEmpty();
        if (empty) {
            showAlert(formaPagamento);
            return false;
        }

        // E-mail is required only when the payment method equals the first entry of
        // CommonData.getFormaPagamento().
        empty = formaPagamento.getText().toString().equals(CommonData.getFormaPagamento().get(0)) && email.getText().toString().isEmpty();
        if (empty) {
            showAlert(email);
            return false;
        }

        // Any non-empty e-mail must pass StringMatcher.isEmail, whether or not the field is
        // enabled.
        empty = !email.getText().toString().isEmpty() && !StringMatcher.isEmail(email.getText().toString());
        if (empty) {
            new br.com.garvizo.dialogs.AlertDialog(this,
                    getString(R.string.invalid_mail),
                    getString(R.string.seguros_unimed)).show();
            return false;
        }


        return true;
    }

    /**
     * Builds the required-field message from the same DialogTitles entry that titles the field's
     * picker.
     */
    private void showAlert(EditText editText) {
        DialogTitles dialogTitles = DialogTitles.getInstance(getApplicationContext());

        new br.com.garvizo.dialogs.AlertDialog(
                this,
                "O campo \"" + dialogTitles.getTitle(editText) + "\" é obrigatório.",
                getString(R.string.seguros_unimed)).show();
    }

    private void saveData() {
        if (!checkData()) {
            return;
        }

        // Fields are copied into the model only after every check has passed, so a failed save
        // leaves the model unchanged.
        mModel.setItemPeriodicidade(mItemPeriodicidade);

        mModel.setFormaPagamento(formaPagamento.getText().toString());
        mModel.setEmail(email.getText().toString());

        // The subclass decides what finishing means; it runs only after the model has been
        // updated.
        result();

    }


    /**
     * getModel is called once in onCreate, and the returned instance is the one saveData changes.
     */
    public abstract T getModel();
    public abstract void result();

    private View.OnFocusChangeListener getFocusListener(final ArrayList<String> items) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is ignored, so the picker opens only when the field gains focus.
                if (!hasFocus) { return; }

                EditText editText = (EditText) v;
                showScrollDialog(items, editText);
            }
        };
    }

    private View.OnClickListener getClickListener(final ArrayList<String> items) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                showScrollDialog(items, editText);
            }
        };
    }

    /**
     * Shows a model in a full-height, untitled Dialog built from the same layout, with every field
     * disabled, the toolbar and back button hidden, and OK only dismissing. Unlike loadData it
     * applies no payment-method default, so a null value is shown as it is.
     */
    public static void showViewDialog(Context context, ColetivoModel model) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_vida_coletivo_cobranca_form);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        EditText periodicidade;
        EditText formaPagamento;
        EditText email;

        periodicidade = (EditText) dialog.findViewById(R.id.periodicidadeEditText);
        formaPagamento = (EditText) dialog.findViewById(R.id.formaPagamentoEditText);
        email = (EditText) dialog.findViewById(R.id.emailEditText);

        periodicidade.setEnabled(false);
        formaPagamento.setEnabled(false);
        email.setEnabled(false);

        periodicidade.setText(model.getItemPeriodicidade().getDisplayText());
        formaPagamento.setText(model.getFormaPagamento());
        email.setText(model.getEmail());

        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }


    // region Listeners
    View.OnClickListener getClick(final ItemBase.DataItemType type) {
        // Builds the periodicity click handler: it opens a ListDialog titled for the field and
        // runs AsyncDataAccess with the given type and that dialog.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText editText = (EditText) view;

                DialogTitles dialogTitles = DialogTitles.getInstance(getApplicationContext());
                String title = dialogTitles.getTitle(editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        // The cast requires the given type to produce ItemPeriocididade items; any
                        // other item class throws ClassCastException here.
                        mItemPeriodicidade = (ItemPeriocididade) item;

                        int nextId = editText.getNextFocusDownId();

                        if (nextId == -1) { return; }

                        EditText nextEditText = (EditText) findViewById(nextId);
                        if (nextEditText.isEnabled()) {
                            nextEditText.requestFocus();
                        }
                    }
                };
                // The dialog is shown before AsyncDataAccess is executed, and the task receives
                // this dialog instance.
                ListDialog dialog = new ListDialog(ColetivoCobrancaForm.this, title, selectedItemCallBack);
                dialog.show();

                AsyncDataAccess asyncDataAccess = new AsyncDataAccess(ColetivoCobrancaForm.this, dialog);
                asyncDataAccess.execute(type);
            }
        };
    }

    /**
     * Does the same as getClick, but only when the field gains focus.
     */
    View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) { return; }

                final EditText editText = (EditText) view;

                DialogTitles dialogTitles = DialogTitles.getInstance(getApplicationContext());
                String title = dialogTitles.getTitle(editText).toString();

                SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());
                        mItemPeriodicidade = (ItemPeriocididade) item;

                        int nextId = editText.getNextFocusDownId();

                        if (nextId == -1) { return; }

                        EditText nextEditText = (EditText) findViewById(nextId);
                        if (nextEditText.isEnabled()) {
                            nextEditText.requestFocus();
                        }
                    }
                };
                ListDialog dialog = new ListDialog(ColetivoCobrancaForm.this, title, selectedItemCallBack);
                dialog.show();

                AsyncDataAccess asyncDataAccess = new AsyncDataAccess(ColetivoCobrancaForm.this, dialog);
                asyncDataAccess.execute(type);
            }
        };
    }
    // endregion


}
