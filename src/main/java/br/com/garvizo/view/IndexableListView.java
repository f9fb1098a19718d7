package br.com.garvizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the list dialogs. Its fast scroller takes the letter index from an adapter that
 * implements SectionIndexer, so dragging it jumps to the items starting with that letter.
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
