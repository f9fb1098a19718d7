/*
 * Lists ItemOcorrencia entries, each row showing description, help text, code and the confirmable
 * field, with fixed labels. It implements the sticky-header adapter but gives every row header id
 * 0 and inflates no header layout, so all rows share one group. setData only replaces the list
 * without notifying the view.
 */
package br.com.garvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemOcorrencia;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OcorrenciasCursorAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ItemOcorrencia> ocorrencias;
	
	public OcorrenciasCursorAdapter(Context mContext) {
		context = mContext;
		inflater = LayoutInflater.from(context);

	}

	public void setData(List<ItemOcorrencia> listOcorrencias) {
		this.ocorrencias = listOcorrencias;
	}
	
	@Override
	public int getCount() {
		// A null list, before setData, gives zero rows.
		return ocorrencias == null ?  0 : ocorrencias.size();
	}

	@Override
	public Object getItem(int position) {
		return ocorrencias.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0. hasStableIds is not overridden, so the BaseAdapter default of
		// false applies.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_ocorrencia, parent, false);
            viewHolder = new ViewHolder();
            
            viewHolder.descricao = (TextView) convertView.findViewById(R.id.descricaoTextView);
            viewHolder.ajuda = (TextView) convertView.findViewById(R.id.ajudaTextView);
            viewHolder.codigo = (TextView) convertView.findViewById(R.id.codigoTextView);
            viewHolder.confirmavel = (TextView) convertView.findViewById(R.id.confirmavelTextView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ItemOcorrencia ocorrencia = ocorrencias.get(position);
        
        // The double newline puts the label on its own line, followed by a blank line before the
        // text.
        viewHolder.descricao.setText("Descrição: \n\n"+ ocorrencia.descricao);
        viewHolder.ajuda.setText("Ajuda: \n\n"+ ocorrencia.ajuda);
        viewHolder.codigo.setText("Código: " + String.valueOf(ocorrencia.codigo));
        viewHolder.confirmavel.setText(ocorrencia.confirmavel);

        return convertView;
	}
	
	 static class ViewHolder {
	        
		  TextView descricao;
	      TextView ajuda;
	      TextView codigo;
	      TextView confirmavel;
	 }

	@Override
	public long getHeaderId(int position) {
		// A constant id places all rows under a single header.
		return 0;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// No header layout is inflated; the view handed in is returned as is.
		return convertView;
	}

}
