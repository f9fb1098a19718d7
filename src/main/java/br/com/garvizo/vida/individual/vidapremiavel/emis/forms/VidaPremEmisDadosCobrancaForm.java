/*
 * Activity form for the billing data of the emission flow: payment date, due day, periodicity,
 * payment methods for the first and later installments, and bank account. It reads and writes the
 * application's VidaPremModel held in the static mModel. onCreate sets the layout, reads the
 * model, wires the UI, then calls loadData, which fills the fields and starts an async holiday
 * lookup that fills the payment date later. List selections replace the item fields and re-run
 * checkEnableBankFields, and saveData validates, copies everything back to the model, returns
 * result 8 and finishes. showViewDialog shows the same model in a read-only dialog without the
 * activity.
 */
package br.com.garvizo.vida.individual.vidapremiavel.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.async.AsyncDataAccess;
import br.com.garvizo.async.AsyncRetrieveHolidays;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFormaPagamento;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.forms.DadosCobrancaForm;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class VidaPremEmisDadosCobrancaForm extends DadosCobrancaForm {
    /**
     * Static, so it holds the model read by the most recent onCreate and is shared by every
     * instance and by the listeners' inner classes; showViewDialog reads its own local model
     * instead.
     */
    static VidaPremModel mModel;
    /**
     * Written by both holiday callbacks, the last one to finish wins; it is only read inside the
     * callback right after being assigned.
     */
    private static List<DateTime> mHolidays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados_cobranca);
        // Must be set before loadData, which dereferences mModel throughout.
        mModel = ((SegUnimedApp) getApplication()).getVidaPremModel();

        configUiObjects();
        configListeners();
        // Called last in onCreate, after the layout is set and the model is read, because it
        // writes into the form's fields.
        loadData();
    }

    /**
     * The context's application context is cast to SegUnimedApp, so the context must belong to
     * that application. The dialog reuses the activity layout, hides the toolbar and back button,
     * disables every field and leaves OK as the button that dismisses it.
     */
    static public void showViewDialog(Context context) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_dados_cobranca);
        // The soft keyboard stays hidden because every field is disabled below.
        dialog.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        final EditText dataPagamento = (EditText) dialog.findViewById(R.id.pagamentoEditText);
        final EditText diaVencimento = (EditText) dialog.findViewById(R.id.diaVencimentoEditText);
        final EditText periodicidade = (EditText) dialog.findViewById(R.id.periodicidadeEditText);
        final EditText primParcela = (EditText) dialog.findViewById(R.id.primParcelaFormaPagEditText);
        final EditText demaisParcelas = (EditText) dialog.findViewById(R.id.demaisParcelasEditText);
        final EditText banco = (EditText) dialog.findViewById(R.id.bancoNameEditText);
        final EditText agencia = (EditText) dialog.findViewById(R.id.agenciaEditText);
        final EditText conta = (EditText) dialog.findViewById(R.id.contaEditText);
        final EditText digito = (EditText) dialog.findViewById(R.id.digitoEditText);

        final VidaPremModel vidaPremModel = ((SegUnimedApp)context.getApplicationContext()).getVidaPremModel();

        // The payment date appears only when this task calls onFinish; until then that field is
        // empty. With no stored date it shows 10 business days ahead, counted by
        // DateUtil.addBusinessDays with the holiday list.
        new AsyncRetrieveHolidays(context, new SupportDbDao(context), new AsyncRetrieveHolidays.RetrieveHolidaysCallback() {
            @Override
            public void onFinish(List<DateTime> holidays) {
                mHolidays = holidays;
                if (vidaPremModel.getDataPagamento() != null)
                    dataPagamento.setText(vidaPremModel.getDataPagamento());
                else
                    dataPagamento.setText(DateUtil.addBusinessDays(10, mHolidays));
            }
        }).execute();

        diaVencimento.setText(vidaPremModel.getDiaVencimento());
        // This dereferences the model's periodicity item, so the model must already hold one.
        periodicidade.setText(vidaPremModel.getItemPeriodicidade().getDisplayText());
        primParcela.setText(vidaPremModel.getPrimParcela());
        demaisParcelas.setText(vidaPremModel.getDemaisParcelas());
        banco.setText(vidaPremModel.getBanco());
        agencia.setText(vidaPremModel.getAgencia());
        conta.setText(vidaPremModel.getContaCorrente());
        digito.setText(vidaPremModel.getDigito());

        dataPagamento.setEnabled(false);
        diaVencimento.setEnabled(false);
        periodicidade.setEnabled(false);
        primParcela.setEnabled(false);
        demaisParcelas.setEnabled(false);
        banco.setEnabled(false);
        agencia.setEnabled(false);
        conta.setEnabled(false);
        digito.setEnabled(false);

        dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Only the agency field's state is stored; it stands for all three bank fields, since
        // checkEnableBankFields always toggles agency, account and digit together.
        outState.putBoolean("dadosBancariosEnabled", mAgencia.isEnabled());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // super runs first so its restore happens before the saved flag sets enablement on the
        // three bank fields.
        super.onRestoreInstanceState(savedInstanceState);

        boolean dadosBancariosEnabled = savedInstanceState.getBoolean("dadosBancariosEnabled");

        mAgencia.setEnabled(dadosBancariosEnabled);
        mConta.setEnabled(dadosBancariosEnabled);
        mDigito.setEnabled(dadosBancariosEnabled);
    }

    @Override
    public void saveData() {

        // When checkData fails nothing is written to the model and the activity stays open.
        if (!checkData())
            return;

        mModel.setItemPeriodicidade(mItemPeriodicidade);
        mModel.setDataPagamento(mDataPagamento.getText().toString());
        mModel.setDiaVencimento(mDiaVencimento.getText().toString());
        mModel.setPrimParcela(mPrimParcela.getText().toString());
        mModel.setDemaisParcelas(mDemaisParcelas.getText().toString());
        mModel.setBanco(mBanco.getText().toString());
        mModel.setAgencia(mAgencia.getText().toString());
        mModel.setContaCorrente(mConta.getText().toString());
        mModel.setDigito(mDigito.getText().toString());

        // loadData always assigns both payment items. A placeholder item with id 0 is skipped, so
        // the stored values stay when the user picked nothing.
        if (mItemPrimFormaPg != null && mItemPrimFormaPg.getId() != 0) {
            mModel.setIdFormaPagamentoPrimeiraParcela(mItemPrimFormaPg.getId());
            mModel.setNrBanco(String.valueOf(mItemPrimFormaPg.getNrBanco()));
            mModel.setTipoPagamentoPrimeiraParcela(mItemPrimFormaPg.getTipoPagamento());
        }

        if (mItemFormaPg != null && mItemFormaPg.getId() != 0) {
            mModel.setIdFormaPagamentoParcelas(mItemFormaPg.getId());
            mModel.setBancoDemaisParcelas(String.valueOf(mItemFormaPg.getNrBanco()));
            mModel.setTipoPagamentoDemaisParcelas(mItemFormaPg.getTipoPagamento());
        }

        // Result code 8 tells the caller that the data was saved; an invalid form never reaches
        // this line.
        setResult(8);

        finish();
    }

    public void loadData() {

        // Placeholder with id 0 and payment type -1, so a model with no stored bank still yields a
        // non-null item, which saveData skips.
        mItemPrimFormaPg = new ItemFormaPagamento(0, null, ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
        mItemPrimFormaPg.setTipoPagamento(-1);

        if (!StringUtils.isNullOrEmpty(mModel.getNrBanco())) {
            // Keeps only digits before parsing, e.g. "12-3" becomes 123. The first-installment
            // item takes its bank from getNrBanco, the others from getBancoDemaisParcelas.
            String nrBanco = mModel.getNrBanco().replaceAll("\\D","");
            mItemPrimFormaPg.setNrBanco(Integer.parseInt(nrBanco));
            mItemPrimFormaPg.setTipoPagamento(mModel.getTipoPagamentoPrimeiraParcela());
        }

        // Carries the stored id, which saveData writes back after setDemaisParcelas has replaced it.
        mItemFormaPg = new ItemFormaPagamento(mModel.getIdFormaPagamentoParcelas(), null, ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
        // Payment type -1 stays unless the model has a bank for later installments, in which case
        // the stored type replaces it.
        mItemFormaPg.setTipoPagamento(-1);

        if (!StringUtils.isNullOrEmpty(mModel.getBancoDemaisParcelas())) {
            String nrBanco = mModel.getBancoDemaisParcelas().replaceAll("\\D","");
            mItemFormaPg.setNrBanco(Integer.parseInt(nrBanco));
            mItemFormaPg.setTipoPagamento(mModel.getTipoPagamentoDemaisParcelas());
        }

        // Taken by reference from the model; the next lines read its display text, so a null
        // periodicity would fail here.
        mItemPeriodicidade = mModel.getItemPeriodicidade();

        // Same holiday lookup as showViewDialog, but it writes to this activity's payment date
        // field.
        new AsyncRetrieveHolidays(VidaPremEmisDadosCobrancaForm.this, new SupportDbDao(VidaPremEmisDadosCobrancaForm.this), new AsyncRetrieveHolidays.RetrieveHolidaysCallback() {
            @Override
            public void onFinish(List<DateTime> holidays) {
                mHolidays = holidays;
                if (mModel.getDataPagamento() != null)
                    mDataPagamento.setText(mModel.getDataPagamento());
                else
                    mDataPagamento.setText(DateUtil.addBusinessDays(10, mHolidays));
            }
        }).execute();

        mDiaVencimento.setText(mModel.getDiaVencimento());
        mPeriodicidade.setText(mItemPeriodicidade.getDisplayText());
        mPrimParcela.setText(mModel.getPrimParcela());
        mDemaisParcelas.setText(mModel.getDemaisParcelas());
        mBanco.setText(mModel.getBanco());
        mAgencia.setText(mModel.getAgencia());
        mConta.setText(mModel.getContaCorrente());
        mDigito.setText(mModel.getDigito());

        // Runs after both payment items are built so the bank fields match the stored payment
        // methods on open.
        checkEnableBankFields();
    }

    /**
     * Bank fields are enabled when either installment item's ehDebito is true, e.g. a first
     * installment that is not debit with later installments in debit still enables them. Otherwise
     * they are disabled and emptied, so saveData then stores empty strings for agency, account and
     * digit.
     */
    private void checkEnableBankFields() {

        if ((mItemPrimFormaPg != null && mItemPrimFormaPg.ehDebito()) || ((mItemFormaPg != null && mItemFormaPg.ehDebito()))) {
            mAgencia.setEnabled(true);
            mConta.setEnabled(true);
            mDigito.setEnabled(true);
        } else {
            mAgencia.setEnabled(false);
            mConta.setEnabled(false);
            mDigito.setEnabled(false);
            mAgencia.setText(null);
            mConta.setText(null);
            mDigito.setText(null);
        }
    }

    @Override
    protected View.OnFocusChangeListener getFocusListener(final ArrayList<String> choices, final String hint) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    if (v.getId() == R.id.primParcelaFormaPagEditText) {
                        // Updates the model even if the user later leaves without a valid save.
                        VidaPremEmisDadosCobrancaForm.mModel.setPrimParcela(mPrimParcela.getText().toString());
                        checkEnableBankFields();
                    }

                    if (v.getId() == R.id.demaisParcelasEditText) {
                        VidaPremEmisDadosCobrancaForm.mModel.setDemaisParcelas(mDemaisParcelas.getText().toString());
                        checkEnableBankFields();
                    }

                    // Losing focus never opens the dialog, whatever the field.
                    return;
                }

                EditText editText = (EditText) v;

                showSelectDialog(choices, hint, editText, new FormActivity2.SelectionCallback() {
                    @Override
                    public void onDismiss(EditText editText) {
                        onTriggerValue();
                    }
                });
            }
        };
    }

    @Override
    public View.OnClickListener getClick(final ItemBase.DataItemType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = (EditText) v;

                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase dataItem) {

                        // The chosen item's text goes in first; the branch for the field's id then
                        // stores the typed item, rechecks the bank fields and calls
                        // onTriggerValue. Any other field only gets the text.
                        editText.setText(dataItem.getDisplayText());

                        if (editText.getId() == R.id.periodicidadeEditText) {
                            mItemPeriodicidade = (ItemPeriocididade) dataItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.primParcelaFormaPagEditText) {
                            mItemPrimFormaPg = (ItemFormaPagamento) dataItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.demaisParcelasEditText) {
                            mItemFormaPg = (ItemFormaPagamento) dataItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        // -1 is View.NO_ID, meaning no next field is configured, so focus stays
                        // put.
                        int nextId = editText.getNextFocusDownId();

                        if (nextId == -1)
                            return;

                        // Assumes the next-focus view is an EditText; a disabled one, such as a
                        // bank field outside debit, is not focused.
                        EditText nextEditText = (EditText) findViewById(nextId);

                        if (nextEditText.isEnabled())
                            nextEditText.requestFocus();
                    }
                };

                HashMap<String, String> params = new HashMap<>();

                // Without a group item the product code is sent as "0".
                if (mModel.getItemGrupo() != null)
                    params.put("cdProduto", String.valueOf(mModel.getItemGrupo().getCdProduto()));
                else
                    params.put("cdProduto", "0");

                ListDialog dialog = new ListDialog(VidaPremEmisDadosCobrancaForm.this, dialogTitle, callBack);
                dialog.show();

                // The emission flag from the model is passed along with the product code to the
                // data task.
                AsyncDataAccess retrieveDataTask = new AsyncDataAccess(VidaPremEmisDadosCobrancaForm.this, dialog, params, mModel.isEmissao());
                retrieveDataTask.execute(type);
            }
        };
    }

    @Override
    public View.OnFocusChangeListener getFocus(final ItemBase.DataItemType type) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    return;

                final EditText editText = (EditText) v;

                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                // Stores the selected item by field id exactly as getClick's callback does, then
                // moves focus to the next enabled field.
                SelectedItemCallBack callBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase dataItem) {

                        editText.setText(dataItem.getDisplayText());

                        if (editText.getId() == R.id.periodicidadeEditText) {
                            mItemPeriodicidade = (ItemPeriocididade) dataItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.primParcelaFormaPagEditText) {
                            mItemPrimFormaPg = (ItemFormaPagamento) dataItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.demaisParcelasEditText) {
                            mItemFormaPg = (ItemFormaPagamento) dataItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        int nextId = editText.getNextFocusDownId();

                        if (nextId == -1)
                            return;

                        EditText nextEditText = (EditText) findViewById(nextId);

                        if (nextEditText.isEnabled())
                            nextEditText.requestFocus();
                    }
                };

                HashMap<String, String> params = new HashMap<>();

                // Product code falls back to "0" when the model has no group item.
                if (mModel.getItemGrupo() != null)
                    params.put("cdProduto", String.valueOf(mModel.getItemGrupo().getCdProduto()));
                else
                    params.put("cdProduto", "0");

                ListDialog dialog = new ListDialog(VidaPremEmisDadosCobrancaForm.this, dialogTitle, callBack);
                dialog.show();

                // Fills the already visible dialog asynchronously with items of the requested
                // type.
                AsyncDataAccess retrieveDataTask = new AsyncDataAccess(VidaPremEmisDadosCobrancaForm.this, dialog, params, mModel.isEmissao());
                retrieveDataTask.execute(type);
            }
        };
    }
}
