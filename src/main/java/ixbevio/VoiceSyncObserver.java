/*
 * Observer for the fallback after a failed server sync. A ResultVoice with a non-empty list goes
 * to processVoice, while a null or empty one, or an error, shows the sync failure tip.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

final class VoiceSyncObserver extends ErrorHandlingObserver {
    final AudioDetailPresenter presenter;

    VoiceSyncObserver(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void handleError(final Throwable t) {
        this.presenter.view.showTip("内容同步超时 请检查网络");
    }

    @Override
    public final void onNext(final Object value) {
        final ResultVoice resultVoice = (ResultVoice) value;
        if (resultVoice != null && !CommonUtils.isEmpty(resultVoice.getList())) {
            this.presenter.processVoice(resultVoice);
        } else {
            this.presenter.view.showTip("内容同步超时 请检查网络");
        }
    }
}
