/*
 * Binds a list of Proposta calculations to rows of a sticky-header list, grouping rows under
 * headers keyed by calculation time in milliseconds. Each row shows proponent, date, situation, an
 * optional proposal number and code, and has a checkbox, an edit button and a send button, whose
 * clicks go back to ListCalculosCallback with the row position. Checked rows are kept in a
 * SparseArray from position to Proposta id, and getView reads it to restore each checkbox. setData
 * must be called before rows render, and it only replaces the list without notifying the view.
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

public class CalculosCursorAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Proposta> mPropostas;
    /**
     * Keys are list positions and values are Proposta ids. Because the keys are positions,
     * replacing the list with setData keeps the old keys until clearSelects is called.
     */
    private SparseArray<Long> selecteds = new SparseArray<>();
    private ListCalculosCallback mCallback;

    public CalculosCursorAdapter(Context context, ListCalculosCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list, before setData, gives zero rows, so getView and getItem are not reached
        // with no data.
        return mPropostas == null ?  0 : mPropostas.size();
    }

    @Override
    public Proposta getItem(int i) {
        return mPropostas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the model, which is what allows hasStableIds to return true.
        return mPropostas.get(i).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.calculo_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.select = (CheckBox) convertView.findViewById(R.id.selectPropostaCheckBox);
            viewHolder.produto = (TextView) convertView.findViewById(R.id.produtoTextView);
            viewHolder.id = (TextView) convertView.findViewById(R.id.idCalculo);
            viewHolder.proponente = (TextView) convertView.findViewById(R.id.proponenteTextView);
            viewHolder.numProposta = (TextView) convertView.findViewById(R.id.numPropostaTextView);
            viewHolder.dtGravacao = (TextView) convertView.findViewById(R.id.dataGravacaoTextView);
            viewHolder.editButton = (ImageButton) convertView.findViewById(R.id.editCalculoImageView);
            viewHolder.calculoItemDivider = convertView.findViewById(R.id.calculoItemDivider);
            viewHolder.sendButton = (ImageButton) convertView.findViewById(R.id.sendSimulacao);
            viewHolder.situacao = (TextView) convertView.findViewById(R.id.situacaoTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The holder is reused, so every field is set on every bind to overwrite what an earlier
        // row left in a recycled view.
        Proposta calculo = mPropostas.get(position);
        viewHolder.proponente.setText(calculo.getProponente());
        
        // The label depends on whether a recording date is set. The value printed is getDtCalculo
        // when it is not, and getDtGravacao when it is.
        if(calculo.getDtGravacao() == null) {
        	viewHolder.dtGravacao.setVisibility(View.VISIBLE);
        	viewHolder.dtGravacao.setText(mContext.getString(R.string.data_calculo) + " " +calculo.getDtCalculo());
        } else {
        	viewHolder.dtGravacao.setVisibility(View.VISIBLE);
        	viewHolder.dtGravacao.setText(mContext.getString(R.string.data_gravacao) + " " +calculo.getDtGravacao());
        }
       
        viewHolder.situacao.setText(calculo.getSituacao());
        
        // The number is shown only when present and not the literal string "0". For example "0"
        // hides the row and "1234" shows the label followed by 1234.
        if(calculo.getNumProposta() != null && !(calculo.getNumProposta().equals("0"))){
                viewHolder.numProposta.setText(mContext.getString(R.string.proposta_number) + " " + calculo.getNumProposta());
                viewHolder.numProposta.setVisibility(View.VISIBLE);
        } else{
        	viewHolder.numProposta.setVisibility(View.GONE);
        }

        // The code is shown only for positive ids. An id of 0 or below hides it, with the label
        // and value on separate lines.
        if(calculo.getId() > 0) {
            viewHolder.id.setText(mContext.getString(R.string.codigo) + "\n" +String.valueOf(calculo.getId()));
            viewHolder.id.setVisibility(View.VISIBLE);
        } else {
            viewHolder.id.setVisibility(View.GONE);
        }
        
        viewHolder.produto.setText(calculo.getProduto());


        // Listeners are set again on every bind, so a recycled view always reports the position it
        // now shows.
        viewHolder.select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The click has already toggled the box, so a checked state means the user just
				// selected the row.
				if(viewHolder.select.isChecked()) {
					select(position);
				} else {
					unSelect(position);
				}
			}
		});
        
        viewHolder.editButton.setVisibility(View.VISIBLE);
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mCallback.onEditCalculo(position);
			}
		});
        // The divider and send button are hidden for situation codes up to
        // PROPOSTA_SIT_AGUARDANDO_ASSINATURA. The next check then shows the send button again for
        // PROPOSTA_SIT_SIMULACAO, whatever the outcome of this one.
        if (calculo.getCdSituacao() <= PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA){
            viewHolder.calculoItemDivider.setVisibility(View.INVISIBLE);
            viewHolder.sendButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.calculoItemDivider.setVisibility(View.VISIBLE);
            viewHolder.sendButton.setVisibility(View.VISIBLE);
        }
        if (calculo.getCdSituacao() == PropostasDbDao.PROPOSTA_SIT_SIMULACAO){
            viewHolder.sendButton.setVisibility(View.VISIBLE);
        }
        viewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View view) {
				mCallback.onSendCalculo(position);
			}
		});
        
        // Non-deletable rows get a disabled box. The checked state is restored from selecteds
        // because a recycled checkbox may still carry another row's state.
        viewHolder.select.setEnabled((calculo.isDeletable()));
        viewHolder.select.setChecked( selecteds.indexOfKey(position) >= 0 );

        return convertView;

    }
    
    public SparseArray<Long> getSelecteds() {
    	return selecteds;
    }

    static class ViewHolder {
        public TextView id;
        TextView produto;
        public CheckBox select;
        TextView proponente;
        public TextView numProposta;
        TextView dtGravacao;
        public ImageButton editButton;
        public ImageButton sendButton;
        public View calculoItemDivider;
        public TextView situacao;
    }
    
    /**
     * Only deletable rows are stored and reported to the callback. A non-deletable row is removed
     * from the selection without a callback.
     */
    public void select(int position) {
    	Proposta calculo = getItem(position);

        if(calculo.isDeletable()) {
            selecteds.put(position, calculo.getId());
            this.mCallback.onCalculoSelected();
        } else {
            selecteds.remove(position);
        }
    }
    
    /**
     * The callback fires even if the position was not selected.
     */
    public void unSelect(int position) {
    	selecteds.remove(position);
    	this.mCallback.onCalculoUnSelected();
    }

    public void setData(List<Proposta> calculos) {
        this.mPropostas = calculos;
    }
    
    /**
     * Neither the callback nor the views are told; the caller must refresh the list to clear
     * visible checkboxes.
     */
    public void clearSelects() {
    	selecteds.clear();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.proposta_header, parent, false);

            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Header shows the calculation date
        String headerText = mContext.getString(R.string.data_calculo) + " " + getItem(position).getDtCalculo();

        holder.text.setText(headerText);

        return convertView;
    }


    @Override
    public long getHeaderId(int i) {
        // Rows with the same millisecond value share one header, whose text comes from
        // getDtCalculo of the row asked for.
        return getItem(i).getDtCalculoMillis();
    }

    @Override
    public boolean hasStableIds() {
        // Relies on getItemId returning the Proposta id rather than the position.
        return true;
    }

    private class HeaderViewHolder {
        public TextView text;
    }

}
