/*
 * Called with the wheel and its old and new values when a wheel changes.
 */
package ixbevio;

import com.evledex.asrsdk.widget.datepicker.wheelview.WheelView;

public interface OnWheelChangedListener {
  void onChanged(WheelView wheel, int oldValue, int newValue);
}
