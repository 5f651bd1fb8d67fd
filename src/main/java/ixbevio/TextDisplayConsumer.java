/*
 * Shows the parsed transcript once ResultParser has finished. It ignores the emitted value and
 * posts a task to the content text view; the task marks the text loaded, sets the filtered or
 * plain buffer as spannable text, hides the tip and attaches a WaveScrollListener to the progress
 * view.
 */
package ixbevio;

import android.text.SpannableString;
import android.widget.TextView;

import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.ui.WaveScrollListener;

import io.reactivex.functions.Consumer;

final class TextDisplayConsumer implements Consumer<Object> {
    final AstResultPresenter presenter;

    TextDisplayConsumer(AstResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        presenter.view.contentText.post(new Runnable() {
            @Override
            public final void run() {
                presenter.textLoaded = true;
                // Chooses the buffer by the view's filterEnabled flag, not by the presenter's own
                // flag.
                if (presenter.view.filterEnabled) {
                    presenter.view.contentText.setText(new SpannableString(presenter.filteredText.toString()), TextView.BufferType.SPANNABLE);
                } else {
                    presenter.view.contentText.setText(new SpannableString(presenter.plainText.toString()), TextView.BufferType.SPANNABLE);
                }
                presenter.view.hideTip();
                final AstResultActivity activity = presenter.view;
                // The scroll listener is only attached after the text exists.
                activity.progressView.setScrollChangeListener(new WaveScrollListener(presenter.view));
            }
        });
    }
}
