/*
 * Finishes a realtime record off the main thread, then hands it to the upload path. run closes the
 * last partial result and appends it, detaches the session callback, saves the cache and the
 * record index, and posts uploadRecord to the fragment's handler. uploadRecord flattens every
 * recognized word into a map, derives the language code and file size, and passes them to
 * RecordTaskManager.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AstResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SaveRecordThread extends Thread {
    final RealtimeTranscribeFragment fragment;

    SaveRecordThread(RealtimeTranscribeFragment fragment) {
        super();
        this.fragment = fragment;
        flag = true;
    }

    @Override
    public void run() {
        // The partial result gets the recorded seconds as its end time. Its words get bounds 0-1,
        // 2-3 and so on by word index, so word 2 covers 4 to 5.
        if (fragment.pendingResult != null) {
            fragment.pendingResult.getCn().getSt().setEd("" + fragment.transcribeManager.recordedSeconds());
            for (AstResult.CnBean.StBean.RtBean rt : fragment.pendingResult.getCn().getSt().getRt()) {
                List<AstResult.CnBean.StBean.RtBean.WsBean> wordList = rt.getWs();
                for (int wordIndex = 0; wordIndex < wordList.size();
                     ++wordIndex) {
                    AstResult.CnBean.StBean.RtBean.WsBean ws = wordList.get(wordIndex);
                    ws.setWb(wordIndex * 2);
                    ws.setWe(wordIndex * 2 + 1);
                }
            }
            fragment.resultList.add(fragment.pendingResult);
        }
        // Detached so no new result changes resultList while it is saved.
        if (fragment.transcribeManager != null) {
            fragment.transcribeManager.callback = null;
        }
        fragment.recordCache.setAstResultList(fragment.resultList);
        fragment.recordCache.setLanStatus(fragment.languageSet);
        AsrRecordRepository.saveAudioCache(fragment.recordCache);
        RealtimeTranscribeFragment.saveRecordIndex(fragment);
        // flag is always true here; it becomes finishOnResult.
        fragment.handler.post(() -> uploadRecord(flag));
    }

    final boolean flag;

    private void uploadRecord(boolean finishOnResult) {
        AsrPresenter asrPresenter = (AsrPresenter) fragment.presenter;
        File file = fragment.recordFile;
        Set<String> languages = fragment.languageSet;
        List<AstResult> results = fragment.resultList;
        List<Map<String, Object>> words = new ArrayList<>();
        // span numbers each rt across all results, starting at 1: results with 2 rt and 1 rt give
        // spans 1, 2 and 3. Every word map also carries its result's begin and end times.
        int span = 0;
        for (AstResult result : results) {
            for (AstResult.CnBean.StBean.RtBean rt : result.getCn().getSt().getRt()) {
                span++;
                for (AstResult.CnBean.StBean.RtBean.WsBean ws : rt.getWs()) {
                    for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cw : ws.getCw()) {
                        Map<String, Object> word = new HashMap<>();
                        word.put("content", cw.getW());
                        word.put("bg", result.getCn().getSt().getBgTime());
                        word.put("ed", result.getCn().getSt().getEdTime());
                        word.put("span", span);
                        word.put("wp", cw.getWp());
                        word.put("wb", ws.getWb());
                        word.put("we", ws.getWe());
                        words.add(word);
                    }
                }
            }
        }
        // "3": Chinese and English, "2": English only, "1": Chinese only
        String language = languages.contains("cn") && languages.contains("en") ? "3"
                : languages.contains("en") ? "2" : languages.contains("cn") ? "1" : "";
        String checksum;
        long fileSize;
        // A missing file, or a path that is not a regular file, gives size 0.
        if (file != null && file.exists() && file.isFile()) {
            checksum = "" + FileUtils.getFileChecksum(file);
            fileSize = FileUtils.getFileSize(file.getAbsolutePath());
        } else {
            fileSize = 0L;
            checksum = "";
        }
        CopyAudioFunction uploadCallback = new CopyAudioFunction(asrPresenter, file);
        String recordId = asrPresenter.recordId;
        // The result callback fires with null before the upload starts, and the upload then
        // reports through its own callbacks. The duration passed on is endTime minus startTime.
        new AsrPresenter.ResultCallback(asrPresenter, finishOnResult).onSuccess(null);
        RecordTaskManager.resolveIdAndUpload(null, asrPresenter.sessionId, recordId, asrPresenter.endTime - asrPresenter.startTime, asrPresenter.startTime, asrPresenter.endTime, language, "" + fileSize, words, uploadCallback, new ApiCallback<>());
    }
}
