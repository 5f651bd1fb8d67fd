/*
 * Wheel adapter with one item per dispatch day, shown through the year item layout and its
 * tempValue text view. The list passed in must not be null, and its size is the item count.
 */
package ixbevio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.DispatchDayInfo;

import java.util.ArrayList;

public final class DayWheelAdapter extends AbstractWheelAdapter {
    ArrayList<DispatchDayInfo> days;

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        return super.getItemView(index, convertView, parent);
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        DispatchDayInfo day = this.days.get(index);
        // For example, month 3, day 5 and weekday text W give "3月5日（W）".
        return day.getMonth() + "月" + day.getDay() + "日（" + day.getWeekDay() + "）";
    }

    public DayWheelAdapter(Context context, ArrayList<DispatchDayInfo> days) {
        super(context, R.layout.item_date_pick_year);
        this.days = days;
        this.setTextViewId(R.id.tempValue);
    }
}
