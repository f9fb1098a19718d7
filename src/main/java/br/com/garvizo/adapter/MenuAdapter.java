/*
 * Renders MenuItem entries as rows and chooses, by item type, whether the leading icon, subtitle
 * and link icon appear and whether the title is bold. All titles use a Roboto Condensed font
 * loaded from assets. Rows are recycled through a ViewHolder, so each type's branch sets the views
 * that type relies on.
 */
package br.com.garvizo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.garvizo.MenuItem;
import br.com.garvizo.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<MenuItem> mMenuItems;

    public MenuAdapter(Context context, ArrayList<MenuItem> menuItems) {

        mContext = context;
        mMenuItems = menuItems;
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

        // Ids come from MenuItem.getId, not the position.
        return mMenuItems.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater menuInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout row = (LinearLayout) convertView;
        ViewHolder holder;

        if (row == null) {

            row = (LinearLayout) menuInflater.inflate(R.layout.menu_list_item, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.menuItemIcon);
            holder.mainTextView = (TextView) row.findViewById(R.id.mainTextView);
            holder.subTextView = (TextView) row.findViewById(R.id.subTextView);
            holder.linkIcon = (ImageView) row.findViewById(R.id.menuItemLinkIcon);
            row.setTag(holder);
        } else {

            holder = (ViewHolder) row.getTag();
        }

        // Only ITEM_RETURN shows the icon, so it is reset first. Otherwise a recycled return row
        // would keep its arrow.
        holder.icon.setVisibility(View.GONE);

        MenuItem menuItem = mMenuItems.get(position);
        holder.mainTextView.setText(menuItem.getMainText());
        holder.subTextView.setText(menuItem.getSubText());

        // The font file is read from assets on every bind.
        Typeface type = Typeface.createFromAsset(mContext.getAssets(), "roboto_condensed_regular.ttf");

        // Multi-line rows show a bold title and a subtitle without a link icon; the link variant
        // adds the link icon.
        if (menuItem.getType() == MenuItem.ItemType.ITEM_MULTI_LINE) {

            holder.linkIcon.setVisibility(View.GONE);
            holder.subTextView.setVisibility(View.VISIBLE);
            holder.mainTextView.setTypeface(type, Typeface.BOLD);

        } else if (menuItem.getType() == MenuItem.ItemType.ITEM_MULTI_LINE_LINK) {

            holder.mainTextView.setTypeface(type, Typeface.BOLD);
            holder.subTextView.setVisibility(View.VISIBLE);
            holder.linkIcon.setVisibility(View.VISIBLE);

        } else if (menuItem.getType() == MenuItem.ItemType.ITEM_SINGLE_LINE) {

            // ITEM_SINGLE_LINE and ITEM_SINGLE_LINE_NEW get the same treatment: a normal-weight
            // title only.
            holder.linkIcon.setVisibility(View.GONE);
            holder.mainTextView.setTypeface(type, Typeface.NORMAL);
            holder.subTextView.setVisibility(View.GONE);

        } else if (menuItem.getType() == MenuItem.ItemType.ITEM_RETURN) {
            // A return row gets the back-arrow icon and a bold title, with no subtitle or link
            // icon.
            holder.icon.setImageResource(R.drawable.ic_action_previous_item);
            holder.icon.setVisibility(View.VISIBLE);
            
            holder.mainTextView.setTypeface(type, Typeface.BOLD);
            holder.subTextView.setVisibility(View.GONE);
        
            holder.linkIcon.setVisibility(View.GONE);

        } else if (menuItem.getType() == MenuItem.ItemType.ITEM_SINGLE_LINE_NEW) {

            holder.linkIcon.setVisibility(View.GONE);
            holder.mainTextView.setTypeface(type, Typeface.NORMAL);
            holder.subTextView.setVisibility(View.GONE);

        }

        return row;
    }

    static class ViewHolder {

        ImageView icon;
        TextView mainTextView;
        TextView subTextView;
        ImageView linkIcon;
    }
}
