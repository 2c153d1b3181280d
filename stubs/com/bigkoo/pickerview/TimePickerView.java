/*
 * Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview, not served by any
 * registry here). show() opens the platform's DatePickerDialog on the date given to setDate,
 * limited to the range from setRangDate, with the builder's submit and cancel texts; submitting
 * hands the picked day to OnTimeSelectListener.onTimeSelect. This picks year, month and day (the
 * columns the app shows); the time of day is kept from setDate.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String cancelText = "取消";
        private String submitText = "确定";
        private Calendar startDate;
        private Calendar endDate;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which columns show: year, month, day, hours, minutes, seconds. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        /** The first and last day that can be picked; null leaves that end open. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        if (date != null) {
            this.date.setTimeInMillis(date.getTimeInMillis());
        }
    }

    public void show() {
        final DatePickerDialog dialog = new DatePickerDialog(builder.context, null,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        if (builder.startDate != null) {
            picker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            picker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.submitText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        DatePicker p = dialog.getDatePicker();
                        Calendar picked = (Calendar) date.clone();
                        if (builder.type.length > 0 && builder.type[0]) {
                            picked.set(Calendar.YEAR, p.getYear());
                        }
                        if (builder.type.length > 1 && builder.type[1]) {
                            picked.set(Calendar.MONTH, p.getMonth());
                        }
                        if (builder.type.length > 2 && builder.type[2]) {
                            picked.set(Calendar.DAY_OF_MONTH, p.getDayOfMonth());
                        }
                        date.setTimeInMillis(picked.getTimeInMillis());
                        if (builder.listener != null) {
                            builder.listener.onTimeSelect(picked.getTime(), null);
                        }
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                });
        dialog.show();
    }
}
