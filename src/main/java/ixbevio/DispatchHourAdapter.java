/*
 * Supplies a wheel picker with one row per DispatchHourInfo in the given list, drawing each row
 * from the year-item layout and putting the entry's description text into its tempValue view.
 */
package ixbevio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.DispatchHourInfo;

import java.util.ArrayList;

public final class DispatchHourAdapter extends AbstractWheelAdapter {
  ArrayList<DispatchHourInfo> dispatchHours;

  public DispatchHourAdapter(Context context, ArrayList<DispatchHourInfo> hourList) {
    super(context, R.layout.item_date_pick_year);
    this.dispatchHours = hourList;
    setTextViewId(R.id.tempValue);
  }

  /**
   * Reads the list directly, so index must lie in 0 to getItemCount() - 1.
   */
  @Override public final CharSequence getItemText(int index) {
	      return dispatchHours.get(index).getDesc();
  }

  @Override public final int getItemCount() {
    return dispatchHours.size();
  }

  @Override public final View getItemView(int index, View cachedView, ViewGroup parent) {
    return super.getItemView(index, cachedView, parent);
  }
}
