/*
 * Loads saved proposals from the local database off the UI thread and passes the list to a
 * callback on the UI thread. The caller sets optional filters through the setters before
 * `execute()`. `doInBackground` turns each filter that is set into a WHERE fragment and passes the
 * fragments to `PropostasDbDao.retrievePropostas`. It maps each cursor row through `fillProposta`,
 * closes the cursor and then the DAO, and `onPostExecute` hands the list to `mCallback`. The
 * filters are plain fields read only in `doInBackground`, so setting them after `execute()` gives
 * no ordering guarantee.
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

public class AsyncRetrievePropostas extends AsyncTask<Void, Void, List<Proposta>> {

    private Context mContext;
    private RetrievePropostasCallback mCallback;
    /**
     * Bounds compared against `dt_calculo`, both inclusive. A value of 0 or less leaves that bound
     * out of the query, so an unset field means no limit.
     */
    private long mInicialDate;
    private long mFinalDate;
    private String mNumProposta;
    private String mSituacao;


    RetrievePropostasCallback callback;

    public interface RetrievePropostasCallback {
        public void onFinishRetrievePropostas(List<Proposta> listProposta);
    }

    public AsyncRetrievePropostas(Context context, RetrievePropostasCallback callback) {
        mContext = context;
        this.mCallback = callback;
    }

    @Override
    protected List<Proposta> doInBackground(Void... params) {

        List<Proposta> mListProposta = new ArrayList<Proposta>();


        PropostasDbDao dbDao = new PropostasDbDao(mContext);

        List<String> mListWhere = new ArrayList<>();

        // Example: `mFinalDate` = 1000 adds the fragment `dt_calculo <= 1000`, while `mFinalDate`
        // = 0 adds nothing.
        if(mFinalDate>0) {
            mListWhere.add("dt_calculo <= "+ String.valueOf(mFinalDate));
        }
        if(mInicialDate>0) {
            mListWhere.add("dt_calculo >= "+ String.valueOf(mInicialDate));
        }

        // aspas simples duplicadas para não quebrar o literal SQL
        if(mSituacao != null && mSituacao.length() > 2) {
            // The status filter applies only with more than 2 characters: "ab" is ignored and
            // "abc" becomes `LIKE '%abc%'`, a substring match on the joined status description.
            mListWhere.add("calculo_situacao.ds_situacao LIKE '%"+mSituacao.replace("'", "''")+"%'");
        }
        // The number filter needs at least 2 characters and also matches anywhere in
        // `nm_proposta`.
        if(mNumProposta != null && mNumProposta.length() > 1) {
            mListWhere.add("nm_proposta LIKE '%"+mNumProposta.replace("'", "''")+"%'");
        }

        Cursor cPropostas = dbDao.retrievePropostas(mListWhere);

        // `moveToFirst` reads row 0 and the loop reads the rest. On an empty cursor both calls
        // return false, so the result is an empty list, not null.
        if(cPropostas.moveToFirst()) {
            mListProposta.add(fillProposta(cPropostas));
        }
        while(cPropostas.moveToNext()) {
            mListProposta.add(fillProposta(cPropostas));
        }

        // The cursor is closed before the DAO, because rows must be read while the database is
        // still open.
        cPropostas.close();
        dbDao.close();

        return mListProposta;
    }

    @Override
    protected void onPostExecute(List<Proposta> listProposta) {
        super.onPostExecute(listProposta);

        // Runs on the UI thread with the list built in `doInBackground`, which may be empty.
        // `mCallback` must be non-null here.
        mCallback.onFinishRetrievePropostas(listProposta);
    }

    /**
     * Copies the cursor's current row into a new `PropostaWrapper` by column name. `cd_calculo`
     * becomes the proposal id, so the query must select every column named here.
     */
    private Proposta fillProposta(Cursor c) {
        Proposta p = new PropostaWrapper();
        p.setDtGravacao(c.getLong(c.getColumnIndex("dt_gravacao")));
        p.setDtCalculo(c.getLong(c.getColumnIndex("dt_calculo")));
        p.setProduto(c.getString(c.getColumnIndex("ds_produto")));
        p.setCdProduto(c.getLong(c.getColumnIndex("cd_produto")));
        p.setVersao(c.getString(c.getColumnIndex("nm_versao")));
        p.setNumProposta(c.getString(c.getColumnIndex("nm_proposta")));
        p.setProponente(c.getString(c.getColumnIndex("proponente")));
        p.setId(c.getLong(c.getColumnIndex("cd_calculo")));
        p.setCdSituacao(c.getInt(c.getColumnIndex("cd_situacao")));
        p.setSituacao(c.getString(c.getColumnIndex("ds_situacao")));
        return p;
    }

    public void setInicialDate(long inicialDate) {
        mInicialDate = inicialDate;
    }

    public void setFinalDate(long finalDate) {
        mFinalDate = finalDate;
    }

    public void setNumProposta(String numProposta) {
        mNumProposta = numProposta;
    }

    public void setSituacao(String situacao) {
        mSituacao = situacao;
    }
}
