/*
 * Turns fling gestures into a stream of vertical scroll distances for a ScrollListener. onFling
 * starts a Scroller from Y 0 and posts MSG_CHECK. The Handler then steps the scroller once per
 * message, reports each change in Y through onScroll, and reposts the same message until the
 * scroll finishes. When a MSG_CHECK run ends, onFinished calls onReset and starts a MSG_FINISH
 * run. When that run ends, it calls onStop, but only if notifyScrollStart set isStopping.
 */
package ixbevio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public final class FlingScroller {
  public FlingScroller(Context context, ScrollListener listener) {
    // gestureListener is declared further down, but field initializers run before the constructor
    // body, so it is already set here.
    gestureDetector = new GestureDetector(context, gestureListener);
    gestureDetector.setIsLongpressEnabled(false);
    scroller = new Scroller(context);
    this.listener = listener;
    this.context = context;
  }

  public interface ScrollListener {
    void onScroll(int distance);

    void onStart();

    void onStop();

    void onReset();
  }

  public ScrollListener listener;
  public Context context;
  public GestureDetector gestureDetector;
  public Scroller scroller;
  public int lastY;
  public float flingSpeed;
  final private int MSG_CHECK = 0;
  final private int MSG_FINISH = 1;
  Handler handler = new Handler() {
    @Override public final void handleMessage(Message msg) {
      scroller.computeScrollOffset(); // we don't need to use any returntype
      int currY = scroller.getCurrY(); // fetch the current Y
      // Example: lastY 0, currY -120 gives onScroll(120). A downward fling makes currY negative,
      // so delta is positive.
      int delta = lastY - currY; // calc offset
      lastY = currY;

      if (delta != 0) {
        listener.onScroll(delta);
      }
      // The difference is never negative, so this fires only when currY equals the final Y, and it
      // marks the scroller finished at once.
      if (Math.abs(currY - scroller.getFinalY()) <= 0) {
        currY = scroller.getFinalY();
        scroller.forceFinished(true);
      }

      // Each message runs one animation step. Reposting msg.what keeps the same phase, CHECK or
      // FINISH, going until the scroller reports it is finished.
      if (!scroller.isFinished()) {
        handler.sendEmptyMessage(msg.what);
      } else if (msg.what == MSG_CHECK) {
        onFinished();
      } else {
        // isStopping pairs one onStop with the onStart from notifyScrollStart, and clearing it
        // lets the next start report again.
        if (isStopping) {
          {
            listener.onStop();
            isStopping = false;
          }
        }
      }
    }
  };

  public final void stop() {
    scroller.forceFinished(true);
  }

  public final void scheduleMessage(int message) {
    // Clears both message kinds first, so only one step loop is ever queued.
    cancelMessages();
    handler.sendEmptyMessage(message);
  }

  public final void cancelMessages() {
    handler.removeMessages(MSG_CHECK);
    handler.removeMessages(MSG_FINISH);
  }

  public final void onFinished() {
    listener.onReset();
    scheduleMessage(MSG_FINISH);
  }

  public final void notifyScrollStart() {
    if (!isStopping) {
      isStopping = true;
      listener.onStart();
    }
  }

  boolean isStopping;

  private GestureDetector.SimpleOnGestureListener gestureListener =
      new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
          // Drag scrolls are consumed but produce no distances; only flings move the content.
          return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
          lastY = 0;
          // Velocity is negated and Y is unbounded. A downward fling therefore drives currY
          // negative, which the handler turns into positive deltas.
          scroller.fling(0, 0, 0, (int)-velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
          scheduleMessage(MSG_CHECK);
          return true;
        }
      };
}
