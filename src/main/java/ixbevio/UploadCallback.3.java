package ixbevio;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import java.util.Date;

public final class UploadCallback extends SimpleCallback<UploadFileEntity> {
    final AsrRecordPresenter presenter;
    final String appFileId;
    final RecordAudioRequest audioRequest;

    public UploadCallback(AsrRecordPresenter presenter, String appFileId, RecordAudioRequest audioRequest) {

        this.presenter = presenter;
        this.appFileId = appFileId;
        this.audioRequest = audioRequest;
    }

    /**
     * 文件上传成功后，用返回的文件信息更新 {@link RecordAudioRequest} 并提交
     */
    public final void onSuccess(UploadFileEntity uploadFileEntity) {
        // presenter.currentEntity must be non-null here.
        presenter.currentEntity.setUpdateTime(DateUtils.format(new Date()));
        // The file id and URL from the upload go into the request before it is submitted with
        // retries.
        audioRequest.setVoiceStatus(2);
        audioRequest.setMdcId(uploadFileEntity.getFileId());
        audioRequest.setPath(uploadFileEntity.getFileUrl());
        UploadManager.uploadWithRetry(audioRequest, new UploadStatusCallback(presenter));
        if (presenter.view != null) {
            presenter.view.showLoading();
        }
    }

    /**
     * A new request carrying only appFileId as its id and status 5 is passed to
     * RecordLauncher.startRecording.
     */
    public final void onFailure(String str) {
        RecordAudioRequest recordAudioRequest = new RecordAudioRequest();
        recordAudioRequest.setId(appFileId);
        recordAudioRequest.setVoiceStatus(5);
        RecordLauncher.startRecording(recordAudioRequest);
        if (presenter.view != null) {
            presenter.view.showEmpty();
        }
    }
}
