/*
 * Base activity that shows a proposal's number and status and lets the user set its signature
 * date. onCreate loads the layout, binds the views, wires the listeners and fills the fields from
 * mModel, which must already be non-null at that point. Tapping the date opens a picker. OK runs
 * checkData and, if it passes, writes the date back to mModel and calls the subclass's
 * setResult().
 */
package br.com.garvizo.vida.individual.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.dialogs.DatePickerDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.view.activities.FormActivity2;

public abstract class StatusPropostaForm extends FormActivity2
{

    protected Proposta mModel;

    EditText mNumeroPropostaEditText;
    EditText mStatusPropostaEditText;
    EditText mDataAssinaturaEditText;

    /**
     * Bound to the same view id as mDataAssinaturaEditText. This reference is the one the
     * listeners, loadData and saveData use.
     */
    private EditText mSignatureDate;

    /**
     * Opens a date picker seeded with the field's current text and titled through DialogTitles. On
     * dismissal the field changes only if a non-empty date was selected, so cancelling keeps the
     * old value.
     */
    View.OnClickListener onSignatureDateFocusListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            final EditText editText = (EditText) v;
            String currentData = editText.getText().toString();
            final DatePickerDialog datePickerDialog = new DatePickerDialog(StatusPropostaForm.this, currentData);
            datePickerDialog.setDialogTitle(DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString());
            datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    String selectedDate = datePickerDialog.getSelectedDate();
                    if (!selectedDate.isEmpty())
                        editText.setText(selectedDate);
                }
            });
            datePickerDialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_proposta);

        mNumeroPropostaEditText = (EditText) findViewById(R.id.proposalNumberEditText);
        mStatusPropostaEditText = (EditText) findViewById(R.id.statusPropostaEditText);
        mDataAssinaturaEditText = (EditText) findViewById(R.id.signatureDateEditText);

        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void configInputObjects()
    {
        mSignatureDate = (EditText) findViewById(R.id.signatureDateEditText);
    }

    private void configListeners()
    {
        mSignatureDate.setOnClickListener(onSignatureDateFocusListener);

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                saveData();
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    private void saveData()
    {
        if (!checkData())
            return;
        mModel.setDataAssinaturaProposta(mSignatureDate.getText().toString());
        setResult();
    }

    private void loadData()
    {
        String proposalNumber = mModel.getNumProposta();
        String proposalStatus = mModel.getStatusSituacao(this);
        String signatureDate = mModel.getDataAssinaturaProposta();

        // A proposal number of "0" is treated as having no number, and the field stays empty.
        if (proposalNumber != null && !proposalNumber.equals("0"))
            mNumeroPropostaEditText.setText(proposalNumber);
        if (proposalStatus != null)
            mStatusPropostaEditText.setText(proposalStatus);
        if (signatureDate != null)
            mSignatureDate.setText(signatureDate);
    }

    @Override
    public void onBackPressed()
    {
        // Sets the cancelled result before the default back handling finishes the activity, so the
        // caller sees a cancellation.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Always passes here, so every save goes ahead. Subclasses can override it to block saving.
     */
    public boolean checkData()
    {
        return true;
    }

    /**
     * Called only after checkData passes and the signature date is stored in mModel. The subclass
     * decides what result to return.
     */
    public abstract void setResult();

}
