/*
 * Moves a keyword search to the previous match by calling jumpToMatch with false and the
 * activity's last play position.
 */
package com.evledex.asrsdk.ui;

import android.view.View;

import ixbevio.AstResultPresenter;

// 上一个
final class PrevClickListener implements View.OnClickListener {
    final AstResultActivity owner;

    PrevClickListener(AstResultActivity mAstResultActivity) {
        owner = mAstResultActivity;
    }

    @Override
    public void onClick(View v) {
        ((AstResultPresenter) owner.presenter).jumpToMatch(false, owner.lastPosition);
    }
}
