package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Parses the loaded result in the background and shows it. parseDisposable is kept so release can
 * stop it. On failure it ends loading, clears the tip and shows a toast.
 */
public final class DetailLoadObserver extends ErrorHandlingObserver {
    final AstResultPresenter presenter;

    public DetailLoadObserver(AstResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object resultVoice) {
        ResultVoice resultVoice2 = (ResultVoice) resultVoice;
        presenter.view.hidePanel();
        presenter.view.showTip("正在解析数据中...");
        presenter.parseDisposable = Observable.just(resultVoice2).flatMap(new ResultParser(presenter, resultVoice2)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextDisplayConsumer(presenter), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e);
                    }
                });
    }

    @Override
    public final void handleError(Throwable e) {
        presenter.view.hidePanel();
        presenter.view.hideTip();
        ToastUtil.showToast("读取详情失败");
    }
}
