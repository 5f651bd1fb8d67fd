/*
 * Shows a full-screen, focusable guide popup built from the window_guide layout and exposes its
 * mask layout to subclasses. Subclasses fill it in through setupViews, which the constructor calls
 * last; subclass field initializers have not run yet at that point. dismiss is disabled, so only
 * dismissWindow closes the popup.
 */
package ixbevio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.widget.MaskLinearLayout;

/** 引导PopWindow */
public abstract class GuidePopupWindow extends PopupWindow {
  Context context;
  View contentView;
  public MaskLinearLayout maskLayout;

  public GuidePopupWindow(Context context) {
    this.context = context;
    this.contentView =
        LayoutInflater.from(context).inflate(R.layout.window_guide, null, false);

    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    setContentView(contentView);
    setBackgroundDrawable(new BitmapDrawable());
    maskLayout = (MaskLinearLayout)contentView.findViewById(R.id.mask_layout);
    setupViews();
  }

  /** 设置视图属性 */
  protected abstract void setupViews();

  /**
   * Left empty, so dismiss calls, including those PopupWindow makes itself for back presses or
   * outside touches, do not close the popup.
   */
  @Override public void dismiss() {

  }

  public final void dismissWindow() {
    super.dismiss();
  }

  @Override public void showAsDropDown(View anchor) {
    // Ignores the drop-down position and pins the popup to the bottom of the anchor's window.
    super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
  }
}
