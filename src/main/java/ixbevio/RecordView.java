/*
 * Declares callbacks, on top of ViewCallback, for showing a record screen's title, record,
 * progress, file name, loading, error, empty and detail states, plus busy phases, retry and
 * finish.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public interface RecordView extends ViewCallback {
    void showTitle(String titleText);

    void showConvertRecord(ConvertRecordEntity convertRecordEntity);

    void showProgress(int progress);

    void showMessage(String message);

    void showFileName(String fileName);

    void showLoading();

    void showError(String message);

    void showEmpty();

    void hideLoading();

    void showDetail(String url, String recordId, String filename);

    void onRetry();

    void onBusyStart();
    void onBusyEnd();
    void onFinish();

    void showRecordDetail(VolumeData record);
}
