/*
 * Loads one stored calculation by id on a background thread and hands it, as a PropostaWrapper, to
 * a GetCalculoCallback on the UI thread. doInBackground opens the DAO and reads the first row of
 * its cursor, and fillProposta copies the columns into the model. fillProposta then uses the same
 * DAO for the JSON body, so the DAO is kept in a field and closed only after filling.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.PropostaWrapper;

public class AsyncGetCalculo extends AsyncTask<Long, Void, Proposta> {
	public interface GetCalculoCallback {
		public void onGetCalculo(Proposta proposta);
	}

	private Context mContext;
	private PropostasDbDao dao;
	GetCalculoCallback callback;
	private GetCalculoCallback mCallback;
	
	public AsyncGetCalculo(Context context, GetCalculoCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected Proposta doInBackground(Long... ids) {
		dao = new PropostasDbDao(mContext);
		// Only ids[0] is read.
		Cursor cursor = dao.getCalculo(ids[0]);
		Proposta proposta = null;
		// An id with no row yields null, which the callback receives unchanged.
		if (cursor.moveToFirst()) {
			proposta = fillProposta(cursor);
		}
		cursor.close();
		dao.close();
		return proposta;
	}

	@Override
	protected void onPostExecute(Proposta proposta) {
		super.onPostExecute(proposta);
		mCallback.onGetCalculo(proposta);
	}

	private Proposta fillProposta(Cursor cursor) {
		Proposta proposta = new PropostaWrapper();
		proposta.setDtGravacao(cursor.getLong(cursor
				.getColumnIndex("dt_gravacao")));
		proposta.setDtCalculo(cursor.getLong(cursor.getColumnIndex("dt_calculo")));
		proposta.setProduto(cursor.getString(cursor.getColumnIndex("ds_produto")));
		proposta.setCdProduto(cursor.getLong(cursor.getColumnIndex("cd_produto")));
		proposta.setVersao(cursor.getString(cursor.getColumnIndex("nm_versao")));
		proposta.setNumProposta(cursor.getString(cursor
				.getColumnIndex("nm_proposta")));
		proposta.setProponente(cursor.getString(cursor
				.getColumnIndex("proponente")));
		proposta.setId(cursor.getLong(cursor.getColumnIndex("cd_calculo")));
		proposta.setCdSituacao(cursor.getInt(cursor
				.getColumnIndex("cd_situacao")));
		proposta.setSituacao(cursor.getString(cursor
				.getColumnIndex("ds_situacao")));
		proposta.setSignatureDate(cursor.getLong(cursor.getColumnIndex("dt_signature")));
		proposta.setSignature(cursor.getBlob(cursor.getColumnIndex("signature")));
		
		proposta.setId(cursor.getLong(cursor.getColumnIndex("cd_calculo")));
		// The JSON comes from a second DAO query keyed by the id just read from the row, so the
		// DAO must still be open here.
		proposta.setJson(dao.getCalculoJSON(proposta.getId()));
		return proposta;
	}

}
