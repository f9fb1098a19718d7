package br.com.garvizo.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.garvizo.R;
import br.com.garvizo.interfaces.DialogConfirmCallback;

/**
 * Confirm-only dialog that reports action code 0.
 */
public class AlertCorretorFragment extends DialogFragment {

    DialogConfirmCallback mCallback;

    /**
     * Build through newInstance. The callback lives only in a field, not in the arguments, so a
     * fragment recreated by the framework has none.
     */
    public AlertCorretorFragment(){}

    public static AlertCorretorFragment newInstance(DialogConfirmCallback cb){
        AlertCorretorFragment f = new AlertCorretorFragment();
        f.mCallback = cb;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Drops the dialog title bar. 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * The system calls this to get the DialogFragment's layout, regardless
     * of whether it's being displayed as a dialog or an embedded fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to display from XML and return it
        View v = inflater.inflate(R.layout.alert_corretor, container, false);

        Button confirm = (Button) v.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies before dismissing, when a callback is set.
                if (mCallback != null) {
                    mCallback.confirmDialog(0);
                }
                dismiss();
            }
        });
        return v;
    }
}
