/*
 * Relays the states of an AudioRecordUploader request to its view. Subscribing adds the disposable
 * to the owner's disposables and starts loading. Start, success, error and completion each call
 * onLoadingFinished, and an error first passes its message to onTextResult.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;

final class UploadCallback extends SimpleCallback {
    final AudioRecordUploader owner;

    UploadCallback(AudioRecordUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
        owner.view.onLoadingFinished();
    }

    @Override
    public final void onRequestSubscribed(Disposable d) {
        owner.disposables.add(d);
        owner.view.onLoadingStarted();
    }

    @Override
    public final void onSuccess(Object result) {
        owner.view.onLoadingFinished();
    }

    @Override
    public final void onError(String msg) {
        owner.view.onTextResult(msg);
        owner.view.onLoadingFinished();
    }

    @Override
    public final void onCompleted() {
        owner.view.onLoadingFinished();
    }
}
