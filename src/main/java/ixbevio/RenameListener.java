/*
 * Checks a new name typed for a record and saves it. An empty name, or one longer than 24
 * characters, shows a toast and returns false. A valid name reports handle status "8", shows
 * loading and returns true.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.Observable;

final class RenameListener extends RenameDialog.RenameValidator {

    final AstListFragment2 fragment;
    final ConvertRecordEntity entity;

    RenameListener(AstListFragment2 fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean validate(String text) {

        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToastRes(R.string.please_input_a_new_file_name);
        } else if (text.length() > 24) {
            ToastUtil.showToastRes(R.string.please_input_a_file_name_not_more_than_24_char);
        } else {
            ApiClient.updateHandleStatus(entity.getId(), "8");
            RecordAudioRequest request = new RecordAudioRequest();
            request.setId(entity.getId());
            request.setAppFileID(entity.getAppFileID());
            request.setVoiceName(text);
            // The request carries the entity's current status along with its id, app file id and
            // new name.
            request.setVoiceStatus(entity.getVoiceStatus());

            fragment.showLoading();
            RecordListPresenter presenter = (RecordListPresenter) fragment.presenter;
            // Records without a server id are renamed in the local cache through
            // RenameCacheFunction in an Rx chain. Records with an id are queued through
            // RecordTaskManager, and RenameCallback receives the result.
            if (TextUtils.isEmpty(request.getId())) {
                String appFileId = request.getAppFileID();
                String voiceName = request.getVoiceName();
                Observable.just("").map(new RenameCacheFunction(presenter, appFileId, voiceName))
                        .compose(SchedulerTransformers.computationToMainTransformer())
                        .subscribe(new RecordListPresenter.LocalRenameObserver(presenter, appFileId, voiceName));
            } else {
                RecordTaskManager.enqueueRecordRequest(request, null, new RecordListPresenter.RenameCallback(presenter, request));
            }
            return true;
        }
        return false;
    }
}
