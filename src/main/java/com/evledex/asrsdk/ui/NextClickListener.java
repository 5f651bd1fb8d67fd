/*
 * Moves a keyword search to the next match by calling the presenter's jumpToMatch with true and
 * the activity's last play position.
 */
package com.evledex.asrsdk.ui;

import android.view.View;

import ixbevio.AstResultPresenter;

// 下一个
final class NextClickListener implements View.OnClickListener {
    final AstResultActivity owner;

    NextClickListener(AstResultActivity mAstResultActivity) {
        owner = mAstResultActivity;
    }

    @Override
    public void onClick(View v) {
        ((AstResultPresenter) owner.presenter).jumpToMatch(true, owner.lastPosition);
    }
}
