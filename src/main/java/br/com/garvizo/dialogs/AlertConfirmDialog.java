/*
 * Two-button alert built entirely in its constructor. The constructor inflates the layout without
 * a title bar, sets the condensed font on the title and message, labels both buttons and wires
 * each button to the callback. Each click first dismisses the dialog and then calls onCancel or
 * onConfirm, so the callback runs after the dialog has closed. Callers only need to call show().
 */
package br.com.garvizo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.garvizo.R;

public class AlertConfirmDialog extends Dialog
{
    /**
     * Required: the click handlers call it without a null check, so a null callback throws when a
     * button is pressed.
     */
    private AlertConfirmDialogCallback mCallback;

    public interface AlertConfirmDialogCallback{
        void onCancel();
        void onConfirm();
    }

    public AlertConfirmDialog(Context context, String viewMsg, String viewTitle, String cancelText, String confirmText, AlertConfirmDialogCallback callback)
    {
        super(context);
        mCallback = callback;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_alert);
        getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_background);

        // Loads the font from assets every time a dialog is constructed; createFromAsset throws if
        // the asset is missing.
        Typeface robotoBlackCondensed = Typeface.createFromAsset(getContext().getAssets(), "roboto_condensed_regular.ttf");
        TextView alertTitleView = (TextView) findViewById(R.id.alertTitleView);
        TextView alertTextView = (TextView) findViewById(R.id.alertTextView);
        alertTitleView.setTypeface(robotoBlackCondensed);
        alertTextView.setTypeface(robotoBlackCondensed);

        alertTitleView.setText(viewTitle);
        alertTextView.setText(viewMsg);

        Button cancelButton = (Button)findViewById(R.id.alertCancelButton);
        // Clears the text transformation only on the cancel button, so its label shows exactly as
        // passed; the confirm button keeps the layout's styling.
        cancelButton.setTransformationMethod(null);
        Button confirmButton = (Button)findViewById(R.id.alertConfirmButton);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onCancel();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onConfirm();
            }
        });

    }
}
