/*
 * Maps any input to the stored server id of the presenter's recording, found by its appFileId.
 * When no record is stored, it renames locally through renameRecord with name and emits "".
 * renameVoiceRemote returns at once on that empty id.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class ConvertIdResolver implements Function {
   final AstResultPresenter2 presenter;
   final String name;

   public ConvertIdResolver(AstResultPresenter2 presenter, String name) {
      this.presenter = presenter;
      this.name = name;
   }

   @Override
   public final Object apply(Object input) {
      ConvertRecordEntity record = AsrRecordRepository.findByAppFileId(presenter.appFileId);
      if (record != null) {
         return record.getId();
      } else {
         presenter.renameRecord(name);
         return "";
      }
   }
}
