/*
 * Presents a transcription result screen: it holds the transcript as plain and filtered text, the
 * maps that link playback times to sentences, the keyword search state and the waveform data.
 * Helper observers and parsers in this package fill plainText, filteredText and the time maps, and
 * the view then shows the text. search, jumpToMatch and updateHighlight all work on whichever
 * buffer getDisplayText returns, and matchPositions and matchIndex must stay in step between them.
 * Waveform bytes are read from a file on an IO thread and pushed into the view on the main thread.
 */
package ixbevio;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.Layout;

import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.HignLightHtml;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.widget.PcmFileWaveView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public final class AstResultPresenter extends BasePresenter<AstResultActivity> {

    /**
     * Key used by VoiceNameSaver, VoiceResultLoader and the rename observers to find the local
     * audio cache and to tag rename events.
     */
    public String audioRecordKey;

    /**
     * Key of the stored and server-side result, read by LocalResultLoader and ResultLoadObserver.
     */
    public String resultKey;
    /**
     * 音频长度
     */
    long audioDuration;
    /**
     * 最大长度
     */
    long maxDuration = 60 * 1000;
    /**
     * 纯文text
     */
    StringBuffer plainText = new StringBuffer();
    /**
     * 过滤text
     */
    StringBuffer filteredText = new StringBuffer();
    /**
     * 是否过滤
     */
    public boolean filterEnabled = false;

    /**
     * Playback position passed to the latest search or jump; both overwrite it.
     */
    public long seekTime = 0;

    /**
     * Set by SyncObserver: true when the synced result carried its own word list, false when the
     * local cache had to fill it.
     */
    public boolean hasCachedResults = false;

    public long playPosition = 0L;

    /** 上一次高亮的播放索引 */
    public int lastHighlightIndex = -1;

    public int highlightStyle;

    public KeywordHighlighter highlighter = new KeywordHighlighter();

    public String searchText;

    /**
     * Filled by ResultParser: each sentence appears under two keys, its start time and its end
     * time, and both map to the sentence text plus "-" and its start offset in plainText.
     */
    public final ConcurrentSkipListMap<Long, String> timeToSentence = new ConcurrentSkipListMap<>();

    /**
     * Same layout as timeToSentence, but the times, texts and offsets come from the filtered text.
     */
    public final ConcurrentSkipListMap<Long, String> filteredTimeToSentence = new ConcurrentSkipListMap<>();

    /**
     * Start offset of each sentence in plainText mapped to its start time, the reverse lookup of
     * timeToSentence.
     */
    public final ConcurrentSkipListMap<Integer, Integer> indexToTime = new ConcurrentSkipListMap<>();

    public final ConcurrentSkipListMap<Integer, Integer> filteredIndexToTime = new ConcurrentSkipListMap<>();

    /**
     * ResultParser clears this at the start of each parse.
     */
    public List<List<ResultVoice.ResultDtoListBean>> resultGroups;

    public long playbackOffset = 0;

    /**
     * Start offsets of every occurrence of searchText in the display text, in ascending order;
     * each search rebuilds it.
     */
    private List<Integer> matchPositions = new ArrayList<>();

    /**
     * Index into matchPositions of the current match; -1 means no match is selected yet.
     */
    public int matchIndex = -1;

    /**
     * 关键字命中个数
     */
    public int matchCount = 0;

    public boolean searching = false;

    public boolean textLoaded;

    public HignLightHtml highlightHtml;

    public StringBuilder textBuilder = new StringBuilder();

    /**
     * Handle of the parse chain started by the sync and detail observers, so that release can stop
     * it.
     */
    Disposable parseDisposable;



    public AstResultPresenter(AstResultActivity view) {
        super(view);
        AudioRecordSyncPresenter.syncAll();
        resultGroups = new ArrayList<>();
    }

    /**
     * 显示匹配结果的位置
     */
    private void showMatchCount() {
        view.setSearchCount(formatMatchPosition());
    }

    @SuppressLint("DefaultLocale")
    private String formatMatchPosition() {
        // With matchIndex 0 and three matches this gives "1/3".
        return String.format("%d/%d", Math.abs(matchIndex) + 1, matchPositions.size());
    }

    /**
     * Returns the bounds of the line that holds offset. If the text view or its layout is not
     * ready, the rect stays empty, and jumpToMatch then scrolls to (0, 5).
     */
    private Rect getOffsetRect(int offset) {
        Rect rect = new Rect();
        if (view.contentText != null) {
            final Layout layout = view.contentText.getLayout();
            if (layout != null) {
                int matchLine = layout.getLineForOffset(offset);
                layout.getLineBounds(matchLine, rect);
            }
        }
        return rect;
    }

    /**
     * Flattens raw recognition output into one bean per word, in input order. Every word of a
     * sentence gets that sentence's bg and ed times, while wb and we come from its word group.
     */
    public static List<ResultVoice.ResultDtoListBean> toResultDtoList(List<AstResult> astResultList) {
        List<ResultVoice.ResultDtoListBean> resultDtoList = new ArrayList<>();
        int span = 0;
        for (AstResult astResult : astResultList) {
            for (AstResult.CnBean.StBean.RtBean rt : astResult.getCn().getSt().getRt()) {
                // span counts rt entries across all results: two results with two and one rt give
                // spans 1, 2 and 3.
                span++;
                for (AstResult.CnBean.StBean.RtBean.WsBean ws : rt.getWs()) {
                    for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cw : ws.getCw()) {
                        ResultVoice.ResultDtoListBean resultDtoBean = new ResultVoice.ResultDtoListBean();
                        resultDtoBean.setContent(cw.getW());
                        resultDtoBean.setBg(CommonUtils.toInt(astResult.getCn().getSt().getBgTime()));
                        resultDtoBean.setEd(CommonUtils.toInt(astResult.getCn().getSt().getEdTime()));
                        resultDtoBean.setSpan(span);//当前段落
                        resultDtoBean.setWp(cw.getWp());//标签
                        resultDtoBean.setWb(ws.getWb());
                        resultDtoBean.setWe(ws.getWe());
                        resultDtoList.add(resultDtoBean);
                    }
                }
            }
        }
        return resultDtoList;
    }

    /**
     * Reads the wave file into rows of bytes off the main thread, then hands them to the view on
     * the main thread.
     */
    private void loadWaveform(final String waveFile) {
        DisposableObserver<byte[][]> dataBuf = new DisposableObserver<byte[][]>() {
            @Override
            public final void onNext(byte[][] buffer) {
                if (buffer != null && buffer.length > 0) {
                    int sum = 0;
                    for (int i = 0; i < buffer.length; i++) {
                        sum += buffer[i].length;
                    }
                    // Sets the range to the total byte count and to the first row's length: a
                    // 2500-byte file gives rows of 1024, 1024 and 452, so the call is (2500,
                    // 1024).
                    view.setWaveRange(sum, buffer[0].length);

                    for (int i = 0; i < buffer.length; i++) {
                        PcmFileWaveView waveView = view.waveView;
                        byte[][] waveData = waveView.waveData;
                        // Row i goes into row i of the view's existing waveData array, and the
                        // view refreshes after each row; nothing is copied if that array is null.
                        if (waveData != null) {
                            waveData[i] = buffer[i];
                            waveView.refresh();
                        }
                    }
                }
            }

            @Override
            public final void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public final void onComplete() {
            }
        };
        Observable.just(new File(waveFile)).map(new Function<File, byte[][]>() {
            @Override
            public final byte[][] apply(File file) {
                BufferedInputStream bufferedInputStream = null;
                byte[][] buf = null;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                    byte[] buffer = new byte[1024];
                    List<byte[]> list = new ArrayList<>();
                    int read;
                    // Reads in 1024-byte chunks, and copyOfRange trims the last chunk to the bytes
                    // actually read.
                    while (-1 != (read = bufferedInputStream.read(buffer, 0, buffer.length))) {
                        byte[] data = Arrays.copyOfRange(buffer, 0, read);
                        list.add(data);
                    }

                    buf = new byte[list.size()][];
                    for (int i = 0; i < list.size(); i++) {
                        byte[] temp = list.get(i);
                        buf[i] = temp;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // If reading failed, buf is still null; RxJava turns a null from map into an
                // error, so onError runs instead of onNext.
                return buf;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(dataBuf);
        // Registers the observer with the base presenter's disposables.
        addDisposable(dataBuf);
    }

    /**
     * Steps forward or back through the matches with wrap-around and returns the text offset of
     * the new match. With three matches, moving next from 2 gives 3 % 3 = 0; moving back from 0
     * first sets 3, then decrements to 2.
     */
    private int moveMatchIndex(boolean moveToNext) {
        if (moveToNext) {
            matchIndex++;
            matchIndex %= matchPositions.size();
        } else {
            if (matchIndex == 0) {
                matchIndex = matchPositions.size();
            }
            matchIndex--;
        }
        showMatchCount();

        return matchPositions.get(Math.abs(matchIndex));
    }

    /**
     * 清除搜索
     */
    public final void clearSearch() {
        // Drops all search state, then repaints so the old match highlights disappear.
        searching = false;
        searching = false;
        matchIndex = -1;
        searchText = null;
        highlighter.reset();
        updateHighlight(true);

    }

    /**
     * 刷新高亮数据
     */
    public final void refreshHighlight() {
        highlighter.reset();
        updateHighlight(true);

    }

    /**
     * 释放资源
     */
    public final void release() {
        // clearSearch has to run before highlighter is set to null, because it calls
        // highlighter.reset and updateHighlight.
        clearSearch();
        highlighter = null;
        if (parseDisposable != null) {
            parseDisposable.dispose();
            parseDisposable = null;
        }
    }

    public final String getDisplayText() {
        // Depends on the presenter's own filterEnabled flag, so search offsets only match the text
        // on screen while this flag agrees with the view.
        return (filterEnabled ? filteredText : plainText).toString();
    }

    /**
     * Looks first for a saved wave file, then for a temp wave file; if neither exists, it only
     * sets the wave range from the duration.
     */
    public final void initWaveform(File audioRecordFile, long audioDuration) {
        if (audioRecordFile.exists()) {
            // The path is the wave directory, then the file key as a folder, then the key plus
            // ".wave".
            final File targetWaveFile = new File(AudioPaths.getWaveDir() + File.separator + FileUtils.getFileKey(audioRecordFile.getAbsolutePath()) + File.separator + FileUtils.getFileKey(audioRecordFile.getAbsolutePath()) + ".wave");
            if (targetWaveFile.exists()) {
                loadWaveform(targetWaveFile.getAbsolutePath());
            } else {
                final File tempWaveFile = new File(AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + audioRecordFile.getName() + ".wave");
                if (tempWaveFile.exists()) {
                    loadWaveform(AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + audioRecordFile.getName() + ".wave");
                } else {
                    // Prefers the measured duration and falls back to the passed-in value when the
                    // measured one is 0 or less.
                    this.audioDuration = FileUtils.getAudioDuration(audioRecordFile.getAbsolutePath());
                    if (this.audioDuration > 0) {
                        audioDuration = this.audioDuration;
                    }
                    this.audioDuration = audioDuration;
                    // Both values are in 25 ms units: 30000 ms gives 1200, against 2400 for the
                    // 60-second maximum.
                    view.setWaveRange((int) (audioDuration / 25), (int) (maxDuration / 25));
                }
            }
        } else {
            // If the audio file is missing, only the caller's duration is used.
            this.audioDuration = audioDuration;
            view.setWaveRange((int) (audioDuration / 25), (int) (maxDuration / 25));
        }
    }

    /**
     * 搜索关键字
     * @param searchText 关键字
     * @param position 当前的位置
     */
    public final void search(String searchText, long position) {
        // Collects every match of searchText in the current display text, then jumps to the first
        // one.
        this.searchText = searchText;
        searching = true;
        highlighter.state = 0;
        final String displayText = getDisplayText();
        matchPositions.clear();
        // An empty keyword gives no matches. Each next search starts one character after the last
        // hit, so matches can overlap: "aa" in "aaa" is found at 0 and 1.
        int matchIndex = this.searchText.isEmpty() ? -1 : displayText.indexOf(this.searchText);
        while (matchIndex != -1) {
            matchPositions.add(matchIndex);
            matchIndex = displayText.indexOf(this.searchText, matchIndex + 1);
        }
        // Resetting to -1 makes the following forward jump land on match 0.
        this.matchIndex = -1;
        matchCount = matchPositions.size();
        seekTime = position;
        jumpToMatch(true, position);
    }

    /**
     * 更新高亮效果
     */
    public final void updateHighlight(boolean clicked) {
        // Does nothing once the view is gone. Otherwise the highlighter repaints from the display
        // text, the keyword, the match offsets and the current match index.
        if (view != null) {
            highlighter.updateHighlight(clicked, view.contentText, textBuilder, getDisplayText(), highlightStyle, searchText, matchPositions, matchIndex);
        }

    }

    /**
     * 跳转到指定位置的关键字
     * @param next 是否跳到下一个位置
     * @param position 当前的位置
     */
    public final void jumpToMatch(boolean next, final long position) {
        this.seekTime = position;
        // With no matches it only repaints, which clears any old highlights.
        if (matchPositions.isEmpty()) {
            updateHighlight(true);
            return;
        }
        int textIndex = moveMatchIndex(next);
        Rect rect = getOffsetRect(textIndex);
        // Scrolls so the top of the match line shows 5 px below the top of the scroll view.
        view.contentScroll.scrollTo(rect.centerX(), rect.top + 5);
        updateHighlight(true);

    }

}
