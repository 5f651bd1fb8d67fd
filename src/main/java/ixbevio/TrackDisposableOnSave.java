/*
 * Registers each Disposable it receives with the presenter through addDisposable. The value is
 * cast first, so anything else throws ClassCastException.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class TrackDisposableOnSave
  implements Consumer
{
  final AstResultPresenter2 presenter;
  
  public TrackDisposableOnSave(AstResultPresenter2 presenter)
  {
    this.presenter = presenter;
  }
  
  @Override
  public final void accept(Object value)
  {
    Disposable disposable = (Disposable) value;
    this.presenter.addDisposable(disposable);
  }
}
