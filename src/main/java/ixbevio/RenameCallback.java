/*
 * Validates a name entered in the rename dialog and starts the rename. An empty name, or one
 * longer than 24 characters, is refused with a toast and false. An accepted name shows loading. A
 * record without a server id is renamed locally on the computation scheduler, with results on the
 * main thread. Any other record is renamed through the API with a result callback. Both paths
 * report status "4" and return true.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.StringResources;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.Observable;

final class RenameCallback extends RenameDialog.RenameValidator {
    final AstListFragment fragment;
    final ConvertRecordEntity entity;

    RenameCallback(AstListFragment fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean validate(String newName) {
        int message;
        if (!TextUtils.isEmpty(newName)) {
            // Length counts UTF-16 chars: a 24-character name passes and a 25-character one is
            // refused.
            if (newName.length() > 24) {
                message = StringResources.please_input_a_file_name_not_more_than_24_char;
                ToastUtil.showToastRes(message);
                return false;
            }
            fragment.showLoading();
            RecordCache recordCache = (RecordCache) fragment.presenter;
            // 未上传的记录只在本地重命名
            if (TextUtils.isEmpty(entity.getId())) {
                Observable.just("")
                        .map(new RenameFunction(recordCache, entity, newName))
                        .compose(SchedulerTransformers.computationToMainTransformer())
                        .subscribe(new RenameSubscriber(recordCache, entity, newName));
            } else {
                RecordCache.RenameResultCallback callback = new RecordCache.RenameResultCallback(recordCache, entity, newName);
                ApiClient.renameRecord(entity.getId(), newName, callback);
            }
            ApiClient.reportHandleStatus(entity.getId(), "4");
            return true;
        }
        message = StringResources.please_input_a_new_file_name;
        ToastUtil.showToastRes(message);
        return false;

    }
}
