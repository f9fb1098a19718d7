/*
 * Loads the proposals returned by retrieveConsultaPropostas on a background thread. Each cursor
 * row is mapped into a PropostaWrapper, and the list goes to an
 * AsyncRetrievePropostas.RetrievePropostasCallback on the UI thread. The cursor and the DAO are
 * both closed before the list is returned.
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

public class AsyncRetrieveConsultaPropostas extends AsyncTask<Void, Void, List<Proposta>> {
    private Context mContext;
    private AsyncRetrievePropostas.RetrievePropostasCallback mCallback;
    AsyncRetrievePropostas.RetrievePropostasCallback callback;

    public AsyncRetrieveConsultaPropostas(Context context, AsyncRetrievePropostas.RetrievePropostasCallback callback){
        mContext = context;
        mCallback = callback;
    }

@Override
    protected List<Proposta> doInBackground(Void... none){
        List<Proposta> propostas = new ArrayList<>();
        PropostasDbDao dao = new PropostasDbDao(mContext);
        Cursor c = dao.retrieveConsultaPropostas();

        // With an empty cursor, moveToFirst and moveToNext both return false, so the list stays
        // empty rather than null. Otherwise the first row is added here and each later row by the
        // loop, so no row is added twice.
        if (c.moveToFirst())
            propostas.add(fillProposta(c));

        while (c.moveToNext())
            propostas.add(fillProposta(c));

        c.close();
        dao.close();

        return propostas;
    }

    @Override
    protected void onPostExecute(List<Proposta> propostasList){
        super.onPostExecute(propostasList);
        mCallback.onFinishRetrievePropostas(propostasList);
    }

    /**
     * Besides the common proposal columns and the signature blob, this copies id_proposta into
     * idRequest. No version column is read.
     */
    private Proposta fillProposta(Cursor c){
        Proposta proposta;

        proposta = new PropostaWrapper();

        proposta.setDtGravacao      (c.getLong  (c.getColumnIndex("dt_gravacao")));
        proposta.setIdRequest       (c.getLong  (c.getColumnIndex("id_proposta")));
        proposta.setDtCalculo       (c.getLong  (c.getColumnIndex("dt_calculo")));
        proposta.setProduto         (c.getString(c.getColumnIndex("ds_produto")));
        proposta.setCdProduto       (c.getLong  (c.getColumnIndex("cd_produto")));
        proposta.setNumProposta     (c.getString(c.getColumnIndex("nm_proposta")));
        proposta.setProponente      (c.getString(c.getColumnIndex("proponente")));
        proposta.setSignature       (c.getBlob  (c.getColumnIndex("signature")));
        proposta.setId              (c.getLong  (c.getColumnIndex("cd_calculo")));
        proposta.setCdSituacao      (c.getInt   (c.getColumnIndex("cd_situacao")));
        proposta.setSituacao        (c.getString(c.getColumnIndex("ds_situacao")));

        return proposta;
    }

}
