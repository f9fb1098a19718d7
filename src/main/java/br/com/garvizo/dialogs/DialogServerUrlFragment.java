/*
 * A title-less dialog for editing the API base URL held by SegUnimedApp. The field opens with
 * getUnimedApiUrl. Confirm stores the text as typed through saveUnimedApiUrl and only then tells
 * the callback, which receives null rather than the URL. A listener that needs the new value reads
 * it back from SegUnimedApp. Cancel closes the dialog without saving or notifying.
 */
package br.com.garvizo.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.interfaces.DialogBundleCallback;

public class DialogServerUrlFragment extends DialogFragment {

    private EditText mServerUrlEditText;
    private DialogBundleCallback mCallback;

    /**
     * Sets no arguments, because the starting value comes from SegUnimedApp instead.
     */
    public static DialogServerUrlFragment newInstance(DialogBundleCallback dialogBundleCallback) {
        DialogServerUrlFragment f = new DialogServerUrlFragment();
        f.mCallback = dialogBundleCallback;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_server_url, container, false);

        mServerUrlEditText = (EditText) view.findViewById(R.id.serverUrlEditText);
        mServerUrlEditText.setText(SegUnimedApp.getInstance(getActivity()).getUnimedApiUrl());

        Button btConfirm = (Button) view.findViewById(R.id.confirm);
        Button btCancel = (Button) view.findViewById(R.id.cancel);

        // Adicionando Listeners
        btConfirm.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newUrl = mServerUrlEditText.getText().toString();
                // Saving comes before the callback, so a listener that reads the URL back sees the
                // new value.
                SegUnimedApp.getInstance(getActivity()).saveUnimedApiUrl(newUrl);
                if (mCallback != null) {
                    mCallback.confirmDialog(null);
                }
                dismiss();
            }
        });
        btCancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other dialogs, cancel here does not call cancelDialog.
                dismiss();
            }
        });

        return view;
    }

}
