/*
 * Shows beneficiaries as rows with name, kinship degree and participation percentage formatted to
 * two decimals, plus an edit button that reports the row position to BeneficiarioCallback. A null
 * callback makes the list read-only: the edit button is hidden and the participation column takes
 * its weight. notifyDataSetChanged(list) swaps in a new list and then triggers the standard
 * refresh.
 */
package br.com.garvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemBeneficiario;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ItemBeneficiarioAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<ItemBeneficiario> mMenuItems;
    private BeneficiarioCallback mCallback;

    public ItemBeneficiarioAdapter(Context context, ArrayList<ItemBeneficiario> beneficiarios, BeneficiarioCallback callback) {

        mContext = context;
        mMenuItems = beneficiarios;
        mCallback = callback;

    }

    public void notifyDataSetChanged(ArrayList<ItemBeneficiario> menuItems) {
        this.mMenuItems = menuItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mMenuItems.size();
    }

    @Override
    public Object getItem(int i) {

        return mMenuItems.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position serves as the id, so ids change when items are reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater menuInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout row = (LinearLayout) convertView;
        ViewHolder holder;

        if (row == null) {

            // It is inflated without a parent, so the layout's root parameters are not applied
            // from a container.
            row = (LinearLayout) menuInflater.inflate(R.layout.beneficiario_list_item, null);

            holder = new ViewHolder();
            holder.nomeBeneficiario = (TextView) row.findViewById(R.id.nomeBeneficiarioTextView);
            holder.grauParentesco = (TextView) row.findViewById(R.id.parentescoTextView);
            holder.participacao = (TextView) row.findViewById(R.id.participacaoTextView);
            holder.actionEdit = (ImageButton) row.findViewById(R.id.action_edit);
            // Done only at inflation. mCallback is set only in the constructor, so recycled rows
            // always match this layout.
            if (mCallback == null) {
            	holder.actionEdit.setVisibility(View.GONE);
            	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.participacao.getLayoutParams();
            	// Weight 1 lets the participation text fill the space freed by the hidden button.
            	params.weight = 1;
            	holder.participacao.setLayoutParams(params);
            }
            row.setTag(holder);
        } else {

            holder = (ViewHolder) row.getTag();
        }

        ItemBeneficiario menuItem = mMenuItems.get(position);
        holder.nomeBeneficiario.setText(menuItem.getNomeBeneficiario());
        holder.grauParentesco.setText(menuItem.getGrauParentesco());
        Double porcentagem = menuItem.getPorcentagemParticipacao();
        // With pattern "0.00", 12.5 becomes "12.50" and 7 becomes "7.00". The separator follows
        // the default locale, so a Brazilian locale gives "12,50".
        DecimalFormat df = new DecimalFormat("0.00");
        String formatedPorcentagem = df.format(porcentagem);
        holder.participacao.setText(formatedPorcentagem);
        // The listener is attached even with a null callback, but then the button is GONE and
        // cannot be clicked.
        holder.actionEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.onEdit(position);
			}
		});
       
        return row;
    }

    static class ViewHolder {
        TextView nomeBeneficiario;
        TextView grauParentesco;
        TextView participacao;
        public ImageButton actionEdit;
    }
    
    public interface BeneficiarioCallback {
    	public void onEdit(int position);
    }
}
