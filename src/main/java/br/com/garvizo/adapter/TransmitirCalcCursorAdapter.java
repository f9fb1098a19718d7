/*
 * Backs a sticky-header list of stored proposals (Proposta) that can be selected, edited or sent.
 * setData supplies the list, and getView binds each row and wires its checkbox, code label and
 * send button to the ListCalculosCallback. The row's situation code decides which of those actions
 * are offered. Checkbox choices are kept in a SparseArray mapping list position to proposal id,
 * read through getSelecteds and emptied by clearSelects. Rows are grouped under headers keyed by
 * calculation time.
 */
package br.com.garvizo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.interfaces.ListCalculosCallback;
import br.com.garvizo.model.Proposta;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TransmitirCalcCursorAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private Context mContext;
	/**
	 * Null until setData is called; getCount treats null as an empty list, but getItem and
	 * getItemId need the list to be set.
	 */
	private List<Proposta> mPropostas;
	private LayoutInflater inflater;

	static class ViewHolder {
		public CheckBox select;
		TextView proponente;
		TextView produto;
		public TextView numProposta;
		TextView dtGravacao;
		public TextView situacao;
		public ImageButton sendButton;
		public TextView id;
	}

	/**
	 * Selection state keyed by list position, with the proposal id as value. Because the keys are
	 * positions, after setData replaces the list they refer to whatever item now sits at each
	 * position.
	 */
	private SparseArray<Long> selecteds = new SparseArray<Long>();
	private ListCalculosCallback mCallback;

	public TransmitirCalcCursorAdapter(Context context,
			ListCalculosCallback callback) {
		mContext = context;
		mCallback = callback;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (mPropostas == null) ? 0 : mPropostas.size();
	}

	@Override
	public Proposta getItem(int position) {
		return mPropostas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the proposal id rather than the position; this id is what hasStableIds declares
		// stable.
		return mPropostas.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls
		// to findViewById() on each row.
		final ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the convertView
		// supplied
		// by
		// ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.transmitir_calculo_item,
					parent, false);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.select = (CheckBox) convertView
					.findViewById(R.id.selectPropostaCheckBox);
			holder.produto = (TextView) convertView
					.findViewById(R.id.produtoTextView);
			holder.id = (TextView) convertView.findViewById(R.id.idCalculo);

			holder.proponente = (TextView) convertView
					.findViewById(R.id.proponenteTextView);
			holder.numProposta = (TextView) convertView
					.findViewById(R.id.numPropostaTextView);
			holder.dtGravacao = (TextView) convertView
					.findViewById(R.id.dataGravacaoTextView);
			holder.sendButton = (ImageButton) convertView
					.findViewById(R.id.sendSimulacao);
			holder.situacao = (TextView) convertView
					.findViewById(R.id.situacaoTextView);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		final Proposta item = mPropostas.get(position);
		holder.proponente.setText(item.getProponente());

		// Rows without a recording date fall back to the calculation date, each shown after its
		// own label string.
		if (item.getDtGravacao() == null) {
			holder.dtGravacao.setVisibility(View.VISIBLE);
			holder.dtGravacao.setText(mContext.getString(R.string.data_calculo)
					+ " " + item.getDtCalculo());
		} else {
			holder.dtGravacao.setVisibility(View.VISIBLE);
			holder.dtGravacao.setText(mContext
					.getString(R.string.data_gravacao) + " "
					+ item.getDtGravacao());
		}

		holder.situacao.setText(item.getSituacao());
		// The number line is hidden both when there is no number and when the number is the string
		// "0".
		if (item.getNumProposta() != null && !item.getNumProposta().equals("0")) {
			holder.numProposta.setText(mContext
					.getString(R.string.proposta_number) + " "
					+ item.getNumProposta());
			holder.numProposta.setVisibility(View.VISIBLE);
		} else {
			holder.numProposta.setVisibility(View.GONE);
		}
		// The code label only appears for ids above zero, so rows with id 0 or less show no code
		// to tap.
		if (item.getId() > 0) {
			holder.id.setText(mContext.getString(R.string.codigo) + "\n"
					+ String.valueOf(item.getId()));
			holder.id.setVisibility(View.VISIBLE);
		} else {
			holder.id.setVisibility(View.GONE);
		}
		holder.produto.setText(item.getProduto());

		final ViewHolder view = holder;
		// Listeners are set again on every bind because rows are recycled, and each one captures
		// this call's position and item. A CheckBox toggles itself before onClick runs, so
		// isChecked already holds the new state.
		holder.select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (view.select.isChecked()) {
					select(position);
				} else {
					unSelect(position);
				}
			}
		});

		// Situations that cannot be edited paint the code in the label colour, and editable ones
		// paint it blue. This condition is the exact negation of the one checked in the click
		// handler below, so colour and clickability always agree.
		if (item.getCdSituacao() > PropostasDbDao.PROPOSTA_SIT_EMISSAO
				&& item.getCdSituacao() != PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO
				&& item.getCdSituacao() != PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO
				&& item.getCdSituacao() != PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
			holder.id.setTextColor(mContext.getResources().getColor(
					R.color.label));
		} else {
			holder.id.setTextColor(mContext.getResources().getColor(
					R.color.blue));
		}

		holder.id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editable means a situation code at or below EMISSAO, or one of the
				// failed-transmission, awaiting-transmission or awaiting-signature codes; taps on
				// any other row do nothing.
				if (item.getCdSituacao() <= PropostasDbDao.PROPOSTA_SIT_EMISSAO
						|| item.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO
						|| item.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO
						|| item.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
					mCallback.onEditCalculo(position);
				}
			}
		});

		// The send button is offered for the same set of situations that allow editing.
		if (item.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA
				|| item.getCdSituacao() <= PropostasDbDao.PROPOSTA_SIT_EMISSAO
				|| item.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO
				|| item.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO) {
			holder.sendButton.setVisibility(View.VISIBLE);
		} else {
			holder.sendButton.setVisibility(View.GONE);
		}

		holder.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onSendCalculo(position);
			}
		});

		// Checked state is restored from selecteds after the listener is set; setChecked does not
		// fire an OnClickListener, so this does not call select or unSelect.
		holder.select.setChecked(selecteds.indexOfKey(position) >= 0 ? true
				: false);

		// Selection is enabled only for codes at or above AGUARDANDO_TRANSMISSAO; rows below that
		// code stay disabled whatever their checked state.
		if (item.getCdSituacao() < PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO) {
			holder.select.setEnabled(false);
		} else {
			holder.select.setEnabled(true);
		}
		return convertView;
	}

	public SparseArray<Long> getSelecteds() {
		return selecteds;
	}

	/**
	 * Stores the item's id under its position, replacing any earlier entry for that position, then
	 * notifies the callback.
	 */
	public void select(int position) {
		Proposta proposta = getItem(position);
		selecteds.put(position, proposta.getId());
		mCallback.onCalculoSelected();
	}

	public void unSelect(int position) {
		// Removing a position that is not selected leaves the array unchanged, but the callback is
		// still notified.
		selecteds.remove(position);
		mCallback.onCalculoUnSelected();
	}

	public List<Proposta> getData() {
		return mPropostas;
	}

	public void setData(List<Proposta> propostas) {
		mPropostas = propostas;
	}

	public void clearSelects() {
		selecteds.clear();
	}

	// Sticky List Header

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.proposta_header, parent,
					false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The header shows the calculation date of the row it is drawn for.
		String date = mContext.getString(R.string.data_calculo) + " "
				+ getItem(position).getDtCalculo();
		holder.text.setText(date);

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// StickyListHeaders puts consecutive rows with the same header id under one header, so
		// rows are grouped by identical calculation time in milliseconds.
		return getItem(position).getDtCalculoMillis();
	}

	private class HeaderViewHolder {
		public TextView text;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

}
