package br.com.meltatia.rxp.ui_components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import br.com.meltatia.rxp.R;

/**
 * Simple DynamiHeight ListView, similar a a ScrollView which wrapContent.
 */
public class DynamicHeightListView extends ListView {

    private final int mMaxHeight;

    public DynamicHeightListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        //Get values from xml.
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attributeSet,
                        R.styleable.DynamicHeightListView,
                        0,
                        0);

        try {
            mMaxHeight = (int) typedArray
                    .getDimension(R.styleable.DynamicHeightListView_maxHeight, -1);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Overridden method that sets the Height of the Control.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //Guard clause: in case we can't do the operation, we just don't.
        if (getAdapter() == null || getAdapter().isEmpty() || mMaxHeight < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //Iterate onto the ListView. Sum the heights of each item. If we reach the maxHeight,
        //just stop, because we can't scroll more. Do nothing in ScrollView, as possible.
        int largerSize = 0;
        for (int c = 0; c < getAdapter().getCount(); c++) {
            View listItem = getAdapter().getView(c, null , this);
            listItem.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            largerSize += listItem.getMeasuredHeight();

            if (largerSize > mMaxHeight) {
                largerSize = mMaxHeight;
                break;
            }
        }

        //Set the larger size as the new ListView size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(largerSize, MeasureSpec.EXACTLY));
    }
}
