/*
 * Reacts to a Word export call. The call is registered with the presenter so it can be disposed.
 * Success hides the panel and opens a share dialog for the entity's Word file path; failure hides
 * the panel and shows the message it received as a toast.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

public final class WordExportObserver extends ApiCallback<Object> {

    final AstResultPresenter presenter;
    final ConvertRecordEntity entity;

    public WordExportObserver(AstResultPresenter presenter,ConvertRecordEntity entity) {
        this.presenter = presenter;
        this.entity=entity;
    }

    @Override
    public final void onSubscribed(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public final void onSuccess(Object result) {
        presenter.view.hidePanel();
        presenter.view.showShareDialog("导出WORD文件",entity.getWordFilePath());
    }

    @Override
    public final void onFailure(String message) {
        presenter.view.hidePanel();
        ToastUtil.showToast(message);
    }
}
