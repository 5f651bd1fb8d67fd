package ixbevio;

import io.reactivex.functions.Consumer;

/**
 * Takes the record id emitted upstream. renameRemote returns at once on an empty id.
 */
public final class RenameConsumer implements Consumer {
    final AudioDetailPresenter presenter;
    final String newName;

    public RenameConsumer(final AudioDetailPresenter presenter, final String newName) {
        this.presenter = presenter;
        this.newName = newName;
    }

    @Override
    public final void accept(final Object o) {
        final String recordId = (String) o;
        this.presenter.renameRemote(recordId, this.newName);
    }
}
