/*
 * Click handler for the task-dispatch entry of the OA popup. It refuses with a toast when the
 * record's audio file is missing or the section list is empty. Otherwise it asks the presenter for
 * the dispatch detail and opens the dispatch dialog in mode 4 with that detail when it has edit
 * entries, or in mode 0 otherwise. hidePanel is called on both success and error.
 */
package com.evledex.asrsdk.ui;

import android.view.View;
import android.widget.PopupWindow;

import ixbevio.AstResultPresenter2;
import ixbevio.ToastUtil;

import com.evledex.asrsdk.bean.ast.DispatchDetailBean;

import java.io.File;

final class TaskDispatchClickListener implements View.OnClickListener {
    final AstResultActivity2 activity;
    final PopupWindow window;

    TaskDispatchClickListener(AstResultActivity2 astResultActivity2, PopupWindow popupWindow) {
        activity = astResultActivity2;
        window = popupWindow;
    }

    private void onDispatchDetailLoaded(PopupWindow popupWindow, DispatchDetailBean resp) {
        // A null response, a null edit list or an empty edit list all open mode 0 without showing
        // a detail.
        if (resp != null && resp.getEdit() != null && !resp.getEdit().isEmpty()) {
            activity.showDispatchDialog(popupWindow, 4);
            activity.dispatchDialog.showDispatchDetail(resp);
        } else {
            activity.showDispatchDialog(popupWindow, 0);
        }
        activity.hidePanel();
    }

    private void onDispatchQueryError(String message) {
        activity.hidePanel();
        ToastUtil.showToast("分派状态查询失败：".concat(String.valueOf(message)));
    }

    @Override
    public final void onClick(View pView) {
        if (!new File(activity.record.getVoiceFilePath()).isFile()) {
            ToastUtil.showToast("音频文件不存在，不可进行任务分派");
            return;
        }

        if (activity.adapter.getData().isEmpty()) {
            ToastUtil.showToast("内容为空无法分派任务");
            return;
        }
        ((AstResultPresenter2) activity.presenter).queryDispatchDetail(activity.record.getId(), "1", true,
                resp -> onDispatchDetailLoaded(window, resp), message -> onDispatchQueryError(message));
    }
}
