/*
 * A title-less dialog that lets the user enter an email address, prefilled from the ARG_EMAIL
 * argument when one is given. On confirm, the text must pass StringMatcher.isEmail. A failing
 * address shows an AlertDialog and leaves this dialog open. A valid one goes to the callback in a
 * new Bundle, and then the dialog dismisses. Cancel notifies cancelDialog and dismisses.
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
import br.com.garvizo.interfaces.DialogBundleCallback;
import br.com.garvizo.util.StringMatcher;

public class DialogEmailFragment extends DialogFragment {

	/**
	 * Set only by newInstance and not kept in the arguments, so an instance built through the
	 * empty constructor has it null; every handler checks for that before calling.
	 */
	DialogBundleCallback mCallback;
	private EditText email;
	/**
	 * The same key carries the prefill value in and the confirmed address out.
	 */
	public static final String ARG_EMAIL = "ARG_EMAIL";

	public DialogEmailFragment() {
		super();
	}

	public static DialogEmailFragment newInstance(
			DialogBundleCallback dialogBundleCallback, Bundle args) {
		DialogEmailFragment f = new DialogEmailFragment();
		f.mCallback = dialogBundleCallback;
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_email, container, false);

		email = (EditText) view.findViewById(R.id.emailEditText);

		// Bundle.getString yields null for an absent key, so the field keeps its layout default
		// unless a real string was passed.
		if (getArguments() != null && getArguments().getString(ARG_EMAIL) != null) {
			email.setText(getArguments().getString(ARG_EMAIL));
		}

		Button btConfirm = (Button) view.findViewById(R.id.confirm);
		btConfirm.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringMatcher.isEmail((email.getText()).toString())) {
					new AlertDialog(getActivity(),
							getString(R.string.invalid_mail),
							getActivity()
									.getString(R.string.seguros_unimed))
							.show();
				} else {
					Bundle args = new Bundle();
					args.putString(ARG_EMAIL, email.getText().toString());
					// The callback runs before dismiss, while the fragment is still attached.
					if (mCallback != null)
						mCallback.confirmDialog(args);
					dismiss();
				}
			}
		});

		Button btCancel = (Button) view.findViewById(R.id.cancel);
		btCancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback != null)
					mCallback.cancelDialog();
				dismiss();
			}
		});

		return view;
	}

}
