/*
 * Resolves the convert record id for the presenter's appFileId. When a record exists its id is
 * returned. Otherwise the name is saved locally through renameLocally and an empty string is
 * returned, which renameRemote ignores.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class ConvertIdResolveFunction implements Function {
    final AudioDetailPresenter presenter;
    final String newName;

    public ConvertIdResolveFunction(final AudioDetailPresenter presenter, final String newName) {
        this.presenter = presenter;
        this.newName = newName;
    }

    @Override
    public final Object apply(final Object input) {
        final ConvertRecordEntity byAppFileId = AsrRecordRepository.findByAppFileId(presenter.appFileId);
        if (byAppFileId != null) {
            return byAppFileId.getId();
        }
        presenter.renameLocally(newName);
        return "";
    }
}
