package br.com.garvizo.vida;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.Proposta;

import java.util.Calendar;

/**
 * Marks a proposal as awaiting signature in the local database, in the background,
 * and notifies the callback when done.
 */
public class EmitirProposta extends AsyncTask<Proposta, Void, Proposta> {
	
	private Context mContext;
	private String mCodigoCorretor;
	private EmitirPropostaCallback mCallback;
	
	/**
	 * Constructor that stores the application context, assigns the broker's code, and defines the callback that will be called when the task is complete.
	 * 
	 * @param context
	 * @param codigoCorretor
	 * @param emitirPropostaCallback
	 */
	public EmitirProposta(Context context, String codigoCorretor, EmitirPropostaCallback emitirPropostaCallback) {
		this.mContext = context;
		this.mCodigoCorretor = codigoCorretor;
		this.mCallback = emitirPropostaCallback;
	}

	@Override
	protected Proposta doInBackground(Proposta... propostaModel) {
		// Only the first proposal is processed and others are ignored. Calling with no argument
		// throws ArrayIndexOutOfBoundsException.
		Proposta novaProposta = propostaModel[0];

		// Captured before the update so the error path can still mark this proposal.
		Long propostaInicialID = novaProposta.getId();
		
		PropostasDbDao dao = new PropostasDbDao(mContext);
		
		try {
			//Atualiza a proposta inicial para status aguardando assinatura
			dao.aguardandoAssinatura(novaProposta,mCodigoCorretor, Calendar.getInstance().getTimeInMillis());
		} catch (Exception ex) {
			//Em caso de erro, indica situação de erro na proposta inicial
			dao.erroProposta(propostaInicialID.toString(), 0, mCodigoCorretor);
		}

		// Not reached if erroProposta itself throws.
		dao.close();

		// The same object is returned whether the update succeeded or failed, so the callback
		// cannot tell the outcome from it.
		return novaProposta;		
	}
	
	@Override
	protected void onPostExecute(Proposta proposta) {
		super.onPostExecute(proposta);
		// Runs on the UI thread. The callback must be non-null.
		this.mCallback.onFinish(proposta);
	}
	
	/**
	 * Determines whether the proposal range for the given number still has available numbers in the local database.
	 * 
	 * @param numeroProposta
	 * @return
	 */
	public boolean existsNumeroProposta(String numeroProposta) {
		PropostasDbDao dao = new PropostasDbDao(mContext);
        try {
            // True only while the range still has at least one available number.
            return dao.getPropostaRange(numeroProposta).getQtdDisponivel() > 0L;
        } finally {
            dao.close();
        }
	}
	
	/**
	 * Returns the next proposal number of a range from the local database, or null if there is none.
	 * 
	 * @param numeroProposta
	 * @return
	 */
	public String getNextRange(String numeroProposta) {
		PropostasDbDao dao = new PropostasDbDao(mContext);

		long id = dao.getNumeroProposta(numeroProposta);

		dao.close();

		// The DAO returns 0 when there is no number, which is mapped to null for the caller.
		if (id == 0) {
			return null;
		}

		return String.valueOf(id);
	}
	
	/**
	 * Interface for the class EmitirProposta, defining the callback method that will be passed as an argument. The method is called after doInBackground finishes.
	 */
	public interface EmitirPropostaCallback {
		
		public void onFinish(Proposta proposta);
		
	}
	
}
