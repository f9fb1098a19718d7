/*
 * A short-duration Toast whose view is the inflated toast_layout, with the given text set in its
 * R.id.text TextView; callers still call show().
 */
package br.com.garvizo.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvizo.R;

public class MyToast extends Toast {
	//We will add a default text to the constructor
	//plus the Context
	public MyToast(Context context, String textToShow) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the layout's root must be a RelativeLayout for this cast to
		// hold.
		RelativeLayout lyToast = (RelativeLayout) inflater.inflate(
				R.layout.toast_layout, null);

		TextView text = (TextView) lyToast.findViewById(R.id.text);

		text.setText(textToShow);
		this.setView(lyToast);
		this.setDuration(Toast.LENGTH_SHORT);

	}
	
}
