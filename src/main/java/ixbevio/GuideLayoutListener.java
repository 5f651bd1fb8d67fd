/*
 * Shows a one-time guide popup over the record button once the fragment's layout has run. On each
 * global layout pass it builds a GuideDialog. Only when the button has a height does it cut a
 * highlight hole around the button, show the popup from the decor view, mark the guide as shown
 * and unregister itself.
 */
package ixbevio;

import android.graphics.RectF;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    GuideLayoutListener(RealtimeTranscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // A new dialog is built on every layout pass, even when the button has no height yet.
            // A failure here leaves the previous guidePopup in place.
            fragment.guidePopup = new GuideDialog(fragment.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.recordButton.getHeight() > 0 && fragment.guidePopup != null) {
            int[] location = new int[2];
            fragment.recordButton.getLocationOnScreen(location);
            GuideDialog guideDialog = fragment.guidePopup;
            // The horizontal and vertical positions both come from screen coordinates.
            RectF highlightRect = new RectF(location[0], location[1], location[0] + fragment.recordButton.getWidth(), location[1] + fragment.recordButton.getHeight());
            guideDialog.highlightRect = highlightRect;
            // screen coordinates include the status bar
            highlightRect.top -= DisplayUtils.getStatusBarHeight(AppContextHolder.getContext());
            highlightRect.bottom -= DisplayUtils.getStatusBarHeight(AppContextHolder.getContext());
            // Pads the highlight by 10 px on each side, so a 100x40 button becomes a 120x60 hole.
            highlightRect.left -= 10.0F;
            highlightRect.top -= 10.0F;
            highlightRect.right += 10.0F;
            highlightRect.bottom += 10.0F;
            guideDialog.maskLayout.highlightRects.add(highlightRect);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            guideDialog.maskLayout.addView(guideDialog.guideView, params);
            fragment.guidePopup.showAsDropDown(fragment.getActivity().getWindow().getDecorView());
            GuideShownTracker.markShown("guide_7");
            // Removing the listener here makes the guide appear once. A zero-height button leaves
            // the listener registered for the next pass.
            fragment.recordButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    final RealtimeTranscribeFragment fragment;
}
