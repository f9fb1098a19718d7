/*
 * A title-less filter dialog for calculations, with a situation spinner, a product spinner and an
 * insured-name field. It is prefilled from the argument keys "ds_situacao", "ds_produto" and
 * "proponente", and returns its result under those same keys. Results are not sent through
 * mCallback itself. mCallback's type only chooses whether the hosting activity is cast to
 * ConsultaCalculoActivity or MainActivity, and that activity receives confirmDialog or
 * cancelDialog. The host must therefore match the callback's type.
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
import br.com.garvizo.view.activities.ConsultaCalculoActivity;
import br.com.garvizo.view.activities.MainActivity;

public class DialogSearchCalculoFragment extends DialogFragment {

	DialogBundleCallback mCallback;
	private Spinner produto;
	private Spinner situacoes;
	private EditText segurado;

	public static DialogSearchCalculoFragment newInstance(
			DialogBundleCallback dialogBundleCallback, Bundle args) {
		DialogSearchCalculoFragment f = new DialogSearchCalculoFragment();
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
		View view = inflater.inflate(R.layout.dialog_search_calculo, container, false);

		situacoes = (Spinner) view.findViewById(R.id.situacoesSpinner);
		produto = (Spinner) view.findViewById(R.id.produtosSpinner);
		segurado = (EditText) view.findViewById(R.id.seguradoEditText);

		if (getArguments() != null) {
			if (getArguments().getString("ds_situacao") != null) {
				// The loop matches each item by its toString text and has no break, so the last
				// match wins. With no match, the spinner keeps its default position.
				for (int i = 0; i < situacoes.getCount(); i++) {
					if (situacoes.getItemAtPosition(i).toString()
							.equals(getArguments().getString("ds_situacao"))) {
						situacoes.setSelection(i);
					}
				}
			}
			if (getArguments().getString("ds_produto") != null) {
				for (int i = 0; i < produto.getCount(); i++) {
					if (produto.getItemAtPosition(i).toString()
							.equals(getArguments().getString("ds_produto"))) {
						produto.setSelection(i);
					}
				}
			}
			if (getArguments().getString("proponente") != null) {
				segurado.setText(getArguments().getString("proponente"));
			}
		}

		Button btConfirm = (Button) view.findViewById(R.id.confirm);
		btConfirm.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putString("ds_situacao", situacoes
						.getSelectedItem().toString());
				// Position 0 counts as no product and is sent as an empty string rather than the
				// item's text; the situation spinner has no such rule and always sends its
				// selected text.
				if (produto.getSelectedItemPosition() > 0) {
					args.putString("ds_produto", produto.getSelectedItem()
							.toString());
				} else {
					args.putString("ds_produto", "");
				}
				args.putString("proponente", segurado.getText().toString());

				// A null mCallback fails instanceof and falls to the MainActivity cast, so without
				// a callback the host must be a MainActivity or the cast throws.
				if (mCallback instanceof ConsultaCalculoActivity) {
					ConsultaCalculoActivity activity = (ConsultaCalculoActivity) getActivity();
					activity.confirmDialog(args);
				} else {
					MainActivity activity = (MainActivity) getActivity();
					activity.confirmDialog(args);
				}

				dismiss();
			}
		});

		Button btCancel = (Button) view.findViewById(R.id.cancel);
		btCancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel chooses the activity type by the same rule as confirm.
				if (mCallback instanceof ConsultaCalculoActivity) {
					ConsultaCalculoActivity activity = (ConsultaCalculoActivity) getActivity();
					activity.cancelDialog();
				} else {
					MainActivity activity = (MainActivity) getActivity();
					activity.cancelDialog();
				}

				dismiss();
			}
		});

		return view;
	}

}
