/*
 * Shows a transcription record's text beside its audio and keeps them in step: it plays the voice
 * file with a MediaPlayer, highlights and centres the sentence at the play position, and seeks
 * when the user taps the text, drags the waveform or steps 15 seconds. It also handles keyword
 * search, the word filter, rename, playback speed and export. AstResultPresenter holds the text,
 * the time/offset maps and the search state, while this activity owns the player and the views.
 * Most moves go through updateProgress, which finds the character offset for a time and then
 * highlights and scrolls through syncScrollToProgress. Pausing stops the player and prepares it
 * again without autoplay, so pausedPosition is the resume point and mediaPrepared tells playAudio
 * whether it can start at once.
 */
package com.evledex.asrsdk.ui;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ixbevio.AlertDialog2;
import ixbevio.ApiClient;
import ixbevio.AstResultPresenter;
import ixbevio.BaseActivity2;
import ixbevio.BasePresenter;
import ixbevio.BaseTitleActivity;
import ixbevio.CircularSelectDialog;
import ixbevio.CommonUtils;
import ixbevio.ConfigStore;
import ixbevio.DetailLoadObserver;
import ixbevio.EditTextUtils;
import ixbevio.FileUtils;
import ixbevio.InputDialog;
import ixbevio.KeywordHighlighter;
import ixbevio.LocalResultLoader;
import ixbevio.PermissionDialog;
import ixbevio.PermissionHelper;
import ixbevio.RenameObserver;
import ixbevio.RenameResultObserver;
import ixbevio.ResultLoadObserver;
import ixbevio.SchedulerTransformers;
import ixbevio.ShareFileDialog;
import ixbevio.SpeedSelectDialog;
import ixbevio.SyncObserver;
import ixbevio.ToastUtil;
import ixbevio.VoiceNameSaver;
import ixbevio.VoiceResultLoader;
import ixbevio.WordExportObserver;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.HignLightHtml;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;
import com.evledex.asrsdk.DrawableResources;
import com.evledex.asrsdk.StringResources;
import com.evledex.asrsdk.widget.AbdeckschieberScrollView;
import com.evledex.asrsdk.widget.AudioProgressView;
import com.evledex.asrsdk.widget.PcmFileWaveView;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 文件转写界面，播放文件，查询关键字并高亮显示
 */
public class AstResultActivity extends BaseTitleActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public TextView contentText;
    TextView timeText;
    TextView tipText;
    ImageView playButton;
    public AbdeckschieberScrollView contentScroll;
    /**
     * Read from the intent extra "activity_data" in parseIntent; supplies the voice file path, id,
     * app file id, name and stored duration that almost every method uses.
     */
    ConvertRecordEntity convertRecord;
    public PcmFileWaveView waveView;
    public AudioProgressView progressView;
    /**
     * 是否开启过滤
     */
    public boolean filterEnabled;
    CheckBox filterSwitch;
    View cancelView;
    EditText searchInput;
    View renameButton;
    ImageView searchButton;
    ImageView speedButton;
    /**
     * Created in initPage and released and set to null in onDestroy; the runnables and listeners
     * call it without a null check, so they must not run outside that span.
     */
    MediaPlayer mediaPlayer;
    /**
     * 当前加载的音频文件路径
     */
    String playingPath;

    ImageView nextButton;
    ImageView prevButton;
    TextView speedText;
    /**
     * Speed applied on each start on API 23 and up; set from the speed dialog, 1.0 until then.
     */
    float playbackSpeed = 1.0f;

    /**
     * 为true时不自动将内容滚动到播放位置
     */
    boolean searching = false;
    /**
     * 当前触摸是否为点击
     */
    boolean tapPending = false;

    /**
     * 搜索控制组件集合
     */
    View searchIndexLayout;
    TextView searchResultText;
    ImageView searchPrevButton;
    ImageView searchNextButton;
    TextView searchCountText;
    View filterSwitchLayout;

    /**
     * Fetched from the player the first time it is needed and reused after that; only its speed is
     * changed before each start.
     */
    PlaybackParams playbackParams;

    /**
     * Prefix of the per-record ConfigStore key that remembers the filter switch; the record id is
     * appended to it.
     */
    public static String filterKeyPrefix = "word_filter_";

    /**
     * Waveform polling interval at normal speed; progressIntervalMs is this divided by the speed,
     * e.g. 50 / 2.0 = 25 ms at x2.0 and 50 / 0.5 = 100 ms at x0.5, so the wave moves smoothly at
     * any speed.
     */
    private final int baseIntervalMs = 50;
    private int progressIntervalMs = 50;

    Handler handler = new Handler();
    float touchDownX;
    float touchDownY;
    /**
     * Last position given to updateProgress (-1 at startup); keyword search and match navigation
     * start from it.
     */
    long lastPosition;
    /**
     * 暂停时的播放位置
     */
    int pausedPosition;
    /**
     * Set to true only when a prepare started with autoPlay false completes, and cleared by every
     * preparePlayer call. The first prepare in initPage does not set it, so the first press of
     * play prepares again with autoplay.
     */
    boolean mediaPrepared = false;
    /**
     * 关键字搜索的输入View
     */
    View inputRootView;
    /**
     * 上次拖动进度条跳转的时间，用于限制跳转频率
     */
    long lastSeekTime;
    /**
     * Refreshes the clock, the play icon and the text highlight every 500 ms. It stops
     * rescheduling itself once the player is not playing, so each start must post it again.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress(mediaPlayer.getCurrentPosition());

            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Moves the waveform to the played fraction every progressIntervalMs, e.g. 30000 of 120000 ms
     * gives 0.25; like progressRunnable it stops by itself when playback stops.
     */
    Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            setProgressFraction((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());

            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, progressIntervalMs);
            }
        }
    };
    /**
     * 缓存上次点击的字符位置及对应的播放位置
     */
    int cachedTouchOffset = -1;
    /**
     * Time that goes with cachedTouchOffset; the offset starts at -1, so the first tap always does
     * a lookup.
     */
    int cachedTouchPosition = -1;
    /**
     * 恢复内容随播放位置滚动的状态
     */
    Runnable restoreScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // While a keyword search is active the flag is left as it is. Otherwise auto-scroll
            // resumes unless contentScroll.scrolledUp is still set.
            if (!((AstResultPresenter) presenter).searching) {
                searching = contentScroll.scrolledUp;
            }
        }
    };

    /**
     * 上次提示"请稍后"的时间
     */
    private long lastToastTime = 0;

    /**
     * Moves every progress display to currentPosition in ms: the play icon, the "elapsed / total"
     * clock and the presenter's play position. It then looks up the sentence entry for that time
     * and highlights and scrolls to it. initPage and PlayerPreparedListener call it with -1 before
     * any playback.
     */
    final void updateProgress(long currentPosition) {
        playButton.setImageResource(mediaPlayer.isPlaying() ? DrawableResources.ic_record_pause : DrawableResources.ic_record_play);
        // Both values are whole seconds, e.g. 75400 ms against a 120000 ms duration shows
        // formatSeconds(75) / formatSeconds(120).
        timeText.setText(CommonUtils.formatSeconds(currentPosition / 1000) + " / " + CommonUtils.formatSeconds(getDurationMs() / 1000));
        lastPosition = currentPosition;
        AstResultPresenter resultPresenter = (AstResultPresenter) presenter;
        resultPresenter.playPosition = currentPosition;
        // textBuilder is rebuilt on each call and ends up holding only the part before the dash,
        // or stays empty when no entry is found.
        resultPresenter.textBuilder = new StringBuilder();
        // 结果格式为 "进度-字符位置"
        String progress = KeywordHighlighter.Companion.getNextCachedValue(resultPresenter.filterEnabled ? resultPresenter.filteredTimeToSentence : resultPresenter.timeToSentence, currentPosition);
        // The filtered map is used when the filter is on, because leaving out "s" words changes
        // the character offsets. With no entry, curPlayIndex keeps its old value and the scroll
        // below uses it.
        if (progress != null) {
            // The previous highlight start is saved before curPlayIndex is overwritten.
            resultPresenter.lastHighlightIndex = resultPresenter.highlighter.curPlayIndex;
            // e.g. "12000-345" puts "12000" in textBuilder, and 345 becomes both highlightStyle
            // and curPlayIndex.
            String[] parts = progress.split("-");
            resultPresenter.textBuilder.append(parts[0]);
            int index = resultPresenter.highlightStyle = Integer.parseInt(parts[1]);
            resultPresenter.highlighter.curPlayIndex = index;
            new StringBuilder("curProgressive:").append(resultPresenter.textBuilder);
        }
        // Reads curPlayIndex back from the highlighter, so the new offset is used when one was
        // found and the old one otherwise.
        syncScrollToProgress(((AstResultPresenter) presenter).highlighter.curPlayIndex);
    }


    /**
     * 显示导出菜单
     */
    private void showExportMenu(ConvertRecordEntity convertRecord) {
        // Export needs displayed text; an empty text only shows a toast.
        if (TextUtils.isEmpty(((AstResultPresenter) presenter).getDisplayText())) {
            ToastUtil.showToast("文本为空，不可导出");
            return;
        }
        List<IconItem> items = new ArrayList<>();
        // Word export is listed only when hasCachedResults is set; TXT export and copy are always
        // listed.
        if (((AstResultPresenter) presenter).hasCachedResults) {
            items.add(new IconItem(266, "Word导出"));
        }
        items.add(new IconItem(265, "TXT导出"));
        items.add(new IconItem(264, "复制文本"));
        // Each item id selects one branch in the listener: 264 copies, 265 writes TXT, 266
        // requests Word.
        CircularSelectDialog selectDialog = new CircularSelectDialog(context, items);
        selectDialog.selectListener = new CircularSelectDialog.SelectionFilter() {
            @Override
            public boolean shouldDismiss(IconItem item) {
                AstResultPresenter resultPresenter = (AstResultPresenter) presenter;
                if (item.getId() == 264) {
                    CommonUtils.copyToClipboard(context, resultPresenter.getDisplayText());
                    ToastUtil.showToast("内容已复制到剪切板");
                } else if (item.getId() == 265) {
                    // The TXT file is named after the sanitized voice name; showShareDialog shows
                    // a toast instead of the share dialog if no file came back.
                    String filePath = FileUtils.writeTextFile(CommonUtils.sanitizeFileName(convertRecord.getVoiceName()), resultPresenter.getDisplayText());
                    showShareDialog("以 TXT 形式导出", filePath);
                } else if (item.getId() == 266) {
                    showLoadingMessage("正在生成word文件");
                    // Sends "0" when the filter is on and "1" when it is off; the reply goes to
                    // WordExportObserver with the record.
                    ApiClient.fetchByTag(convertRecord.getId(), convertRecord.getWordFilePath(), resultPresenter.filterEnabled ? "0" : "1", new WordExportObserver(resultPresenter, convertRecord));
                }
                // 上报操作类型
                ApiClient.reportHandleStatus(convertRecord.getId(), "6");
                return true;
            }
        };
        selectDialog.show();
    }

    /**
     * Uses the player's duration only when the voice file exists and the player reports a positive
     * value, e.g. a missing file or a non-positive value falls back to the record's
     * getVoiceTime().
     */
    final int getDurationMs() {
        int duration = convertRecord.voiceExists() ? mediaPlayer.getDuration() : 0;
        return duration > 0 ? duration : (int) convertRecord.getVoiceTime();
    }

    private void exportRecord() {
        showExportMenu(convertRecord);
    }

    /**
     * 更新高亮并滚动到播放位置
     *
     * @param index
     */
    private void syncScrollToProgress(int index) {
        // The highlight is redrawn while the page follows playback, and also during a keyword
        // search even if the user scrolled away. It is skipped only when the user has scrolled and
        // no search is active. scrollContentTo makes its own checks.
        if (!searching || ((AstResultPresenter) presenter).searching) {
            ((AstResultPresenter) presenter).updateHighlight(true);
        }
        scrollContentTo(index);

    }

    /**
     * 前进或后退15秒
     *
     * @param forward
     */
    private void seekByStep(boolean forward) {
        // Stepping waits until the presenter reports textLoaded and shows a wait toast before
        // that.
        if (!((AstResultPresenter) presenter).textLoaded) {
            ToastUtil.showToast("请稍后...");
            return;
        }
        if (forward && pausedPosition == mediaPlayer.getDuration()) {
            //已到末尾，跳过操作
            return;
        }
        // While paused, pausedPosition is the resume point, not the player's live position.
        int currentPosition = mediaPlayer.isPlaying() ? mediaPlayer.getCurrentPosition() : pausedPosition;
        // Clamped to [0, duration]: at 110000 of 120000 ms a forward step gives 120000, at 8000 ms
        // a back step gives 0, and otherwise the step is ±15000.
        int seekPosition = forward ? currentPosition + 15000 >= mediaPlayer.getDuration() ? mediaPlayer.getDuration() : currentPosition + 15000
                : currentPosition - 15000 < 0 ? 0 : currentPosition - 15000;
        mediaPlayer.seekTo(seekPosition);
        setProgressFraction((float) seekPosition / mediaPlayer.getDuration());
        updateProgress(seekPosition);
        // When paused, a step also starts playback from the new point through playAudio, which
        // reads pausedPosition.
        if (!mediaPlayer.isPlaying()) {
            pausedPosition = seekPosition;
            playAudio(convertRecord.getVoiceFilePath());
        }
    }

    /**
     * 将播放位置所在行滚动到页面中央
     *
     * @param curPlayIndex 高亮开始的position
     */
    private void scrollContentTo(int curPlayIndex) {
        // No scroll while the user has scrolled away, while a search is active, or for an offset
        // of 0 or less.
        if (searching ||
                (curPlayIndex == 0 && mediaPlayer.getCurrentPosition() > 5000) ||
                ((AstResultPresenter) presenter).searching ||
                curPlayIndex <= 0) {
            return;
        }
        //将该行滚动至页面中央
        int tipOffset = contentScroll.getHeight() / 2;
        int scrollY = CommonUtils.computeLineTop(contentText, curPlayIndex) - tipOffset;
        contentScroll.smoothScrollTo(0, scrollY);
    }

    /**
     * 加载语音文件，autoPlay为true时加载完成后开始播放
     */
    private void preparePlayer(String voiceFilePath, boolean autoPlay) throws IOException {
        // reset returns the player to idle so a new data source can be set from any state;
        // mediaPrepared stays false until the listener below runs.
        mediaPlayer.reset();
        mediaPrepared = false;
        mediaPlayer.setDataSource(voiceFilePath);
        playingPath = voiceFilePath;
        mediaPlayer.prepareAsync();
        mediaPlayer.setLooping(false);
        // With autoPlay it restarts both polling runnables, seeks to pausedPosition and plays at
        // playbackSpeed. Without it, it only marks the player ready so playAudio can start it
        // later.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (autoPlay) {
                handler.removeCallbacks(progressRunnable);
                handler.removeCallbacks(waveRunnable);
                handler.post(progressRunnable);
                handler.post(waveRunnable);
                mediaPlayer.seekTo(pausedPosition);
                // On API 23 and up, setPlaybackParams with a nonzero speed starts playback itself,
                // so start() is called only on older versions, which always play at normal speed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playbackParams == null) {
                        playbackParams = mediaPlayer.getPlaybackParams();
                    }
                    playbackParams.setSpeed(playbackSpeed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                } else {
                    mediaPlayer.start();
                }
            } else {
                mediaPrepared = true;
            }
        });
    }

    /**
     * Turns a 0..1 fraction into a horizontal scroll, e.g. 0.25 on a 2000 px wave scrolls to 500.
     * It does nothing while the user drags, so polling does not fight the drag.
     */
    public final void setProgressFraction(float fraction) {
        double cx = waveView.getWidth() * fraction;
        if (!progressView.userScrolling) {
            progressView.scrollTo((int) cx, 0);
        }
    }

    public final void setWaveRange(int startProgress, int mVoiceTime) {
        waveView.setRange(startProgress, mVoiceTime);
    }


    @Override
    public final BasePresenter createPresenter() {
        return new AstResultPresenter(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_result;
    }

    @Override
    public final void parseIntent() {
        // Requires extras that hold a ConvertRecordEntity; the rest of the activity uses
        // convertRecord without a null check.
        convertRecord = (ConvertRecordEntity) getIntent().getExtras().getSerializable("activity_data");
    }

    @Override
    public void setOnClick(View rootView) {
        super.setOnClick(rootView);
        // The play button gets its listener here; initPage points the other buttons at this
        // activity's onClick.
        findViewById(R.id.bt_play).setOnClickListener(v -> viewOnClick(v));
    }

    @Override
    public void viewOnClick(View v) {
        onClick(v);
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        tipText = findViewById(R.id.tvTip);
        progressView = findViewById(R.id.layout_pcm_wave);
        contentText = findViewById(R.id.tv_content);
        timeText = findViewById(R.id.tv_time);
        playButton = findViewById(R.id.bt_play);
        contentScroll = findViewById(R.id.layout_content);
        waveView = findViewById(R.id.pcm_wave_view);
        filterSwitch = findViewById(R.id.switch_filter);
        speedButton = findViewById(R.id.bt_ast_speed);
        speedText = findViewById(R.id.tv_ast_speed);
        nextButton = findViewById(R.id.bt_player_next);
        prevButton = findViewById(R.id.bt_player_prev);
        //以下查询组件搜索模式为可见
        searchCountText = findViewById(R.id.tv_search_num);
        searchIndexLayout = findViewById(R.id.searchIndexView);
        searchResultText = findViewById(R.id.tv_search_result);
        searchPrevButton = findViewById(R.id.iv_search_prev);
        searchNextButton = findViewById(R.id.iv_search_next);
        filterSwitchLayout = findViewById(R.id.layout_switch_filter);
    }

    public final void setSearchCount(String count) {
        searchCountText.setText(count);
    }

    @Override
    public final void initPage() {
        //替换为带搜索框的标题栏
        contentRoot.removeView(titleLayout);
        // The old title's layout params are reused so the inflated search title bar takes its
        // place at index 0.
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_title2, null, false);
        contentRoot.addView(titleLayout, 0, layoutParams);
        //通用标题组件
        titleView = titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        renameButton = titleLayout.findViewById(R.id.bt_rename);
        searchInput = titleLayout.findViewById(R.id.et_ast_input);
        inputRootView = titleLayout.findViewById(R.id.root_ast_input);
        cancelView = titleLayout.findViewById(R.id.tv_cancel);
        searchInput.setHint(StringResources.meeting_record);
        rightMoreView = titleLayout.findViewById(R.id.ivRightMore);
        searchButton = titleLayout.findViewById(R.id.ivSearch);
        searchButton.setVisibility(View.VISIBLE);
        renameButton.setOnClickListener(this);
        renameButton.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        //右上角按钮用于导出
        rightMoreView.setImageResource(DrawableResources.ic_share_blue);
        rightMoreView.setVisibility(View.VISIBLE);
        rightMoreView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        titleLayout.findViewById(R.id.iv_ast_clear).setOnClickListener(this);
        cancelView.setOnClickListener(this);
        ImageView clearButton = titleLayout.findViewById(R.id.iv_ast_clear);
        clearButton.setOnClickListener(this);
        // Shows the clear icon only while the search box has text.
        EditTextUtils.INSTANCE.setOnTextChanged(searchInput, new SearchTextVisibilityListener(this, clearButton));
        //点击文字定位到对应的播放位置
        contentText.setOnTouchListener(new TextSelectTouchListener(this));
        //内容页滑动时不再将内容滚至播放位置，手指离开5秒后恢复
        contentScroll.setOnTouchListener(new ScrollTouchListener(this));
        searchButton.setVisibility(View.VISIBLE);
        //搜索内容
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
        //上一个
        searchPrevButton.setOnClickListener(new PrevClickListener(this));
        searchNextButton.setOnClickListener(new NextClickListener(this));

        // The presenter loads by the record id and the app file id, and builds the waveform from
        // the voice file and stored duration.
        setTitle(convertRecord.getVoiceName());
        ((AstResultPresenter) presenter).resultKey = convertRecord.getId();
        ((AstResultPresenter) presenter).audioRecordKey = convertRecord.getAppFileID();
        // The player is created here, so nothing that uses it may run before initPage.
        mediaPlayer = new MediaPlayer();
        ((AstResultPresenter) presenter).initWaveform(new File(convertRecord.getVoiceFilePath()), convertRecord.getVoiceTime());

        // Waits for a layout with a non-zero width, then removes itself so it runs once. Margins
        // of half the width put the wave start under the centre at scroll 0, matching the scroll
        // math in setProgressFraction.
        progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (progressView.getWidth() != 0) {
                    progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //波形绘制组件左右间距为progressView宽度的一半
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) waveView.getLayoutParams();
                    if (marginLayoutParams == null) {
                        marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    marginLayoutParams.rightMargin = marginLayoutParams.leftMargin = progressView.getWidth() / 2;
                    waveView.setLayoutParams(marginLayoutParams);
                }
            }
        });
        // Until the text has loaded, touches are consumed. Otherwise a touch on the waveform
        // during playback pauses it: the position is saved, the player is stopped and prepared
        // again without autoplay, so WaveScrollListener can then seek while paused.
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!((AstResultPresenter) presenter).textLoaded) {
                    // The wait toast is shown at most once every 2000 ms, however many touch
                    // events arrive.
                    if (System.currentTimeMillis() - lastToastTime > 2000) {
                        ToastUtil.showToast("请稍后...");
                        lastToastTime = System.currentTimeMillis();
                    }
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        handler.removeCallbacks(progressRunnable);
                        handler.removeCallbacks(waveRunnable);
                        if (mediaPlayer.isPlaying()) {
                            try {
                                pausedPosition = mediaPlayer.getCurrentPosition();
                                mediaPlayer.stop();
                                updateProgress(pausedPosition);
                                handler.removeCallbacks(progressRunnable);
                                handler.removeCallbacks(waveRunnable);
                                preparePlayer(convertRecord.getVoiceFilePath(), false);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false lets the view go on handling the touch and drag.
                return false;
            }
        });
        // A toggle forces the highlighter to rebuild and drops the cached HTML only on a real
        // change. It then redraws with the current search state, rescrolls, and stores the choice
        // under the record's key.
        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AstResultPresenter resultPresenter = (AstResultPresenter) presenter;
                resultPresenter.highlighter.needsRebuild = true;
                if (resultPresenter.filterEnabled != isChecked) {
                    // 过滤器状态变化，需要重建高亮缓存
                    resultPresenter.highlightHtml = null;
                }
                resultPresenter.filterEnabled = isChecked;
                resultPresenter.updateHighlight(resultPresenter.searching);
                scrollContentTo(((AstResultPresenter) presenter).highlighter.curPlayIndex);
                // e.g. a record id of 42 gives the key "word_filter_42".
                String key = String.format("%s%s", filterKeyPrefix, convertRecord.getId());
                ConfigStore.put(key, isChecked);
            }
        });
        //恢复上次的过滤开关状态
        filterEnabled = (Boolean) ConfigStore.get(String.format("%s%s", filterKeyPrefix, convertRecord.getId()), false);
        // setChecked calls the listener above only when the state changes, so a stored true
        // reaches the presenter this way and a stored false does not call the listener.
        filterSwitch.setChecked(filterEnabled);

        speedButton.setOnClickListener(this);

        // First prepare, without autoplay; PlayerPreparedListener only refreshes the display and
        // records the path, and leaves mediaPrepared false.
        if (convertRecord.voiceExists()) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(convertRecord.getVoiceFilePath());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Draws the idle clock and icon before any playback.
        updateProgress(-1);

        //开始载入结果
        AstResultPresenter resultPresenter = (AstResultPresenter) presenter;
        // Without a record id the result is loaded by VoiceResultLoader into DetailLoadObserver.
        // With an id it is read by LocalResultLoader and passed to ResultLoadObserver together
        // with a SyncObserver.
        if (TextUtils.isEmpty(resultPresenter.resultKey)) {
            Observable.just("").map(new VoiceResultLoader(resultPresenter)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(new DetailLoadObserver(resultPresenter));
        } else {
            SyncObserver syncObserver = new SyncObserver(resultPresenter);
            Observable.just("").map(new LocalResultLoader(resultPresenter)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(new ResultLoadObserver(resultPresenter, syncObserver));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_play) {
            //读取语音文件并恢复播放
            if (!((AstResultPresenter) presenter).textLoaded) {
                ToastUtil.showToast("请稍后...");
                return;
            }
            // The completion listener sets pausedPosition to the duration, so pressing play after
            // the end rewinds to 0 and starts 50 ms later.
            if (pausedPosition == mediaPlayer.getDuration()) {
                pausedPosition = 0;
                mediaPlayer.seekTo(0);
                updateProgress(pausedPosition);
                searchInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playAudio(convertRecord.getVoiceFilePath());
                    }
                }, 50);
            } else {
                playAudio(convertRecord.getVoiceFilePath());
            }
        } else if (id == R.id.ivRightMore) {
            // If storage permission is already held, export starts at once. Otherwise an
            // explanation dialog comes first, and onPermissionsGranted continues the export.
            if (EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
                exportRecord();
                return;
            }
            AlertDialog2 permissionDialog = new PermissionDialog(context).setTitleAndContent("你说我记需要访问您的麦克风权限和SD卡读写权限", "权限开启后将用于你说我记的录音功能以及保存录音文件");
            permissionDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                @Override
                public boolean onConfirm() {
                    // Request code 102 is the value matched in onPermissionsDenied and onPermissionsGranted below.
                    PermissionHelper.requestPermissions(AstResultActivity.this, 102, BaseActivity2.STORAGE_PERMISSION);
                    return true;
                }
            };
            permissionDialog.show();
        } else if (id == R.id.bt_rename) {
            // 重命名文件
            InputDialog inputDialog = new InputDialog(context).setInitialText(titleView.getText().toString());
            inputDialog.submitListener = new InputDialog.InputCallback() {
                @Override
                public boolean onSubmit(String inputText) {
                    // An empty name or one longer than 24 characters returns false, which keeps
                    // the dialog open with a toast.
                    if (TextUtils.isEmpty(inputText)) {
                        ToastUtil.showToastRes(StringResources.please_input_a_new_file_name);
                        return false;
                    }
                    if (inputText.length() > 24) {
                        ToastUtil.showToastRes(StringResources.please_input_a_file_name_not_more_than_24_char);
                        return false;
                    } else {
                        clearInput();
                        AstResultPresenter resultPresenter = (AstResultPresenter) presenter;
                        String recordId = convertRecord.getId();
                        if (TextUtils.isEmpty(recordId)) {
                            // 记录id为空时在本地重命名
                            Observable.just("").map(new VoiceNameSaver(resultPresenter, inputText))
                                    .compose(SchedulerTransformers.computationToMainTransformer())
                                    .subscribe(new RenameResultObserver(resultPresenter, inputText));
                        } else {
                            // 向服务器发送重命名请求
                            ApiClient.renameRecord(recordId, inputText, new RenameObserver(resultPresenter, inputText, recordId));
                        }
                        // 上报操作类型
                        ApiClient.reportHandleStatus(convertRecord.getId(), "4");
                        return true;
                    }
                }
            };
            inputDialog.show();
        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivSearch) {
            AstResultPresenter resultPresenter = (AstResultPresenter) presenter;
            // The search icon works as a toggle: during a search it ends the search and hides the
            // match navigation; otherwise it opens the input and the keyboard.
            if (resultPresenter.textLoaded) {
                if (resultPresenter.searching) {
                    resultPresenter.searching = false;
                    searchIndexLayout.setVisibility(View.GONE);
                } else {
                    inputRootView.setVisibility(View.VISIBLE);
                    CommonUtils.showKeyboard(context, searchInput);
                }
            } else {
                ToastUtil.showToast("请稍后...");
            }
        } else if (id == R.id.iv_ast_clear) {
            searchInput.setText("");
        } else if (id == R.id.tv_cancel) {
            // Cancel leaves search mode, brings back the filter switch and play-following, and
            // redraws the highlight for the current play position.
            searchInput.clearFocus();
            CommonUtils.hideKeyboard(context, searchInput);
            //隐藏导航
            searchIndexLayout.setVisibility(View.GONE);
            inputRootView.setVisibility(View.GONE);
            searchInput.setText("");
            searching = false;
            filterSwitchLayout.setVisibility(View.VISIBLE);
            AstResultPresenter resultPresenter = (AstResultPresenter) presenter;
            resultPresenter.clearSearch();
            long position = resultPresenter.playPosition;
            resultPresenter.playPosition = position;
            HignLightHtml highlight;
            // The cached HTML is reused while the play position is still inside its sentence's
            // time range; otherwise the whole text is rebuilt.
            if (resultPresenter.highlightHtml != null && position >= resultPresenter.highlightHtml.getStartTime() && position <= resultPresenter.highlightHtml.getEndTime()) {
                highlight = resultPresenter.highlightHtml;
            } else {
                // 重新拼接全文，高亮当前播放的句子
                StringBuilder builder = new StringBuilder();
                long startTime = 0;
                long endTime = 0;
                int highlightIndex = 0;
                boolean firstParagraph = true;
                // Each group is one sentence. Only the first gets the two-space indent, words with
                // wp "s" are left out while filtering is on, and wp "g" adds a line break and
                // indent after the word.
                for (List<ResultVoice.ResultDtoListBean> sentence : resultPresenter.resultGroups) {
                    String text;
                    if (firstParagraph) {
                        text = "\u3000\u3000";
                        firstParagraph = false;
                    } else {
                        text = "";
                    }
                    if (!sentence.isEmpty()) {
                        ResultVoice.ResultDtoListBean first = sentence.get(0);
                        for (ResultVoice.ResultDtoListBean word : sentence) {
                            if (!"s".equals(word.getWp()) || !resultPresenter.filterEnabled) {
                                text = text + word.getContent();
                            }
                            if ("g".equals(word.getWp())) {
                                text = text + "<br />\u3000\u3000";
                            }
                        }
                        // highlightIndex becomes the length of the text before the last sentence
                        // that starts at or before the position, with the colour tags removed;
                        // e.g. a 10-character first sentence followed by the playing one gives 10.
                        if (position >= first.getBg()) {
                            highlightIndex = builder.toString().replaceAll("<font color=\"#477BFF\">", "").replaceAll("</font>", "")
                                    .length();
                        }
                        // Only a sentence whose own bg..ed range holds the position is wrapped in
                        // the colour tag and gives the cached time range.
                        if (position >= first.getBg() && position <= first.getEd()) {
                            startTime = first.getBg();
                            endTime = first.getEd();
                            builder.append("<font color=\"#477BFF\">");
                            builder.append(text);
                            builder.append("</font>");
                        } else {
                            builder.append(text);
                        }
                    }
                }
                // Cached, so a later cancel inside the same sentence skips the rebuild.
                highlight = resultPresenter.highlightHtml = new HignLightHtml(builder.toString(), highlightIndex).setTime(startTime, endTime);
            }
            highlight.getHtml();
            syncScrollToProgress(highlight.getIndex());
        } else if (id == R.id.bt_ast_speed) {
            //倍速选择
            ArrayList<SpeedIconItem> items = new ArrayList<>();
            items.add(new SpeedIconItem("x2.0", 2f));
            items.add(new SpeedIconItem("x1.5", 1.5f));
            items.add(new SpeedIconItem("x1.25", 1.25f));
            items.add(new SpeedIconItem("x1.0", 1.0f));
            items.add(new SpeedIconItem("x0.75", 0.75f));
            items.add(new SpeedIconItem("x0.5", 0.5f));
            SpeedSelectDialog selectDialog = new SpeedSelectDialog(this, items);
            selectDialog.selectListener = new SpeedSelectDialog.SelectListener() {
                @Override
                public boolean select(SpeedIconItem item) {
                    // The new speed takes effect at once only while playing on API 23 and up;
                    // otherwise it is applied at the next start.
                    playbackSpeed = item.getValue();
                    speedText.setText(item.getName());
                    if (mediaPlayer.isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (playbackParams == null) {
                            playbackParams = mediaPlayer.getPlaybackParams();
                        }
                        playbackParams.setSpeed(playbackSpeed);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                    // e.g. x1.25 gives 50 / 1.25 = 40 ms between waveform updates.
                    progressIntervalMs = (int) (baseIntervalMs / playbackSpeed);
                    return true;
                }
            };

            selectDialog.show();

        } else if (id == R.id.bt_player_prev) {
            seekByStep(false);
        } else if (id == R.id.bt_player_next) {
            seekByStep(true);
        }
    }

    /**
     * Toggles playback. If playing, it pauses by saving the position, stopping and preparing again
     * without autoplay. If paused and not prepared, it prepares with autoplay. If already
     * prepared, it restarts polling, seeks to pausedPosition and plays at playbackSpeed.
     */
    public final void playAudio(String audioFilePath) {
        File file = new File(audioFilePath);
        // A missing file stops the polling and shows a toast, and the player is left untouched.
        if (!file.isFile()) {
            handler.removeCallbacks(progressRunnable);
            handler.removeCallbacks(waveRunnable);
            ToastUtil.showToast("音频文件不存在");
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                updateProgress(pausedPosition);
                handler.removeCallbacks(progressRunnable);
                handler.removeCallbacks(waveRunnable);
                preparePlayer(audioFilePath, false);
            } else {
                if (!mediaPrepared) {
                    preparePlayer(audioFilePath, true);
                } else {
                    handler.removeCallbacks(progressRunnable);
                    handler.removeCallbacks(waveRunnable);
                    handler.post(progressRunnable);
                    handler.post(waveRunnable);
                    mediaPlayer.seekTo(pausedPosition);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (playbackParams == null) {
                            playbackParams = mediaPlayer.getPlaybackParams();
                        }
                        playbackParams.setSpeed(playbackSpeed);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    } else {
                        mediaPlayer.start();
                    }
                }
            }
            // At the end, pausedPosition is set to the duration, which onClick and seekByStep read
            // as "at the end".
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pausedPosition = mediaPlayer.getDuration();
                    mediaPlayer.seekTo(pausedPosition);
                    updateProgress(pausedPosition);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void hideTip() {
        tipText.setVisibility(View.GONE);
    }

    public final void showTip(final String txt) {
        tipText.setText(txt);
        tipText.setVisibility(View.VISIBLE);
    }

    /**
     * Polling is removed before the player is released and nulled, because both runnables call the
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(waveRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((AstResultPresenter) presenter).release();
    }

    /**
     * Pauses the same way playAudio does, so coming back resumes from pausedPosition.
     */
    @Override
    protected void onStop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                try {
                    pausedPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                    updateProgress(pausedPosition);
                    handler.removeCallbacks(progressRunnable);
                    handler.removeCallbacks(waveRunnable);
                    preparePlayer(convertRecord.getVoiceFilePath(), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        super.onStop();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102) {
            requestPermissionsOrSettings(this, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102 && EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
            exportRecord();
        }
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Needs a non-empty path that names an existing file; otherwise it shows a toast and no
     * dialog.
     */
    public final void showShareDialog(String title, String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            ToastUtil.showToast("文件不存在");
            return;
        }
        ShareFileDialog shareDialog = new ShareFileDialog(context, title, filePath);
        shareDialog.show();
    }
}
