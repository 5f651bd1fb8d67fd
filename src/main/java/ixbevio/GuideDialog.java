/*
 * Shows a guide popup whose inflated view is positioned against a highlighted rectangle.
 * setupViews inflates the guide layout, makes a tap on the mask dismiss the window and rounds the
 * mask's corners by 20dp. A global-layout listener then moves the guide once it has a real height.
 * highlightRect must be set before that listener first sees a nonzero height, because the listener
 * reads it.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;


public final class GuideDialog  extends GuidePopupWindow {
    public View guideView;
    public RectF highlightRect; // 高亮矩形区域

    @Override
    protected void setupViews() {
        guideView = LayoutInflater.from(this.context).inflate(R.layout.window_guide_7, (ViewGroup)null, false);
        this.maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismissWindow();
            }
        });
        this.maskLayout.setRadius(DisplayUtils.dpToPxRounded(20.0F));

        this.guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (guideView.getHeight() > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideView.getLayoutParams();
                    // The guide's bottom edge lands at the rectangle's vertical centre: with
                    // bottom 500, rectangle height 100 and guide height 200, the margin is 500 -
                    // 200 - 50 = 250, so the guide spans 250 to 450.
                    int marginTop = (int) (highlightRect.bottom - guideView.getHeight() - highlightRect.height() / 2);
                    // The equality check matters because requestLayout causes another layout pass,
                    // which fires this listener again; without it the listener would keep
                    // requesting layouts.
                    if (params.topMargin != marginTop) {
                        params.topMargin = marginTop;
                        guideView.requestLayout(); // 重新布局
                    }

                }
            }
        });
    }

    public GuideDialog(Context context) {
        super(context);
    }
}
