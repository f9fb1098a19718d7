/*
 * Loads lookup lists of ItemBase from SupportDbDao on a background thread and delivers them on the
 * UI thread. The DataItemType passed to execute selects the query. The properties map supplies
 * filter values under fixed keys such as tpCobranca, grupo or produto. The emissao flag picks the
 * emission or simulation variant of a query. Results go to a ListDialog or a RetrieveDataCallback,
 * depending on the constructor used.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemFormaPagamento;
import br.com.garvizo.dialogs.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class AsyncDataAccess extends
		AsyncTask<ItemBase.DataItemType, Void, ArrayList<ItemBase>> {

	public interface RetrieveDataCallback {
		public void onFinish(ArrayList<ItemBase> list);
	}

	private ListDialog mListDialog;
	private Context mContext;
	/**
	 * Starts empty, so with the first constructor the filtered cases read null values from it.
	 */
	private HashMap<String, String> mProperties = new HashMap<String, String>();
	private boolean isEmissao = false;
	private RetrieveDataCallback mCallback;

	public AsyncDataAccess(Context context, ListDialog listDialog) {
		mContext = context;
		mListDialog = listDialog;
	}

	public AsyncDataAccess(Context context, ListDialog listDialog,
			HashMap<String, String> properties, boolean emissao) {
		mContext = context;
		mListDialog = listDialog;
		mProperties = properties;
		isEmissao = emissao;
	}

	public AsyncDataAccess(Context context,
			HashMap<String, String> properties, boolean emissao,
			RetrieveDataCallback callback) {
		mContext = context;
		mProperties = properties;
		isEmissao = emissao;
		mCallback = callback;
	}

	@Override
	protected ArrayList<ItemBase> doInBackground(
			ItemBase.DataItemType... parameters) {
		// Only the first type is used; any extra arguments are ignored.
		ItemBase.DataItemType param = parameters[0];
		SupportDbDao dao = new SupportDbDao(mContext);
		// Types not listed in the switch fall to default and return this empty list.
		ArrayList<ItemBase> resultados = new ArrayList<ItemBase>();

		switch (param) {
		case ITEM_PROFISSAO:
			resultados = dao.retrieveProfissoes();
			break;
		case ITEM_FATOR:
			resultados = dao.fetchFatores(
					mProperties.get("tpCobranca"),
					mProperties.get("tpPessoa"), mProperties.get("grupo"),
					mProperties.get("tpFator"), mProperties.get("dsProduto"),
					isEmissao);
			break;
		case ITEM_FATOR_CORRETAGEM:
			if (isEmissao) {
				resultados = dao
						.fetchFatoresCorretagemEmissao(
								mProperties.get("percentual"),
								mProperties.get("tpCobranca"),
								mProperties.get("tpPessoa"),
								mProperties.get("grupo"),
								mProperties.get("dsProduto"));
			} else {
				resultados = dao
						.fetchFatoresCorretagemSimulacao(
								mProperties.get("percentual"),
								mProperties.get("tpCobranca"),
								mProperties.get("tpPessoa"),
								mProperties.get("grupo"),
								mProperties.get("dsProduto"));
			}
			break;
		case ITEM_FATOR_AGENCIAMENTO:
			if (isEmissao) {
				resultados = dao
						.fetchFatoresAgenciamentoEmissao(
								mProperties.get("tpCobranca"),
								mProperties.get("tpPessoa"),
								mProperties.get("grupo"),
								mProperties.get("dsProduto"));
			} else {
				resultados = dao
						.fetchFatoresAgenciamentoSimulacao(
								mProperties.get("tpCobranca"),
								mProperties.get("tpPessoa"),
								mProperties.get("grupo"),
								mProperties.get("dsProduto"));
			}
			break;
		case ITEM_FATOR_FISICA:
			resultados = dao.retrieveFatores(
					mProperties.get("id_grp_tabela_comissao"),
					"F");

			break;
		case ITEM_FATO_JURIDICO:
			resultados = dao.retrieveFatores(
					mProperties.get("id_grp_tabela_comissao"),
					"J");
			break;
		case ITEM_PERIODICIDADE:
		// Both periodicity types are served by the same premiable-periodicity query.
		case ITEM_PERIODICIDADE_PREMIAVEL:
			resultados = dao
					.retrievePeriodicidadesPremiavel();
			break;
		case ITEM_PERIODO_RENDA:
			resultados = dao.retrievePeriodicidadesRenda();
			break;
		case ITEM_HIP_RENTABILIDADE:
			resultados = dao.retrieveHipoteseRentabilidadeOptions();
			break;
		case ITEM_FILIAL:
			resultados = dao.retrieveFiliais();
			break;
		case ITEM_CORRETOR:
			resultados = dao.retrieveCorretores();
			break;
		case ITEM_PERIODICIDADE_PREVIDENCIA:
			resultados = dao
					.retrievePeriodicidadesPrevidencia();
			break;
		case ITEM_ATIVIDADE:
			// The product is compared as a string: "110" selects the MultiVida activity list, and
			// any other value selects the GlobalVida one.
			if (mProperties.get("produto")
					.equals(String.valueOf(110))) {
				resultados = dao
						.retrieveAtividadesMultiVida();
			} else {
				resultados = dao
						.retrieveAtividadesGlobalVida();
			}
			break;
		case ITEM_RAMO_ATIVIDADE:
			resultados = dao.retrieveRamoAtividades();
			break;
		case ITEM_GRUPOS:
			resultados = dao.retrieveGrupos(
					mProperties.get("tpCobranca"),
					mProperties.get("produto"));
			break;
		case ITEM_FORMA_PAGAMENTO:
			int cdProduto;
			try {
				cdProduto = Integer.parseInt(mProperties.get("cdProduto"));
				// Product 0 yields a single placeholder payment form with id 0, bank 0 and payment
				// type -1, with no query run.
				if (cdProduto == 0) {
					ItemFormaPagamento item = new ItemFormaPagamento(0, "", null);
					item.setId(0);
					item.setNrBanco(0);
					item.setTipoPagamento(-1);
					item.setType(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
					resultados = new ArrayList<ItemBase>();
					resultados.add(item);
				} else {
					resultados = dao.getFormasPagamentoFromProduto(cdProduto);
				}
			} catch (Exception e) {
				Log.e("DAO", "parametro inválido : "+e.getMessage());
			}
			break;
		default:
			break;
		}

		// The DAO is closed before returning, so each task opens and closes its own DAO.
		dao.close();
		return resultados;
	}

	@Override
	protected void onPostExecute(ArrayList<ItemBase> result) {
		super.onPostExecute(result);
		// Each constructor sets only one of the two targets, and the other stays null and is
		// skipped.
		if (mListDialog != null) {
			mListDialog.loadData(result);
		}
		if (mCallback != null) {
			mCallback.onFinish(result);
		}
	}
}
