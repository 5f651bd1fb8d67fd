/*
 * Handles the result of a local rename. On success it shows a toast, hides the panel, updates the
 * title and posts a VoiceNameEditEvent; on error it hides the panel and shows a toast.
 */
package ixbevio;

import org.greenrobot.eventbus.EventBus;

public final class RenameResultObserver extends ErrorHandlingObserver {
    final AstResultPresenter presenter;
    final String name;

    public RenameResultObserver(AstResultPresenter presenter, String name) {
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public final void onNext(Object value) {
        ToastUtil.showToast("改名成功");
        presenter.view.hidePanel();
        presenter.view.setTitleText(name);
        // The id is null here, unlike in RenameObserver, which passes its id.
        EventBus.getDefault().post(new VoiceNameEditEvent(null, presenter.audioRecordKey, name));
    }

    @Override
    public final void handleError(Throwable e) {
        presenter.view.hidePanel();
        ToastUtil.showToast("改名失败");
    }
}
