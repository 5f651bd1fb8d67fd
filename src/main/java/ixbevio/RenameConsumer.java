/*
 * Treats the emitted value as a record id and calls renameVoiceRemote with it and fileId. That
 * method uses its second argument as the new voice name and skips an empty id.
 */
package ixbevio;

import io.reactivex.functions.Consumer;

public final class RenameConsumer implements Consumer {
    final AstResultPresenter2 presenter;
    final String fileId;

    public RenameConsumer(AstResultPresenter2 presenter, String fileId) {
        this.presenter = presenter;
        this.fileId = fileId;
    }

    @Override
    public final void accept(Object value) {
        String recordId = (String) value;
        presenter.renameVoiceRemote(recordId, fileId);
    }
}
