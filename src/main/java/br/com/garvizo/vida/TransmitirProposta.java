/*
 * Runs in the background and sends stored calculations to a remote service, one per local id
 * passed to execute. For each id it loads the saved row and its saved JSON, writes both to files,
 * and turns the JSON into a product-specific model. It then flattens the model into a one-entry
 * list of dictionaries and hands it to an asynchronous REST sender. The success and error
 * listeners run later: they update the stored status, refresh the adapter and report through the
 * callback. The default callback does nothing, so setCallback should be called before the task
 * runs.
 */
package br.com.garvizo.vida;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import br.com.garvizo.adapter.TransmitirCalcCursorAdapter;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.PropostaWrapper;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.rest.RestTransmitir;
import br.com.garvizo.rest.model.PropostaMapping;
import br.com.garvizo.rest.model.ResponseEmissao;
import br.com.garvizo.util.FileUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransmitirProposta extends AsyncTask<Long, Void, Void> {

	private Context mContext;
	private UserModel mUser;
	private TransmitirCalcCursorAdapter mAdapter;
	private String mCodigoCorretor;
	/**
	 * Starts as a no-op so the listeners can always call it without a null check.
	 */
	private PropostaExecCallback mCallback = new PropostaExecCallback() {
		
		@Override
		public void onFinishExec(Boolean success) {
		}
		
		@Override
		public void onFailExec(String message) {
		}
	};
	
	/**
	 * The adapter is only touched from the response listeners, after each request completes.
	 */
	public TransmitirProposta(Context context, UserModel user, String codigoCorretor, TransmitirCalcCursorAdapter adapter) {
		mContext = context;
		mUser = user;
		mCodigoCorretor = codigoCorretor;
		mAdapter = adapter;
	}
	
	@Override
	protected Void doInBackground(Long... params) {
		PropostasDbDao db = new PropostasDbDao(mContext);
		for (int i=0; i<params.length; i++) {
			Long id = params[i];
			Proposta proposta = fillProposta(db.getCalculo(id));
			String json = db.getCalculoJSON(id);
			FileUtils.storeProposta(mContext, proposta, "-CALCULO");

			// Product codes 20, 21 and 22 choose the model class the stored JSON is parsed into;
			// any other code keeps the wrapper filled from the cursor columns.
			switch (proposta.getCdProduto().intValue()) {
				case 20:  proposta = new Gson().fromJson(json, VGSeritAPModel.class); 	break;
				case 21:  proposta = new Gson().fromJson(json, VidaMulherModel.class); 	break;
				case 22:  proposta = new Gson().fromJson(json, VidaPremModel.class); 	break;
			}

			// Gson returns null for a null JSON string, so such an id is skipped without any
			// request.
			if (proposta != null) {

				FileUtils.storeProposta(mContext, proposta, "-JSON");

				try {

					List<HashMap<String, Object>> propostaDictionary = getMappedPropostas(mContext, proposta);

					RestTransmitir task = new RestTransmitir();

					Response.Listener<ResponseEmissao> l = new Response.Listener<ResponseEmissao>() {

						@Override
						public void onResponse(ResponseEmissao response) {
							// Opens its own DAO because this listener runs after the request
							// returns, and the loop's DAO may be closed by then.
							PropostasDbDao db = new PropostasDbDao(mContext);
							response.status = "P";
							db.updatePropostaStatus(response, id);
							// Empties the adapter's list and redraws it once a response arrives.
							mAdapter.getData().clear();
							mAdapter.notifyDataSetChanged();
							// The status was set to "P" just above, so the value passed here is
							// true.
							mCallback.onFinishExec(!response.status.equals("E"));
							db.close();
						}
					};

					Response.ErrorListener error = new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError e) {
							PropostasDbDao db = new PropostasDbDao(mContext);
							// On any error, the proposal of this request is marked as a failed
							// transmission.
							db.updatePropostaStatus(PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO.intValue(), Long.valueOf(db.retrieveNumeroProposta(id)));
							mAdapter.notifyDataSetChanged();
							// The message comes from the cause when there is one; otherwise
							// "FalhaAuth" for an authentication failure, else the Volley error's
							// own message.
							if (e.getCause() != null) {
								mCallback.onFailExec(e.getCause().getMessage());
							} else {
								if (e instanceof AuthFailureError) {
									mCallback.onFailExec("FalhaAuth");
								} else {
									mCallback.onFailExec((e.getMessage()));
								}
							}
							db.close();
						}
					};

					// Waits one second before each send, so requests for several ids start at
					// least a second apart.
					Thread.sleep(1000L);
					task.execute(mContext, mUser, propostaDictionary, l, error);

				} catch (Exception e) {
					// Any exception while mapping or sending records an error for this id, using
					// its string form, 0 and the broker code.
					db.erroProposta(id.toString(), 0, mCodigoCorretor);
				}

			}
		}
		db.close();
		
		return null;
	}
	
	/**
	 * Replaces the no-op default; it must be set before responses arrive to receive them.
	 */
	public void setCallback(PropostaExecCallback callback) {
		mCallback = callback;
	}

	/**
	 * Reads only the first row. An empty cursor still yields a blank wrapper. The cursor is closed
	 * in both cases, so callers must not reuse it.
	 */
	private Proposta fillProposta(Cursor cursor) {
		Proposta proposta;
		if (!cursor.moveToFirst()) {
			proposta = new PropostaWrapper();
		} else {
			proposta = new PropostaWrapper();
			proposta.setDtGravacao(cursor.getLong(cursor.getColumnIndex("dt_gravacao")));
			proposta.setDtCalculo(cursor.getLong(cursor.getColumnIndex("dt_calculo")));
			proposta.setProduto(cursor.getString(cursor.getColumnIndex("ds_produto")));
			proposta.setCdProduto(cursor.getLong(cursor.getColumnIndex("cd_produto")));
			proposta.setVersao(cursor.getString(cursor.getColumnIndex("nm_versao")));
			proposta.setNumProposta(cursor.getString(cursor.getColumnIndex("nm_proposta")));
			proposta.setProponente(cursor.getString(cursor.getColumnIndex("proponente")));
			proposta.setCdSituacao(cursor.getInt(cursor.getColumnIndex("cd_situacao")));
			proposta.setSituacao(cursor.getString(cursor.getColumnIndex("ds_situacao")));
		}
		cursor.close();
		
		return proposta;
	}

	/**
	 * The returned list always holds exactly one dictionary, built from the given proposal.
	 */
	private List<HashMap<String, Object>> getMappedPropostas(Context context, Proposta proposta) {
		PropostaMapping mapping = new PropostaMapping(mContext, proposta);
		List<HashMap<String, Object>> dictionaries = new ArrayList<>();
		dictionaries.add(mapping.getPropostaDictionary());
		return dictionaries;
	}
}
