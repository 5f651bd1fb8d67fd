/*
 * Runs a keyword search when the keyboard's search action fires. It rejects an empty query and an
 * empty text, and checks that the query occurs in the displayed text. It then switches the page
 * into search mode, asks the presenter to search from the last play position, and shows the match
 * count.
 */
package com.evledex.asrsdk.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ixbevio.AstResultPresenter;
import ixbevio.CommonUtils;
import ixbevio.ToastUtil;

final class SearchEditorListener implements TextView.OnEditorActionListener {
    final AstResultActivity owner;

    SearchEditorListener(AstResultActivity mAstResultActivity) {
        owner = mAstResultActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = v.getText().toString().trim();
            // 搜索框为空时提示
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showToast("搜索的内容不能为空");
                return true;
            }
            // 文字不存在时提示
            String contentText = owner.contentText.getText().toString();
            if (contentText.isEmpty()) {
                ToastUtil.showToast("暂无可供搜索的文字");
                return true;
            }
            // indexOf only tests whether the query occurs; the presenter's search finds and counts
            // the matches.
            int startIndex = contentText.indexOf(key);
            if (startIndex > -1) {
                //搜索时隐藏过滤开关
                owner.filterSwitchLayout.setVisibility(View.GONE);
                // Stops auto-scroll to the play position; cancel sets it back to false.
                owner.searching = true;
                ((AstResultPresenter) owner.presenter).refreshHighlight();
                ((AstResultPresenter) owner.presenter).search(key, owner.lastPosition);
                owner.searchIndexLayout.setVisibility(View.VISIBLE);
                ToastUtil.showToastWithGravity(String.format("本次搜索共 %d 条结果", ((AstResultPresenter) owner.presenter).matchCount), Gravity.CENTER);
            } else {
                ((AstResultPresenter) owner.presenter).searching = false;
                // On a miss the presenter's search flag is cleared and the keyboard stays open.
                ToastUtil.showToast("没有搜索到结果");
                return true;
            }
            CommonUtils.hideKeyboard(owner, owner.searchInput);
            return true;
        }
        // Other editor actions return false, so their default handling still runs.
        return false;
    }
}
