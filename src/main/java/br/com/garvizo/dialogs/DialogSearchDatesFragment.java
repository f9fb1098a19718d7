/*
 * A title-less date-range dialog with start and end fields. Each field is filled by tapping it,
 * which opens a DatePickerDialog. Confirm parses the fields as dd/MM/yyyy into Calendars: the
 * start is pushed to the first millisecond of its day and the end to the last. Both go to
 * DialogDatesCallback.confirmDialog, and a blank field arrives as null. When both fields are
 * blank, the dialog dismisses first and then reports (null, null). Otherwise, a dialog with a
 * callback does not dismiss itself on confirm.
 */
package br.com.garvizo.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.com.garvizo.R;
import br.com.garvizo.interfaces.DialogDatesCallback;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogSearchDatesFragment extends DialogFragment {

	DialogDatesCallback mCallback;
	private EditText dateInicialEditText;
	private EditText dateFinalEditText;

	public static DialogSearchDatesFragment newInstance(
			DialogDatesCallback dialogBundleCallback, Bundle args) {
		DialogSearchDatesFragment f = new DialogSearchDatesFragment();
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
		View view = inflater.inflate(R.layout.dialog_search_dates, container,
				false);
		// SimpleDateFormat is lenient by default and uses the device's time zone, so a day past
		// the month's end rolls into the next month instead of failing.
		final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

		dateInicialEditText = (EditText) view
				.findViewById(R.id.inicialDateEditText);
		// onDateClickListener is a field initialised when the instance is constructed, so it is
		// already non-null when onCreateView attaches it here.
		dateInicialEditText.setOnClickListener(onDateClickListener);

		dateFinalEditText = (EditText) view
				.findViewById(R.id.finalDateEditText);
		dateFinalEditText.setOnClickListener(onDateClickListener);

		Button btConfirm = (Button) view.findViewById(R.id.confirm);
		btConfirm.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {

				Calendar refDateInicial = null;
				Calendar refDateFinal = null;
				String dateInicialStr = dateInicialEditText.getText().toString();
				String dateFinalStr = dateFinalEditText.getText().toString();
				
				// The only path where confirm both dismisses and calls back; the callback receives
				// two nulls, meaning no range.
				if(StringUtils.isNullOrEmpty(dateInicialStr) && StringUtils.isNullOrEmpty(dateFinalStr)) {
					dismiss();
					if (mCallback != null)
						mCallback.confirmDialog(null, null);
					return;
				}
				
				if(!StringUtils.isNullOrEmpty(dateInicialStr)) {

					refDateInicial = Calendar
							.getInstance();
					try {
						// Parses the field's current text, which equals dateInicialStr.
						refDateInicial.setTime(formatter.parse(dateInicialEditText.getText().toString()));
						// For a Gregorian calendar these minimums are 0, so the start becomes
						// 00:00:00.000 of the parsed day.
						refDateInicial.set(Calendar.HOUR_OF_DAY,
								refDateInicial.getMinimum(Calendar.HOUR_OF_DAY));
						refDateInicial.set(Calendar.MINUTE,
								refDateInicial.getMinimum(Calendar.MINUTE));
						refDateInicial.set(Calendar.SECOND,
								refDateInicial.getMinimum(Calendar.SECOND));
						refDateInicial.set(Calendar.MILLISECOND,
								refDateInicial.getMinimum(Calendar.MILLISECOND));
					} catch (ParseException e) {
						// Se o usuário não colocar uma data válida, pegamos o
						// menor número possível para uma data em long
						refDateInicial.setTimeInMillis(new Date(0).getTime());
					}
				}
				
				if(!StringUtils.isNullOrEmpty(dateFinalStr)) {
					refDateFinal = Calendar
							.getInstance();
					try {
						refDateFinal.setTime(formatter.parse(dateFinalEditText.getText().toString()));
						// The maximums are 23, 59, 59 and 999, so the end becomes 23:59:59.999 and
						// the whole last day is inside the range.
						refDateFinal.set(Calendar.HOUR_OF_DAY,
								refDateFinal.getMaximum(Calendar.HOUR_OF_DAY));
						refDateFinal.set(Calendar.MINUTE,
								refDateFinal.getMaximum(Calendar.MINUTE));
						refDateFinal.set(Calendar.SECOND,
								refDateFinal.getMaximum(Calendar.SECOND));
						refDateFinal.set(Calendar.MILLISECOND,
								refDateFinal.getMaximum(Calendar.MILLISECOND));
					} catch (ParseException e) {
						// Caso a data seja inválida, usamos a data atual à meia-noite
						refDateFinal.setTimeInMillis(
								DateUtil.getTimeInMillisecondsAtMidnight(System.currentTimeMillis()));
					}
				}

				// With a callback the dialog stays open here; without one it just closes, and
				// nothing is reported.
				if (mCallback != null) {
					mCallback.confirmDialog(refDateInicial, refDateFinal);
				} else {
					dismiss();
				}
			}
		});

		Button btCancel = (Button) view.findViewById(R.id.cancel);
		btCancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are cleared before cancelDialog runs.
				dateInicialEditText.setText(null);
				dateFinalEditText.setText(null);
				if (mCallback != null)
					mCallback.cancelDialog();
				dismiss();
			}
		});

		return view;
	}

	/**
	 * Opens a date picker for the clicked EditText
	 */
	View.OnClickListener onDateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's own text goes to the DatePickerDialog, and the same view receives
			// the picked date, so one listener serves both fields.
			final EditText tempEditText = (EditText) v;
			String locationName = tempEditText.getText().toString();
			final DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), locationName);
			// DialogTitles gives each EditText its own picker title.
			CharSequence title = DialogTitles.getInstance(getActivity())
					.getTitle(tempEditText);
			datePickerDialog.setDialogTitle(title.toString());
			datePickerDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							String newLocationName = datePickerDialog
									.getSelectedDate();
							// An empty selection leaves the field's previous text unchanged.
							if (!newLocationName.isEmpty()) {
								tempEditText.setText(newLocationName);
							}
						}
					});
			datePickerDialog.show();
		}
	};

}
