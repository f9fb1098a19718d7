/*
 * Confirm/cancel dialog fragment that reports which action it was opened for. newInstance puts the
 * action code, description and labels into the arguments bundle, onCreate reads them back, and
 * onCreateView binds them to the layout. Each button calls the callback with the action code and
 * then dismisses. The callback lives only in a field, not in the bundle, so it is null after the
 * system recreates the fragment, and the buttons then only dismiss.
 */
package br.com.garvizo.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.interfaces.DialogConfirmCallback;

public class DialogConfirmFragment extends DialogFragment {

    private String mCancel;
    private String mConfirm;
    int mAction;
    /**
     * These codes pass through to the callback unchanged; the fragment itself never branches on
     * them.
     */
    public static final int ACTION_EMISSAO = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_SEND = 3;
    public static final int ACTION_NEW = 4;
    String mDesc;
    DialogConfirmCallback mCallback;

    public static DialogConfirmFragment newInstance(DialogConfirmCallback cb, int action, String desc, String confirm) {
        // A null cancel label keeps the layout's default cancel text.
        return newInstance(cb, action, desc, confirm, null);
    }

    public static DialogConfirmFragment newInstance(DialogConfirmCallback cb, int action, String desc, String confirm,String cancel) {
        DialogConfirmFragment f = new DialogConfirmFragment();
        f.mCallback = cb;

        Bundle args = new Bundle();
        args.putInt("action", action);
        args.putString("desc", desc);
        args.putString("confirm", confirm);
        args.putString("cancel", cancel);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The fragment must come from newInstance: without arguments, getArguments returns null
        // and this line throws.
        mAction = getArguments().getInt("action");
        mDesc = getArguments().getString("desc");
        mConfirm = getArguments().getString("confirm");
        mCancel = getArguments().getString("cancel");

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_confirm_dialog, container, false);

        TextView t = (TextView) v.findViewById(R.id.desc);
        t.setText(mDesc);

        Button confirm = (Button) v.findViewById(R.id.confirm);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers recreation, where mCallback is not restored; confirm runs
                // before dismiss.
                if (mCallback != null) {
                    mCallback.confirmDialog(mAction);
                }
                dismiss();
            }
        });

        Button cancel = (Button) v.findViewById(R.id.cancel);
        // A label is applied only when one was given.
        if(mCancel != null) {
            cancel.setText(mCancel);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the same action code as confirm, through cancelDialog instead.
                if (mCallback != null) {
                    mCallback.cancelDialog(mAction);
                }
                dismiss();
            }
        });

        return v;
    }
}
