/*
 * Stand-in for TimePickerView of Android-PickerView 2.x (com.bigkoo.pickerview; the registries
 * serve no 2.x): wheels for year, month and (by type) day, with cancel and confirm; confirm hands
 * the picked date to the listener and closes the sheet.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    /**
     * This stub offers only the year-month-day and year-month layouts and no hour or minute
     * wheels, so every picked date falls at midnight, unlike the library's TimePickerView, whose
     * Type also has layouts with hours and minutes.
     */
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private boolean cyclic = true;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(padding, padding, padding, padding);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(0xFF057DFF);
        confirm.setPadding(padding, padding, padding, padding);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        sheet.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = new NumberPicker(context);
        monthWheel = new NumberPicker(context);
        dayWheel = new NumberPicker(context);
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        dayWheel.setMinValue(1);
        wheels.addView(yearWheel);
        wheels.addView(monthWheel);
        wheels.addView(dayWheel);
        dayWheel.setVisibility(type == Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
        sheet.addView(wheels);
        contentContainer.addView(sheet);

        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWheel.setOnValueChangedListener(monthChanged);
        monthWheel.setOnValueChangedListener(monthChanged);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(getTime());
                }
                dismiss();
            }
        });
        setRange(DEFAULT_START_YEAR, DEFAULT_END_YEAR);
        setTime(new Date());
    }

    /** The years the year wheel offers, both ends included. */
    public void setRange(int startYear, int endYear) {
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        setCyclic(cyclic);
        updateDays();
    }

    /** Turns the wheels to the given date. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearWheel.setValue(calendar.get(Calendar.YEAR));
        monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDays();
        dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Whether a wheel runs on from its last value to its first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        yearWheel.setWrapSelectorWheel(cyclic);
        monthWheel.setWrapSelectorWheel(cyclic);
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    /** The picked date at midnight; the 1st of the month when the type has no day. */
    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int day = dayWheel.getVisibility() == View.VISIBLE ? dayWheel.getValue() : 1;
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, day);
        return calendar.getTime();
    }
}
