/*
 * Error consumer for the waveform polling; it prints the throwable's stack trace and does nothing
 * else.
 */
package ixbevio;

import io.reactivex.functions.Consumer;

final class ErrorPrintConsumer implements Consumer {
    final AudioDetailPresenter presenter;

    ErrorPrintConsumer(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
