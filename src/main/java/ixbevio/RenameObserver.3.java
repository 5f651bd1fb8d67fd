package ixbevio;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of renaming a record that only exists in the local cache.
 */
final class RenameObserver extends ErrorHandlingObserver {
    final AsrRecordPresenter presenter;
    final String appFileId;
    final String voiceName;

    RenameObserver(AsrRecordPresenter presenter, String appFileId, String voiceName) {
        super();
        this.presenter = presenter;
        this.appFileId = appFileId;
        this.voiceName = voiceName;
    }

    public final void handleError(Throwable th) {
        ToastUtil.showToast("改名失败");
        presenter.view.refreshView();
    }

    public final void onNext(Object obj) {
        ToastUtil.showToast("改名成功");
        EventBus bus = EventBus.getDefault();
        NameUpdateEvent event = new NameUpdateEvent(appFileId);
        event.voiceName = voiceName;
        bus.post(event);
        presenter.view.showTitle(voiceName);
        presenter.view.refreshView();
        // The id is null because this path only runs for records without an id.
        EventBusHelper.post(new VoiceNameEditEvent(null,appFileId,voiceName));
    }
}
