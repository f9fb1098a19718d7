/*
 * Lists saved calculations that match optional filters, reading them from PropostasDbDao on a
 * background thread, and hands the list to a RetrieveCalculosCallback. Callers set dates, insured
 * name, product, situation and version through the setters before execute. doInBackground turns
 * each filter that is set into an SQL condition string and lets the DAO run the query. It then
 * maps each cursor row to a PropostaWrapper.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.PropostaWrapper;

import java.util.ArrayList;
import java.util.List;

public class AsyncRetrieveCalculos extends AsyncTask<Void, Void, List<Proposta>> {
    private Context mContext;
    private RetrieveCalculosCallback mCallback;
    RetrieveCalculosCallback callback;
    private long mInicialDate;
    private long mFinalDate;
    private String mSegurado;
    private String mProduto;
    private String mSituacao;
    private String mVersao;

    public AsyncRetrieveCalculos(Context context, RetrieveCalculosCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected List<Proposta> doInBackground(Void... none) {
        List<Proposta> calculos = new ArrayList<>();
        PropostasDbDao dao = new PropostasDbDao(mContext);
        Cursor c;
        List<String> params = new ArrayList<>();

        // A date of 0 or less means no bound. For example, setInicialDate(100) with a final date
        // of 0 adds only "dt_calculo >= 100".
        if (mFinalDate > 0)
            params.add("dt_calculo <= " + String.valueOf(mFinalDate));

        if (mInicialDate > 0)
            params.add("dt_calculo >= " + String.valueOf(mInicialDate));

        // single quotes are doubled so the values stay inside the SQL literals
        if (mSegurado != null && mSegurado.trim().length() > 0)
            params.add("proponente LIKE '%" + mSegurado.replace("'", "''") + "%'");

        // Null or blank text filters are skipped. A product of "a'b" yields
        // calculo_produto.ds_produto = 'a''b'. The product needs an exact match, while the other
        // text filters use LIKE with % on both sides.
        if (mProduto != null && mProduto.trim().length() > 0)
            params.add("calculo_produto.ds_produto = '" + mProduto.replace("'", "''") + "'");

        if (mSituacao != null && mSituacao.trim().length() > 0)
            params.add("calculo_situacao.ds_situacao LIKE '%" + mSituacao.replace("'", "''") + "%'");

        // The version is checked by length without trimming, so a value made only of spaces still
        // adds a condition.
        if (mVersao != null && mVersao.length() > 0)
            params.add("nm_versao LIKE '%" + mVersao.replace("'", "''") + "%'");

        c = dao.retrieveCalculos(params);

        // moveToFirst adds the first row and moveToNext adds each later one, so every row is
        // mapped exactly once.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                calculos.add(fillProposta(c));
            }
            while (c.moveToNext()) {
                calculos.add(fillProposta(c));
            }
        }

        c.close();
        dao.close();

        return calculos;
    }

    @Override
    protected void onPostExecute(List<Proposta> calculosList) {
        super.onPostExecute(calculosList);
        mCallback.onFinishRetrieveCalculos(calculosList);
    }

    /**
     * Assumes the cursor is already positioned on a row, and also copies the signature blob.
     */
    private Proposta fillProposta(Cursor c) {
        Proposta proposta;

        proposta = new PropostaWrapper();

        proposta.setDtGravacao(c.getLong(c.getColumnIndex("dt_gravacao")));
        proposta.setDtCalculo(c.getLong(c.getColumnIndex("dt_calculo")));
        proposta.setProduto(c.getString(c.getColumnIndex("ds_produto")));
        proposta.setCdProduto(c.getLong(c.getColumnIndex("cd_produto")));
        proposta.setVersao(c.getString(c.getColumnIndex("nm_versao")));
        proposta.setNumProposta(c.getString(c.getColumnIndex("nm_proposta")));
        proposta.setProponente(c.getString(c.getColumnIndex("proponente")));
        proposta.setId(c.getLong(c.getColumnIndex("cd_calculo")));
        proposta.setCdSituacao(c.getInt(c.getColumnIndex("cd_situacao")));
        proposta.setSituacao(c.getString(c.getColumnIndex("ds_situacao")));
        proposta.setSignature(c.getBlob(c.getColumnIndex("signature")));

        return proposta;
    }

    /**
     * The setters only store values. They take effect only if called before execute, because
     * doInBackground reads the fields on the worker thread.
     */
    public void setInicialDate(long mInicialDate) {
        this.mInicialDate = mInicialDate;
    }

    public void setFinalDate(long mFinalDate) {
        this.mFinalDate = mFinalDate;
    }

    public void setVersao(String mVersao) {
        this.mVersao = mVersao;
    }

    public void setSegurado(String s) {
        this.mSegurado = s;
    }

    public void setProduto(String mProduto) {
        this.mProduto = mProduto;
    }

    public void setSituacao(String mSituacao) {
        this.mSituacao = mSituacao;
    }

    /**
     * Called on the UI thread with the list from doInBackground, which is empty, not null, when
     * nothing matches.
     */
    public interface RetrieveCalculosCallback {
        public void onFinishRetrieveCalculos(List<Proposta> calculos);
    }
}
