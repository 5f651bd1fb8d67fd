/*
 * Fallback for refreshData when the remote chain fails. It passes the stored voice to loadVoice
 * unless CommonUtils.isEmpty holds for its result list. A null voice, that case or an error all
 * show the sync-timeout message instead.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity2;

final class VoiceLoadObserver extends ErrorHandlingObserver {
   final AstResultPresenter2 presenter;

   VoiceLoadObserver(AstResultPresenter2 visitor) {
      this.presenter = visitor;
   }

   @Override
   public final void handleError(Throwable th) {
      this.presenter.view.showSearchResult("内容同步超时 请检查网络");
   }

   @Override
   public final void onNext(Object value) {
      ResultVoice resultVoice = (ResultVoice) value;
      if (resultVoice == null) {
         this.presenter.view.showSearchResult("内容同步超时 请检查网络");
      } else if (!CommonUtils.isEmpty(resultVoice.getResultDtoList())) {
         this.presenter.loadVoice(resultVoice);
      } else {
         this.presenter.view.showSearchResult("内容同步超时 请检查网络");
      }
   }
}
