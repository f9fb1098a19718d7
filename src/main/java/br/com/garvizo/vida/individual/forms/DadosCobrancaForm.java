/*
 * Base activity for the billing step of a proposal: due day, periodicity, payment method for the
 * first and for later installments, and bank account data. configInputObjects binds the fields,
 * and configListeners wires the subclass-supplied selectors, the keyboard handling and the OK and
 * back buttons. OK calls the subclass's saveData; checkData runs the billing validations and
 * returns a boolean. onTriggerValue fills the bank name from one of the two chosen payment
 * methods.
 */
package br.com.garvizo.vida.individual.forms;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFormaPagamento;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.model.Banco;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.mulher.CheckDataMulher;
import br.com.garvizo.view.activities.FormActivity2;

public abstract class DadosCobrancaForm extends FormActivity2
{
    protected EditText mDataPagamento;
    protected EditText mDiaVencimento;

    protected EditText mPeriodicidade;
    protected ItemPeriocididade mItemPeriodicidade;

    protected EditText mPrimParcela;
    protected EditText mDemaisParcelas;
    protected EditText mBanco;
    protected EditText mAgencia;
    protected EditText mConta;
    protected EditText mDigito;
    /**
     * Payment method chosen for later installments (mItemFormaPg) and for the first installment
     * (mItemPrimFormaPg). Neither is assigned in this class.
     */
    protected ItemFormaPagamento mItemFormaPg;
    protected ItemFormaPagamento mItemPrimFormaPg;


    @Override
    protected void configInputObjects()
    {
        mDataPagamento = (EditText) findViewById(R.id.pagamentoEditText);
        mDiaVencimento = (EditText) findViewById(R.id.diaVencimentoEditText);
        mPeriodicidade = (EditText) findViewById(R.id.periodicidadeEditText);
        mPrimParcela = (EditText) findViewById(R.id.primParcelaFormaPagEditText);
        mDemaisParcelas = (EditText) findViewById(R.id.demaisParcelasEditText);
        mBanco = (EditText) findViewById(R.id.bancoNameEditText);
        mAgencia = (EditText) findViewById(R.id.agenciaEditText);
        mConta = (EditText) findViewById(R.id.contaEditText);
        mDigito = (EditText) findViewById(R.id.digitoEditText);

        mDiaVencimento.requestFocus();

        // Upper-cases the check digit as it is typed, so a letter digit reaches the verifier in
        // one form.
        mDigito.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
    }

    protected void configListeners()
    {
        // Periodicity and both payment-method fields open selectors supplied by the subclass,
        // keyed by data item type. Both payment fields pass the same type, ITEM_FORMA_PAGAMENTO.
        mPeriodicidade.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_PERIODICIDADE));
        mPeriodicidade.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_PERIODICIDADE));

        mPrimParcela.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO));
        mPrimParcela.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO));

        mDemaisParcelas.setOnClickListener(getClick(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO));
        mDemaisParcelas.setOnFocusChangeListener(getFocus(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO));

        mAgencia.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The agency field forces the soft keyboard visible while focused and hides it
                // when focus leaves. The account and digit fields below request the keyboard
                // implicitly instead.
                if (hasFocus)
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                else
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        mConta.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus)
                    imm.showSoftInput(mConta, InputMethodManager.SHOW_IMPLICIT);
                else
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        });

        mDigito.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus)
                    imm.showSoftInput(mDigito, InputMethodManager.SHOW_IMPLICIT);
                else
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        });

        ((Button) findViewById(R.id.okButton)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                saveData();
            }
        });

        ((Button) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reports cancellation to the calling activity before closing.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    protected void showAlert(String msg, String title)
    {
        new AlertDialog(this, msg, title).show();
    }

    /**
     * Runs the billing validations in order and returns false at the first one that throws; the
     * exception is not rethrown. The DAO is closed on both the success and the failure path.
     */
    public boolean checkData()
    {
        CheckDataMulher mCheckData = CheckDataMulher.getInstance(this);
        SupportDbDao dao = null;
        try
        {
            mCheckData.checkDiaVencimento(mDiaVencimento.getText().toString(), DialogTitles.getInstance(this).getTitle(mDiaVencimento));
            mCheckData.checkMandatory(mPeriodicidade.getText().toString(), DialogTitles.getInstance(this).getTitle(mPeriodicidade));
            mCheckData.checkMandatory(mPrimParcela.getText().toString(), DialogTitles.getInstance(this).getTitle(mPrimParcela));
            mCheckData.checkMandatory(mDemaisParcelas.getText().toString(), DialogTitles.getInstance(this).getTitle(mDemaisParcelas));

            dao = new SupportDbDao(this);

            // Both bank numbers are fetched before it is known whether either method is debit,
            // then passed through removeLeadingZeros before any comparison.
            String numeroPrimBanco = dao.getBanco(mItemPrimFormaPg.getNrBanco()).getNumero();
            String numeroBanco = dao.getBanco(mItemFormaPg.getNrBanco()).getNumero();

            numeroPrimBanco = StringUtils.removeLeadingZeros(numeroPrimBanco);
            numeroBanco = StringUtils.removeLeadingZeros(numeroBanco);

            // The two banks are compared against each other only when both installments are paid
            // by debit.
            if (mItemPrimFormaPg != null && mItemPrimFormaPg.ehDebito() && mItemFormaPg != null && mItemFormaPg.ehDebito())
                mCheckData.checkFormasPagamento(numeroPrimBanco, numeroBanco, DialogTitles.getInstance(this).getTitle(mPrimParcela));

            // If either method is debit, agency, account and digit become mandatory. The check
            // digit is verified against the first installment's bank when that method is debit,
            // otherwise against the later installments' bank. Example: first method not debit and
            // later method debit means numeroBanco is used.
            if ((mItemPrimFormaPg != null && mItemPrimFormaPg.ehDebito()) || (mItemFormaPg != null && mItemFormaPg.ehDebito()))
            {
                mCheckData.checkMandatory(mAgencia.getText().toString(), DialogTitles.getInstance(this).getTitle(mAgencia));
                mCheckData.checkMandatory(mConta.getText().toString(), DialogTitles.getInstance(this).getTitle(mConta));
                mCheckData.checkMandatory(mDigito.getText().toString(), DialogTitles.getInstance(this).getTitle(mDigito));
                mCheckData.checkDigitoVerificador((mItemPrimFormaPg != null && mItemPrimFormaPg.ehDebito()) ? numeroPrimBanco : numeroBanco, mAgencia.getText().toString(),
                    mConta.getText().toString(), mDigito.getText().toString(), DialogTitles.getInstance(this).getTitle(mDigito));
            }
            dao.close();
            return true;
        } catch (Exception e)
        {
            if (dao != null)
                dao.close();
            return false;
        }
    }

    /**
     * Shows the bank name of one of the two payment methods. The later method is chosen when it is
     * debit and the first is not. Otherwise the first method is chosen when its payment type is
     * defined, and the later method in any remaining case. Example: both methods debit shows the
     * first method's bank. Both selections are dereferenced without null checks.
     */
    protected void onTriggerValue()
    {
        // setup itens seleccionados
        SupportDbDao dao = new SupportDbDao(this);

        ItemFormaPagamento itemFormaPagamento = null;
        if (mItemPrimFormaPg.ehDebito() || !mItemFormaPg.tipoPagamentoEstaDefinido())
            itemFormaPagamento = mItemPrimFormaPg;

        if (mItemFormaPg.ehDebito() && !mItemPrimFormaPg.ehDebito())
            itemFormaPagamento = mItemFormaPg;
        else if (mItemPrimFormaPg.tipoPagamentoEstaDefinido())
            itemFormaPagamento = mItemPrimFormaPg;
        else
            itemFormaPagamento = mItemFormaPg;

        if (itemFormaPagamento != null)
        {
            Banco banco = dao.getBanco(itemFormaPagamento.getNrBanco());
            mBanco.setText(banco.getNome());
        } else
            mBanco.setText("");

        dao.close();
    }

    /**
     * Persists the form. Called by the OK button.
     */
    public abstract void saveData();

    /**
     * The subclass supplies the click and focus handlers that open the selector for the given item
     * type.
     */
    public abstract View.OnClickListener getClick(ItemBase.DataItemType tag);

    public abstract View.OnFocusChangeListener getFocus(ItemBase.DataItemType type);
}
