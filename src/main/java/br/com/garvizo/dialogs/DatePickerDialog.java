/*
 * Date selection dialog. It shows a spinner-only DatePicker seeded from a dd/MM/yyyy string and,
 * on select, stores the chosen date back in the same format. Dates past the cutoff are refused
 * with an alert, the picker is reset, and the dialog stays open. Callers read getSelectedDate
 * after dismissal; it stays empty when the user cancels. The views exist once the constructor
 * returns, so the setters below can be called before show().
 */
package br.com.garvizo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import br.com.garvizo.R;
import br.com.garvizo.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialog extends Dialog
{
    String mSelectedDate;
    DatePicker mDatePicker;
    private Button selectButton;
    private Button cancelButton;

    public DatePickerDialog(Context context, String selectedDate)
    {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_background);

        // Empty means no date has been chosen; only the select handler overwrites it.
        mSelectedDate = new String();

        mDatePicker = (DatePicker)findViewById(R.id.datePicker);
        selectButton = (Button)findViewById(R.id.selectButton);
        cancelButton = (Button)findViewById(R.id.cancelButton);

        selectButton.setOnClickListener(onSelecButtonClickListener);
        cancelButton.setOnClickListener(onCancelButtonClickListener);

        mDatePicker.setCalendarViewShown(false);

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Any parse failure, including a null or malformed string, falls back to the current date.
        // The finally block then seeds the picker in both cases.
        try {
            calendar.setTime(formatter.parse(selectedDate));
        } catch (Exception e) {
            calendar.setTime(new Date());
        } finally {
            // Calendar.MONTH is zero-based, which is the form DatePicker.init expects.
            mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        }
    }

    View.OnClickListener onSelecButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            int day = mDatePicker.getDayOfMonth();
            int month = mDatePicker.getMonth();
            int year = mDatePicker.getYear();

            Calendar currentDate = Calendar.getInstance();
            // set keeps the current time of day, so the chosen date carries the hours and minutes
            // of the moment of selection.
            currentDate.set(year, month, day);

            Calendar toDay = Calendar.getInstance(new Locale("pt", "BR"));
            // The cutoff is DateUtil's midnight value for now plus one day. Because the chosen
            // date keeps the current time of day, choosing the cutoff's own day already counts as
            // after it and is refused.
            toDay.setTime(new java.util.Date(DateUtil.getTimeInMillisecondsAtMidnight(System.currentTimeMillis())));
            toDay.add(Calendar.DATE, 1);

            if (currentDate.after(toDay)) {
                // This AlertDialog is the package's own class, not Android's.
                new AlertDialog(getContext(), "Data informada é posterior à atual.", getContext().getString(R.string.seguros_unimed)).show();
                // Steps back one day to put the picker on the helper's day before returning
                // without dismissing.
                toDay.add(Calendar.DATE, -1);
                mDatePicker.updateDate(toDay.get(Calendar.YEAR), toDay.get(Calendar.MONTH), toDay.get(Calendar.DAY_OF_MONTH));
                return;
            }

            mSelectedDate = formatter.format(currentDate.getTime());
            dismiss();
        }
    };

    View.OnClickListener onCancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public String getSelectedDate ()
    {
        return mSelectedDate;
    }

    public void setMinDate(Date minDate){
        // Both bounds are passed to the picker 10000 ms earlier than given.
        mDatePicker.setMinDate(minDate.getTime() - 10000);

    }

    public void setMaxDate(Date maxDate){
        mDatePicker.setMaxDate(maxDate.getTime() - 10000);
    }

    /**
     * Works any time after construction, since the constructor sets the content view.
     */
    public void setDialogTitle(String title)
    {
        ((TextView)this.findViewById(R.id.dialogTitleView)).setText(title);
    }

}
