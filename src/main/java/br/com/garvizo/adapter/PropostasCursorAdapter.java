/*
 * Binds saved proposals to sticky-header list rows grouped by calculation time in milliseconds,
 * showing product, proponent, situation, date and an optional proposal number. Each row has a
 * button to view the proposal and, when occurrences exist, a button to view them; both report the
 * row position to PropostaCallback. Whether occurrences exist is decided by a PropostasDbDao query
 * per bind, keyed by the proposal number parsed as a long. setData must be called before rows
 * render, and it does not notify the view.
 */
package br.com.garvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemOcorrencia;
import br.com.garvizo.model.Proposta;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PropostasCursorAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Proposta> mPropostas;
	/**
	 * Protected, so subclasses can reach the callback.
	 */
	protected PropostaCallback mCallback;

    public PropostasCursorAdapter(Context context, PropostaCallback callback) {
        this.mContext = context;
		this.mCallback = callback;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPropostas == null ?  0 : mPropostas.size();
    }

    @Override
    public Proposta getItem(int i) {
        return mPropostas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mPropostas.get(i).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.proposta_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.produto = (TextView) convertView.findViewById(R.id.produtoTextView);
            viewHolder.proponente = (TextView) convertView.findViewById(R.id.proponenteTextView);
            viewHolder.numProposta = (TextView) convertView.findViewById(R.id.numPropostaTextView);
            viewHolder.dtGravacao = (TextView) convertView.findViewById(R.id.dataGravacaoTextView);
            viewHolder.situacao = (TextView) convertView.findViewById(R.id.situacaoTextView);
            viewHolder.viewPropostaButton = (ImageButton) convertView.findViewById(R.id.viewPropostaImgButton);
            viewHolder.viewOcorrenciasButton = (ImageButton) convertView.findViewById(R.id.viewOcorrenciasImgButton);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Proposta proposta = mPropostas.get(position);
                
        viewHolder.produto.setText(proposta.getProduto());
        viewHolder.proponente.setText(proposta.getProponente());
        viewHolder.situacao.setText(proposta.getSituacao());

        // The label depends on whether a recording date is set. The value printed matches
        // the label.
        if (proposta.getDtGravacao() != null) {
        	viewHolder.dtGravacao.setText(mContext.getString(R.string.data_gravacao) + " " + proposta.getDtGravacao());
        } else {
        	viewHolder.dtGravacao.setText(mContext.getString(R.string.data_calculo) + " " + proposta.getDtCalculo());
        }

        // Any non-null number is shown, including "0".
        if(proposta.getNumProposta() != null){
                viewHolder.numProposta.setText(mContext.getString(R.string.proposta_number) + " " + proposta.getNumProposta());
                viewHolder.numProposta.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.numProposta.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so recycled views report their current position.
        viewHolder.viewPropostaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onViewPropostaItemClick(position);
			}
		});
        
       // The null check short-circuits, so the query and Long.parseLong run only when a number
       // exists. A non-numeric number makes parseLong throw NumberFormatException.
       if(proposta.getNumProposta() != null && returnOcorrencias(proposta.getNumProposta()).size() > 0) {
            viewHolder.viewOcorrenciasButton.setVisibility(View.VISIBLE);
            viewHolder.viewOcorrenciasButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onViewOcorrenciaItemClick(position);
                }
            });
        } else {
            // The hidden button keeps any earlier listener, but it cannot be clicked while GONE.
            viewHolder.viewOcorrenciasButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView produto;
        TextView proponente;
        public TextView numProposta;
        TextView dtGravacao;
        public ImageButton viewPropostaButton;
        public ImageButton viewOcorrenciasButton;
        public TextView situacao;
    }

    /**
     * A new DAO is created on each call, and that call runs on every row bind that has a number.
     */
    public List<ItemOcorrencia> returnOcorrencias(String numProposta) {

        PropostasDbDao dbDao = new PropostasDbDao(mContext);

        return dbDao.getOcorrenciasFromNumProposta(Long.parseLong(numProposta));
    }

    public void setData(List<Proposta> propostas) {
        this.mPropostas = propostas;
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
        // getDtCalculo.
        return getItem(i).getDtCalculoMillis();
    }

    @Override
    public boolean hasStableIds() {
        // Relies on getItemId returning the Proposta id.
        return true;
    }

    private class HeaderViewHolder {
        public TextView text;
    }
    
    
    public interface PropostaCallback {
    	public void onViewPropostaItemClick(int position);

        public void onViewOcorrenciaItemClick(int position);

    }

}
