/*
 * Handles a server rename call. The call is registered with the presenter so it can be disposed.
 * Success shows a toast, hides the panel, sets the title and posts a VoiceNameEditEvent with the
 * id, audioRecordKey and new name; failure shows a toast and hides the panel.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public final class RenameObserver extends ApiCallback<Object> {

    final AstResultPresenter presenter;
    final String name;
    final String id;

    public RenameObserver(AstResultPresenter presenter, String name, String id) {
        this.presenter = presenter;
        this.name = name;
        this.id = id;
    }

    @Override
    public final void onSubscribed(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public final void onSuccess(Object result) {
        ToastUtil.showToast("改名成功");
        presenter.view.hidePanel();
        presenter.view.setTitleText(name);
        EventBus.getDefault().post(new VoiceNameEditEvent(id, presenter.audioRecordKey, name));
    }

    @Override
    public final void onFailure(String message) {
        ToastUtil.showToast("改名失败 请检查网络");
        presenter.view.hidePanel();
    }
}
