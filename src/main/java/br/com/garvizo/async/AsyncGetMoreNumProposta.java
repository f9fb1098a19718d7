/*
 * Records a newly received block of proposal numbers for a product on a background thread and
 * updates that product's counts. It then reports the new totals, or a failure, to a
 * GetMoreNumPropostaCallback.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.PropostaRange;

public class AsyncGetMoreNumProposta extends
		AsyncTask<String, Void, PropostaRange> {

	public interface GetMoreNumPropostaCallback {
		public void onFinish(PropostaRange range);

		public void fail(String message);
	}

	private Context mContext;
	private GetMoreNumPropostaCallback mCallback;
	private String message;
	private Long numInicial;
	private Long numFinal;

	public AsyncGetMoreNumProposta(Context context,
			GetMoreNumPropostaCallback callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected PropostaRange doInBackground(String... params) {
		PropostaRange propostaRange = null;
		PropostasDbDao dao = new PropostasDbDao(mContext);
		// Parameters are positional: first number, last number (both parsed as longs), then the
		// product code.
		numInicial = Long.parseLong(params[0]);
		numFinal = Long.parseLong(params[1]);
		String cdProduto = params[2];

		propostaRange = dao.getPropostaRange(cdProduto);
		PropostaRange newPropostaRange = new PropostaRange();
		// The block is inclusive, so 1000 to 1099 adds 100 numbers. With 50 received and 20 used
		// before, the new totals are 150 received, 20 used and 130 available.
		newPropostaRange.setQtdRecebida(propostaRange.getQtdRecebida()
				+ (numFinal - numInicial) + 1);
		newPropostaRange
				.setQtdUtilizada((int) propostaRange.getQtdUtilizada());
		newPropostaRange.setQtdDisponivel(newPropostaRange.getQtdRecebida()
				- newPropostaRange.getQtdUtilizada());

		// The numbers are saved before the updated counts.
		// Numbers that could not be stored are reported as a failure, with no count updated.
		if (!dao.saveNumerosPropostas(cdProduto, numInicial, numFinal))
			return null;
		dao.savePropostaRange(newPropostaRange, cdProduto);

		return newPropostaRange;
	}

	@Override
	protected void onPostExecute(PropostaRange range) {
		super.onPostExecute(range);

		// A null range means the numbers were not saved, and fail is called with the message
		// field.
		if (range == null) {
			mCallback.fail(message);
		} else {
			mCallback.onFinish(range);
		}
	}
}
