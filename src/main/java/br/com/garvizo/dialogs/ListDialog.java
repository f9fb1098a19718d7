/*
 * Shows a titled dialog that lists ItemBase entries by their display text and reports the one the
 * user taps. Construction sets up the window and title and leaves a progress bar visible; the
 * caller must then call loadData. loadData builds the adapter, wires the click listener and swaps
 * the progress bar for the list. A tap stores the item, passes it to the SelectedItemCallBack and
 * dismisses the dialog, while the inner adapter lets the indexable list jump by first character.
 */
package br.com.garvizo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.interfaces.SelectedItemCallBack;
import br.com.garvizo.util.StringMatcher;
import br.com.garvizo.view.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {

    /**
     * Kept from loadData so that a click position can be mapped back to its ItemBase. Positions
     * match because the display texts are added in the same order.
     */
    ArrayList<ItemBase> items;
    SelectedItemCallBack callBack;
    String title;
    ItemBase selectedItem;

    public ListDialog(Context context, String title, SelectedItemCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.title = title;
        // Placeholder returned by getSelectedItem until an item is tapped: id 0 and empty text.
        selectedItem = new ItemBase(0, "", ItemBase.DataItemType.ITEM_BASE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_condensed_regular.ttf");

        TextView titleView = (TextView) findViewById(R.id.dialogTitleView);
        titleView.setText(title);
        titleView.setTypeface(typeface);
        // The list stays hidden behind the progress bar until loadData runs, so a dialog shown
        // before the data arrives displays only the spinner.
        showProgressBar();
    }

    private void showProgressBar () {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.listView).setVisibility(View.GONE);
    }

    private void hideProgressBar () {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.listView).setVisibility(View.VISIBLE);
    }

    public void loadData(ArrayList<ItemBase> items) {
        this.items = items;
        ArrayList<String> itemsText = new ArrayList<String>();
        String text;
        for (int i = 0; i < items.size(); i++) {
            text = items.get(i).getDisplayText();
            itemsText.add(text);
        }
        ArrayAdapter<String> adapter = new ContentAdapter(getContext(), android.R.layout.simple_list_item_1, itemsText);
        IndexableListView listView = (IndexableListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this.onItemListClickListener);
        listView.setAdapter(adapter);
        // Fast scroll is turned on only for more than 20 entries, so 21 items enable it and 20 do
        // not. For lists titled with the hint_fator or hint_escritorio_regional text the call is
        // skipped altogether.
        if (!title.equals(getContext().getString(R.string.hint_fator)) &&
                !title.equals(getContext().getString(R.string.hint_escritorio_regional))) {
            listView.setFastScrollEnabled(itemsText.size() > 20);
        }
        hideProgressBar();
    }

    AdapterView.OnItemClickListener onItemListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Works only after loadData has set items. The callback fires before dismiss, so it
            // runs while the dialog is still open.
            ItemBase item = items.get(i);
            selectedItem = item;
            callBack.onItemSelected(item);
            dismiss();
        }
    };

    public ItemBase getSelectedItem() {
        return selectedItem;
    }

    private class ContentAdapter extends ArrayAdapter<String> implements SectionIndexer{

        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        public ContentAdapter(Context context, int textViewResourceId,
                              List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Walks the sections downward from the requested one. For each section it scans the items
         * in order and returns the first whose first character matches according to
         * StringMatcher.match; section 0 ("#") tries the digits 0 to 9. Example: asking for 'C'
         * (section 3) with no C entries tries B, then A, then the digits, and returns 0 if nothing
         * matched. charAt(0) throws on an empty display text, so every text must be non-empty.
         */
        @Override
        public int getPositionForSection(int section) {
            // If there is no item for current section, previous section will be selected
            for (int i = section; i >= 0; i--){
                for (int j = 0; j < getCount(); j++){
                    if (i == 0){
                        // For numeric section
                        for (int k = 0; k <= 9; k++){
                            if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Always reports section 0, so a scroll position is never mapped back to its letter.
            return 0;
        }
    }
}
