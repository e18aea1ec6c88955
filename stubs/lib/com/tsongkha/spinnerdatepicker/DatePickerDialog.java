// Stand-in for the spinner date picker library's dialog: the spinner DatePicker with OK and Cancel; OK reports the date.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {

        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, DatePicker picker, OnDateSetListener callback, boolean showTitle, Calendar date) {
        super(context);
        setView(picker);
        android.widget.DatePicker.OnDateChangedListener title = showTitle
                ? (view, year, month, day) -> setTitle(DateFormat.getDateInstance().format(new GregorianCalendar(year, month, day).getTime()))
                : null;
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), title);
        if (title != null) {
            title.onDateChanged(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            picker.clearFocus();
            callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
