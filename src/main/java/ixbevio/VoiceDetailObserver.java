/*
 * Receives the voice that refreshData read offline from the cache or the store. A null voice, like
 * an error, hides the panel and shows the read-failure message. Any other voice goes to loadVoice.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity2;

final class VoiceDetailObserver extends ErrorHandlingObserver {
   final AstResultPresenter2 presenter;

   VoiceDetailObserver(AstResultPresenter2 visitor) {
      this.presenter = visitor;
   }

   @Override
   public final void handleError(Throwable th) {
      this.presenter.view.hidePanel();
      this.presenter.view.showSearchResult("读取详情失败");
   }

   @Override
   public final void onNext(Object value) {
      ResultVoice resultVoice = (ResultVoice) value;
      this.presenter.view.hidePanel();
      if (resultVoice == null) {
         this.presenter.view.hidePanel();
         this.presenter.view.showSearchResult("读取详情失败");
      } else {
         this.presenter.loadVoice(resultVoice);
      }
   }
}
