/*
 * Presenter for the audio detail view. It loads a transcript (ResultVoice) from the server or from
 * local storage, splits it into one item per character, groups those items into sentences and
 * sections with play-position maps, and hands the result to the view. syncResultVoice picks the
 * source and ends in processVoice. processVoice runs mergeAndBuildSections and buildAstResult on
 * an I/O thread and delivers the sections to onSectionsLoaded on the main thread. Rename, reject,
 * share, contact, export and save calls go through ApiClient and then update the view, EventBus
 * and the local repository. The waveform fields are shared with the Waveform* helper classes,
 * which fill them and draw from them. convertRecord, appFileId and remoteFileId must be set before
 * syncResultVoice runs.
 */
package ixbevio;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AstResultBean;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRejectRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.EditorUpdateVoiceRequest;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.ResultVoice.ResultDtoListBean;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.ShareWithEmail.SharewithDto;
import com.evledex.asrsdk.bean.ast.UpdateAudioVoiceRequest;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 语音详情UI
 */
public final class AudioDetailPresenter extends BasePresenter<ImportAudioDetailActivity> {
    public List<List<ResultDtoListBean>> editedSections;
    /**
     * Navigation entries rebuilt by every buildAstResult call. The first is a header with type 0
     * and index -1, then there is one type-1 entry for each run of consecutive sections with the
     * same handler name, holding the index of the run's first section.
     */
    public List<NavItem> editorEntries;
    /**
     * Set to true on the main thread once onSectionsLoaded has put the sections into the adapter;
     * this class only ever sets it to true.
     */
    public boolean sectionsLoaded;
    /**
     * Transcript being shown. processVoice replaces it, resolveSyncResult swaps in the local copy
     * when that copy is newer, and rejectTask and saveEditedVoice change and persist it.
     * buildAstResult, onSectionsLoaded and uploadVoiceUpdate read it from this field, so it must
     * be set before any of them runs.
     */
    public ResultVoice resultVoice;
    /**
     * Its isFlag value decides which sections are editable and whether the play range is set in
     * buildAstResult, and whether a failed server response is fatal in resolveSyncResult. It must
     * be non-null before syncing or processing.
     */
    public ConvertRecordEntity convertRecord;
    /**
     * Key for the local audio cache, the wave files, the rename events and the cacheList update in
     * renameRemote.
     */
    public String appFileId;
    /**
     * True after the server result has been saved locally. False when a local copy was kept
     * instead, either because it was newer or because the server answered with a non-200 code.
     */
    boolean localSynced;
    /**
     * Subscription of the latest processVoice parse, kept in a field so it can be disposed.
     */
    public Disposable loadSubscription;
    /**
     * Five-second polling started by WaveformLoadFunction while the wave file is being produced;
     * the listener's onText disposes it once the finished file path arrives.
     */
    public Disposable waveformSubscription;
    /**
     * Server id used to fetch the result message and to look up the stored ResultVoice. When it is
     * empty, syncResultVoice reads only local storage.
     */
    public String remoteFileId;
    /**
     * startPlayPosition and stopPlayPosition are set from the first section's start and the last
     * section's stop, only when convertRecord.isFlag() is true and section vars exist; otherwise
     * they keep their previous values.
     */
    public int startPlayPosition;
    public int stopPlayPosition;
    /**
     * When true, items whose wp is "s" are left out of contentBuilder, rebuildContent uses each
     * section's filtered text, and exportWordFile passes "0" instead of "1".
     */
    public boolean filterMode;
    long pollTimestamp;
    long maxRecordMs;
    private boolean paused;
    StringBuffer sentenceBuffer;
    StringBuffer filterTextBuffer;
    /**
     * Plain transcript text returned by getContentText. mergeAndBuildSections builds it with no
     * separators and rebuildContent rebuilds it with one line per section.
     */
    private StringBuilder contentBuilder;
    List<Float> waveformSamples;
    /**
     * Set by WaveformLoadFunction from the audio file, or from its fallback when the file reports
     * zero or less.
     */
    long audioDurationMs;
    /**
     * PCM length from WaveManager, copied into the index of every VolumeData sent to the view.
     */
    int waveformOffset;
    /**
     * Set to true when the wave listener reports a finished wave file path.
     */
    boolean textChanged;
    /**
     * Passed to WaveManager.requestWave. onData streams partial samples into waveformSamples and
     * onText delivers the path of the finished file.
     */
    public ResultSink waveformListener;

    public AudioDetailPresenter(ImportAudioDetailActivity importAudioDetailActivity) {
        super(importAudioDetailActivity);
        this.pollTimestamp = 0L;
        this.maxRecordMs = 60000L;
        this.sentenceBuffer = new StringBuffer();
        this.filterTextBuffer = new StringBuffer();
        this.filterMode = false;
        this.localSynced = false;
        this.editorEntries = new ArrayList<NavItem>();
        // Filled on the loader's and the wave listener's threads while the view copies it on the
        // main thread, so every access is synchronized.
        this.waveformSamples = Collections.synchronizedList(new ArrayList<Float>());
        this.waveformListener = new ResultSink() {
            @Override
            public final void onText(@NotNull String path) {
                textChanged = true;
                // The polling has to stop before the full file is drawn. Otherwise the next
                // five-second tick would redraw the partial sample list over it.
                if (waveformSubscription != null) {
                    waveformSubscription.dispose();
                }
                loadWaveFile(path);
            }

            @Override
            public final void onData(@NotNull byte[] array) {
                // Each chunk is reduced by sumByteGroups and appended. WaveformIntervalFunction
                // draws whatever has arrived on its next tick.
                waveformSamples.addAll(AsrHelper.INSTANCE.sumByteGroups(array));
            }
        };
        this.paused = false;
        // The shared record sync is started each time a presenter is created.
        AudioRecordSyncPresenter.syncAll();
        this.editedSections = new ArrayList<List<ResultDtoListBean>>();
    }

    /**
     * Main-thread end of processVoice, where result is the AstResultBean from buildAstResult. The
     * adapter gets the sections and both section play-position maps first. The wave is then synced
     * with the player and the submit UI is updated from the transcript's status and edit flags.
     * The list replaces the loading view only after the adapter holds the data, and the scroll
     * listener is bound last.
     */
    private void onSectionsLoaded(final Object result) {
        final AstResultBean astResultBean = (AstResultBean) result;
        this.sectionsLoaded = true;
        final ImportAudioDetailActivity view = this.view;
        final List<SectionBean> sectionList = astResultBean.getSectionList();
        final ConcurrentSkipListMap<Long, Integer> playPosWithItemPos = astResultBean.getPlayPosWithItemPos();
        final ConcurrentSkipListMap<Long, Integer> filterPlayPosWithItemPos = astResultBean.getFilterPlayPosWithItemPos();
        view.contentAdapter.setNewData(sectionList);
        view.contentAdapter.setPlayPosMaps(playPosWithItemPos, filterPlayPosWithItemPos);
        this.view.syncWaveWithPlayer();
        this.view.updateSubmitUi(this.resultVoice.isStatusFlag(), this.resultVoice.getEditFlag());
        view.loadingView.setVisibility(View.GONE);
        view.recyclerView.setVisibility(View.VISIBLE);
        this.view.bindScrollListener();
    }

    // "p" closes a sentence, "g" closes a section, "s" items are left out of the filtered text
    private AstResultBean buildAstResult(final List<ResultDtoListBean> list) {
        // Groups the per-character items from mergeAndBuildSections into SectionBeans, closing a
        // sentence at each "p" and a section at each "g", then applies the per-section vars from
        // resultVoice. Two tracks run side by side: one over every item and a filtered one that
        // skips "s" items. Each track has its own text, beans, sentence buffer, begin key and last
        // item. An empty list gives an empty result with empty maps.
        if (list.isEmpty()) {
            return new AstResultBean(new ArrayList<SectionBean>(), new ConcurrentSkipListMap<Long, Integer>(), new ConcurrentSkipListMap<Long, Integer>());
        }
        // A leading "g" marker is dropped so the first section does not open empty. The second
        // check returns an empty result when that marker was the only item.
        if ("g".equals(list.get(0).getWp())) {
            list.remove(0);
        }
        if (list.isEmpty()) {
            return new AstResultBean(new ArrayList<SectionBean>(), new ConcurrentSkipListMap<Long, Integer>(), new ConcurrentSkipListMap<Long, Integer>());
        }
        final List<SectionBean> sections = new ArrayList<SectionBean>();
        // Each section's text and the first sentence of each section start with
        // ConvertConfig.sectionSpace. The character offsets kept in curBeginIndex therefore count
        // that prefix.
        StringBuilder contentText = new StringBuilder(ConvertConfig.sectionSpace);
        StringBuilder filterContentText = new StringBuilder(ConvertConfig.sectionSpace);
        List<ResultDtoListBean> contentBeans = new ArrayList<ResultDtoListBean>();
        List<ResultDtoListBean> filterContentBeans = new ArrayList<ResultDtoListBean>();
        // beginPos is the key where the current sentence starts. It begins at the first item's bg,
        // and after each closed sentence it moves to one past that sentence's end key.
        long beginPos = list.get(0).getBg();
        long filterBeginPos = list.get(0).getBg();
        StringBuffer sentenceText = new StringBuffer(ConvertConfig.sectionSpace);
        StringBuffer filterSentenceText = new StringBuffer(ConvertConfig.sectionSpace);
        // These per-section maps are replaced for every section. playPosMap maps a sentence's
        // begin key and end key to "sentence text-offset", and indexPlayPosMap maps the sentence's
        // character offset in the section text to its begin key. The filter maps do the same for
        // the filtered track.
        ConcurrentSkipListMap<Long, String> playPosMap = new ConcurrentSkipListMap<Long, String>();
        ConcurrentSkipListMap<Long, String> filterPlayPosMap = new ConcurrentSkipListMap<Long, String>();
        ConcurrentSkipListMap<Integer, Integer> indexPlayPosMap = new ConcurrentSkipListMap<Integer, Integer>();
        ConcurrentSkipListMap<Integer, Integer> filterIndexPlayPosMap = new ConcurrentSkipListMap<Integer, Integer>();
        // Maps covering the whole result, from each section's first and last key to that section's
        // index in sections.
        final ConcurrentSkipListMap<Long, Integer> sectionPlayPosMap = new ConcurrentSkipListMap<Long, Integer>();
        final ConcurrentSkipListMap<Long, Integer> sectionFilterPlayPosMap = new ConcurrentSkipListMap<Long, Integer>();
        // lastBean is the last item that was not a "p". Its bg + we*10 becomes the end key of the
        // sentence that the next "p" or "g" closes. lastFilterBean works the same way but also
        // skips "s" items.
        ResultDtoListBean lastBean = null;
        ResultDtoListBean lastFilterBean = null;
        int curBeginIndex = 0;
        int curFilterBeginIndex = 0;
        for (final ResultDtoListBean item : list) {
            // An item joins the section text and bean list if it has content or is a "g" marker.
            // The filtered track below takes the same items minus "s" ones. Empty items that are
            // not "g" are left out here but still pass through the sentence logic.
            if (!TextUtils.isEmpty(item.getContent()) || "g".equals(item.getWp())) {
                contentText.append(item.getContent());
                contentBeans.add(item);
            }
            if (!"s".equals(item.getWp()) && (!TextUtils.isEmpty(item.getContent()) || "g".equals(item.getWp()))) {
                filterContentText.append(item.getContent());
                filterContentBeans.add(item);
            }
            // A "p" item ends the sentence. The end key comes from the item before it, or from the
            // "p" itself when nothing came before. Example: a begin key of 1000 and a previous
            // item with bg 1800 and we 20 put 1000 and 2000 into playPosMap, both mapped to the
            // sentence text plus "-" plus its start offset, and the next sentence begins at 2001.
            if ("p".equals(item.getWp())) {
                sentenceText.append(item.getContent());
                filterSentenceText.append(item.getContent());
                "sentence:--->".concat(String.valueOf(sentenceText));
                final ResultDtoListBean resultDtoListBean = (lastBean != null) ? lastBean : item;
                final ResultDtoListBean resultDtoListBean2 = (lastFilterBean != null) ? lastFilterBean : item;
                final int n5 = resultDtoListBean.getBg() + resultDtoListBean.getWe() * 10;
                final int n6 = resultDtoListBean2.getBg() + resultDtoListBean2.getWe() * 10;
                "curBeginIndex:--->".concat(String.valueOf(curBeginIndex));
                "curFilterBeginIndex:--->".concat(String.valueOf(curFilterBeginIndex));
                final long n7 = beginPos - 0L;
                playPosMap.put(n7, sentenceText.toString() + "-" + curBeginIndex);
                playPosMap.put(n5 + 0L, sentenceText.toString() + "-" + curBeginIndex);
                final long n8 = filterBeginPos - 0L;
                filterPlayPosMap.put(n8, filterSentenceText.toString() + "-" + curFilterBeginIndex);
                filterPlayPosMap.put(n6 + 0L, filterSentenceText.toString() + "-" + curFilterBeginIndex);
                indexPlayPosMap.put(curBeginIndex, (int) n7);
                filterIndexPlayPosMap.put(curFilterBeginIndex, (int) n8);
                // The next sentence starts at the current length of the section text. The "p"
                // content was already appended above, so this offset points just past it.
                curBeginIndex = contentText.length();
                curFilterBeginIndex = filterContentText.length();
                beginPos = resultDtoListBean.getBg() + resultDtoListBean.getWe() * 10L + 1L;
                filterBeginPos = resultDtoListBean2.getBg() + resultDtoListBean2.getWe() * 10L + 1L;
                // Only a section's first sentence carries the sectionSpace prefix, matching the
                // section text, so later sentences start from an empty buffer.
                sentenceText = new StringBuffer();
                filterSentenceText = new StringBuffer();
            } else {
                // Items other than "p", "g" markers included, extend the sentence. An "s" item
                // extends only the full track, so the filtered sentence ends at the last item that
                // is not "s".
                sentenceText.append(item.getContent());
                if (!"s".equals(item.getWp())) {
                    filterSentenceText.append(item.getContent());
                    lastBean = (lastFilterBean = item);
                } else {
                    lastBean = item;
                }
            }
            // A "g" marker closes any pending sentence the same way "p" does. The else branch
            // above has just recorded the marker as the last item, so the end key comes from the
            // marker itself. The section then ends.
            if ("g".equals(item.getWp())) {
                if (!TextUtils.isEmpty(sentenceText)) {
                    final ResultDtoListBean resultDtoListBean3 = (lastBean != null) ? lastBean : item;
                    final ResultDtoListBean resultDtoListBean4 = (lastFilterBean != null) ? lastFilterBean : item;
                    final int n9 = resultDtoListBean3.getBg() + resultDtoListBean3.getWe() * 10;
                    final int n10 = resultDtoListBean4.getBg() + resultDtoListBean4.getWe() * 10;
                    "curBeginIndex:--->".concat(String.valueOf(curBeginIndex));
                    "curFilterBeginIndex:--->".concat(String.valueOf(curFilterBeginIndex));
                    final long n11 = beginPos - 0L;
                    playPosMap.put(n11, sentenceText.toString() + "-" + curBeginIndex);
                    playPosMap.put(n9 + 0L, sentenceText.toString() + "-" + curBeginIndex);
                    final long n12 = filterBeginPos - 0L;
                    filterPlayPosMap.put(n12, filterSentenceText.toString() + "-" + curFilterBeginIndex);
                    filterPlayPosMap.put(n10 + 0L, filterSentenceText.toString() + "-" + curFilterBeginIndex);
                    indexPlayPosMap.put(curBeginIndex, (int) n11);
                    filterIndexPlayPosMap.put(curFilterBeginIndex, (int) n12);
                    curBeginIndex = contentText.length();
                    curFilterBeginIndex = filterContentText.length();
                    beginPos = resultDtoListBean3.getBg() + resultDtoListBean3.getWe() * 10L + 1L;
                    filterBeginPos = resultDtoListBean4.getBg() + resultDtoListBean4.getWe() * 10L + 1L;
                    // The next section's first sentence starts with the sectionSpace prefix again.
                    sentenceText = new StringBuffer(ConvertConfig.sectionSpace);
                    filterSentenceText = new StringBuffer(ConvertConfig.sectionSpace);
                }
                // A section with no beans, no keys or only blank text is dropped and its state
                // reset without emitting anything, so blank stretches between "g" markers produce
                // no SectionBean.
                if (contentBeans.isEmpty() || playPosMap.isEmpty() || contentText.toString().trim().isEmpty()) {
                    contentText = new StringBuilder(ConvertConfig.sectionSpace);
                    filterContentText = new StringBuilder(ConvertConfig.sectionSpace);
                    contentBeans = new ArrayList<ResultDtoListBean>();
                    filterContentBeans = new ArrayList<ResultDtoListBean>();
                    sentenceText = new StringBuffer(ConvertConfig.sectionSpace);
                    filterSentenceText = new StringBuffer(ConvertConfig.sectionSpace);
                    playPosMap = new ConcurrentSkipListMap<Long, String>();
                    filterPlayPosMap = new ConcurrentSkipListMap<Long, String>();
                    indexPlayPosMap = new ConcurrentSkipListMap<Integer, Integer>();
                    filterIndexPlayPosMap = new ConcurrentSkipListMap<Integer, Integer>();
                    curBeginIndex = 0;
                    curFilterBeginIndex = 0;
                } else {
                    // The SectionBean receives the full and filtered text, the start time from
                    // formatSeconds (given 65 for a first key of 65000), the four maps, copies of
                    // the first and last beans with their content emptied, a second list holding
                    // the same beans, and the first and last keys as its start and stop positions.
                    final SectionBean sectionBean = new SectionBean(contentText.toString(), CommonUtils.formatSeconds(playPosMap.firstKey() / 1000L), contentBeans, playPosMap, filterPlayPosMap, indexPlayPosMap, filterIndexPlayPosMap, filterContentText.toString(), filterContentBeans, contentBeans.get(0).copy("").setContentEmpty(), contentBeans.get(contentBeans.size() - 1).copy("").setContentEmpty(), new ArrayList<ResultDtoListBean>(contentBeans), playPosMap.firstKey().intValue(), playPosMap.lastKey().intValue());
                    sections.add(sectionBean);
                    sectionBean.setIndex(sections.indexOf(sectionBean));
                    // Both ends of the section's key range map to its index. The filtered map gets
                    // entries only when the filtered track recorded at least one sentence.
                    sectionPlayPosMap.put(playPosMap.firstKey(), sections.size() - 1);
                    sectionPlayPosMap.put(playPosMap.lastKey(), sections.size() - 1);
                    if (!filterPlayPosMap.isEmpty()) {
                        sectionFilterPlayPosMap.put(filterPlayPosMap.firstKey(), sections.size() - 1);
                        sectionFilterPlayPosMap.put(filterPlayPosMap.lastKey(), sections.size() - 1);
                    }
                    // New objects are created here instead of clearing the old ones, which were
                    // passed to the SectionBean.
                    contentText = new StringBuilder(ConvertConfig.sectionSpace);
                    filterContentText = new StringBuilder(ConvertConfig.sectionSpace);
                    contentBeans = new ArrayList<ResultDtoListBean>();
                    filterContentBeans = new ArrayList<ResultDtoListBean>();
                    sentenceText = new StringBuffer(ConvertConfig.sectionSpace);
                    filterSentenceText = new StringBuffer(ConvertConfig.sectionSpace);
                    playPosMap = new ConcurrentSkipListMap<Long, String>();
                    filterPlayPosMap = new ConcurrentSkipListMap<Long, String>();
                    indexPlayPosMap = new ConcurrentSkipListMap<Integer, Integer>();
                    filterIndexPlayPosMap = new ConcurrentSkipListMap<Integer, Integer>();
                    curBeginIndex = 0;
                    curFilterBeginIndex = 0;
                }
            }
        }
        // A trailing sentence with no closing "p" or "g" is flushed here, ending at the last
        // item's key. beginPos is not advanced because no sentence follows.
        if (lastBean != null && !TextUtils.isEmpty(sentenceText)) {
            new StringBuilder("文末字符----->").append(lastBean.getContent());
            final int n13 = lastBean.getBg() + lastBean.getWe() * 10;
            final long n14 = beginPos - 0L;
            playPosMap.put(n14, sentenceText.toString() + "-" + curBeginIndex);
            playPosMap.put(n13 - 0L, sentenceText.toString() + "-" + curBeginIndex);
            indexPlayPosMap.put(curBeginIndex, (int) n14);
        }
        // The filtered track flushes its own trailing sentence separately, ending at the last item
        // that is not "s".
        if (lastFilterBean != null && !TextUtils.isEmpty(filterSentenceText)) {
            new StringBuilder("文末字符 过滤----->").append(lastFilterBean.getContent());
            final int n15 = lastFilterBean.getBg() + lastFilterBean.getWe() * 10;
            final long n16 = filterBeginPos - 0L;
            filterPlayPosMap.put(n16, filterSentenceText.toString() + "-" + curFilterBeginIndex);
            filterPlayPosMap.put(n15 - 0L, filterSentenceText.toString() + "-" + curFilterBeginIndex);
            filterIndexPlayPosMap.put(curFilterBeginIndex + 0, (int) n16);
        }
        // Whatever remains after the last "g" becomes the final section, under the same emptiness
        // rules as inside the loop.
        if (!contentBeans.isEmpty()) {
            if (!playPosMap.isEmpty() && !contentText.toString().trim().isEmpty()) {
                final SectionBean sectionBean2 = new SectionBean(contentText.toString(), CommonUtils.formatSeconds(playPosMap.firstKey() / 1000L), contentBeans, playPosMap, filterPlayPosMap, indexPlayPosMap, filterIndexPlayPosMap, filterContentText.toString(), filterContentBeans, contentBeans.get(0).copy("").setContentEmpty(), contentBeans.get(contentBeans.size() - 1).copy("").setContentEmpty(), new ArrayList<ResultDtoListBean>(contentBeans), playPosMap.firstKey().intValue(), playPosMap.lastKey().intValue());
                sections.add(sectionBean2);
                sectionBean2.setIndex(sections.indexOf(sectionBean2));
                sectionPlayPosMap.put(playPosMap.firstKey(), sections.size() - 1);
                sectionPlayPosMap.put(playPosMap.lastKey(), sections.size() - 1);
                if (!filterPlayPosMap.isEmpty()) {
                    sectionFilterPlayPosMap.put(filterPlayPosMap.firstKey(), sections.size() - 1);
                    sectionFilterPlayPosMap.put(filterPlayPosMap.lastKey(), sections.size() - 1);
                }
            }
        }
        // The editor list is rebuilt from scratch on every call, starting with a header entry of
        // type 0 and index -1.
        this.editorEntries.clear();
        this.editorEntries.add(new NavItem(0, "校对人", 0, -1));
        // Section i takes its status, read, reject, reject count, staff code and the record flag
        // from var entry i. Var entries beyond the section count are ignored, and sections beyond
        // the var count keep their defaults.
        if (this.resultVoice.getVar() != null && !this.resultVoice.getVar().isEmpty()) {
            if (this.convertRecord.isFlag()) {
                this.resultVoice.getVar().get(0).getStartTime().intValue();
            }
            String handlerName = "";
            for (int i = 0; i < this.resultVoice.getVar().size(); ++i) {
                if (i < sections.size()) {
                    final VoiceSectionVar voiceSectionVar = this.resultVoice.getVar().get(i);
                    sections.get(i).setFlag(this.convertRecord.isFlag());
                    sections.get(i).setStatus(voiceSectionVar.getStatus());
                    sections.get(i).setRead(voiceSectionVar.isRead());
                    sections.get(i).setReject(voiceSectionVar.isReject());
                    sections.get(i).setRejectNum(voiceSectionVar.getRejectNum());
                    sections.get(i).setStaffCode(voiceSectionVar.getStaffCode());
                    // A new editor entry starts at section 0 and at each change of handler name.
                    // Example: handlers A, A, B, A give entries for sections 0, 2 and 3, and only
                    // those sections get setEditUsername.
                    if (i == 0) {
                        handlerName = voiceSectionVar.getHandlerName();
                        sections.get(i).setEditUsername(handlerName);
                        this.editorEntries.add(new NavItem(1, handlerName, CommonUtils.getSectionState(voiceSectionVar), i));
                    } else if (!TextUtils.equals(voiceSectionVar.getHandlerName(), handlerName)) {
                        handlerName = voiceSectionVar.getHandlerName();
                        sections.get(i).setEditUsername(handlerName);
                        this.editorEntries.add(new NavItem(1, handlerName, CommonUtils.getSectionState(voiceSectionVar), i));
                    }
                    // A section with status 0 is editable only when the record flag is set. Any
                    // other status is editable only when the flag is clear and isReject() is 1.
                    // Example: status 2 with flag false and reject 1 is editable, while status 0
                    // with flag false is not.
                    if (voiceSectionVar.getStatus() == 0) {
                        if (this.convertRecord.isFlag()) {
                            sections.get(i).setShowEdit(true);
                        } else {
                            sections.get(i).setShowEdit(false);
                        }
                    } else if (!this.convertRecord.isFlag() && voiceSectionVar.isReject() == 1) {
                        sections.get(i).setShowEdit(true);
                    } else {
                        sections.get(i).setShowEdit(false);
                    }
                    sections.get(i).setCommitTime(voiceSectionVar.getSubmitTime());
                }
            }
            // With the flag set, the play range is taken from the first section's start to the
            // last section's stop.
            if (this.convertRecord.isFlag() && !sections.isEmpty()) {
                this.startPlayPosition = sections.get(0).getSectionStartPlayPosition();
                this.stopPlayPosition = sections.get(sections.size() - 1).getSectionStopPlayPosition();
            }
        } else {
            // Without var entries every section is marked normal, and the editor list keeps only
            // its header.
            final Iterator<SectionBean> iterator2 = sections.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().setNormal(true);
            }
        }
        return new AstResultBean(sections, sectionPlayPosMap, sectionFilterPlayPosMap);
    }

    /**
     * Returns input unchanged so the chain emits to onNext. A missing cache entry is skipped and the
     * rename is still reported as successful.
     */
    private String saveVoiceName(String titleText, String input) {
        final AudioRecordCache audioCache = AsrRecordRepository.findAudioCacheByAppFileId(this.appFileId);
        if (audioCache != null) {
            audioCache.setVoiceName(titleText);
            AsrRecordRepository.saveAudioCacheWithVoice(audioCache);
        }
        return input;
    }

    /**
     * Success path of the server branch of syncResultVoice, reached on the main thread.
     */
    private void onResultVoice(final ResultVoice resultVoice) {
        this.processVoice(resultVoice);
    }

    /**
     * Error path of rejectTask: it toasts the message and hides the loading indicator shown at its
     * start.
     */
    private void showErrorAndHide(final String message) {
        ToastUtil.showToast(message);
        this.view.hideLoading();
    }

    /**
     * Offline source for syncResultVoice. The audio cache for appFileId is used first, and the
     * stored ResultVoice for remoteFileId is the fallback; input is only the Observable.just
     * placeholder. A null result fails the RxJava 2 map with a NullPointerException, so the chain
     * ends in onError.
     */
    private ResultVoice loadLocalVoice(final String input) {
        final AudioRecordCache audioCache = AsrRecordRepository.findAudioCacheByAppFileId(this.appFileId);
        if (audioCache == null) {
            return AsrRecordRepository.findResultVoice(this.remoteFileId);
        }
        return audioCache.createResultVoice();
    }

    /**
     * Used by handleSyncError. It reads only the stored copy for remoteFileId, not the audio
     * cache.
     */
    private ResultVoice loadRemoteVoice(final String input) {
        return AsrRecordRepository.findResultVoice(this.remoteFileId);
    }

    /**
     * Any failure of the server branch, including the exceptions thrown by resolveSyncResult,
     * falls back to the stored ResultVoice. VoiceSyncObserver shows it only if it has list items.
     */
    private void handleSyncError(final Throwable t) {
        Observable.just("").map(input -> this.loadRemoteVoice(input)).compose(SchedulerTransformers.computationToMainTransformer()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VoiceSyncObserver(this));
    }

    /**
     * Decides which transcript to emit after the server responds. Every branch returns a single
     * ResultVoice, except the two that throw and so end the chain in handleSyncError.
     */
    private ObservableSource<ResultVoice> resolveSyncResult(final HttpResultEntity httpResultEntity) throws Exception {
        final AudioRecordCache audioCache = AsrRecordRepository.findAudioCacheByAppFileId(this.convertRecord.getAppFileID());
        ResultVoice resultVoice;
        // An audio cache for the record's appFileID wins outright, and the server response is not
        // looked at.
        if (audioCache != null) {
            resultVoice = audioCache.createResultVoice();
        } else {
            // With no cache, the stored copy for remoteFileId is compared with the response. A
            // failed read counts as no copy.
            ResultVoice resultVoice2 = null;
            try {
                resultVoice2 = AsrRecordRepository.findResultVoice(this.remoteFileId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A non-200 response is fatal when there is no local copy, and also when the record
            // flag is set. Otherwise the local copy is emitted.
            if (!"200".equals(httpResultEntity.getCode())) {
                if (resultVoice2 == null) {
                    throw new Exception("内容同步超时 请检查网络");
                }
                this.localSynced = false;
                if (this.convertRecord.isFlag()) {
                    throw new Exception(httpResultEntity.getMessage());
                }
                return Observable.just(resultVoice2);
            } else {
                resultVoice = (ResultVoice) httpResultEntity.getResult();
                if (resultVoice2 != null) {
                    // A local copy with a later getLongUpdateTime is kept. With the flag clear it
                    // is also stored as resultVoice before upload, because uploadVoiceUpdate takes
                    // its ids from that field. Equal times favour the server copy, which is then
                    // saved locally.
                    if (resultVoice.getLongUpdateTime() < resultVoice2.getLongUpdateTime()) {
                        this.localSynced = false;
                        if (!this.convertRecord.isFlag()) {
                            this.resultVoice = resultVoice2;
                            this.uploadVoiceUpdate(resultVoice2.getList(), null);
                        }
                        return Observable.just(resultVoice2);
                    }
                    AsrRecordRepository.saveResultVoice(resultVoice);
                    this.localSynced = true;
                } else {
                    this.localSynced = true;
                    AsrRecordRepository.saveResultVoice(resultVoice);
                }
            }
        }
        return Observable.just(resultVoice);
    }

    /**
     * Runs on an I/O thread from processVoice, where both parameters are the same object;
     * resultVoice2 only supplies the ids for NewVoiceEvent. The items are sorted by their own
     * ordering, their plain text is collected into contentBuilder, and each item is split into one
     * item per character for buildAstResult.
     */
    private ObservableSource mergeAndBuildSections(final ResultVoice resultVoice, final ResultVoice resultVoice2) {
        if (this.convertRecord.getIsNew()) {
            EventBus.getDefault().post(new NewVoiceEvent(resultVoice2.getAppFileID(), resultVoice2.getId()));
        }
        Collections.sort(resultVoice.getList());
        this.contentBuilder = new StringBuilder();
        final ArrayList<ResultDtoListBean> list = new ArrayList<ResultDtoListBean>();
        for (final ResultDtoListBean item : resultVoice.getList()) {
            final String content = item.getContent();
            // In filter mode "s" items are left out of the plain text, but the split list below
            // keeps them either way.
            if (!"s".equals(item.getWp()) || !this.filterMode) {
                this.contentBuilder.append(item.getContent());
            }
            if (!TextUtils.isEmpty(content)) {
                // A "g" item with text becomes its characters tagged "n" followed by an empty "g"
                // marker, so its text stays in the section that it ends. Example: "ab" with wp "g"
                // gives "a"(n), "b"(n), ""(g). Other items keep their own wp on each character.
                if ("g".equals(item.getWp())) {
                    for (int i = 0; i < content.length(); ++i) {
                        list.add(item.copyForSplit(content.charAt(i) + "").setWp("n"));
                    }
                    list.add(item.copyForSplit("").setWp("g"));
                } else {
                    for (int j = 0; j < content.length(); ++j) {
                        list.add(item.copyForSplit(content.charAt(j) + ""));
                    }
                }
            } else if (!"g".equals(item.getWp())) {
                continue;
            } else {
                list.add(item.copyForSplit(""));
            }
        }
        return Observable.just(this.buildAstResult(list));
    }

    /**
     * Success path of rejectTask: it reports the response, then hides the loading indicator.
     */
    private void callbackSuccess(final SuccessCallback<Object> successCallback, final Object result) {
        successCallback.onSuccess(result);
        this.view.hideLoading();
    }

    // Reads the waveform file at the given path and draws it
    void loadWaveFile(final String path) {
        // WaveformBuildFunction stamps waveformOffset and a max volume of 127 onto the file's
        // analysis before drawWaveform receives it.
        subscribeData(Observable.just("")
                        .map(new WaveformBuildFunction(this, path)),
                new SuccessCallback<VolumeData>() {
                    @Override
                    public final void onSuccess(final VolumeData volumeData) {
                        drawWaveform(volumeData);
                    }
                }, null);
    }

    /**
     * The view is updated only for data with a positive maxVolume.
     */
    private void drawWaveform(final VolumeData volumeData) {
        if (volumeData.maxVolume > 0.0f) {
            this.view.setWaveData(volumeData);
        }
    }

    /**
     * Entry point for showing a transcript, used by the server sync and by both observers.
     * resultVoice is stored first because buildAstResult and onSectionsLoaded read it from the
     * field. The parse subscription is kept in loadSubscription, and on failure the current tip is
     * replaced with a failure tip.
     */
    final void processVoice(final ResultVoice resultVoice) {
        this.resultVoice = resultVoice;
        this.view.showTip("正在解析数据中...");
        this.loadSubscription = Observable.just(resultVoice).flatMap(resultVoice2 -> this.mergeAndBuildSections(resultVoice, resultVoice2)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sections -> this.onSectionsLoaded(sections), e -> {
            this.view.hideTip();
            this.view.showTip("读取详情失败");
        });
    }

    public final void fetchShareList(final ShareWithEmail shareWithEmail, final SuccessCallback<List<SharewithDto>> successCallback, final ErrorCallback errorCallback) {
        this.subscribeHttpData(ApiClient.getService().shareWithEmail(shareWithEmail), successCallback, errorCallback);
    }

    /**
     * fallbackDuration is the duration used when the file's own duration reads as zero or less.
     */
    public final void loadWaveform(final File file, final long fallbackDuration) {
        // WaveformLoadFunction does all its work inside map and returns false, so no callbacks are
        // passed.
        this.subscribeData(Observable.just("").map(new WaveformLoadFunction(this, file, fallbackDuration)), null, null);
    }

    /**
     * Saves the new name to the local audio cache, then on the main thread toasts, hides the tip,
     * posts NameUpdateEvent and VoiceNameEditEvent, and updates the title.
     * ConvertIdResolveFunction calls this when no convert record exists for appFileId.
     */
    public final void renameLocally(final String titleText) {
        Observable.just("").map(input -> this.saveVoiceName(titleText, input)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(new ErrorHandlingObserver() {
            @Override
            public final void handleError(final Throwable t) {
                AudioDetailPresenter.this.view.hideTip();
                ToastUtil.showToast("改名失败");
            }

            @Override
            public final void onNext(final Object value) {
                ToastUtil.showToast("改名成功");
                AudioDetailPresenter.this.view.hideTip();
                final EventBus eventBus = EventBus.getDefault();
                final NameUpdateEvent nameUpdateEvent = new NameUpdateEvent(AudioDetailPresenter.this.appFileId);
                nameUpdateEvent.voiceName = titleText;
                eventBus.post(nameUpdateEvent);
                AudioDetailPresenter.this.view.setTitleText(titleText);
                EventBus.getDefault().post(new VoiceNameEditEvent(null, AudioDetailPresenter.this.appFileId, titleText));
            }
        });
    }

    /**
     * Results pass through ContactFilterFunction, which turns a non-200 code into an error for
     * errorCallback.
     */
    public final void searchContacts(final String key, final SuccessCallback<List<ContactUserEntity>> successCallback, final ErrorCallback errorCallback) {
        this.subscribeHttpData(ApiClient.getService().searchContacts(key, null).map(new ContactFilterFunction(this)), successCallback, errorCallback);
    }

    /**
     * An empty id returns at once with no request and no UI change. ConvertIdResolveFunction
     * yields such an id after it has already renamed locally. On success the title, the
     * NameUpdateEvent and the cached list entries all get the new name.
     */
    public final void renameRemote(final String recordId, final String titleText) {
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        ApiClient.renameImportVoice(recordId, titleText, new ApiCallback<Object>() {
            @Override
            public final void onSubscribed(final Disposable disposable) {
                AudioDetailPresenter.this.addDisposable(disposable);
            }

            @Override
            public final void onSuccess(final Object result) {
                ToastUtil.showToast("改名成功");
                AudioDetailPresenter.this.view.hideTip();
                final EventBus eventBus = EventBus.getDefault();
                final NameUpdateEvent nameUpdateEvent = new NameUpdateEvent(AudioDetailPresenter.this.appFileId);
                nameUpdateEvent.voiceName = titleText;
                eventBus.post(nameUpdateEvent);
                AudioDetailPresenter.this.view.setTitleText(titleText);
                // Every entry of AudioRecordSyncPresenter.cacheList with a matching appFileId gets
                // the new name, not just the first.
                for (final AudioRecordCache audioRecordCache : AudioRecordSyncPresenter.cacheList) {
                    if (TextUtils.equals(audioRecordCache.getAppFileId(), AudioDetailPresenter.this.appFileId)) {
                        audioRecordCache.setVoiceName(titleText);
                    }
                }
            }

            @Override
            public final void onFailure(final String message) {
                ToastUtil.showToast("改名失败 请检查网络");
                AudioDetailPresenter.this.view.hideTip();
            }
        });
    }

    /**
     * rejectType "1" marks every section rejected. "2" sets reject to 2 and status back to 0. Other values
     * change nothing but still save. Changes are cached only on code 200, and the response is
     * passed on unchanged.
     */
    public final void rejectTask(final String reason, final String rejectType, final SuccessCallback<Object> successCallback) {
        this.view.showLoading();
        final DispatchRejectRequest dispatchRejectRequest = new DispatchRejectRequest(this.convertRecord.getId(), reason, rejectType, "1");
        // The local update runs inside map on the response, so the vars are changed and saved
        // before callbackSuccess runs.
        this.subscribeHttpData(ApiClient.getService().rejectDispatch(dispatchRejectRequest).map(new Function() {
            @Override
            public final Object apply(final Object response) {
                final HttpResultEntity httpResultEntity = (HttpResultEntity) response;
                if (TextUtils.equals(httpResultEntity.getCode(), "200")) {
                    for (final VoiceSectionVar voiceSectionVar : AudioDetailPresenter.this.resultVoice.getVar()) {
                        if (rejectType.equals("1")) {
                            voiceSectionVar.setReject(1);
                        } else if (rejectType.equals("2")) {
                            voiceSectionVar.setReject(2);
                            voiceSectionVar.setStatus(0);
                        }
                    }
                    AsrRecordRepository.saveResultVoice(AudioDetailPresenter.this.resultVoice);
                }
                return httpResultEntity;
            }
        }), result -> this.callbackSuccess(successCallback, result), message -> this.showErrorAndHide(message));
    }

    public final void fetchDispatchDetail(final String sourceDataId, final String sourceDataType, final SuccessCallback<DispatchDetailBean> successCallback, final ErrorCallback errorCallback) {
        this.subscribeHttpData(ApiClient.getService().nowTaskDetails(new DispatchTaskRequest(sourceDataId, sourceDataType)), successCallback, errorCallback);
    }

    /**
     * Replaces the plain text with one line per section, using each section's filtered or full
     * text according to filterMode at call time. The next processVoice overwrites it again.
     */
    public final void rebuildContent(final List<SectionBean> list) {
        this.contentBuilder = new StringBuilder();
        for (final SectionBean sectionBean : list) {
            if (!this.filterMode) {
                this.contentBuilder.append(sectionBean.getSectionContent()).append("\n");
            } else {
                this.contentBuilder.append(sectionBean.getSectionFilterContent()).append("\n");
            }
        }
    }

    /**
     * Sends list as the new transcript under resultVoice's appFileID, id and userId as a
     * Gson-built JSON body. Success is not reported; only errors reach errorCallback.
     */
    public final void uploadVoiceUpdate(final List<ResultDtoListBean> list, final ErrorCallback errorCallback) {
        final UpdateAudioVoiceRequest updateAudioVoiceRequest = new UpdateAudioVoiceRequest(this.resultVoice.getAppFileID(), this.resultVoice.getId(), list, this.resultVoice.getUserId());
        final RequestBody create = RequestBody.create(CommonUtils.parseMediaType("application/json"), new Gson().toJson(updateAudioVoiceRequest));
        this.subscribeHttpData(ApiClient.getService().updateConvertVoice(create), null, errorCallback);
    }

    /**
     * Loads the transcript. With a remoteFileId and a network, the response goes through
     * resolveSyncResult to processVoice and any error falls back to handleSyncError. Otherwise
     * loadLocalVoice reads local storage and VoiceDetailObserver handles the result.
     */
    @SuppressLint("CheckResult")
    public final void syncResultVoice() {
        this.view.showTip("转写内容同步中");
        if (!TextUtils.isEmpty(this.remoteFileId) && CommonUtils.isNetworkAvailable(this.view)) {
            ApiClient.getService().getResultMessage(this.remoteFileId, "0").flatMap(httpResultEntity -> this.resolveSyncResult(httpResultEntity)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::addDisposable).subscribe(this::onResultVoice, this::handleSyncError);
        } else {
            Observable.just("").map(input -> this.loadLocalVoice(input)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(new VoiceDetailObserver(this));
        }
    }

    /**
     * Returns "" until mergeAndBuildSections or rebuildContent has built the text.
     */
    public final String getContentText() {
        if (this.contentBuilder != null) {
            return this.contentBuilder.toString();
        }
        return "";
    }

    /**
     * Requests the result message and discards it; the subscription is passed to addDisposable.
     */
    @SuppressLint("CheckResult")
    public final void preloadVoice() {
        ApiClient.getService().getResultMessage(this.remoteFileId, "0").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this::addDisposable).subscribe();
    }

    /**
     * Sets the status of the first editor entry whose type equals n2: 6 when n is 2, otherwise 4.
     * item is reset to null before each hasNext check, so when no entry matches the loop ends with
     * null and nothing changes. With the list built by buildAstResult, an n2 of 0 hits the header
     * and 1 hits the first handler entry.
     */
    public final void updateEditorStatus(final int n, final int n2) {
        final Iterator<NavItem> iterator = this.editorEntries.iterator();
        NavItem item;
        while (true) {
            final boolean hasNext = iterator.hasNext();
            item = null;
            if (!hasNext) {
                break;
            }
            item = iterator.next();
            if (item.getType() == n2) {
                break;
            }
        }
        if (item != null) {
            if (n == 2) {
                item.setStatus(6);
            } else {
                item.setStatus(4);
            }
        }
    }

    /**
     * Errors go straight to a toast.
     */
    public final void fetchContacts(final SuccessCallback<List<ContactUserEntity>> successCallback) {
        this.subscribeHttpData(ApiClient.getService().getContactList(), successCallback, ToastUtil::showToast);
    }

    /**
     * Requests the Word export through queryWithTag for the record's id and path, passing "0" in
     * filter mode and "1" otherwise. On success a non-temporary export is opened with
     * showWordFile; failures hide the tip and toast the message.
     */
    public final void exportWordFile(final ConvertRecordEntity convertRecordEntity, final boolean isTemp) {
        final ApiCallback<Object> apiCallback = new ApiCallback<Object>() {
            @Override
            public final void onSubscribed(final Disposable disposable) {
                AudioDetailPresenter.this.addDisposable(disposable);
            }

            @Override
            public final void onSuccess(final Object result) {
                AudioDetailPresenter.this.view.hideTip();
                if (isTemp) {
                    convertRecordEntity.getWordFilePath();
                    CommonUtils.reserved();
                } else {
                    AudioDetailPresenter.this.view.showWordFile(convertRecordEntity.getWordFilePath());
                }
            }

            @Override
            public final void onFailure(final String message) {
                AudioDetailPresenter.this.view.hideTip();
                ToastUtil.showToast(message);
            }
        };
        ApiClient.queryWithTag(convertRecordEntity.getId(), convertRecordEntity.getWordFilePath(), this.filterMode ? "0" : "1", apiCallback);
    }

    /**
     * Posts the request as a JSON body to saveOwnerDispatch.
     */
    public final void saveEditorUpdate(final EditorUpdateVoiceRequest editorUpdateVoiceRequest, final SuccessCallback<String> successCallback, final ErrorCallback errorCallback) {
        this.subscribeHttpData(ApiClient.getService().saveOwnerDispatch(RequestBody.create(CommonUtils.parseMediaType("application/json"), new Gson().toJson(editorUpdateVoiceRequest))), successCallback, errorCallback);
    }

    /**
     * When saveLocally is true the list is saved locally and success is posted to the UI thread before the
     * upload. A local failure is only logged and the upload still runs. When saveLocally is false the
     * request is submitted directly.
     */
    public final void saveEditedVoice(final EditorUpdateVoiceRequest editorUpdateVoiceRequest, final List<ResultDtoListBean> list, final boolean saveLocally, final SuccessCallback<String> successCallback, final ErrorCallback errorCallback) {
        final String json = new Gson().toJson(editorUpdateVoiceRequest);
        final RequestBody create = RequestBody.create(CommonUtils.parseMediaType("application/json"), json);
        if (saveLocally) {
            "编辑保存:".concat(String.valueOf(json));
            // null is passed as the success callback because success was already reported after
            // the local save. Only upload errors reach errorCallback.
            this.subscribeHttpData(Observable.just("").flatMap(new Function() {
                private ObservableSource<? extends HttpResultEntity<String>> saveAndRequest() {
                    try {
                        AudioDetailPresenter.this.resultVoice.update().setList(list);
                        AsrRecordRepository.saveResultVoice(AudioDetailPresenter.this.resultVoice);
                        // successCallback receives an empty string, and it is called even though
                        // the upload below has not started yet.
                        AudioDetailPresenter.this.view.runOnUiThread(() -> successCallback.onSuccess(""));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return ApiClient.getService().saveEdit(create);
                }

                @Override
                public final Object apply(final Object input) {
                    return this.saveAndRequest();
                }
            }), null, errorCallback);
        } else {
            // Without the local save, success is reported only after submitDispatch answers.
            this.subscribeHttpData(ApiClient.getService().submitDispatch(create), successCallback, errorCallback);
        }
    }

    /**
     * Receives the record id produced by ConvertIdResolveFunction and forwards it with the stored
     * new name to renameRemote. An empty id stops there.
     */
    static final class RenameConsumer implements Consumer {
        final AudioDetailPresenter presenter;
        final String newName;

        public RenameConsumer(final AudioDetailPresenter presenter, final String newName) {
            this.presenter = presenter;
            this.newName = newName;
        }

        @Override
        public final void accept(final Object value) {
            final String recordId = (String) value;
            this.presenter.renameRemote(recordId, this.newName);
        }
    }

    /**
     * Observer for the offline branch of syncResultVoice. A non-null ResultVoice goes to
     * processVoice, while null or an error hides the current tip and shows a failure tip.
     */
    static final class VoiceDetailObserver extends ErrorHandlingObserver {
        final AudioDetailPresenter presenter;

        VoiceDetailObserver(final AudioDetailPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void handleError(final Throwable t) {
            this.presenter.view.hideTip();
            this.presenter.view.showTip("读取详情失败");
        }

        @Override
        public final void onNext(final Object value) {
            final ResultVoice resultVoice = (ResultVoice) value;
            this.presenter.view.hideTip();
            if (resultVoice != null) {
                this.presenter.processVoice(resultVoice);
            } else {
                this.presenter.view.hideTip();
                this.presenter.view.showTip("读取详情失败");
            }
        }
    }
}
