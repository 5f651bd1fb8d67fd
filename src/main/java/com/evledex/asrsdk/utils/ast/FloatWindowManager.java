/*
 * Keeps one process-wide floating window that shows the recording clock and state, and opens the
 * transcription screen when tapped. getInstance builds the single instance lazily; its constructor
 * inflates the window view and subscribes to EventBus, while the system window is only built when
 * showWindow first runs with isRecording true. startRecording, pause, showRecording and reset set
 * isRecording and recordState and restyle the view, and showWindow, toggleWindow and dismiss show
 * or hide the window according to isRecording. Time events arrive on the main thread and update
 * the clock only while isRecording is true.
 */
package com.evledex.asrsdk.utils.ast;

import ixbevio.CommonUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ixbevio.AppContextHolder;
import ixbevio.DisplayUtils;
import ixbevio.EmptyPlaceholder;
import ixbevio.RecordTimeEvent;
import ixbevio.TimestampRecord;
import ixbevio.ToastUtil;

import com.evledex.asrsdk.DrawableRes2;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.utils.AstLauncher;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;
import com.yhao.floatwindow.MoveType;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import audio.recorder.core.manager.AudioRecorder;

public class FloatWindowManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile FloatWindowManager instance;

    private TextView timeTextView;
    private TextView stateTextView;

    /**
     * isRecording gates both showing the window and updating the clock; recordState only picks the
     * label and background.
     */
    private boolean isRecording = false;
    private boolean isShown = false;
    private int tabIndex = 0;
    // 0: recording, 1: paused, 2: stopped
    private int recordState = 2;
    private View windowView;
    private int windowMode = 0;
    IFloatWindow floatWindow;

    private Context context;

    private FloatWindowManager() {
        initViews();
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private void createWindow() {
        // The window is 108dp wide at x = screen width minus 101dp, so 7dp hang past the right
        // edge, matching the -7dp slide margins; y starts at 30% of screen height, 600px on a
        // 2000px screen.
        FloatWindow.with(AppContextHolder.getContext().getApplicationContext())
                .setView(windowView)
                .setWidth(DisplayUtils.dpToPxRounded(108))
                .setHeight(DisplayUtils.dpToPxRounded(50))
                .setX(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPxRounded(101))
                .setY(((int) (DisplayUtils.getScreenHeight() * 0.3f)))
                .setMoveType(MoveType.slide, DisplayUtils.dpToPxRounded(-7), DisplayUtils.dpToPxRounded(-7))
                .setViewStateListener(new ViewStateListener() {
                    @Override
                    public void onMoveAnimEnd() {
                        // Keeps the value from getY() between the window view's height and 80% of
                        // screen height. A 2000px screen caps it at 1600.
                        if (floatWindow.getY() > DisplayUtils.getScreenHeight() * 0.8) {
                            floatWindow.updateY((int) (DisplayUtils.getScreenHeight() * 0.8));
                        }
                        if (floatWindow.getY() < floatWindow.getView().getHeight()) {
                            floatWindow.updateY(floatWindow.getView().getHeight());
                        }
                    }

                    @Override
                    public void onShow() {
                        new StringBuilder("onShow isRecord:").append(isRecording);
                        // If recording is no longer on when the window is shown, it is hidden
                        // again at once.
                        if (!isRecording) {
                            getInstance().dismiss();
                        }
                    }

                    @Override
                    public void onMoveAnimStart() {

                    }

                    @Override
                    public void onHide() {

                    }

                    @Override
                    public void onPositionUpdate(int dx, int dy) {
                    }

                    @Override
                    public void onDismiss() {
                    }
                })
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onFail() {
                        ToastUtil.showToast("请先允许悬浮窗权限");
                    }

                    @Override
                    public void onSuccess() {

                    }
                })
                .setDesktopShow(true)
                .build();
        // Storing the handle before showWindow runs makes showWindow take its show branch instead
        // of calling createWindow again.
        floatWindow = FloatWindow.get();
        showWindow();
        windowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AstLauncher.openTranscription(tabIndex);
            }
        });
        // Hides the window whenever the system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS; the Handler
        // runs onReceive on the main thread.
        AppContextHolder.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FloatWindowManager.getInstance().dismiss();
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), "permission", new Handler(Looper.getMainLooper()));
    }


    /**
     * Clears the recording flags and the clock and posts an EmptyPlaceholder on the default
     * EventBus, but leaves the window on screen; a following dismiss or toggleWindow hides it.
     */
    public FloatWindowManager reset() {
        isRecording = false;
        recordState = 2;
        EventBus.getDefault().post(new EmptyPlaceholder());
        if (timeTextView != null) {
            timeTextView.setText("00:00:00");
        }
        return this;
    }

    /**
     * Keeps isRecording true, so the window stays up and time events still update the clock under
     * the paused label and gray background.
     */
    public FloatWindowManager pause() {
        recordState = 1;
        if (stateTextView != null) {
            stateTextView.setText("已暂停");
        }
        if (windowView != null) {
            windowView.setBackgroundResource(DrawableRes2.bg_ast_window_gray);
        }
        new StringBuilder("tvStateText:").append(stateTextView);
        return this;
    }

    public FloatWindowManager startRecording() {
        isRecording = true;
        recordState = 0;
        if (stateTextView != null) {
            stateTextView.setText("录音中");
        }
        if (windowView != null) {
            windowView.setBackgroundResource(DrawableRes2.bg_ast_window);
        }
        new StringBuilder("tvStateText:").append(stateTextView);
        return this;
    }

    /**
     * Unlike startRecording, this leaves isRecording alone, so if it is false the clock is not
     * updated and showWindow does nothing.
     */
    public FloatWindowManager showRecording() {
        recordState = 0;
        if (stateTextView != null) {
            stateTextView.setText("录音中");
        }
        if (windowView != null) {
            windowView.setBackgroundResource(DrawableRes2.bg_ast_window);
        }
        new StringBuilder("tvStateText:").append(stateTextView);
        return this;
    }

    public FloatWindowManager toggleWindow() {
        if (isRecording) {
            showWindow();
        } else {
            dismiss();
        }
        return this;
    }

    /**
     * Does nothing unless isRecording is true; the first call builds the window, and later calls
     * only show it if it is hidden.
     */
    public FloatWindowManager showWindow() {
        if (isRecording) {
            if (floatWindow != null) {
                if (!floatWindow.isShowing()) {
                    floatWindow.show();
                }
            } else {
                createWindow();
            }
        }
        return this;
    }

    public FloatWindowManager dismiss() {
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.hide();
        }
        return this;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public FloatWindowManager setTabFirst() {
        tabIndex = 0;
        return this;
    }
    public FloatWindowManager setTabSecond() {
        tabIndex = 1;
        return this;
    }

    /**
     * Runs once, from the private constructor, and inflates with the context from
     * AppContextHolder, so that context must be available before the first getInstance call.
     */
    private void initViews() {
        windowView = View.inflate(AppContextHolder.getContext(), R.layout.layout_ast_window, null);
        timeTextView = windowView.findViewById(R.id.text);
        stateTextView = windowView.findViewById(R.id.tv_text);
        // After the text views are found, windowView is narrowed to its R.id.fl child, so
        // background changes, the click listener and setView all act on that child.
        windowView = windowView.findViewById(R.id.fl);
        context = timeTextView.getContext();
        // The check keeps EventBus from throwing on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordTime(RecordTimeEvent event) {
        if (timeTextView != null && isRecording) {
            timeTextView.setText(CommonUtils.formatSeconds(event.position));
            // While paused, each time event puts the paused label back on the state text.
            if (recordState == 1 && stateTextView != null) {
                stateTextView.setText("已暂停");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTime(TimestampRecord record) {
        if (timeTextView != null && isRecording) {
            // The timestamp is divided by the recorder's time scale and then by 1000 before
            // formatting, e.g. 64000 / 16 / 1000 = 4 seconds.
            timeTextView.setText(CommonUtils.formatSeconds(record.timestamp / (AudioRecorder.getInstance().getTimeScale()) / 1000L));
            if (recordState == 1 && stateTextView != null) {
                stateTextView.setText("已暂停");
            }
        }
    }
}
