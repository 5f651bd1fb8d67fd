/*
 * Handles the alert configuration reply for AudioRecordSyncPresenter. It hands its subscription to
 * the presenter, stores the received config, or a fallback when the request fails, in the
 * presenter, then asks the presenter to show the alert.
 */
package ixbevio;

import com.evledex.asrsdk.bean.AlertConfig;

import io.reactivex.disposables.Disposable;

public final class AlertConfigObserver extends SimpleCallback {
    final AudioRecordSyncPresenter presenter;

    public AlertConfigObserver(AudioRecordSyncPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onRequestSubscribed(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object result) {
        AlertConfig config = (AlertConfig) result;
        // A null result is replaced by a default config before it is stored, persisted and shown.
        AlertConfig alertConfig = config == null ? new AlertConfig() : config;
        this.presenter.alertConfig = alertConfig;
        AlertConfig.put4SP(alertConfig);
        this.presenter.showAlert();
    }

    @Override
    public final void onError(String message) {
        this.presenter.alertConfig = AlertConfig.get4SP();
        this.presenter.showAlert();
    }
}
