/*
 * A title-less dialog that filters proposals by situation and proposal number. Its arguments are
 * stored by newInstance but never read, so both widgets start at their layout defaults. Confirm
 * puts the selected situation text under "ds_situacao" and the typed number under "nm_proposta" in
 * a new Bundle. It hands that Bundle to the callback and then dismisses. Cancel calls cancelDialog
 * and dismisses.
 */
package br.com.garvizo.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.garvizo.R;
import br.com.garvizo.interfaces.DialogBundleCallback;

public class DialogSearchPropostaFragment extends DialogFragment {

	DialogBundleCallback mCallback;
	private Spinner situacoes;
	private EditText numProposta;

	public static DialogSearchPropostaFragment newInstance(
			DialogBundleCallback dialogBundleCallback, Bundle args) {
		DialogSearchPropostaFragment f = new DialogSearchPropostaFragment();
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
		View view = inflater.inflate(R.layout.dialog_search_proposta, container, false);

		situacoes = (Spinner) view.findViewById(R.id.situacoesSpinner);
		numProposta = (EditText) view.findViewById(R.id.numPropostaEditText);

		Button btConfirm = (Button) view.findViewById(R.id.confirm);
		btConfirm.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				// The situation is sent at every position, including 0, and the number is sent as
				// typed, possibly empty.
				args.putString("ds_situacao", situacoes.getSelectedItem().toString());
				args.putString("nm_proposta", numProposta.getText().toString());
				// With no callback, confirm and cancel only close the dialog.
				if (mCallback != null)
					mCallback.confirmDialog(args);
				dismiss();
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
