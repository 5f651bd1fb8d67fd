/*
 * Loads one recording's transcript for AstResultActivity2 and keeps the view in step with it.
 * refreshData chooses between the server result, a newer stored copy and a cached entry, then
 * hands the voice to loadVoice. loadVoice splits each result into one-character words on an io
 * thread and runs buildAstResult, and applySectionResult fills the adapter on the main thread.
 * loadWave and loadWaveData pick a stored wave file, or fall back to a width based on the
 * duration. Other public methods send dispatch, reject, reminder, deadline, export, rename and
 * share requests through RecordApiHelper, and most paths read record and voice, which must be set
 * first.
 */
package ixbevio;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.AstResultBean;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DecodePcmResult;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRejectRequest;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskBean;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.EditorUpdateVoiceRequest;
import com.evledex.asrsdk.bean.ast.ParagraphBean;
import com.evledex.asrsdk.bean.ast.ReceivePeople;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.UpdateDispatchDoneTimeRequest;
import com.evledex.asrsdk.bean.ast.UpdateVoiceRequest;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;
import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public final class AstResultPresenter2 extends BasePresenter<AstResultActivity2> {
   /**
    * Record length in milliseconds, set by loadWave only when no stored wave file is used.
    * loadWave divides it by 25 for the empty wave width, so 60000 gives 2400.
    */
   long elapsedMs;
   /**
    * Must be set before getWavePath, loadVoice, refreshData, buildAstResult or any request that
    * sends its id.
    */
   public ConvertRecordEntity record;
   /**
    * Server id that refreshData uses to fetch and look up the stored result; when it is empty,
    * refreshData reads only local data.
    */
   public String recordId;
   /**
    * Key for the local audio cache lookups in refreshData's offline path and in renaming, and part
    * of the temporary name that submitDispatch gives the wave file.
    */
   public String appFileId;
   /**
    * The result being shown. loadVoice replaces it, and refreshData may replace it earlier with a
    * newer stored copy.
    */
   public ResultVoice voice;
   /**
    * Holds the subscription of the latest loadVoice parse.
    */
   public Disposable disposable;
   long timeoutMs = 60000L;
   StringBuffer contentBuffer = new StringBuffer();
   StringBuffer filterContentBuffer = new StringBuffer();
   /**
    * exportWord sends "0" as its tag when true and "1" when false; getSectionsText reads the
    * view's own flag, not this one.
    */
   public boolean filterEnabled = false;
   long lastTime = 0L;
   /**
    * Set by refreshData: true when the server copy was stored locally, false when the stored copy
    * or a failed response decided the result.
    */
   boolean synced = false;
   long lastUpdate = 0L;
   public KeywordHighlighter paragraphHelper = new KeywordHighlighter();
   private final ConcurrentSkipListMap<Integer, List<ResultVoice.ResultDtoListBean>> pendingParagraphs = new ConcurrentSkipListMap<>();
   /**
    * Playback range in play positions. buildAstResult sets it only when the record flag is set and
    * at least one section exists; otherwise earlier values stay.
    */
   public int sectionStartPos;
   public int sectionStopPos;
   public List<List<ResultVoice.ResultDtoListBean>> groupedResults;
   /**
    * Navigation entries rebuilt on every buildAstResult run; updateTaskState changes the status of
    * one entry.
    */
   public List<NavItem> speakerList = new ArrayList<>();
   /**
    * Becomes true once a parsed result has reached the adapter.
    */
   public boolean loaded;
   private boolean isSaving = false;
   /**
    * Wave file chosen by submitDispatch, kept so it can be renamed back after the upload.
    */
   File waveFile;

   public AstResultPresenter2(AstResultActivity2 astResultActivity) {
      super(astResultActivity);
      // Each construction calls AudioRecordSyncPresenter.syncAll.
      AudioRecordSyncPresenter.syncAll();
      this.groupedResults = new ArrayList<>();
   }

   /**
    * Runs on the main thread as the subscriber of loadVoice. It reads this.voice, which loadVoice
    * set before parsing. The tip view is hidden and the list is shown only after the adapter has
    * its sections and play-position maps.
    */
   private void applySectionResult(Object result) {
      AstResultBean data = (AstResultBean)result;
      this.loaded = true;
      AstResultActivity2 astResultActivity = this.view;
      List<SectionBean> sections = data.getSectionList();
      ConcurrentSkipListMap<Long, Integer> playPosWithItemPos = data.getPlayPosWithItemPos();
      ConcurrentSkipListMap<Long, Integer> filterPlayPosWithItemPos = data.getFilterPlayPosWithItemPos();
      astResultActivity.adapter.setNewData(sections);
      astResultActivity.adapter.setPlayPosMaps(playPosWithItemPos, filterPlayPosWithItemPos);
      this.view.syncPlaybackRange();
      this.view.updateTopRightButtons(this.voice.isStatusFlag(), this.voice.getEditFlag());
      astResultActivity = this.view;
      astResultActivity.tipView.setVisibility(View.GONE);
      astResultActivity.recyclerView.setVisibility(View.VISIBLE);
      astResultActivity = this.view;
      astResultActivity.progressView.setScrollChangeListener(new AstResultActivity2.WaveScrollListener(astResultActivity));
   }

   /**
    * Success path of resetDispatch: the panel is hidden before the caller's callback runs.
    */
   private void completeSuccess(BasePresenter.SuccessCallback successCallback, Object result) {
      this.view.hidePanel();
      successCallback.onSuccess(result);
   }

   /**
    * The center line is drawn only when loadWave found no stored wave for an existing
    * recording. The width is elapsedMs / 25.
    */
   private void drawCenterLine(DecodePcmResult decodePcmResult) {
      if (decodePcmResult.isDrawCenterLine()) {
         AstResultActivity2 astResultActivity = this.view;
         int waveWidth = decodePcmResult.getWaveWidth();
         astResultActivity.waveView.setEmptyWidth(waveWidth);
      }
   }

   /**
    * Error path of submitDispatch. It moves the wave file back from its upload name before
    * reporting the message. The renameTo result is ignored, so a missing file just leaves nothing
    * to move.
    */
   private void finishWaveUpload(File file, BasePresenter.ErrorCallback errorCallback, String message) {
      file.renameTo(this.waveFile);
      errorCallback.onError(message);
   }

   /**
    * Map step of renameRecord, run on an io thread. It writes the new name into the cached entry
    * for appFileId when one exists, then returns value unchanged so the chain emits. With no entry
    * nothing is stored, yet the chain still succeeds.
    */
   private String saveVoiceNameLocally(String voiceName, String value) {
      AudioRecordCache cache = AsrRecordRepository.findAudioCacheByAppFileId(this.appFileId);
      if (cache != null) {
         cache.setVoiceName(voiceName);
         AsrRecordRepository.saveAudioCache(cache);
      }
      return value;
   }

   // A wave file saved as a JSON array of levels starts with '['
   private boolean isJsonWaveFile() {
      File file = new File(this.getWavePath());
      if (!file.exists()) {
         return false;
      }
      FileInputStream stream = null;
      try {
         stream = new FileInputStream(file);
         // Only the first 1024 bytes are read. read returns -1 for an empty file, which gives
         // false.
         byte[] buffer = new byte[1024];
         int read = stream.read(buffer);
         stream.close();
         if (read != -1) {
            // After a short read the rest of the buffer stays zero bytes, but only the first
            // character decides the result.
            String content = new String(buffer);
            "ios wave data --->".concat(content);
            return content.startsWith("[");
         }
         return false;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Turns the per-character words from loadVoice into SectionBeans for the adapter. A "g" word
    * closes a section and a "p" word closes a sentence; "s" words go into the normal text but are
    * left out of the filtered text. Each sentence's start and end play positions both map to
    * "sentence text-offset", where the offset is where the sentence begins in the section text.
    * The method then applies per-section state from voice.getVar() by index and rebuilds
    * speakerList. Needs voice and record set, and may remove the first element of words.
    */
   private AstResultBean buildAstResult(List<ResultVoice.ResultDtoListBean> words) {
      if (words.isEmpty()) {
         return new AstResultBean(new ArrayList<>(), new ConcurrentSkipListMap<>(), new ConcurrentSkipListMap<>());
      }
      // A leading section marker is dropped. If it was the only word, the result is the same empty
      // bean as for empty input.
      if ("g".equals(words.get(0).getWp())) {
         words.remove(0);
      }
      if (words.isEmpty()) {
         return new AstResultBean(new ArrayList<>(), new ConcurrentSkipListMap<>(), new ConcurrentSkipListMap<>());
      }
      List<SectionBean> sections = new ArrayList<>();
      // The section text and the first sentence of a section start with
      // ConvertConfig.sectionSpace, so offsets count that prefix.
      StringBuilder sectionText = new StringBuilder(ConvertConfig.sectionSpace);
      StringBuilder sectionFilterText = new StringBuilder(ConvertConfig.sectionSpace);
      List sectionWords = new ArrayList<>();
      List<ResultVoice.ResultDtoListBean> sectionFilterWords = new ArrayList<>();
      // The first sentence starts at the first word's bg; each later one starts one past the end
      // of the sentence before it.
      long sentenceStart = words.get(0).getBg();
      long filterSentenceStart = words.get(0).getBg();
      StringBuffer sentence = new StringBuffer(ConvertConfig.sectionSpace);
      StringBuffer filterSentence = new StringBuffer(ConvertConfig.sectionSpace);
      ConcurrentSkipListMap sentenceMap = new ConcurrentSkipListMap<>();
      ConcurrentSkipListMap filterSentenceMap = new ConcurrentSkipListMap<>();
      ConcurrentSkipListMap<Integer, Integer> indexToPlayPos = new ConcurrentSkipListMap<>();
      ConcurrentSkipListMap<Integer, Integer> filterIndexToPlayPos = new ConcurrentSkipListMap<>();
      ConcurrentSkipListMap playPosWithItemPos = new ConcurrentSkipListMap<>();
      ConcurrentSkipListMap filterPlayPosWithItemPos = new ConcurrentSkipListMap<>();
      ResultVoice.ResultDtoListBean lastWord = null;
      ResultVoice.ResultDtoListBean lastFilterWord = null;
      int beginIndex = 0;
      int filterBeginIndex = 0;
      for (ResultVoice.ResultDtoListBean word : words) {
         // Words with content, and section markers even when empty, go into the normal section
         // text and word list.
         if (!TextUtils.isEmpty(word.getContent()) || "g".equals(word.getWp())) {
            sectionText.append(word.getContent());
            sectionWords.add(word);
         }
         // The filtered text takes the same words except those marked "s".
         if (!"s".equals(word.getWp()) && (!TextUtils.isEmpty(word.getContent()) || "g".equals(word.getWp()))) {
            sectionFilterText.append(word.getContent());
            sectionFilterWords.add(word);
         }
         if ("p".equals(word.getWp())) {
            // End of a sentence: record its start and end play positions
            sentence.append(word.getContent());
            filterSentence.append(word.getContent());
            "sentence:--->".concat(String.valueOf(sentence));
            // The sentence ends at the last word before the "p", or at the "p" itself when none
            // came before. End = bg + we * 10, so bg 1200 and we 35 give 1550.
            ResultVoice.ResultDtoListBean endWord = lastWord != null ? lastWord : word;
            ResultVoice.ResultDtoListBean filterEndWord = lastFilterWord != null ? lastFilterWord : word;
            int sentenceEnd = endWord.getBg() + endWord.getWe() * 10;
            int filterSentenceEnd = filterEndWord.getBg() + filterEndWord.getWe() * 10;
            "curBeginIndex:--->".concat(String.valueOf(beginIndex));
            "curFilterBeginIndex:--->".concat(String.valueOf(filterBeginIndex));
            // Start and end both map to the same "text-offset" value, so a lookup by play position
            // finds the sentence from either edge.
            sentenceMap.put(sentenceStart, sentence.toString() + "-" + beginIndex);
            sentenceMap.put((long) sentenceEnd, sentence.toString() + "-" + beginIndex);
            filterSentenceMap.put(filterSentenceStart, filterSentence.toString() + "-" + filterBeginIndex);
            filterSentenceMap.put((long) filterSentenceEnd, filterSentence.toString() + "-" + filterBeginIndex);
            // Reverse map from the sentence's character offset in the section text to its start
            // position.
            indexToPlayPos.put(beginIndex, (int) sentenceStart);
            filterIndexToPlayPos.put(filterBeginIndex, (int) filterSentenceStart);
            // The next sentence's offset is the section text length so far, so a 12-character
            // section text gives 12.
            beginIndex = sectionText.length();
            filterBeginIndex = sectionFilterText.length();
            // One past the end: 1551 in the example above.
            sentenceStart = endWord.getBg() + endWord.getWe() * 10L + 1L;
            filterSentenceStart = filterEndWord.getBg() + filterEndWord.getWe() * 10L + 1L;
            // Sentences after the first one in a section start without the sectionSpace prefix.
            sentence = new StringBuffer();
            filterSentence = new StringBuffer();
         } else {
            // lastWord follows every non-"p" word, but lastFilterWord follows only non-"s" ones.
            // After trailing "s" words, the filtered end therefore lies before the normal end.
            sentence.append(word.getContent());
            if (!"s".equals(word.getWp())) {
               filterSentence.append(word.getContent());
               lastWord = word;
               lastFilterWord = word;
            } else {
               lastWord = word;
            }
         }
         if ("g".equals(word.getWp())) {
            // End of a section: close the open sentence and build the section
            if (!TextUtils.isEmpty(sentence)) {
               ResultVoice.ResultDtoListBean endWord = lastWord != null ? lastWord : word;
               ResultVoice.ResultDtoListBean filterEndWord = lastFilterWord != null ? lastFilterWord : word;
               int sentenceEnd = endWord.getBg() + endWord.getWe() * 10;
               int filterSentenceEnd = filterEndWord.getBg() + filterEndWord.getWe() * 10;
               "curBeginIndex:--->".concat(String.valueOf(beginIndex));
               "curFilterBeginIndex:--->".concat(String.valueOf(filterBeginIndex));
               sentenceMap.put(sentenceStart, sentence.toString() + "-" + beginIndex);
               sentenceMap.put((long) sentenceEnd, sentence.toString() + "-" + beginIndex);
               filterSentenceMap.put(filterSentenceStart, filterSentence.toString() + "-" + filterBeginIndex);
               filterSentenceMap.put((long) filterSentenceEnd, filterSentence.toString() + "-" + filterBeginIndex);
               indexToPlayPos.put(beginIndex, (int) sentenceStart);
               filterIndexToPlayPos.put(filterBeginIndex, (int) filterSentenceStart);
               sectionText.length();
               sectionFilterText.length();
               sentenceStart = endWord.getBg() + endWord.getWe() * 10L + 1L;
               filterSentenceStart = filterEndWord.getBg() + filterEndWord.getWe() * 10L + 1L;
               new StringBuffer(ConvertConfig.sectionSpace);
               new StringBuffer(ConvertConfig.sectionSpace);
            }
            // A section is kept only if it has words, at least one sentence entry and non-blank
            // text. Otherwise its words are dropped; the state below is reset either way.
            if (!sectionWords.isEmpty() && !sentenceMap.isEmpty() && !sectionText.toString().trim().isEmpty()) {
               // The label is formatSeconds of the first key divided by 1000, so a first key of
               // 65000 passes 65. The first and last words are passed as copies with empty
               // content, and the range runs from the first key to the last key.
               SectionBean section = new SectionBean(sectionText.toString(), CommonUtils.formatSeconds((Long) sentenceMap.firstKey() / 1000L), sectionWords,
                     sentenceMap, filterSentenceMap, indexToPlayPos, filterIndexToPlayPos, sectionFilterText.toString(), sectionFilterWords,
                     ((ResultVoice.ResultDtoListBean) sectionWords.get(0)).copy("").setContentEmpty(),
                     ((ResultVoice.ResultDtoListBean) sectionWords.get(sectionWords.size() - 1)).copy("").setContentEmpty(),
                     new ArrayList<>(sectionWords), ((Long) sentenceMap.firstKey()).intValue(),
                     ((Long) sentenceMap.lastKey()).intValue());
               sections.add(section);
               section.setIndex(sections.indexOf(section));
               // Both edges of the section map to its list position; for example, a first section
               // from 0 to 1550 adds 0 → 0 and 1550 → 0.
               playPosWithItemPos.put(sentenceMap.firstKey(), sections.size() - 1);
               playPosWithItemPos.put(sentenceMap.lastKey(), sections.size() - 1);
               // The filtered map gets entries only when the section has at least one filtered
               // sentence.
               if (!filterSentenceMap.isEmpty()) {
                  filterPlayPosWithItemPos.put(filterSentenceMap.firstKey(), sections.size() - 1);
                  filterPlayPosWithItemPos.put(filterSentenceMap.lastKey(), sections.size() - 1);
               }
            }
            // Each section gets fresh maps and buffers, so the ones passed to the last SectionBean
            // are not touched again; offsets restart at 0.
            sentenceMap = new ConcurrentSkipListMap<>();
            filterSentenceMap = new ConcurrentSkipListMap<>();
            indexToPlayPos = new ConcurrentSkipListMap<>();
            filterIndexToPlayPos = new ConcurrentSkipListMap<>();
            sectionText = new StringBuilder(ConvertConfig.sectionSpace);
            sectionFilterText = new StringBuilder(ConvertConfig.sectionSpace);
            sentence = new StringBuffer(ConvertConfig.sectionSpace);
            filterSentence = new StringBuffer(ConvertConfig.sectionSpace);
            sectionWords = new ArrayList<>();
            sectionFilterWords = new ArrayList<>();
            filterBeginIndex = 0;
            beginIndex = 0;
         }
      }
      // Text after the last "p" with no closing "g" is closed here. The normal and filtered tails
      // are closed independently, each with its own last word.
      if (lastWord != null && !TextUtils.isEmpty(sentence)) {
         new StringBuilder("文末字符----->").append(lastWord.getContent());
         int sentenceEnd = lastWord.getBg() + lastWord.getWe() * 10;
         sentenceMap.put(sentenceStart, sentence.toString() + "-" + beginIndex);
         sentenceMap.put((long) sentenceEnd, sentence.toString() + "-" + beginIndex);
         indexToPlayPos.put(beginIndex, (int) sentenceStart);
      }
      if (lastFilterWord != null && !TextUtils.isEmpty(filterSentence)) {
         new StringBuilder("文末字符 过滤----->").append(lastFilterWord.getContent());
         int filterSentenceEnd = lastFilterWord.getBg() + lastFilterWord.getWe() * 10;
         filterSentenceMap.put(filterSentenceStart, filterSentence.toString() + "-" + filterBeginIndex);
         filterSentenceMap.put((long) filterSentenceEnd, filterSentence.toString() + "-" + filterBeginIndex);
         filterIndexToPlayPos.put(filterBeginIndex, (int) filterSentenceStart);
      }
      // Words after the last "g" form a final section under the same rule as above.
      if (!sectionWords.isEmpty()) {
         if (!sentenceMap.isEmpty() && !sectionText.toString().trim().isEmpty()) {
            SectionBean section = new SectionBean(sectionText.toString(), CommonUtils.formatSeconds((Long) sentenceMap.firstKey() / 1000L), sectionWords,
                  sentenceMap, filterSentenceMap, indexToPlayPos, filterIndexToPlayPos, sectionFilterText.toString(), sectionFilterWords,
                  ((ResultVoice.ResultDtoListBean) sectionWords.get(0)).copy("").setContentEmpty(),
                  ((ResultVoice.ResultDtoListBean) sectionWords.get(sectionWords.size() - 1)).copy("").setContentEmpty(),
                  new ArrayList<>(sectionWords), ((Long) sentenceMap.firstKey()).intValue(),
                  ((Long) sentenceMap.lastKey()).intValue());
            sections.add(section);
            section.setIndex(sections.indexOf(section));
            playPosWithItemPos.put(sentenceMap.firstKey(), sections.size() - 1);
            playPosWithItemPos.put(sentenceMap.lastKey(), sections.size() - 1);
            if (!filterSentenceMap.isEmpty()) {
               filterPlayPosWithItemPos.put(filterSentenceMap.firstKey(), sections.size() - 1);
               filterPlayPosWithItemPos.put(filterSentenceMap.lastKey(), sections.size() - 1);
            }
         }
      }
      // Rebuilt on every run: first a fixed entry of type 0 with index -1, then one type 1 entry
      // for each run of consecutive sections that share a handler name.
      this.speakerList.clear();
      this.speakerList.add(new NavItem(0, "校对人", 0, -1));
      // var entries are matched to sections by index, and entries past the last section are
      // skipped. With no var at all, every section is marked normal and no handler entries are
      // added.
      if (this.voice.getVar() != null && !this.voice.getVar().isEmpty()) {
         if (this.record.isFlag()) {
            this.voice.getVar().get(0).getStartTime().intValue();
         }
         String handlerName = "";
         for (int index = 0; index < this.voice.getVar().size(); index++) {
            if (index < sections.size()) {
               VoiceSectionVar sectionVar = this.voice.getVar().get(index);
               SectionBean section = sections.get(index);
               section.setFlag(this.record.isFlag());
               section.setStatus(sectionVar.getStatus());
               section.setRead(sectionVar.isRead());
               section.setReject(sectionVar.isReject());
               section.setRejectNum(sectionVar.getRejectNum());
               section.setStaffCode(sectionVar.getStaffCode());
               // A new speaker entry starts wherever the handler changes
               if (index == 0) {
                  handlerName = sectionVar.getHandlerName();
                  section.setEditUsername(handlerName);
                  this.speakerList.add(new NavItem(1, handlerName, CommonUtils.getSectionState(sectionVar), index));
               } else if (!TextUtils.equals(sectionVar.getHandlerName(), handlerName)) {
                  handlerName = sectionVar.getHandlerName();
                  section.setEditUsername(handlerName);
                  this.speakerList.add(new NavItem(1, handlerName, CommonUtils.getSectionState(sectionVar), index));
               }
               // With status 0 the edit button follows the record flag. With any other status it
               // shows only when the flag is clear and reject is 1, so status 2, flag clear and
               // reject 1 show it, while status 0 with the flag clear hides it.
               if (sectionVar.getStatus() == 0 ? this.record.isFlag() : !this.record.isFlag() && sectionVar.isReject().intValue() == 1) {
                  section.setShowEdit(true);
               } else {
                  section.setShowEdit(false);
               }
               section.setCommitTime(sectionVar.getSubmitTime());
            }
         }
         // With the flag set, the playback range runs from the first section's start to the last
         // section's stop.
         if (this.record.isFlag() && !sections.isEmpty()) {
            this.sectionStartPos = sections.get(0).getSectionStartPlayPosition();
            this.sectionStopPos = sections.get(sections.size() - 1).getSectionStopPlayPosition();
         }
      } else {
         for (SectionBean section : sections) {
            section.setNormal(true);
         }
      }
      return new AstResultBean(sections, playPosWithItemPos, filterPlayPosWithItemPos);
   }

   /**
    * Zipper for submitDispatch: collects the upload results in upload order, audio first and then
    * the wave file when there is one.
    */
   private static ArrayList toUploadFileList(Object[] results) {
      ArrayList list = new ArrayList<>();
      for (int index = 0; index < results.length; index++) {
         list.add((UploadFileEntity) results[index]);
      }
      return list;
   }

   /**
    * Calls onLoadingStarted on the view before the request. The status sent is always "1".
    */
   public final void updateDeadline(String doneTime, BasePresenter.SuccessCallback<Object> successCallback, BasePresenter.ErrorCallback errorCallback) {
      this.view.onLoadingStarted();
      this.subscribeHttpData(RecordApiHelper.getService().updateDispatchDeadlines(new UpdateDispatchDoneTimeRequest(this.record.getId(), "1", doneTime)), successCallback, errorCallback);
   }

   /**
    * Sends results as a JSON body with the voice's app file id, id and user id. No success
    * callback is passed, and refreshData passes null for errorCallback.
    */
   public final void pushResultList(List<ResultVoice.ResultDtoListBean> results, BasePresenter.ErrorCallback errorCallback) {
      RequestBody body = RequestBody.create(CommonUtils.parseMediaType("application/json"), new Gson().toJson(new UpdateVoiceRequest(this.voice.getAppFileID(), this.voice.getId(), results, this.voice.getUserId())));
      this.subscribeHttpData(RecordApiHelper.getService().updateLiveVoice(body), null, errorCallback);
   }

   /**
    * Local rename: the cache write runs on an io thread. Then, on the main thread, the view shows
    * a toast, hides the panel and sets the new title, and two events carrying the new voice name
    * are posted.
    */
   public final void renameRecord(final String voiceName) {
      Observable.just("").map(value -> this.saveVoiceNameLocally(voiceName, value)).compose(SchedulerTransformers.ioToMainTransformer()).subscribe(new ErrorHandlingObserver() {
         @Override
         public final void handleError(Throwable error) {
            AstResultPresenter2.this.view.hidePanel();
            ToastUtil.showToast("改名失败");
         }

         @Override
         public final void onNext(Object value) {
            ToastUtil.showToast("改名成功");
            AstResultPresenter2.this.view.hidePanel();
            EventBus bus = EventBus.getDefault();
            NameUpdateEvent event = new NameUpdateEvent(AstResultPresenter2.this.appFileId);
            event.voiceName = voiceName;
            bus.post(event);
            AstResultPresenter2.this.view.setTitleText(voiceName);
            EventBus.getDefault().post(new VoiceNameEditEvent(null,
               AstResultPresenter2.this.appFileId, voiceName));
         }
      });
   }

   /**
    * fileId is the record's server id and appFileId is the new voice name, which the success path
    * posts, shows as the title and writes into cached entries. The appFileId field still
    * identifies the recording. An empty fileId returns without a request.
    */
   public final void renameVoiceRemote(final String fileId, final String appFileId) {
      if (TextUtils.isEmpty(fileId)) {
         return;
      }
      RecordApiHelper.renameImportVoice(fileId, appFileId, new ApiCallback<Object>() {
         @Override
         public final void onError(String message) {
            ToastUtil.showToast("改名失败 请检查网络");
            AstResultPresenter2.this.view.hidePanel();
         }

         @Override
         public final void onRequestSubscribed(Disposable d) {
            AstResultPresenter2.this.addDisposable(d);
         }

         @Override
         public final void onSuccess(Object result) {
            ToastUtil.showToast("改名成功");
            AstResultPresenter2.this.view.hidePanel();
            EventBus bus = EventBus.getDefault();
            NameUpdateEvent event = new NameUpdateEvent(AstResultPresenter2.this.appFileId);
            event.voiceName = appFileId;
            bus.post(event);
            AstResultPresenter2.this.view.setTitleText(appFileId);

            // Only the in-memory cacheList entries are renamed here; this path writes nothing to
            // AsrRecordRepository.
            for (AudioRecordCache cache : AudioRecordSyncPresenter.cacheList) {
               if (TextUtils.equals(cache.getAppFileId(), AstResultPresenter2.this.appFileId)) {
                  cache.setVoiceName(appFileId);
               }
            }
         }
      });
   }

   /**
    * Error path of resetDispatch; hides the panel before passing on the message.
    */
   private void completeError(BasePresenter.ErrorCallback errorCallback, String message) {
      this.view.hidePanel();
      errorCallback.onError(message);
   }

   /**
    * Success path of handleTask; the loading dialog started there is dismissed after the callback.
    */
   private void onSuccessAndHide(BasePresenter.SuccessCallback successCallback, Object result) {
      successCallback.onSuccess(result);
      this.view.dismissLoadingDialog();
   }

   /**
    * Main-thread subscriber of refreshData's remote chain.
    */
   private void onVoiceLoaded(ResultVoice loadedVoice) {
      this.loadVoice(loadedVoice);
   }

   /**
    * Error path of handleTask: shows the message as a toast, then dismisses the loading dialog.
    */
   private void showErrorAndHide(String message) {
      ToastUtil.showToast(message);
      this.view.dismissLoadingDialog();
   }

   /**
    * The JSON check and WaveformParser both read getWavePath(), not path; path is used only when
    * that file is not JSON. The JSON parse runs on a computation thread and the binary analysis on
    * an io thread, and each result reaches the view on the main thread. Only the binary observer
    * is added to the disposables.
    */
   static void loadWaveData(AstResultPresenter2 presenter, String path) {
      if (presenter.isJsonWaveFile()) {
         Observable.just("").map(new WaveformParser(presenter)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(new WaveformConsumer(presenter));
         return;
      }
      WaveformObserver observer = new WaveformObserver(presenter);
      Observable.just(path).map(new PathMapper(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
      presenter.addDisposable(observer);
   }

   public final void sendReminder(String appFileId, String taskId, String staffCode, BasePresenter.SuccessCallback<Object> successCallback, BasePresenter.ErrorCallback errorCallback) {
      DispatchTaskRequest request = new DispatchTaskRequest(appFileId, taskId);
      // The staff code is added to the task request through withStaffCode.
      this.subscribeHttpData(RecordApiHelper.getService().remindDispatch(request.withStaffCode(staffCode)), successCallback, errorCallback);
   }

   /**
    * The tag argument is "0" when filterEnabled is true and "1" otherwise. The success value
    * itself is ignored.
    */
   public final void exportWord(final ConvertRecordEntity exportRecord, final Boolean shareFilePath) {
      ApiCallback<Object> callback = new ApiCallback<Object>() {
         @Override
         public final void onRequestSubscribed(Disposable d) {
            AstResultPresenter2.this.addDisposable(d);
         }

         @Override
         public final void onSuccess(Object unused) {
            AstResultPresenter2.this.view.hidePanel();
            // false shares the Word file through the view. true goes to
            // CommonUtils.reserved.
            if (!shareFilePath) {
               AstResultPresenter2.this.view.shareVoiceFile(exportRecord.getWordFilePath());
               return;
            }
            exportRecord.getWordFilePath();
            CommonUtils.reserved();
         }

         @Override
         public final void onError(String message) {
            AstResultPresenter2.this.view.hidePanel();
            ToastUtil.showToast(message);
         }
      };
      RecordApiHelper.fetchByTag(exportRecord.getId(), exportRecord.getWordFilePath(), this.filterEnabled ? "0" : "1", callback);
   }

   public final void loadDispatchMembers(BasePresenter.SuccessCallback<List<ContactUserEntity>> successCallback) {
      // Errors only show a toast; the caller gets no error callback.
      this.subscribeHttpData(RecordApiHelper.getService().listRecentDispatchContacts(), successCallback, message -> ToastUtil.showToast(message));
   }

   public final void loadRecentEmails(BasePresenter.SuccessCallback<List<ContactUserEntity>> successCallback) {
      this.subscribeHttpData(RecordApiHelper.getService().getContactList(), successCallback, message -> ToastUtil.showToast(message));
   }

   public final void searchEmails(String keyword, BasePresenter.SuccessCallback<List<ContactUserEntity>> successCallback, BasePresenter.ErrorCallback errorCallback) {
      // ContactFilter turns a non-"200" response into an error before successCallback sees it.
      this.subscribeHttpData(RecordApiHelper.getService().searchContacts(keyword, null).map(new ContactFilter(this)), successCallback, errorCallback);
   }

   public final void queryDispatchDetail(String appFileId, String taskId, boolean clearInput, BasePresenter.SuccessCallback<DispatchDetailBean> successCallback, BasePresenter.ErrorCallback errorCallback) {
      // When asked, clearInput runs before the request is sent.
      if (clearInput) {
         this.view.clearInput();
      }

      DispatchTaskRequest request = new DispatchTaskRequest(appFileId, taskId);
      this.subscribeHttpData(RecordApiHelper.getService().nowTaskDetails(request), successCallback, errorCallback);
   }

   /**
    * Changes only the first speakerList entry whose type equals typeToUpdate: status 6 when type
    * is 2, otherwise 4. With entries built by buildAstResult, updateTaskState(2, 1) sets the first
    * handler entry to 6. When nothing matches, nothing changes.
    */
   public final void updateTaskState(int type, int typeToUpdate) {
      Iterator<NavItem> iterator = this.speakerList.iterator();
      NavItem foundItem = null;
      while (iterator.hasNext()) {
         NavItem item = iterator.next();
         if (item.getType() == typeToUpdate) {
            foundItem = item;
            break;
         }
      }
      if (foundItem != null) {
         if (type == 2) {
            foundItem.setStatus(6);
         } else {
            foundItem.setStatus(4);
         }
      }
   }

   /**
    * Picks the wave source in this order: the hashed wave file under the wave dir, then
    * getWavePath(), then the temp wave named after recordFile. The first one that exists goes to
    * loadWaveData. If none exists, the duration is read from recordFile and a center line is
    * requested; a missing recordFile also sets the duration but draws no line. The emitted width
    * is always elapsedMs / 25, and drawCenterLine uses it only when the line is drawn.
    */
   public final void loadWave(final File recordFile, final long maxDuration) {
      this.subscribeData(Observable.just("").map(new Function<String, DecodePcmResult>() {
         @Override
         public final DecodePcmResult apply(String value) {
            boolean needCenterLine;
            if (recordFile.exists()) {
               String separator = File.separator;
               File hashedWaveFile = new File(AudioPaths.getWaveDir() + separator + FileUtils.getFileKey(recordFile.getAbsolutePath()) + separator + FileUtils.getFileKey(recordFile.getAbsolutePath()) + ".wave");
               if (hashedWaveFile.exists()) {
                  AstResultPresenter2.loadWaveData(AstResultPresenter2.this, hashedWaveFile.getAbsolutePath());
                  needCenterLine = false;
               } else if (new File(AstResultPresenter2.this.getWavePath()).exists()) {
                  AstResultPresenter2.loadWaveData(AstResultPresenter2.this, AstResultPresenter2.this.getWavePath());
                  needCenterLine = false;
               } else if (!new File(AudioPaths.getWaveDir() + separator + "temp" + separator + recordFile.getName() + ".wave").exists()) {
                  AstResultPresenter2.this.elapsedMs = FileUtils.getAudioDuration(recordFile.getAbsolutePath());
                  long duration = AstResultPresenter2.this.elapsedMs;
                  // A duration of 0 or less falls back to maxDuration, so 0 and 90000 give 90000
                  // ms and a width of 3600.
                  AstResultPresenter2.this.elapsedMs = duration <= 0L ? maxDuration : duration;
                  needCenterLine = true;
               } else {
                  AstResultPresenter2.loadWaveData(AstResultPresenter2.this, AudioPaths.getWaveDir() + separator + "temp" + separator + recordFile.getName() + ".wave");
                  needCenterLine = false;
               }
            } else {
               AstResultPresenter2.this.elapsedMs = FileUtils.getAudioDuration(recordFile.getAbsolutePath());
               long duration = AstResultPresenter2.this.elapsedMs;
               AstResultPresenter2.this.elapsedMs = duration <= 0L ? maxDuration : duration;
               needCenterLine = false;
            }
            return new DecodePcmResult((int) (AstResultPresenter2.this.elapsedMs / 25L), needCenterLine);
         }
      }), result -> this.drawCenterLine(result), null);
   }

   /**
    * Calls onLoadingStarted on the view first. The request is sent with "1" as its last field.
    */
   public final void handleTask(String reason, final String rejectType, final BasePresenter.SuccessCallback<Object> successCallback) {
      this.view.onLoadingStarted();

      final DispatchRejectRequest request = new DispatchRejectRequest(
         this.record.getId(), reason, rejectType, "1");
      this.subscribeHttpData(RecordApiHelper.getService().rejectDispatch(request).map(new Function() {
         @Override
         public final Object apply(Object response) {
            HttpResultEntity entity = (HttpResultEntity)response;
            // Only a "200" response changes local state. Every var entry gets reject 1 for
            // rejectType "1", or reject 2 and status 0 for "2"; other types leave entries as they
            // are. The voice is then saved. The entity goes to the callback whatever its code.
            if (TextUtils.equals(entity.getCode(), "200")) {
               Iterator iterator = AstResultPresenter2.this.voice.getVar().iterator();

               while(iterator.hasNext()) {
                  VoiceSectionVar sectionVar = (VoiceSectionVar)iterator.next();
                  if (rejectType.equals("1")) {
                     sectionVar.setReject(1);
                  } else if (rejectType.equals("2")) {
                     sectionVar.setReject(2);
                     sectionVar.setStatus(0);
                  }
               }

               AsrRecordRepository.saveResultVoice(AstResultPresenter2.this.voice);
            }

            return entity;
         }
      }), result -> this.onSuccessAndHide(successCallback, result), message -> this.showErrorAndHide(message));
   }

   /**
    * Uses the same JSON encoding as saveVoiceContent, but sends it to saveOwnerDispatch.
    */
   public final void updateVoiceContent(EditorUpdateVoiceRequest request, BasePresenter.SuccessCallback<String> successCallback, BasePresenter.ErrorCallback errorCallback) {
      RequestBody body = RequestBody.create(CommonUtils.parseMediaType("application/json"), new Gson().toJson(request));
      this.subscribeHttpData(RecordApiHelper.getService().saveOwnerDispatch(body), successCallback, errorCallback);
   }

   /**
    * With saveLocally, the voice's result list is replaced and saved and successCallback gets ""
    * on the UI thread; only then is saveEdit sent. Its result reaches no success callback, and
    * only its errors go to errorCallback. A local failure is printed and the request is still
    * sent. Without saveLocally, the same body goes to submitDispatch.
    */
   public final void saveVoiceContent(final EditorUpdateVoiceRequest request, final List<ResultVoice.ResultDtoListBean> results, boolean saveLocally, final BasePresenter.SuccessCallback<String> successCallback, final BasePresenter.ErrorCallback errorCallback) {
      final String json = (new Gson()).toJson(request);
      final RequestBody body = RequestBody.create(CommonUtils.parseMediaType("application/json"), json);
      if (saveLocally) {
         "编辑保存:".concat(String.valueOf(json));
         this.subscribeHttpData(Observable.just("").flatMap(new Function() {
            private ObservableSource<? extends HttpResultEntity<String>> updateAndSave() {
               try {
                  AstResultPresenter2.this.voice.update().setResultDtoList(results);
                  AsrRecordRepository.saveResultVoice(AstResultPresenter2.this.voice);
                  AstResultPresenter2.this.view.runOnUiThread(() -> notifySuccess(successCallback));
               } catch (Exception e) {
                  e.printStackTrace();
               }

               return RecordApiHelper.getService().saveEdit(body);
            }

            private void notifySuccess(BasePresenter.SuccessCallback callback) {
               callback.onSuccess("");
            }

            @Override
            public final Object apply(Object input) {
               return this.updateAndSave();
            }
         }), null, errorCallback);
      } else {
         this.subscribeHttpData(RecordApiHelper.getService().submitDispatch(body), successCallback, errorCallback);
      }

   }

   public final void shareWithEmail(ShareWithEmail email, BasePresenter.SuccessCallback<List<ShareWithEmail.SharewithDto>> successCallback, BasePresenter.ErrorCallback errorCallback) {
      this.subscribeHttpData(RecordApiHelper.getService().shareWithEmail(email), successCallback, errorCallback);
   }

   /**
    * Uses the view's filterEnabled flag, not the presenter's. Each section is followed by a
    * newline, so sections "a" and "b" give "a\nb\n". Returns "" when the view is gone.
    */
   public final String getSectionsText() {
      AstResultActivity2 view = this.view;
      if (view != null) {
         StringBuilder sb = new StringBuilder();
         for (SectionBean sec : view.adapter.getData()) {
            sb.append(view.filterEnabled ? sec.getSectionFilterContent() : sec.getSectionContent());
            sb.append("\n");
         }
         return sb.toString();
      }
      return "";
   }

   public final String getWavePath() {
      // Joined without a separator, so any separator has to come from getRootDir().
      return AudioPaths.getRootDir() + this.record.getAppFileID() + ".wave";
   }

   public final void resetDispatch(String appFileId, String taskId, BasePresenter.SuccessCallback<Object> successCallback, BasePresenter.ErrorCallback errorCallback) {
      // clearInput runs before the request, and both outcomes hide the panel first.
      this.view.clearInput();
      this.subscribeHttpData(RecordApiHelper.getService().revokeDispatch(new DispatchTaskRequest(appFileId, taskId)), result -> this.completeSuccess(successCallback, result),  message -> this.completeError(errorCallback, message));
   }

   /**
    * Uploads the audio file and, when one exists, its wave file, then sends startDispatch with the
    * returned file ids. The wave file is looked for at the hashed path first and at the temp path
    * second. uploadCount is 2 with a wave file and 1 without. A missing audio file fails at once
    * with a message.
    */
   public final void submitDispatch(String attachmentTypes, String filePath, final DispatchRequest request, BasePresenter.SuccessCallback<List<DispatchTaskBean>> successCallback, final BasePresenter.ErrorCallback errorCallback) {
      "upload filePath:".concat(String.valueOf(filePath));
      File audioFile = new File(filePath);
      if (!audioFile.exists()) {
         errorCallback.onError("音频文件不存在");
         return;
      }
      String separator = File.separator;
      this.waveFile = new File(AudioPaths.getWaveDir() + separator + FileUtils.getFileKey(audioFile.getAbsolutePath()) + separator + FileUtils.getFileKey(audioFile.getAbsolutePath()) + ".wave");
      if (!this.waveFile.exists()) {
         this.waveFile = new File(AudioPaths.getWaveDir() + separator + "temp" + separator + audioFile.getName() + ".wave");
      }

      int uploadCount = 2;
      if (!this.waveFile.exists()) {
         uploadCount = 1;
      }

      // The wave file is moved aside while it is uploaded and moved back afterwards
      final File renamedWave = new File(AudioPaths.getAstDir() + System.currentTimeMillis() + "_" + this.appFileId);
      Observable[] uploads = new Observable[uploadCount];
      for (int index = 0; index < uploadCount; index++) {
         File uploadFile;
         if (index == 0) {
            uploadFile = audioFile;
         } else {
            // The wave file is renamed while the upload list is built, before any upload is
            // subscribed.
            this.waveFile.renameTo(renamedWave);
            uploadFile = renamedWave;
         }

         RequestBody body = RequestBody.create(MediaType.parse("application/otcet-stream"), uploadFile);
         MultipartBody.Part part = MultipartBody.Part.createFormData("file", uploadFile.getName(), body);
         // Each upload becomes its UploadFileEntity; a non-"200" response fails that upload with
         // the server message.
         uploads[index] = RecordApiHelper.getService().uploadFile(attachmentTypes, part).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).unsubscribeOn(Schedulers.io()).map(new Function() {
            @Override
            public final Object apply(Object response) throws Exception {
               HttpResultEntity entity = (HttpResultEntity)response;
               if (!"200".equals(entity.getCode())) {
                  throw new Exception(entity.getMessage());
               }

               return (UploadFileEntity)entity.getResult();
            }
         });
      }

      // zipArray with delayError true waits for every upload. Any failure reaches
      // finishWaveUpload, which renames the wave file back.
      this.subscribeHttpData(Observable.zipArray(results -> toUploadFileList(results), true, 1, uploads).flatMap(new Function() {
         @Override
         public final Object apply(Object uploaded) {
            for (UploadFileEntity entity : (ArrayList<UploadFileEntity>) uploaded) {
               for (ReceivePeople people : request.getDetals()) {
                  for (ParagraphBean paragraph : people.getParagraph()) {
                     // The result whose original name is the renamed wave gives every paragraph
                     // its waveFileId; the other result, the audio, gives every paragraph its
                     // mdcId.
                     if (TextUtils.equals(entity.getOriginalFileName(), renamedWave.getName())) {
                        paragraph.setWaveFileId(entity.getFileId());
                        continue;
                     }
                     paragraph.setMdcId(entity.getFileId());
                  }
               }
            }

            // On the success path the wave file returns to its place before startDispatch is sent.
            renamedWave.renameTo(AstResultPresenter2.this.waveFile);
            new StringBuilder("分派request:").append(JsonUtils.toJson(request));
            return RecordApiHelper.getService().startDispatch(request);
         }
      }), successCallback, message -> this.finishWaveUpload(renamedWave, errorCallback, message));
   }

   /**
    * Shows a sync message, then chooses a source. With a recordId and a network, the server result
    * is fetched on an io thread, but a cached audio entry for the record, if any, is used instead
    * of both the server and stored results. Any failure of that chain falls back to the stored
    * result through VoiceLoadObserver. Otherwise, the cache for the appFileId field, or else the
    * stored result, goes to VoiceDetailObserver.
    */
   @SuppressLint("CheckResult")
   public final void refreshData() {
      this.view.showSearchResult("转写内容同步中");
      if (!TextUtils.isEmpty(this.recordId) && CommonUtils.isNetworkAvailable(this.view)) {
         RecordApiHelper.getService().getResultVoice(this.recordId).flatMap(entity -> {
            AudioRecordCache cache = AsrRecordRepository.findAudioCacheByAppFileId(this.record.getAppFileID());
            ResultVoice remoteVoice;
            if (cache != null) {
               remoteVoice = cache.createResultVoice();
            } else {
               ResultVoice localVoice;
               try {
                  localVoice = AsrRecordRepository.findResultVoice(this.recordId);
               } catch (Exception e) {
                  e.printStackTrace();
                  localVoice = null;
               }
               // A failed response uses the stored copy unless none exists or the record flag is
               // set. Both of those cases throw, which leads to the stored-result fallback below.
               if (!"200".equals(entity.getCode())) {
                  if (localVoice == null) {
                     throw new Exception("内容同步超时 请检查网络");
                  }
                  this.synced = false;
                  if (this.record.isFlag()) {
                     throw new Exception(entity.getMessage());
                  }
                  return Observable.just(localVoice);
               }
               remoteVoice = entity.getResult();
               if (localVoice != null) {
                  // A newer local copy wins and is pushed to the server
                  if (remoteVoice.getLongUpdateTime() < localVoice.getLongUpdateTime()) {
                     this.synced = false;
                     if (!this.record.isFlag()) {
                        this.voice = localVoice;
                        this.pushResultList(localVoice.getResultDtoList(), null);
                     }
                     return Observable.just(localVoice);
                  }
                  // Otherwise the server copy is stored locally and used.
                  AsrRecordRepository.saveResultVoice(remoteVoice);
                  this.synced = true;
               } else {
                  this.synced = true;
                  AsrRecordRepository.saveResultVoice(remoteVoice);
               }
            }
            return Observable.just(remoteVoice);
         }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::addDisposable).subscribe(loadedVoice -> this.onVoiceLoaded(loadedVoice), error -> {
            Observable.just("").map(value -> AsrRecordRepository.findResultVoice(this.recordId))
               .compose(SchedulerTransformers.ioToMainTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
               .subscribe(new VoiceLoadObserver(this));
         });
      } else {
         // Offline or without a recordId, the cache for the appFileId field wins; otherwise the
         // stored result for recordId is used.
         Observable.just("").map(value -> {
            AudioRecordCache cache = AsrRecordRepository.findAudioCacheByAppFileId(this.appFileId);
            return cache == null ? AsrRecordRepository.findResultVoice(this.recordId) : cache.createResultVoice();
         }).compose(SchedulerTransformers.ioToMainTransformer()).subscribe(new VoiceDetailObserver(this));
      }
   }

   /**
    * voice is set before parsing because buildAstResult and applySectionResult both read it. The
    * parse runs on an io thread and the result is applied on the main thread; the subscription is
    * kept in disposable.
    */
   final void loadVoice(ResultVoice newVoice) {
      this.voice = newVoice;
      this.view.showSearchResult("正在解析数据中...");
      this.disposable = Observable.just(newVoice).flatMap(emitted -> {
         // A new record is marked on the server with "1", and a StringPair2 of app file id and id
         // is posted; the request result is ignored.
         if (this.record.getIsNew()) {
            this.subscribeHttpData(RecordApiHelper.getService().updateMarkFlag(this.record.getId(), "1"), null, null);
            EventBus.getDefault().post(new StringPair2(emitted.getAppFileID(), emitted.getId()));
         }

         // Sorts the list from getResultDtoList by its natural order before splitting.
         Collections.sort(newVoice.getResultDtoList());
         // Split every result into one entry per character; "g" marks a section end
         ArrayList chars = new ArrayList();

         // Example: "ab" marked "n" gives "a" and "b". "cd" marked "g" gives "c" and "d" marked
         // "n", then an empty "g". An empty "g" stays one empty "g", and other empty items are
         // dropped.
         for (ResultVoice.ResultDtoListBean item : newVoice.getResultDtoList()) {
            String content;
            if (!TextUtils.isEmpty(content = item.getContent())) {
               if (!"g".equals(item.getWp())) {
                  for (int idx = 0; idx < content.length(); ++idx) {
                     chars.add(item.copyForSplit(String.valueOf(content.charAt(idx))));
                  }
               } else {
                  for (int idx = 0; idx < content.length(); ++idx) {
                     chars.add(item.copyForSplit(String.valueOf(content.charAt(idx))).setWp("n"));
                  }
                  chars.add(item.copyForSplit("").setWp("g"));
               }
            } else if ("g".equals(item.getWp())) {
               chars.add(item.copyForSplit(""));
            }
         }

         return Observable.just(this.buildAstResult(chars));
      }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::applySectionResult);
   }
}
