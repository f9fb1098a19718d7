/*
 * Asks the server for the status of each given proposal, one request per proposal, and writes each
 * response into the local database through the DAO. Results reach the callback asynchronously: a
 * response passes whether its status differs from "E", while a network error or an exception
 * raised while sending passes the error message. Call setCallback before execute, because the
 * default callback ignores every result.
 */
package br.com.garvizo.vida;

import android.content.Context;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.auth.UserModel;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.interfaces.PropostaExecCallback;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.rest.RestConsultaProposta;
import br.com.garvizo.rest.model.ResponseEmissao;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class ConsultaProposta {

	private UserModel userLogged;
	private Context mContext;

	private SegUnimedApp app;

	private String mErro;
	private PropostaExecCallback mCallback = new PropostaExecCallback() {

		@Override
		public void onFinishExec(Boolean finish) {

		}

		@Override
		public void onFailExec(String erro) {

		}
	};

	public ConsultaProposta(Context mContext, SegUnimedApp app, UserModel userLogged) {
		this.mContext = mContext;
		this.userLogged = userLogged;
		this.app = app;
	}

	public void execute(List<Proposta> propostas) {

		for(Proposta propostaModel : propostas) {

			try {
				RestConsultaProposta propostaExec = new RestConsultaProposta(app);

				Response.Listener<ResponseEmissao> listener = new Response.Listener<ResponseEmissao>() {

					@Override
					public void onResponse(ResponseEmissao responseEmissao) {
						PropostasDbDao dao = new PropostasDbDao(mContext);
						dao.updatePropostaStatus(responseEmissao);
                        // responseEmissao.status must be non-null, or equals throws here; any
                        // value other than "E" reports true.
                        mCallback.onFinishExec(!responseEmissao.status.equals("E"));
						dao.close();
					}
				};

				Response.ErrorListener errorListener = new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// mErro is shared by every request in the loop, so it only keeps the
						// latest error message.
						mErro = error.getMessage();
						mCallback.onFailExec(mErro);
					}
				};

				propostaExec.execute(mContext, userLogged,propostaModel.getIdRequest(), listener, errorListener);
			} catch (Exception e) {
				// A failure for one proposal is reported, and the loop then goes on to the next
				// one.
				mErro = e.getMessage();
				mCallback.onFailExec(mErro);
			}

		}

	}

	public void setCallback(PropostaExecCallback callback) {
		mCallback = callback;
	}

}
