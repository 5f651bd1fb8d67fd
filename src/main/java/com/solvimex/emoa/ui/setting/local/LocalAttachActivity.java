/*
 * Hosts the local attachment list: it titles the page, supplies the list fragment, and joins a
 * LocalAttachPresenter to that fragment.
 */
package com.solvimex.emoa.ui.setting.local;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class LocalAttachActivity extends SingleFragmentActivity {

    private AttachPresenter presenter;

    @Override
    protected void initData() {
        // The cast needs the fragment to implement LocalAttachView; the presenter's constructor
        // calls setPresenter on it, so this field only keeps a reference.
        presenter = new LocalAttachPresenter((LocalAttachView) getFragment());
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("我的附件");
        return LocalAttachFragment.newInstance();
    }
}
