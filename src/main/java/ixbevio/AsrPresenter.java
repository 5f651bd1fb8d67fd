/*
 * Sends a transcription record's reports to the server for the view it is attached to. Callers set
 * sessionId, recordId, startTime and language, and submitAudio reads them when it starts the
 * upload report. Its mapping function then starts two background reports, and each one first looks
 * up the local linked record by record id. ResultCallback hides the view's loading state and
 * finishes transcription whether the request succeeds or fails.
 */
package ixbevio;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;

import io.reactivex.functions.Function;

public final class AsrPresenter extends BasePresenter<RealtimeTranscribeFragment> {
    /**
     * Passed as the session to reportUploadStart in submitAudio.
     */
    public String sessionId;
    public String recordId;
    public long startTime;
    public long endTime;
    /**
     * Server language code sent with the upload report; the default "1" is the same value
     * setLanguage stores for "cn".
     */
    String language = "1";
    /**
     * Shared with SaveWaveFunction, which encodes audio bytes through it before writing a wave
     * file.
     */
    AmplitudeEncoder encoder = new AmplitudeEncoder();

    public AsrPresenter(RealtimeTranscribeFragment view) {
        super(view);
    }

    /**
     * Reads recordId when called, so the report goes to whichever record is current at that
     * moment.
     */
    public final void updateRecordName(final String title) {
        updateRecordName(recordId, title);
    }

    private void updateRecordName(final String rid, final String title) {
        // Each call starts a new thread so the repository lookup and report stay off the caller's
        // thread; nothing joins or cancels it.
        new Thread() {
                    public final void run() {
                        String id = null;
                        try {
                            LinkNativeRecordEntity record = AsrRecordRepository.findLinkNativeRecord(rid);
                            if (record != null) {
                                id = record.getId();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // If the lookup throws or finds no record, id stays null and the report is
                        // still sent with a null id.
                        RecordApiHelper.reportHandleStatus(id, title);
                    }
                }
                .start();
    }

    public final void updateRecordTitle(final String title) {
        updateRecordTitle(recordId, title);
    }

    /**
     * Same record lookup as updateRecordName, but the id and title go to reportConvertFile
     * instead.
     */
    private void updateRecordTitle(final String rid, final String title) {
        new Thread() {
                    public final void run() {
                        String id = null;
                        try {
                            LinkNativeRecordEntity record = AsrRecordRepository.findLinkNativeRecord(rid);
                            if (record != null) {
                                id = record.getId();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        RecordApiHelper.reportConvertFile(id, title);
                    }
                }
                .start();
    }

    public final void submitAudio(final String title) {
        // The upload and the follow-up reports in the mapping function all use recordId as read now.
        final String currentRecordId = this.recordId;
        // Returns the upload result unchanged and only starts the two follow-up reports as side
        // effects whenever reportUploadStart applies it.
        Function function = new Function() {
            public final Object apply(Object it) {
                HttpResultEntity entity = (HttpResultEntity) it;
                // Sends the fixed value "1" here; the caller's title goes only to the second
                // report.
                updateRecordName(currentRecordId, "1");
                updateRecordTitle(currentRecordId, title);
                return entity;
            }
        };
        RecordApiHelper.reportUploadStart(sessionId, currentRecordId, startTime, language, function, new SimpleCallback<>());
    }

    // Maps "cn" and "en" to the server's language codes, other values are kept as given
    public final void setLanguage(String language) {
        this.language = language;
        // language must not be null, because language.equals throws on null.
        if (language.equals("cn")) {
            this.language = "1";
        } else if (language.equals("en")) {
            this.language = "2";
        }
    }

    /**
     * Hides loading and finishes transcription on both success and error, passing finishOnResult
     * through unchanged.
     */
    static final class ResultCallback extends SimpleCallback {
        final AsrPresenter presenter;
        final boolean finishOnResult;

        @Override
        public void onSuccess(Object data) {
            // A null view skips both calls, so no UI is touched.
            if (presenter.view != null) {
                presenter.view.hideLoading();
                presenter.view.finishTranscription(finishOnResult);
            }
        }

        @Override
        public void onError(String msg) {
            if (presenter.view != null) {
                presenter.view.hideLoading();
                presenter.view.finishTranscription(finishOnResult);
            }
        }

        public ResultCallback(AsrPresenter presenter, boolean finishOnResult) {
            this.presenter = presenter;
            this.finishOnResult = finishOnResult;
        }
    }
}
