/*
 * Collects billing data for the application's shared VidaMulherModel: payment date, due day,
 * periodicity, payment methods for the first and later installments, and bank details. onCreate
 * sets the layout and the base form's views and listeners, then loadData copies model values into
 * the fields and starts a holiday lookup that fills the payment date when the model has none.
 * Picking an item in a list dialog stores it and reruns checkEnableBankFields, which enables
 * agency, account and digit only for a debit method. saveData validates, writes every field back
 * to the model and finishes with result 8. showViewDialog shows the same layout read-only in a
 * dialog.
 */
package br.com.garvizo.vida.individual.mulher.emis.forms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.forms.DadosCobrancaForm;
import br.com.garvizo.view.activities.FormActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Subclass of DadosCobrancaForm. The m-prefixed views and payment items used here are inherited,
 * and this class overrides loading, saving and the picker listeners.
 */
public class IndvMulherEmisDadosCobrancaForm extends DadosCobrancaForm {

    /**
     * Holds the holidays from the latest lookup. It is static, so the activity and showViewDialog
     * overwrite the same list, and it stays null until a lookup calls back.
     */
    private static List<DateTime> mHolidays;

    /**
     * Taken from the application in onCreate. loadData reads it, and saveData and the focus-loss
     * handler write to it.
     */
    VidaMulherModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados_cobranca);
        // The model must be set before loadData, because loadData reads it straight away.
        mModel = ((SegUnimedApp) getApplication()).getVidaMulherModel();
        configUiObjects();
        configListeners();
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the agency field's enabled flag is stored, because checkEnableBankFields always
        // toggles agency, account and digit together.
        outState.putBoolean("dadosBancariosEnabled", mAgencia.isEnabled());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved flag overrides the enabled state that loadData
        // just set from the payment items.
        boolean enable = savedInstanceState.getBoolean("dadosBancariosEnabled");
        mAgencia.setEnabled(enable);
        mConta.setEnabled(enable);
        mDigito.setEnabled(enable);
    }

    /**
     * Inflates the activity layout into a full-height dialog and fills it from the application's
     * model. It disables all nine fields and hides the toolbar and back button, so only OK closes
     * it. Nothing here writes back to the model.
     */
    public static void showViewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_dados_cobranca);
        // Keeps the keyboard hidden, since no field in the dialog can be edited.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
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

        final VidaMulherModel model = ((SegUnimedApp) context.getApplicationContext()).getVidaMulherModel();
        // Same lookup as in loadData. A stored payment date is shown as it is; otherwise the field
        // gets DateUtil.addBusinessDays(10, holidays). The text appears only when the lookup calls
        // back, after the dialog is already shown.
        new AsyncRetrieveHolidays(context.getApplicationContext(), new SupportDbDao(context.getApplicationContext()), new AsyncRetrieveHolidays.RetrieveHolidaysCallback() {
            @Override
            public void onFinish(List<DateTime> holidays) {
                mHolidays = holidays;

                if (model.getDataPagamento() != null) {
                    dataPagamento.setText(model.getDataPagamento());
                } else {
                    dataPagamento.setText(DateUtil.addBusinessDays(10, mHolidays));
                }
            }
        }).execute();

        diaVencimento.setText(model.getDiaVencimento());
        periodicidade.setText(model.getItemPeriodicidade().getDisplayText());
        primParcela.setText(model.getPrimParcela());
        demaisParcelas.setText(model.getDemaisParcelas());
        banco.setText(model.getBanco());
        agencia.setText(model.getAgencia());
        conta.setText(model.getContaCorrente());
        digito.setText(model.getDigito());

        // All fields are disabled, so nothing can be typed or picked in this view.
        dataPagamento.setEnabled(false);
        diaVencimento.setEnabled(false);
        periodicidade.setEnabled(false);
        primParcela.setEnabled(false);
        demaisParcelas.setEnabled(false);
        banco.setEnabled(false);
        agencia.setEnabled(false);
        conta.setEnabled(false);
        digito.setEnabled(false);

        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.backButton).setVisibility(View.GONE);

        dialog.show();
    }

    @Override
    public void saveData() {

        // When checkData fails, nothing is written, no result is set and the form stays open.
        if (!checkData()) {
            return;
        }

        mModel.setDataPagamento(mDataPagamento.getText().toString());
        mModel.setDiaVencimento(mDiaVencimento.getText().toString());
        mModel.setItemPeriodicidade(mItemPeriodicidade);
        mModel.setPrimParcela(mPrimParcela.getText().toString());
        mModel.setDemaisParcelas(mDemaisParcelas.getText().toString());
        mModel.setBanco(mBanco.getText().toString());
        mModel.setAgencia(mAgencia.getText().toString());
        mModel.setContaCorrente(mConta.getText().toString());
        mModel.setDigito(mDigito.getText().toString());
        // Marks key 8 in the model's map of checked forms, the same number passed to setResult
        // below.
        mModel.isFormChecked.put(8, true);

        // loadData always sets both payment items to at least a placeholder with id 0. A
        // placeholder is skipped here, so the stored values stay when the user picked nothing.
        if(mItemPrimFormaPg != null && mItemPrimFormaPg.getId() != 0){
            mModel.setIdFormaPagamentoPrimeiraParcela(mItemPrimFormaPg.getId());
            mModel.setNrBanco(String.valueOf(mItemPrimFormaPg.getNrBanco()));
            mModel.setTipoPagamentoPrimeiraParcela(mItemPrimFormaPg.getTipoPagamento());
        }

        if(mItemFormaPg != null && mItemFormaPg.getId() != 0){
            mModel.setIdFormaPagamentoParcelas(mItemFormaPg.getId());
            mModel.setNrBancoDemaisParcelas(String.valueOf(mItemFormaPg.getNrBanco()));
            mModel.setTipoPagamentoDemaisParcelas(mItemFormaPg.getTipoPagamento());
        }

        // Returns 8 to the caller and closes the form. The model already holds the new values at
        // this point.
        setResult(8);
        finish();
    }

    /**
     * Called from onCreate after configUiObjects, because it writes into the views and replaces
     * the inherited payment and periodicity items.
     */
    public void loadData() {

        // Placeholder item with id 0 and no text. The bank number is taken from the digits of the
        // stored bank text, for example "341 - Banco" gives "341" and then 341. A text with no
        // digits at all leaves the bank number unset.
        mItemPrimFormaPg = new ItemFormaPagamento(0, null, ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
        if (!StringUtils.isNullOrEmpty(mModel.getBanco())) {
            String nrBanco = mModel.getBanco().replaceAll("\\D", "");
            if (!nrBanco.isEmpty())
                mItemPrimFormaPg.setNrBanco(Integer.parseInt(nrBanco));
            mItemPrimFormaPg.setTipoPagamento(mModel.getTipoPagamentoPrimeiraParcela());
        }

        // Carries the stored id, which saveData writes back after setDemaisParcelas has replaced it.
        mItemFormaPg = new ItemFormaPagamento(mModel.getIdFormaPagamentoParcelas(), null, ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
        if (!StringUtils.isNullOrEmpty(mModel.getNrBancoDemaisParcelas())) {
            String nrBanco = mModel.getNrBancoDemaisParcelas().replaceAll("\\D", "");
            mItemFormaPg.setNrBanco(Integer.parseInt(nrBanco));
            mItemFormaPg.setTipoPagamento(mModel.getTipoPagamentoDemaisParcelas());
        }

        // Kept so that saveData writes the same periodicity back when the user picks no other one.
        mItemPeriodicidade = mModel.getItemPeriodicidade();

        //Configurando a data de agendamento
        new AsyncRetrieveHolidays(this, new SupportDbDao(this), new AsyncRetrieveHolidays.RetrieveHolidaysCallback() {
            @Override
            public void onFinish(List<DateTime> holidays) {
                mHolidays = holidays;

                // A stored date takes priority. Only when the model has none is the
                // 10-business-day date computed from the fetched holidays.
                if (mModel.getDataPagamento() != null) {
                    mDataPagamento.setText(mModel.getDataPagamento());
                } else {
                    mDataPagamento.setText(DateUtil.addBusinessDays(10, mHolidays));
                }
            }
        }).execute();

        // A null or "0" due day shows as an empty field rather than day 0. Any other text, such as
        // "15", is shown as it is.
        mDiaVencimento.setText(mModel.getDiaVencimento() != null && !mModel.getDiaVencimento().equals("0") ? mModel.getDiaVencimento() : "");
        mPeriodicidade.setText(mItemPeriodicidade.getDisplayText());
        mPrimParcela.setText(mModel.getPrimParcela());
        mDemaisParcelas.setText(mModel.getDemaisParcelas());
        mBanco.setText(mModel.getBanco());
        mAgencia.setText(mModel.getAgencia());
        mConta.setText(mModel.getContaCorrente());
        mDigito.setText(mModel.getDigito());

        // Runs last so the bank fields follow the payment items built above. If neither item is
        // debit, the agency, account and digit just filled from the model are cleared again.
        checkEnableBankFields();
    }

    /**
     * Bank details apply only when either installment method is debit. Otherwise the three fields
     * are disabled and emptied, so a later saveData stores empty text for them.
     */
    private void checkEnableBankFields() {
        if((mItemPrimFormaPg != null && mItemPrimFormaPg.ehDebito()) ||
             (mItemFormaPg != null && mItemFormaPg.ehDebito())){
            mAgencia.setEnabled(true);
            mConta.setEnabled(true);
            mDigito.setEnabled(true);
        }else{
            mAgencia.setEnabled(false);
            mConta.setEnabled(false);
            mDigito.setEnabled(false);
            mAgencia.setText(null);
            mConta.setText(null);
            mDigito.setText(null);
        }
    }

    @Override
    protected View.OnFocusChangeListener getFocusListener(final ArrayList<String> choices, final String title) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss, text in either installment field is copied to the model at once
                // and the bank fields are rechecked. For every other field, focus loss simply
                // returns.
                if (!hasFocus) {
                    if (view.getId() == R.id.primParcelaFormaPagEditText) {
                        mModel.setPrimParcela(mPrimParcela.getText().toString());
                        checkEnableBankFields();
                    }
                    if (view.getId() == R.id.demaisParcelasEditText) {
                        mModel.setDemaisParcelas(mDemaisParcelas.getText().toString());
                        checkEnableBankFields();
                    }
                    return;
                }
                // On focus gain the choices list opens. When it reports dismissal, onTriggerValue
                // runs.
                EditText editText = (EditText) view;
                showSelectDialog(choices, title, editText, new FormActivity2.SelectionCallback() {

                    @Override
                    public void onDismiss(EditText editText) {
                        IndvMulherEmisDadosCobrancaForm.this.onTriggerValue();
                    }
                });
            }
        };
    }

    @Override
    public View.OnClickListener getClick(final ItemBase.DataItemType dataItemType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditText editText = (EditText) v;
                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                final SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        // The item is stored under the field it belongs to before
                        // checkEnableBankFields runs, since that method reads the stored payment
                        // items.
                        editText.setText(item.getDisplayText());

                        if (editText.getId() == R.id.periodicidadeEditText) {
                            mItemPeriodicidade = (ItemPeriocididade) item;
                            checkEnableBankFields();

                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.primParcelaFormaPagEditText) {
                            mItemPrimFormaPg = (ItemFormaPagamento) item;
                            checkEnableBankFields();

                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.demaisParcelasEditText) {
                            mItemFormaPg = (ItemFormaPagamento) item;
                            checkEnableBankFields();

                            onTriggerValue();
                        }

                        // Moves to the field below only when the layout names one and it is
                        // enabled, so disabled bank fields are skipped. If that field uses a
                        // getFocus listener, its picker opens in turn.
                        int nextFocusId = editText.getNextFocusDownId();
                        if (nextFocusId == View.NO_ID) return;
                        EditText next = (EditText) findViewById(nextFocusId);
                        if (next.isEnabled())
                            next.requestFocus();
                    }
                };

                HashMap<String, String> params = new HashMap<>();
                // With no group chosen, the product code is sent as "0".
                if (mModel.getItemGrupo() != null)
                    params.put("cdProduto", String.valueOf(mModel.getItemGrupo().getCdProduto()));
                else
                    params.put("cdProduto", "0");

                final ListDialog dialog = new ListDialog(IndvMulherEmisDadosCobrancaForm.this, dialogTitle, selectedItemCallBack);
                // The dialog is shown before the load starts and is passed to AsyncDataAccess.
                dialog.show();

                new AsyncDataAccess(IndvMulherEmisDadosCobrancaForm.this, dialog, params, mModel.isEmissao()).execute(dataItemType);
            }
        };
    }

    @Override
    public View.OnFocusChangeListener getFocus(final ItemBase.DataItemType dataItemType) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focus loss is ignored here, unlike in getFocusListener, so nothing is copied to
                // the model.
                if (!hasFocus) return;

                final EditText editText = (EditText) v;
                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                final SelectedItemCallBack selectedItemCallBack = new SelectedItemCallBack() {
                    @Override
                    public void onItemSelected(ItemBase item) {
                        editText.setText(item.getDisplayText());

                        if (editText.getId() == R.id.periodicidadeEditText) {
                            mItemPeriodicidade = (ItemPeriocididade) item;
                            checkEnableBankFields();

                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.primParcelaFormaPagEditText) {
                            mItemPrimFormaPg = (ItemFormaPagamento) item;
                            checkEnableBankFields();

                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.demaisParcelasEditText) {
                            mItemFormaPg = (ItemFormaPagamento) item;
                            checkEnableBankFields();

                            onTriggerValue();
                        }

                        int nextFocusId = editText.getNextFocusDownId();
                        if (nextFocusId == View.NO_ID) return;
                        EditText next = (EditText) findViewById(nextFocusId);
                        if (next.isEnabled())
                            next.requestFocus();
                    }
                };

                // Same product-code rule as in getClick: "0" when no group is set.
                HashMap<String, String> params = new HashMap<>();
                if (mModel.getItemGrupo() != null)
                    params.put("cdProduto", String.valueOf(mModel.getItemGrupo().getCdProduto()));
                else
                    params.put("cdProduto", "0");

                final ListDialog dialog = new ListDialog(IndvMulherEmisDadosCobrancaForm.this, dialogTitle, selectedItemCallBack);
                dialog.show();

                new AsyncDataAccess(IndvMulherEmisDadosCobrancaForm.this, dialog, params, mModel.isEmissao()).execute(dataItemType);
            }
        };
    }
}
