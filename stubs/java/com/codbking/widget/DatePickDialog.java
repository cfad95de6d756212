/*
 * Stand-in for codbking's date picker (com.codbking.widget.DatePickDialog), which no registry
 * serves. A dialog with the platform's date and time pickers (in spinner form), the picked
 * moment written above them in the message format, and 取消 / 确定 buttons; 确定 passes the
 * picked moment to the OnSureLisener. The years offered run from this year to this year plus
 * the year limit; with setCanSelectBefore(false) nothing before now can be picked.
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    private int mYearLimit = 10;
    private DateType mType = DateType.TYPE_YMDHM;
    private boolean mCanSelectBefore = true;
    private String mMessageFormat = "yyyy-MM-dd HH:mm";
    private OnSureLisener mOnSureLisener;

    private final Calendar mPicked = Calendar.getInstance();
    private TextView mMessage;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** How many years after this one can be picked. */
    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    public void setType(DateType type) {
        mType = type;
    }

    /** false: nothing before now can be picked. */
    public void setCanSelectBefore(boolean canSelectBefore) {
        mCanSelectBefore = canSelectBefore;
    }

    /** The SimpleDateFormat pattern the picked moment is shown in. */
    public void setMessageFormat(String format) {
        mMessageFormat = format;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        mOnSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        mPicked.setTimeInMillis(System.currentTimeMillis());
        mPicked.set(Calendar.SECOND, 0);
        mPicked.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        mMessage.setPadding(padding, padding, padding, padding);
        root.addView(mMessage);

        DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        Calendar min = Calendar.getInstance();
        if (mCanSelectBefore) {
            min.set(min.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar max = Calendar.getInstance();
        max.set(max.get(Calendar.YEAR) + mYearLimit, Calendar.DECEMBER, 31, 23, 59, 59);
        datePicker.setMinDate(min.getTimeInMillis() - (mCanSelectBefore ? 0 : 1000));
        datePicker.setMaxDate(max.getTimeInMillis());
        datePicker.init(mPicked.get(Calendar.YEAR), mPicked.get(Calendar.MONTH), mPicked.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        mPicked.set(year, month, day);
                        showPicked();
                    }
                });
        root.addView(datePicker);

        if (mType == DateType.TYPE_YMDHM) {
            TimePicker timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(mPicked.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(mPicked.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hour, int minute) {
                    mPicked.set(Calendar.HOUR_OF_DAY, hour);
                    mPicked.set(Calendar.MINUTE, minute);
                    showPicked();
                }
            });
            root.addView(timePicker);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = mPicked.getTime();
                // Time spent in the dialog may have passed the picked minute.
                if (!mCanSelectBefore && date.before(new Date(System.currentTimeMillis() - 60000))) {
                    date = new Date();
                }
                dismiss();
                if (mOnSureLisener != null) {
                    mOnSureLisener.onSure(date);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        showPicked();
    }

    private void showPicked() {
        mMessage.setText(new SimpleDateFormat(mMessageFormat, Locale.getDefault()).format(mPicked.getTime()));
    }
}
