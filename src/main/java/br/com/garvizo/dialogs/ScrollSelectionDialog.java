/*
 * Shows a titled list of strings and closes when one is tapped, recording the tapped text and its
 * position. No callback is invoked; callers read getSelectedItem and getSelectedItemPos once the
 * dialog has been dismissed.
 */
package br.com.garvizo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.garvizo.R;

import java.util.List;

 public class ScrollSelectionDialog extends Dialog {

    ArrayAdapter<String> mAdapter;
    String selectedItem;
    int selectedItemPos;

    public ScrollSelectionDialog(Context context, List<String> items, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_scroll_selection);
        getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
        // These defaults mean that nothing was chosen. The empty string and position -1 remain if
        // the dialog closes without a tap, for example through the back button.
        selectedItem = new String();
        selectedItemPos = -1;

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_condensed_regular.ttf");

        TextView titleView = (TextView) findViewById(R.id.dialogTitleView);
        titleView.setText(title);
        titleView.setTypeface(typeface);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(onItemListClickListener);

        mAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(mAdapter);
    }


    AdapterView.OnItemClickListener onItemListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Both the text and its index are stored before dismiss, so a dismiss listener already
            // sees the choice.
            selectedItem = mAdapter.getItem(i);
            selectedItemPos = i;
            dismiss();
        }
    };

    public String getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedItemPos() {
        return selectedItemPos;
    }
}
