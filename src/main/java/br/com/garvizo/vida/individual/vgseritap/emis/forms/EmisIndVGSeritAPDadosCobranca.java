/*
 * Edits the billing data of a VGSeritAP proposal: payment date, due day, periodicity, the payment
 * methods for the first and later installments, and the bank, branch, account and check digit. The
 * proposal lives in a model held by the application object, and loadData copies it into the
 * inherited form fields. Picker dialogs, opened by a click or on gaining focus, replace the
 * selected items and decide whether the branch, account and digit fields can be edited. When the
 * model's charge type starts with "DF", the periodicity is forced to monthly, the due day comes
 * from the group, the payment methods come from product 383, most fields are locked and saveData
 * skips checkData. showViewDialog shows the same layout as a read-only dialog, and it shares the
 * static holiday list with the activity.
 */
package br.com.garvizo.vida.individual.vgseritap.emis.forms;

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
import br.com.garvizo.dataitems.ItemBase.DataItemType;
import br.com.garvizo.dataitems.ItemFormaPagamento;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.dialogs.ListDialog;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.individual.forms.DadosCobrancaForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class EmisIndVGSeritAPDadosCobranca extends DadosCobrancaForm {

    /**
     * Taken from the application in onCreate; loadData reads it and saveData writes the form
     * values back into this same object.
     */
    VGSeritAPModel mModel;
    /**
     * Static, so it is shared by every instance and by showViewDialog. Each holiday callback
     * overwrites it, and it stays null until the first one finishes.
     */
    private static List<DateTime> mHolidays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dados_cobranca);
        mModel = ((SegUnimedApp) getApplication()).getVgSeritApModel();

        // loadData writes into the inherited field references and items, so the UI setup and
        // listener wiring must run before it.
        configUiObjects();
        configListeners();
        loadData();

        // In "DF" mode loadData locks most fields, so the soft keyboard is kept hidden from the
        // start.
        if (mModel.getTipoCobranca() != null && mModel.getTipoCobranca().startsWith("DF")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Only the branch field's enabled state is saved, because checkEnableBankFields and the DF
        // lock always toggle branch, account and digit together.
        outState.putBoolean("dadosBancariosEnabled", mAgencia.isEnabled());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // This runs after onCreate has already called loadData. The lines below override the state
        // that loadData computed from the model with the state at save time, for example after a
        // debit method was picked but not yet saved.
        super.onRestoreInstanceState(savedInstanceState);

        // getBoolean returns false when the key is absent, so a bundle without it leaves the three
        // fields disabled.
        boolean enabled = savedInstanceState.getBoolean("dadosBancariosEnabled");
        mAgencia.setEnabled(enabled);
        mConta.setEnabled(enabled);
        mDigito.setEnabled(enabled);
    }

    /**
     * Builds a full-height dialog from the activity's layout, hides the toolbar and back button,
     * fills the fields from the shared model and disables every field. It needs only a Context,
     * and the OK button just dismisses the dialog.
     */
    public static void showViewDialog(Context ctx) {

        final Dialog builder = new Dialog(ctx, R.style.FullHeightDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.activity_dados_cobranca);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Toolbar toolbar = (Toolbar) builder.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        final EditText pagamento = (EditText) builder.findViewById(R.id.pagamentoEditText);
        final EditText diaVencimento = (EditText) builder.findViewById(R.id.diaVencimentoEditText);
        final EditText periodicidade = (EditText) builder.findViewById(R.id.periodicidadeEditText);
        final EditText primParcela = (EditText) builder.findViewById(R.id.primParcelaFormaPagEditText);
        final EditText demaisParcelas = (EditText) builder.findViewById(R.id.demaisParcelasEditText);
        final EditText banco = (EditText) builder.findViewById(R.id.bancoNameEditText);
        final EditText agencia = (EditText) builder.findViewById(R.id.agenciaEditText);
        final EditText conta = (EditText) builder.findViewById(R.id.contaEditText);
        final EditText digito = (EditText) builder.findViewById(R.id.digitoEditText);

        final VGSeritAPModel model = ((SegUnimedApp) ctx.getApplicationContext()).getVgSeritApModel();

        // The payment date is filled only when the holiday query finishes, so it may appear after
        // the dialog is already showing.
        new AsyncRetrieveHolidays(ctx.getApplicationContext(), new SupportDbDao(ctx.getApplicationContext()),
                new AsyncRetrieveHolidays.RetrieveHolidaysCallback() {

                    @Override
                    public void onFinish(List<DateTime> holidays) {

                        mHolidays = holidays;

                        if (model.getDataPagamento() != null) {
                            pagamento.setText(model.getDataPagamento());
                        } else {
                            // With no stored date, the text comes from DateUtil.addBusinessDays
                            // with 10 and the holiday list just loaded.
                            pagamento.setText(DateUtil.addBusinessDays(10, mHolidays));
                        }
                    }
                }).execute();

        // Unlike loadData, a stored "0" is shown here as it is, and only null leaves the field
        // blank.
        if(model.getDiaVencimento() != null) {
            diaVencimento.setText(String.valueOf(model.getDiaVencimento()));
        }

        periodicidade.setText(model.getItemPeriodicidade().getDisplayText());
        primParcela.setText(model.getPrimParcela());
        demaisParcelas.setText(model.getDemaisParcelas());
        banco.setText(model.getBanco());
        agencia.setText(model.getAgencia());
        conta.setText(model.getContaCorrente());
        digito.setText(model.getDigito());

        // Every field is disabled, so nothing entered here can reach the model; no save path
        // exists in this dialog.
        pagamento.setEnabled(false);
        diaVencimento.setEnabled(false);
        periodicidade.setEnabled(false);
        primParcela.setEnabled(false);
        demaisParcelas.setEnabled(false);
        banco.setEnabled(false);
        agencia.setEnabled(false);
        conta.setEnabled(false);
        digito.setEnabled(false);

        Button ok = (Button) builder.findViewById(R.id.okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        final View nav = builder.findViewById(R.id.backButton);
        nav.setVisibility(View.GONE);

        builder.show();
    }

    @Override
    public void saveData() {

        // Validation runs when the charge type is null, empty or not "DF". In "DF" mode the locked
        // values are saved without checkData.
        if(StringUtils.isNullOrEmpty(mModel.getTipoCobranca()) || !mModel.getTipoCobranca().startsWith("DF")) {
            if (!checkData()) {
                return;
            }
        }

        // In "DF" mode this is the monthly item built by loadData, not one chosen by the user.
        mModel.setItemPeriodicidade(mItemPeriodicidade);
        mModel.setPagamento(mDataPagamento.getText().toString());
        mModel.setDiaVencimento(mDiaVencimento.getText().toString());
        mModel.setPrimParcela(mPrimParcela.getText().toString());
        mModel.setDemaisParcelas(mDemaisParcelas.getText().toString());
        mModel.setBanco(mBanco.getText().toString());
        mModel.setAgencia(mAgencia.getText().toString());
        mModel.setContaCorrente(mConta.getText().toString());
        mModel.setDigito(mDigito.getText().toString());
        // A placeholder with id 0 is skipped, so the stored values stay when the user picked nothing.
        if (mItemPrimFormaPg.getId() != 0) {
            mModel.setIdFormaPagamentoPrimeiraParcela(mItemPrimFormaPg.getId());
            mModel.setNrBanco(String.valueOf(mItemPrimFormaPg.getNrBanco()));
            mModel.setTipoPagamentoPrimeiraParcela(mItemPrimFormaPg.getTipoPagamento());
        }
        // Same id-0 rule as above, applied to the later installments; their bank number is stored
        // as digits only, for example "341".
        if (mItemFormaPg.getId() != 0) {
            mModel.setIdFormaPagamentoParcelas(mItemFormaPg.getId());
            mModel.setBancoDemaisParcelas(String.valueOf(mItemFormaPg.getNrBanco()));
            mModel.setTipoPagamentoDemaisParcelas(mItemFormaPg.getTipoPagamento());
        }

        // Result code 11 is what the calling screen receives to learn that the data was saved.
        setResult(11);
        finish();
    }

    /**
     * Rebuilds the two payment-method items and the periodicity item from the model, then fills
     * the fields. In "DF" mode it overrides periodicity, due day and payment methods, and it must
     * run after the UI setup because it writes into the fields directly.
     */
    public void loadData() {

        // Starts with id 0, so saveData keeps the model's first-installment data unless a picker
        // or the DF branch assigns a real id.
        mItemPrimFormaPg = new ItemFormaPagamento(0, null, DataItemType.ITEM_FORMA_PAGAMENTO);
        if (!StringUtils.isNullOrEmpty(mModel.getBanco())) {
            String banco = mModel.getBanco();
            // Strips every non-digit, so a stored "341 - Itaú Unibanco" becomes "341" and is
            // parsed as 341.
            banco = banco.replaceAll("\\D", "");
            mItemPrimFormaPg.setNrBanco(Integer.parseInt(banco));
            mItemPrimFormaPg.setTipoPagamento(mModel.getTipoPagamentoPrimeiraParcela());
        }

        // Carries the stored id, which saveData writes back after setDemaisParcelas has replaced it.
        mItemFormaPg = new ItemFormaPagamento(mModel.getIdFormaPagamentoParcelas(), null, DataItemType.ITEM_FORMA_PAGAMENTO);
        // saveData stores this value as String.valueOf of the bank number, so it is usually
        // already all digits.
        if (!StringUtils.isNullOrEmpty(mModel.getBancoDemaisParcelas())) {
            String banco = mModel.getBancoDemaisParcelas();
            banco = banco.replaceAll("\\D", "");
            mItemFormaPg.setNrBanco(Integer.parseInt(banco));
            mItemFormaPg.setTipoPagamento(mModel.getTipoPagamentoDemaisParcelas());
        }

        mItemPeriodicidade = mModel.getItemPeriodicidade();

        // Asynchronous: the date field is set in the callback, possibly after the rest of loadData
        // has run.
        new AsyncRetrieveHolidays(this, new SupportDbDao(this), new AsyncRetrieveHolidays.RetrieveHolidaysCallback() {

            @Override
            public void onFinish(List<DateTime> holidays) {
                mHolidays = holidays;

                if (mModel.getDataPagamento() != null) {
                    mDataPagamento.setText(mModel.getDataPagamento());
                } else {
                    mDataPagamento.setText(DateUtil.addBusinessDays(10, mHolidays));
                }
            }
        }).execute();

        // Both null and "0" show as an empty field, so an unset day is never displayed as 0.
        mDiaVencimento.setText((mModel.getDiaVencimento() == null || mModel.getDiaVencimento().equals("0") ? "" : mModel.getDiaVencimento()));
        mPeriodicidade.setText(mItemPeriodicidade.getDisplayText());
        mPrimParcela.setText(mModel.getPrimParcela());
        mDemaisParcelas.setText(mModel.getDemaisParcelas());
        mBanco.setText(mModel.getBanco());
        mAgencia.setText(mModel.getAgencia());
        mConta.setText(mModel.getContaCorrente());
        mDigito.setText(mModel.getDigito());

        // If neither item is a debit, this clears the branch, account and digit just copied from
        // the model. In "DF" mode the locks further down override the enabled state set here.
        checkEnableBankFields();

        // "DF" forces a monthly periodicity: code 1, value 1, name "Mensal", and an id of 1 taken
        // from the single-element list below.
        if(mModel.getTipoCobranca() != null && mModel.getTipoCobranca().startsWith("DF")) {
            mDiaVencimento.setEnabled(false);

            mItemPeriodicidade = new ItemPeriocididade();
            mItemPeriodicidade.setCodPeriodo(1);
            mItemPeriodicidade.setNomePeriodicidade("Mensal");
            mItemPeriodicidade.setValorPeriodicidade(1);
            mPeriodicidade.setText("Mensal");
            mPeriodicidade.setEnabled(false);

            List<Integer> listPeriod = new ArrayList<>();
            listPeriod.add(1);

            mItemPeriodicidade.setId(listPeriod.get(0));
        }

        if(mModel.getTipoCobranca() != null && mModel.getTipoCobranca().startsWith("DF")) {
            // Reads the due day from the model's group, and only a positive value replaces what
            // was loaded from the model.
            final int diaVencimento = mModel.getItemGrupo().getNrDiaVencimento();
            if(diaVencimento > 0) {
                mDiaVencimento.setText(String.valueOf(diaVencimento));
            }
        }

        // Payment methods for product 383 come from the local database. With none found, the
        // fields get the fixed text for bank 341 and both items get that bank number, while their
        // ids stay as loaded (first 0, later the stored id).
        if(mModel.getTipoCobranca() != null && mModel.getTipoCobranca().startsWith("DF")) {
            SupportDbDao dao = new SupportDbDao(getApplicationContext());

            List<ItemBase> formasPagamento = new ArrayList<>();
            formasPagamento = dao.getFormasPagamentoFromProduto(383);

            if(formasPagamento.isEmpty()) {
                mPrimParcela.setText("ITAU - Ficha Compens");
                mDemaisParcelas.setText("ITAU - Ficha Compens");
                mBanco.setText("341 - Itaú Unibanco");
                mItemPrimFormaPg.setNrBanco(341);
                mItemFormaPg.setNrBanco(341);
            } else {
                // The first entry supplies the bank text, bank number, payment type and id for
                // both installments, while the installment text comes from
                // retrieveFormaPagamento(0, 383).
                ItemBase obj = formasPagamento.get(0);

                ItemFormaPagamento formaPagamento = dao.retrieveFormaPagamento(0, 383);

                mPrimParcela.setText(formaPagamento.getDisplayText());
                mDemaisParcelas.setText(formaPagamento.getDisplayText());
                mBanco.setText(obj.getDisplayText());
                mItemPrimFormaPg.setNrBanco(((ItemFormaPagamento)obj).getNrBanco());
                mItemFormaPg.setNrBanco(((ItemFormaPagamento)obj).getNrBanco());
                mItemPrimFormaPg.setTipoPagamento(((ItemFormaPagamento)obj).getTipoPagamento());
                mItemFormaPg.setTipoPagamento(((ItemFormaPagamento)obj).getTipoPagamento());
                mItemPrimFormaPg.setId(((ItemFormaPagamento)obj).getId());
                mItemFormaPg.setId(((ItemFormaPagamento)obj).getId());
            }

            // Locks the payment and bank fields, including the branch, account and digit that
            // checkEnableBankFields may have just enabled.
            mPrimParcela.setEnabled(false);
            mDemaisParcelas.setEnabled(false);
            mBanco.setEnabled(false);
            mAgencia.setEnabled(false);
            mConta.setEnabled(false);
            mDigito.setEnabled(false);

            // Closes the DAO opened at the start of this DF block.
            dao.close();
        }
    }

    /**
     * Branch, account and digit are editable when either installment method is a debit. Because &&
     * binds tighter than ||, each null check guards only its own ehDebito call. Otherwise the
     * three fields are disabled and their text is cleared, which discards any values already
     * entered.
     */
    private void checkEnableBankFields() {

        if((mItemPrimFormaPg != null) && mItemPrimFormaPg.ehDebito() ||
                (mItemFormaPg != null) && mItemFormaPg.ehDebito()) {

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

    /**
     * Returns a listener that opens a ListDialog titled for the tapped field and asks
     * AsyncDataAccess to fill it with items of the given type. The request sends the group's
     * product code, or "0" when there is no group.
     */
    @Override
    public View.OnClickListener getClick(final DataItemType type) {

        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final EditText editText = (EditText) v;

                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack callBack = new SelectedItemCallBack() {

                    @Override
                    public void onItemSelected(ItemBase selectedItem) {
                        // The field always shows the chosen text. Only the periodicity and the two
                        // payment-method fields also replace the matching item, re-check the bank
                        // fields and call onTriggerValue.
                        editText.setText(selectedItem.getDisplayText());

                        if (editText.getId() == R.id.periodicidadeEditText) {
                            mItemPeriodicidade = (ItemPeriocididade) selectedItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.primParcelaFormaPagEditText) {
                            mItemPrimFormaPg = (ItemFormaPagamento) selectedItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.demaisParcelasEditText) {
                            mItemFormaPg = (ItemFormaPagamento) selectedItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        // Moves on to the next field below only if one is set and enabled; NO_ID
                        // ends the chain here.
                        int nextId = editText.getNextFocusDownId();
                        if (nextId == View.NO_ID) return;
                        EditText nextFocus = (EditText) findViewById(nextId);
                        if (nextFocus.isEnabled()) {
                            nextFocus.requestFocus();
                        }
                    }
                };

                HashMap<String, String> params = new HashMap<>();
                if (mModel.getItemGrupo() != null) {
                    params.put("cdProduto", String.valueOf(mModel.getItemGrupo().getCdProduto()));
                } else {
                    params.put("cdProduto", "0");
                }

                ListDialog dialog = new ListDialog(EmisIndVGSeritAPDadosCobranca.this, dialogTitle, callBack);
                // The dialog is shown before the data is requested, and AsyncDataAccess receives
                // it so it can fill the dialog when the load finishes.
                dialog.show();

                new AsyncDataAccess(EmisIndVGSeritAPDadosCobranca.this, dialog, params, mModel.isEmissao()).execute(type);
            }
        };
    }

    /**
     * Same picker flow as getClick, but it starts when a field gains focus. A field that receives
     * focus through the selection callback can therefore open its own dialog right away, if it
     * uses a listener from here.
     */
    @Override
    public View.OnFocusChangeListener getFocus(final DataItemType type) {

        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus must not open a dialog; only gaining focus does.
                if (!hasFocus)
                    return;

                final EditText editText = (EditText) v;

                String dialogTitle = DialogTitles.getInstance(getApplicationContext()).getTitle(editText).toString();

                SelectedItemCallBack callBack = new SelectedItemCallBack() {

                    @Override
                    public void onItemSelected(ItemBase selectedItem) {
                        editText.setText(selectedItem.getDisplayText());

                        if (editText.getId() == R.id.periodicidadeEditText) {
                            mItemPeriodicidade = (ItemPeriocididade) selectedItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.primParcelaFormaPagEditText) {
                            mItemPrimFormaPg = (ItemFormaPagamento) selectedItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        if (editText.getId() == R.id.demaisParcelasEditText) {
                            mItemFormaPg = (ItemFormaPagamento) selectedItem;
                            checkEnableBankFields();
                            onTriggerValue();
                        }

                        int nextId = editText.getNextFocusDownId();
                        if (nextId == View.NO_ID) return;
                        EditText nextFocus = (EditText) findViewById(nextId);
                        if (nextFocus.isEnabled()) {
                            nextFocus.requestFocus();
                        }
                    }
                };

                // The product code comes from the model's group when one exists; without a group,
                // "0" is sent.
                HashMap<String, String> params = new HashMap<>();
                if (mModel.getItemGrupo() != null) {
                    params.put("cdProduto", String.valueOf(mModel.getItemGrupo().getCdProduto()));
                } else {
                    params.put("cdProduto", "0");
                }

                ListDialog dialog = new ListDialog(EmisIndVGSeritAPDadosCobranca.this, dialogTitle, callBack);
                dialog.show();

                new AsyncDataAccess(EmisIndVGSeritAPDadosCobranca.this, dialog, params, mModel.isEmissao()).execute(type);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        finish();
    }
}
