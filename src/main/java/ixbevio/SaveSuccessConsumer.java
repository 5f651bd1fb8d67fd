/*
 * Runs after a local save of edited results. It reports "local save success." to the success
 * callback, then posts a NameUpdateEvent with the voice ids, the view title and the joined
 * results, and finally pushes the same results to the server.
 */
package ixbevio;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class SaveSuccessConsumer
  implements Consumer
{
  final AstResultPresenter2 presenter;
  final BasePresenter.SuccessCallback successCallback;
  final List results;
  final BasePresenter.ErrorCallback errorCallback;
  
  public SaveSuccessConsumer(AstResultPresenter2 presenter, BasePresenter.SuccessCallback successCallback, List results, BasePresenter.ErrorCallback errorCallback)
  {
    this.presenter = presenter;
    this.successCallback = successCallback;
    this.results = results;
    this.errorCallback = errorCallback;
  }
  
  @Override
  public final void accept(Object value)
  {
    this.successCallback.onSuccess("local save success.");
    EventBus.getDefault().post(new NameUpdateEvent(this.presenter.voice.getId(), this.presenter.voice.getAppFileID(), this.presenter.view.getTitleText(), CommonUtils.joinContent(this.results)));
    // The push starts after success was already reported, so a server failure reaches
    // errorCallback only afterwards.
    this.presenter.pushResultList(this.results, this.errorCallback);
  }
}
