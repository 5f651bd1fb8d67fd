package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

/**
 * Unlike VoiceSyncObserver, this accepts an empty list. A null result or an error shows the
 * read-failure tip after hiding the current tip.
 */
final class VoiceDetailObserver extends BaseSubscriber {
    final AudioDetailPresenter presenter;

    VoiceDetailObserver(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void handleError(final Throwable t) {
        ((ImportAudioDetailActivity) this.presenter.view).hideTip();
        ((ImportAudioDetailActivity) this.presenter.view).showTip("读取详情失败");
    }

    @Override
    public final void onNext(final Object o) {
        final ResultVoice resultVoice = (ResultVoice) o;
        ((ImportAudioDetailActivity) this.presenter.view).hideTip();
        if (resultVoice != null) {
            this.presenter.processVoice(resultVoice);
        } else {
            ((ImportAudioDetailActivity) this.presenter.view).hideTip();
            ((ImportAudioDetailActivity) this.presenter.view).showTip("读取详情失败");
        }
    }
}
