/*
 * Single-button alert built in its constructor. Its two constructors share the same layout,
 * background, font and dark-blue OK button, and differ only in the click handler. The plain form
 * only dismisses. The listener form calls onOk and then dismisses, so the listener runs while the
 * dialog is still showing. Code in this package that names AlertDialog gets this class rather than
 * the Android one.
 */
package br.com.garvizo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.garvizo.R;

public class AlertDialog extends Dialog
{
    /**
     * Receives the OK press when the second constructor is used.
     */
    public interface AlertDialogListener{
        void onOk();
    }

    public AlertDialog(Context context, String viewMsg, String viewTitle)
    {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Typeface robotoBlackCondensed = Typeface.createFromAsset(getContext().getAssets(), "roboto_condensed_regular.ttf");
        TextView alertTitleView = (TextView) findViewById(R.id.alertTitleView);
        TextView alertTextView = (TextView) findViewById(R.id.alertTextView);
        alertTitleView.setTypeface(robotoBlackCondensed);
        alertTextView.setTypeface(robotoBlackCondensed);

        alertTitleView.setText(viewTitle);
        alertTextView.setText(viewMsg);

        Button okButton = (Button)findViewById(R.id.alertOkButton);
        // Overrides whatever background the layout gives the button with a fixed RGB color.
        okButton.setBackgroundColor(Color.rgb(16, 43, 82));


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The listener is final so the anonymous click handler can capture it; a null listener throws
     * only when OK is pressed.
     */
    public AlertDialog(Context context, String viewMsg, String viewTitle, final AlertDialogListener l)
    {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        Typeface robotoBlackCondensed = Typeface.createFromAsset(getContext().getAssets(), "roboto_condensed_regular.ttf");
        TextView alertTitleView = (TextView) findViewById(R.id.alertTitleView);
        TextView alertTextView = (TextView) findViewById(R.id.alertTextView);
        alertTitleView.setTypeface(robotoBlackCondensed);
        alertTextView.setTypeface(robotoBlackCondensed);

        alertTitleView.setText(viewTitle);
        alertTextView.setText(viewMsg);

        Button okButton = (Button)findViewById(R.id.alertOkButton);
        okButton.setBackgroundColor(Color.rgb(16, 43, 82));


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is the reverse of AlertConfirmDialog: the listener runs before
                // dismiss.
                l.onOk();
                dismiss();
            }
        });

    }


}
