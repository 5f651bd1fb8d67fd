/*
 * Untitled dialog fragment that shows the calendar layout and acts as the calendar's listener.
 * Selecting a date closes the dialog, and a month change rewrites the title text when titleView is
 * set.
 */
package com.solvimex.emoa.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solvimex.emoa.widget.Calendar.CalendarCard;
import com.solvimex.emoa.widget.Calendar.CustomDate;
import com.solvimex.emoa.zjyd.R;

public class CalendarDialog extends DialogFragment implements CalendarCard.OnCalendarListener {
    private SildeDirection slideDirection = SildeDirection.NO_SILDE;
    private int height = 498;

    @BindView(R.id.vp_pager)
    ViewPager vpPager;


    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    @Override
    public void onDateSelected(CustomDate date) {
        // Any selected date closes the dialog; the date itself is not used here.
        dismiss();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme while only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dilog_calendar, container, false);
    }

    TextView titleView;
    @Override
    public void onDateChanged(CustomDate date) {
        // titleView is only written when some other code has assigned it.
        if (titleView != null) {
            // Shows the year, then 年, then the month field as stored, then 月.
            titleView.setText(date.getYear() + "年" + (date.month) + "月");
        }
    }
}
