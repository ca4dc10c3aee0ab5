/*
 * Builds the dialog once in the constructor from two NumberPickers of equal weight side by side;
 * show() only displays it. On confirm the pickers' current values are read and the one-based month
 * is turned back into the zero-based form the listener receives.
 */
package com.solvelix.eshop.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Month picker: year and month NumberPickers in a dialog. Callers use only year and the zero-based
 * month; the day passed on is the one it was opened with, and the DatePicker argument is null.
 */
public class DatePickerDialog {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    private final AlertDialog dialog;

    public DatePickerDialog(Context context, int theme, final OnDateSetListener listener, int year, int month, final int dayOfMonth) {
        // The opened year is the top of the range, so no later year can be picked; e.g. year 2024
        // allows 2000 to 2024, and a year before 2000 leaves only 2000.
        final NumberPicker yearPicker = picker(context, 2000, Math.max(2000, year), year);
        // Shown as 1 to 12: month 0, January, displays as 1.
        final NumberPicker monthPicker = picker(context, 1, 12, month + 1);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        dialog = new AlertDialog.Builder(context, theme)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null)
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue() - 1, dayOfMonth);
                    }
                })
                .create();
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Without wrapping, scrolling past 12 stops there instead of jumping to 1.
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    public void show() {
        dialog.show();
    }
}
