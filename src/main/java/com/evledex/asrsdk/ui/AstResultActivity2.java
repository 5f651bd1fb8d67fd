/*
 * Shows one transcription record as a list of text sections and plays its audio with a MediaPlayer
 * kept in step with a draggable waveform. It also offers search, a per-record filter switch,
 * section editing, renaming, export, full-text submission and task dispatch. parseIntent hands the
 * record to the AstResultPresenter2 from createPresenter; initPage wires the views, downloads
 * missing audio or wave files and requests data; setLoadingState(false) then loads the wave,
 * prepares the player and measures the duration. Playback state lives in lastPosition
 * (milliseconds), two handler tickers that repost only while playing, and pendingStart. Flagged
 * records confine playback to the presenter's sectionStartPos..sectionStopPos range.
 */
package com.evledex.asrsdk.ui;

import ixbevio.BaseActivity2;
import ixbevio.DisplayUtils;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import ixbevio.AppConfig;
import ixbevio.AsrConfig;
import ixbevio.AstResultPresenter2;
import ixbevio.BaseAdapter2;
import ixbevio.BasePresenter;
import ixbevio.BaseTitleActivity;
import ixbevio.CircularSelectDialog;
import ixbevio.CommonUtils;
import ixbevio.ConfigStore;
import ixbevio.ConstantsHolder;
import ixbevio.ConvertIdResolver;
import ixbevio.DispatchDialog;
import ixbevio.DownloadManager;
import ixbevio.FileUtils;
import ixbevio.HintDialog;
import ixbevio.InputDialog;
import ixbevio.NameUpdateEvent;
import ixbevio.ResultNavigationPopup;
import ixbevio.PermissionApplyDialog;
import ixbevio.PermissionHelper;
import ixbevio.PostChangeConsumer;
import ixbevio.RecordApiHelper;
import ixbevio.RefreshEvent;
import ixbevio.RenameConsumer;
import ixbevio.ResultListSaver;
import ixbevio.ResultListUpdater;
import ixbevio.SaveSuccessConsumer;
import ixbevio.SectionSearchAdapter;
import ixbevio.SentenceEditDialog;
import ixbevio.ShareEmailDialog;
import ixbevio.SpeedSelectDialog;
import ixbevio.TextWatcherHelper;
import ixbevio.ToastUtil;
import ixbevio.TrackDisposable;
import ixbevio.TrackDisposableOnSave;
import ixbevio.TrackDisposableOnSync;
import ixbevio.TranslateTextUtils;
import ixbevio.VolumeData;

import com.evledex.asrsdk.DrawableRes2;
import com.evledex.asrsdk.DrawableResources;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.StringResources;
import com.evledex.asrsdk.bean.ast.AstDownloadEvent;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;
import com.evledex.asrsdk.widget.AsrWaveView;
import com.evledex.asrsdk.widget.AudioProgressView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Every presenter call casts the inherited presenter field to AstResultPresenter2, which holds
 * only because createPresenter returns that type. The overridden playback methods (playFrom,
 * stopEditing, skipSentence, setSpeed, hasAudioFile) are reached through the implemented
 * interfaces as well as through this class's own buttons.
 */
public class AstResultActivity2 extends BaseTitleActivity
        implements View.OnClickListener, DispatchDialog.DispatchTrackListener, SentenceEditDialog.PlayerControl, EasyPermissions.PermissionCallbacks {
    /**
     * The per-record ConfigStore key is this prefix followed by the record id. The stored Boolean
     * is the filter switch state: initPage reads it with a default of true, and onFilterToggled
     * writes it.
     */
    public static String filterKeyPrefix = "word_filter_";
    public TextView tipView;
    ImageView speedButton;
    TextView speedTextView;
    ImageView nextButton;
    ImageView prevButton;
    TextView searchNumView;
    View searchIndexView;
    View searchInputView;
    View cancelView;
    TextView searchResultView;
    ImageView searchPrevButton;
    ImageView searchNextButton;
    View switchFilterLayout;
    View searchAndSwitchLayout;
    View bottomLayout;
    View searchIconLayout;
    ImageView searchIconView;
    TextView searchText;
    View pcmLineView;
    ProgressBar downloadProgressBar;
    TextView navigationView;
    TextView downloadLoadingView;
    /**
     * List index passed in the intent extra "position", or -1 when absent. It is only echoed back
     * in the AsrConfig events posted after submit and dispatch changes.
     */
    private int positionIndex;
    private ResultNavigationPopup navigationPopup;
    private SentenceEditDialog editDialog;
    private TextView submitView;
    View renameButton;
    EditText searchEditText;
    ConvertRecordEntity record;
    MediaPlayer mediaPlayer;
    String currentVoicePath;
    PlaybackParams playbackParams;
    /**
     * Playback position in milliseconds, used as the start point whenever the player is started or
     * re-prepared. It is written through setLastPosition, except in playFrom's flagged clamp,
     * which assigns it directly.
     */
    int lastPosition;
    /**
     * Last position handed to updatePlaybackUi. The edit dialog captures it when it opens and
     * restores it when dismissed.
     */
    private long currentPosition;
    /**
     * Time of the last seek made by WaveScrollListener.onScrolling; it limits drag seeks to one
     * per 100 ms.
     */
    long lastScrollTime;
    NestedScrollView scrollView;
    /**
     * Mirror of the filter switch state read from ConfigStore. It is passed to the edit dialog so
     * the dialog shows a section the same way the list does.
     */
    public boolean filterEnabled;
    public RecyclerView recyclerView;
    TextView timeView;
    ImageView playButton;
    public AsrWaveView waveView;
    public AudioProgressView progressView;
    private ShareEmailDialog exportDialog;
    CheckBox filterCheckBox;
    DispatchDialog dispatchDialog;
    /**
     * True while the edit, email-share or dispatch dialog is open. While it is set, the keyboard
     * layout listener does not swap in the search bar when those dialogs raise the keyboard.
     */
    boolean isEditing = false;
    /**
     * Subtracted from every position stored through setLastPosition. At its value of 0, stored
     * positions equal player positions.
     */
    private int offsetBase = 0;
    /**
     * Rate applied through PlaybackParams on API 23 and up each time playback starts. setSpeed
     * also applies it live when audio is already playing.
     */
    float playbackSpeed = 1.0F;
    boolean searchActive = false;
    boolean searchMode = false;
    /**
     * Set when a prepareAsync started with startPlayback false finishes, meaning the player is
     * prepared but idle. playVoiceFile then seeks and starts directly instead of preparing again.
     * playFile clears it before each new preparation.
     */
    boolean pendingStart = false;
    /**
     * True while the last layout pass found no keyboard-sized bottom inset, and true initially.
     * onKeyboardLayoutChanged flips it so that each show and each hide transition is handled only
     * once.
     */
    private boolean keyboardShown = true;
    Handler handler = new Handler();
    /**
     * Set by the waveform touch listener when it shows its wait toast. It is compared with the
     * current time to space those toasts apart.
     */
    private long lastToastTime = 0L;
    private final int seekStep = 50;
    /**
     * Delay in ms between waveform scroll updates. setSpeed recomputes it as 50 / speed: 2.0x
     * gives 25 ms and 0.5x gives 100 ms, so updates stay about 50 ms of audio apart.
     */
    private int tickInterval = 50;
    /**
     * Refreshes the play button, time label and adapter highlight every 500 ms. It reposts itself
     * only while the player is playing, so it ends on its own after a pause or completion. Callers
     * remove it before posting so that two chains never run.
     */
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updatePlaybackUi(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(progressTicker, 500L);
            }
        }
    };
    /**
     * Scrolls the waveform to the current position as a fraction of the duration, repeating every
     * tickInterval ms while playing. Example: 12,000 ms of a 48,000 ms file gives 0.25.
     */
    Runnable waveTicker = new Runnable() {
        @Override
        public void run() {
            scrollWaveTo((float) mediaPlayer.getCurrentPosition() / getDurationMs());
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(waveTicker, tickInterval);
            }
        }
    };
    /**
     * refreshItemOffsets fills this list and sectionViews with each laid-out row's top offset and
     * its tv_section_content view, index-aligned. The same list objects go to the adapter in
     * bindScrollViews, so they are cleared and refilled rather than reassigned.
     */
    private List<Integer> itemOffsets = new ArrayList<>();
    private List<TextView> sectionViews = new ArrayList<>();
    private int unusedIndex = 0;
    /**
     * voiceReady and waveReady must both be true before a finished download clears the loading
     * state. A file already on the device, or a record without a wave file id, counts as ready at
     * once.
     */
    private boolean voiceReady = false;
    private boolean waveReady = false;
    /**
     * Pixel offsets on the waveform of the section's start and end, computed in syncPlaybackRange.
     */
    private int highlightStart = 0;
    private int highlightEnd = 0;
    /**
     * Cached duration in ms. A value of 0 means not yet known, so getDurationMs computes it
     * lazily; setLoadingState(false) overwrites it with a fresh measurement.
     */
    private int durationMs = 0;
    /**
     * The first callback receives a play position in ms when a section is tapped: it moves there,
     * then starts playback if idle or seeks if already playing. The second callback updates the
     * search match counter.
     */
    public SectionSearchAdapter adapter = new SectionSearchAdapter(position -> {
        setLastPosition(position.intValue());
        updatePlaybackUi(lastPosition);
        if (!mediaPlayer.isPlaying()) {
            playVoiceFile(record.getVoiceFilePath());
        } else {
            mediaPlayer.seekTo(lastPosition);
        }
        return null;
    }, (currentIndex, totalMatches) -> {
        // The index is zero-based, so the first of 5 matches shows "1/5". The addition happens
        // before string concatenation because both left operands are numbers.
        searchNumView.setText(currentIndex + 1 + "/" + totalMatches);
        return null;
    });

    public AstResultActivity2() {
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing.
     */
    private static void logDispatchListError(String message) {
        ToastUtil.showToast("获取分派任务列表失败：".concat(String.valueOf(message)));
    }

    /**
     * Needs the presenter to be loaded. With beginningOnly, the target position is stored first;
     * otherwise playback resumes from lastPosition. Both paths end in playVoiceFile, which pauses
     * instead when the player is already playing.
     */
    @Override
    public final void playFrom(boolean beginningOnly, int targetPosition) {
        if (!((AstResultPresenter2) presenter).loaded) {
            ToastUtil.showToast("请稍后...");
            return;
        }
        if (beginningOnly) {
            setLastPosition(targetPosition);
            playVoiceFile(record.getVoiceFilePath());
        } else {
            // lastPosition equals the duration after onPlaybackCompleted, so pressing play rewinds
            // to 0 first. The start is then delayed 50 ms after the seek.
            if (lastPosition == getDurationMs()) {
                setLastPosition(0);
                mediaPlayer.seekTo(lastPosition);
                updatePlaybackUi(lastPosition);
                searchEditText.postDelayed(this::playCurrentVoice, 50L);
                return;
            }
            // A flagged record may only play inside its section, so a stored position before
            // sectionStartPos or after sectionStopPos is replaced by the section start.
            if (record.isFlag() && (lastPosition < ((AstResultPresenter2) presenter).sectionStartPos || lastPosition > ((AstResultPresenter2) presenter).sectionStopPos)) {
                lastPosition = ((AstResultPresenter2) presenter).sectionStartPos;
            }
            playVoiceFile(record.getVoiceFilePath());
        }
    }

    /**
     * Pauses by stopping the player and preparing the same file again without starting it, because
     * a stopped MediaPlayer cannot start until it is prepared again. The tickers are removed first
     * so none fires while stopping. Does nothing when not playing.
     */
    @Override
    public final void stopEditing() {
        handler.removeCallbacks(progressTicker);
        handler.removeCallbacks(waveTicker);
        if (mediaPlayer.isPlaying()) {
            try {
                setLastPosition(mediaPlayer.getCurrentPosition());
                mediaPlayer.stop();
                updatePlaybackUi(lastPosition);
                allowScreenOff();
                adapter.pauseAutoScroll();
                handler.removeCallbacks(progressTicker);
                handler.removeCallbacks(waveTicker);
                // Once this re-preparation finishes it sets pendingStart, which lets the next
                // playVoiceFile seek to lastPosition and start at once.
                playFile(record.getVoiceFilePath(), false);
            } catch (IOException e) {
                e.printStackTrace();
                "stopPlay:".concat(String.valueOf(e));
            }
        }
    }

    /**
     * Only binds views. The search icon and play button get their click listeners here; the other
     * controls get theirs in initPage.
     */
    @Override
    public void findView(View decorView) {
        super.findView(decorView);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        tipView = (TextView) findViewById(R.id.tvTip);
        progressView = (AudioProgressView) findViewById(R.id.layout_pcm_wave);
        timeView = (TextView) findViewById(R.id.tv_time);
        playButton = (ImageView) findViewById(R.id.bt_play);
        waveView = (AsrWaveView) findViewById(R.id.pcm_wave_view);

        filterCheckBox = (CheckBox) findViewById(R.id.switch_filter);
        speedButton = (ImageView) findViewById(R.id.bt_ast_speed);
        speedTextView = (TextView) findViewById(R.id.tv_ast_speed);
        nextButton = (ImageView) findViewById(R.id.bt_player_next);
        prevButton = (ImageView) findViewById(R.id.bt_player_prev);
        searchNumView = (TextView) findViewById(R.id.tv_search_num);
        searchIndexView = findViewById(R.id.searchIndexView);
        searchResultView = (TextView) findViewById(R.id.tv_search_result);
        searchPrevButton = (ImageView) findViewById(R.id.iv_search_prev);
        searchNextButton = (ImageView) findViewById(R.id.iv_search_next);
        switchFilterLayout = findViewById(R.id.layout_switch_filter);
        searchIconLayout = findViewById(R.id.ll_search_icon);
        searchIconView = (ImageView) findViewById(R.id.iv_search_icon);
        searchText = (TextView) findViewById(R.id.tvSearchText);
        pcmLineView = findViewById(R.id.view_pcm_line);
        downloadProgressBar = (ProgressBar) findViewById(R.id.pb_download_progress);
        navigationView = (TextView) findViewById(R.id.tv_navigation);

        downloadLoadingView = (TextView) findViewById(R.id.tv_audio_download_loading);
        bottomLayout = findViewById(R.id.bottom_ll);
        searchAndSwitchLayout = findViewById(R.id.ll_search_and_switch);
        searchIconLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    /**
     * Wires list, title, search, download, waveform-touch and filter handling, then creates the
     * MediaPlayer and asks the presenter for data. mediaPlayer is only assigned here, so the
     * tickers and adapter callbacks depend on this having run.
     */
    @Override
    public final void initPage() {
        recyclerView.setNestedScrollingEnabled(false);
        // The scroll view and offset lists reach the adapter before it is bound to the
        // RecyclerView. refreshItemOffsets only registers a layout listener, so the lists are
        // filled after the first layout with a nonzero height.
        adapter.bindScrollViews(scrollView, itemOffsets, sectionViews);
        refreshItemOffsets();
        adapter.bindToRecyclerView(recyclerView);

        // Rows report three clickable children. tv_edit opens the sentence editor. tv_confirm and
        // tv_cancel send task state "1" or "2" to the presenter and, on success, mark the row with
        // reject state 1 or 2.
        adapter.onItemClickListener = new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter2 adapter1, View itemView, int position) {
                SectionBean currentSection = adapter.getData().get(position);
                if (itemView.getId() == R.id.tv_edit) {
                    // Playback is paused before the editor opens, so the dialog's own play
                    // controls start from a stopped player.
                    isEditing = true;
                    stopEditing();
                    // The playback position when the dialog opens; the dismiss listener restores
                    // it whatever the dialog played meanwhile.
                    final int capturedPosition = (int) currentPosition;
                    editDialog = new SentenceEditDialog(AstResultActivity2.this,
                            record.isFlag(),
                            (words, editedText) -> onSaveEdit(itemView, currentSection, position, words, editedText),
                            DefaultEmCallback.INSTANCE,
                            (words, plainText) -> onSaveDirect(itemView, currentSection, position, words, plainText))
                            .setSection(adapter.getData().get(position), filterEnabled);
                    editDialog.show();
                    // On dismiss, the editor reference is cleared and playback paused, then the
                    // position and waveform go back to the captured value. Example: 20,000 ms of
                    // 80,000 ms on a 4,000 px wave scrolls to 1,000 px.
                    editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isEditing = false;
                            editDialog = null;
                            stopEditing();
                            setLastPosition(capturedPosition);
                            updatePlaybackUi(capturedPosition);
                            scrollWaveTo((double) lastPosition / getDurationMs());
                        }
                    });
                    // Moves lastPosition to the position the dialog reports after showing, so a
                    // play or skip while the dialog is open starts from there.
                    setLastPosition(editDialog.playPosition);
                } else if (itemView.getId() == R.id.tv_confirm) {
                    ((AstResultPresenter2) presenter).handleTask(currentSection.getStaffCode(), "1",
                            value -> onOperationDone(position, value));
                } else if (itemView.getId() == R.id.tv_cancel) {
                    ((AstResultPresenter2) presenter).handleTask(currentSection.getStaffCode(), "2",
                            value -> onTaskRetried(position, value));
                }
            }

            private void onSaveEdit(View itemView, SectionBean currentSection, int position, List<ResultVoice.ResultDtoListBean> words, String editedText) {
                CommonUtils.hideKeyboard(AstResultActivity2.this, itemView);
                saveSection(editedText, words, currentSection, position);
            }

            private void onSaveDirect(View itemView, SectionBean currentSection, int position, List<ResultVoice.ResultDtoListBean> words, String plainText) {
                CommonUtils.hideKeyboard(AstResultActivity2.this, itemView);
                saveSection(plainText, words, currentSection, position);
            }

            // Confirm succeeded: the adapter row and the presenter's copy of the task state both
            // get state 1, so the two stay equal.
            private void onOperationDone(int position, Object data) {
                adapter.setRejectState(1, position);
                ((AstResultPresenter2) presenter).updateTaskState(1, position);
                ToastUtil.showToast("操作成功");
            }

            // Same as onOperationDone for the reject action, using state 2.
            private void onTaskRetried(int position, Object data) {
                adapter.setRejectState(2, position);
                ((AstResultPresenter2) presenter).updateTaskState(2, position);
                ToastUtil.showToast("任务驳回成功");
            }
        };

        // Replaces the base title bar with layout_ast_title2 at child index 0, reusing the old
        // bar's layout params. Every title view reference below must therefore be looked up again
        // in the new layout.
        contentRoot.removeView(titleLayout);
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_title2, null, false);
        contentRoot.addView(titleLayout, 0, layoutParams);

        titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        renameButton = titleLayout.findViewById(R.id.bt_rename);
        searchEditText = (EditText) findViewById(R.id.et_ast_input);
        searchInputView = findViewById(R.id.root_ast_input);
        cancelView = titleLayout.findViewById(R.id.tv_cancel);
        rightMoreView = (ImageView) titleLayout.findViewById(R.id.ivRightMore);
        submitView = (TextView) titleLayout.findViewById(R.id.tv_submit);

        renameButton.setOnClickListener(this);
        // Proofreaders get no rename button.
        renameButton.setVisibility(record.isProofreader() ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ImageView clearButton = (ImageView) findViewById(R.id.iv_ast_clear);
        clearButton.setOnClickListener(this);
        // The clear icon is shown only while the search field has text.
        TextWatcherHelper.addTextChangedListener(searchEditText, s -> setClearVisible(clearButton, s));

        // Fades the bottom player bar from transparent to opaque over 300 ms when the keyboard
        // closes.
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeAnim.addUpdateListener(this::updateMaskAlpha);
        fadeAnim.setDuration(300L);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        // Keyboard show and hide are inferred in onKeyboardLayoutChanged from layout passes of the
        // search field's view tree.
        searchEditText.getViewTreeObserver().addOnGlobalLayoutListener(() -> onKeyboardLayoutChanged(fadeAnim));
        searchPrevButton.setOnClickListener(v -> onPrevSearchClick(v));
        searchNextButton.setOnClickListener(v -> onNextSearchClick(v));

        setTitle(record.getVoiceName());
        ((AstResultPresenter2) presenter).recordId = record.getId();
        ((AstResultPresenter2) presenter).appFileId = record.getAppFileID();
        mediaPlayer = new MediaPlayer();

        // 处理音频和波形文件下载: an unflagged record's audio too when it is not on this device
        if (!record.isFlag() && new File(record.getVoiceFilePath()).exists() || (new File(record.getVoiceFilePath()).exists() && new File(((AstResultPresenter2) presenter).getWavePath()).exists())) {
            // Reached when the audio file exists and either the record is unflagged or its wave
            // file exists as well; nothing is downloaded.
            setLoadingState(false);
        } else {
            // 检查音频文件是否存在
            if (!new File(record.getVoiceFilePath()).exists()) {
                setLoadingState(true);
                // The audio is fetched by the record's mdcId and saved under its appFileID.
                // onEvent(AstDownloadEvent) compares event names with that appFileID to tell the
                // audio download from the wave download.
                String voiceUrl = AppConfig.baseUrl + "zyoa-mdc/file/download/" + record.getMdcId();
                DownloadManager.InstanceHolder.getInstance().startDownload(voiceUrl, record.getAppFileID());
            } else {
                voiceReady = true;
            }

            // 检查波形文件是否存在
            if (new File(((AstResultPresenter2) presenter).getWavePath()).exists() || record.getWaveFileId() == null) {
                // A record with no wave file id needs no wave download.
                waveReady = true;
            } else {
                String waveUrl = AppConfig.baseUrl + "zyoa-mdc/file/download/" + record.getWaveFileId();
                // The ".wave" suffix gives the wave download a name different from the audio's, so
                // its completion event takes the wave branch.
                DownloadManager.InstanceHolder.getInstance().startDownload(waveUrl, record.getAppFileID() + ".wave");
            }

            // 如果两个文件都准备好了，设置播放状态
            if (voiceReady && waveReady) {
                // Both files are already present, so the loading view is cleared at once instead
                // of waiting for a download event.
                setLoadingState(false);
            }
        }

        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Until the presenter has loaded, every touch is consumed, so the waveform cannot
                // be dragged.
                if (!((AstResultPresenter2) presenter).loaded) {
                    // 两秒内只提示一次
                    if (System.currentTimeMillis() - lastToastTime > 2000L) {
                        ToastUtil.showToast("请稍后...");
                        lastToastTime = System.currentTimeMillis();
                    }
                    return true;
                } else {
                    // Once loaded, touching or dragging the waveform pauses playback. Returning
                    // false lets the progress view still handle the drag itself.
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        stopEditing();
                    }
                    return false;
                }
            }
        });

        filterCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onFilterToggled(buttonView, isChecked));
        // Per-record filter state, true by default. It is applied to the adapter first, then to
        // the checkbox. setChecked fires onFilterToggled only if the box's state changes, and that
        // writes the same value back.
        filterEnabled = (Boolean) ConfigStore.get(String.format("%s%s", filterKeyPrefix, record.getId()), Boolean.TRUE);
        adapter.setFilterMode(filterEnabled, false);
        filterCheckBox.setChecked(filterEnabled);
        speedButton.setOnClickListener(this);
        // The player is prepared here only when the audio is already on the device; otherwise
        // setLoadingState(false) prepares it after the download.
        if (record.voiceExists()) {
            initMusicPlayer();
        }
        ((AstResultPresenter2) presenter).refreshData();
    }

    /**
     * Moves 5 seconds forward or back. Example: going back from 3,000 ms gives -2,000, clamped to
     * 0; going forward from 58,000 ms in a 60,000 ms file gives 60,000.
     */
    @Override
    public final void skipSentence(boolean isForward) {
        if (!((AstResultPresenter2) presenter).loaded) {
            ToastUtil.showToast("请稍后...");
        } else {
            // For flagged records, a forward skip is allowed only while lastPosition is before
            // sectionStopPos and not at the end of the file.
            if (record.isFlag()) {
                if (isForward) {
                    if (lastPosition < ((AstResultPresenter2) presenter).sectionStopPos && lastPosition != getDurationMs()) {
                    } else {
                        return;
                    }
                }
            }

            // A forward skip at the end of the file does nothing.
            if (isForward && lastPosition == getDurationMs()) {
                return;
            }

            // While playing, the player's live position is newer than lastPosition, which changes
            // only on pause, seek or completion.
            int currentPos = mediaPlayer.isPlaying() ? mediaPlayer.getCurrentPosition() : lastPosition;
            int maxPos = getDurationMs();
            int targetPos = isForward ? currentPos + 5 * 1000 : currentPos - 5 * 1000;
            if (isForward) {
                if (targetPos >= maxPos) {
                    targetPos = maxPos;
                }
            } else if (targetPos < 0) {
                targetPos = 0;
            }

            // With the editor open, a target outside the edited sentence's range is ignored.
            if (editDialog != null) {
                boolean inRange = editDialog.seekIfInRange(targetPos);
                if (!inRange) return;
                editDialog.showPauseIcon();
            }

            // For flagged records, a target outside the section range is dropped without any seek.
            if (!record.isFlag() || targetPos >= ((AstResultPresenter2) presenter).sectionStartPos && targetPos <= ((AstResultPresenter2) presenter).sectionStopPos) {
                setLastPosition(targetPos);
                mediaPlayer.seekTo(targetPos);
                scrollWaveTo((float) targetPos / getDurationMs());
                updatePlaybackUi(targetPos);
                // A skip while paused also starts playback from the new position.
                if (!mediaPlayer.isPlaying()) {
                    playVoiceFile(record.getVoiceFilePath());
                }
            }
        }
    }

    /**
     * Replaces the section list with a message text.
     */
    public final void showSearchResult(String resultText) {
        tipView.setText(resultText);
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public final String getTitleText() {
        return titleView.getText().toString();
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Checks for a regular file, so a directory at that path counts as missing.
     */
    @Override
    public final boolean hasAudioFile() {
        return new File(record.getVoiceFilePath()).isFile();
    }

    /**
     * Chooses one of three layouts. OA users with a flagged record get the submit button. OA users
     * with an unflagged record get the more menu, plus speaker navigation for recordType 1 only.
     * Other users get a share icon that goes straight to export.
     */
    public final void updateTopRightButtons(boolean isFinished, int recordType) {
        if (CommonUtils.isOaUser()) {
            if (record.isFlag()) {
                rightMoreView.setVisibility(View.GONE);
                submitView.setVisibility(View.VISIBLE);
                // A finished record shows the submitted text in gray and gets no click listener
                // here.
                if (isFinished) {
                    submitView.setText("已提交");
                    submitView.setTextColor(ContextCompat.getColor(this, R.color.color_gray_909ab2));

                } else {
                    submitView.setTextColor(ContextCompat.getColor(this, R.color.color_blue_7FFF));
                    submitView.setText("全文提交");
                    submitView.setOnClickListener(this);
                }
                navigationView.setVisibility(View.GONE);
            } else {
                rightMoreView.setImageResource(DrawableResources.icon_more);
                rightMoreView.setVisibility(View.VISIBLE);
                submitView.setVisibility(View.GONE);
                rightMoreView.setOnClickListener(this);
                if (recordType == 1) {
                    navigationView.setVisibility(View.VISIBLE);
                    navigationView.setOnClickListener(this);
                } else {
                    navigationView.setVisibility(View.GONE);
                }
            }
        } else {
            navigationView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
            rightMoreView.setImageResource(DrawableResources.ic_share_blue);
            rightMoreView.setVisibility(View.VISIBLE);
            rightMoreView.setOnClickListener(this);
        }
    }

    /**
     * Converts a 0..1 fraction of the audio into a waveform scroll offset. Example: 0.25 on a
     * 2,000 px wave scrolls to 500 px. Skipped while the user is dragging, so the tickers do not
     * fight the finger.
     */
    public final void scrollWaveTo(double ratio) {
        double progress = waveView.getWidth() * ratio;
        AudioProgressView progressView = this.progressView;
        if (!progressView.userScrolling) {
            progressView.scrollTo((int) progress, 0);
        }
    }

    /**
     * Moves the waveform and position to the section start and stores the section's pixel span in
     * highlightStart and highlightEnd. Example: a section from 10,000 to 20,000 ms of 40,000 ms on
     * a 2,000 px wave gives 500 and 1,000.
     */
    public final void syncPlaybackRange() {
        double startRatio = (double) ((AstResultPresenter2) presenter).sectionStartPos / getDurationMs();
        scrollWaveTo(startRatio);
        setLastPosition(((AstResultPresenter2) presenter).sectionStartPos);
        updatePlaybackUi(lastPosition);
        double endRatio = (double) ((AstResultPresenter2) presenter).sectionStopPos / getDurationMs();
        highlightStart = (int) (waveView.getWidth() * startRatio);
        highlightEnd = (int) (waveView.getWidth() * endRatio);
    }

    /**
     * Builds the export menu; ids 264 to 268 are the cases handled in onExportItemClicked. The
     * first entry appears only under one specific app package name, and email export only when
     * CommonUtils enables it. Word, TXT and copy are always listed.
     */
    private void showExportMenu(ConvertRecordEntity record) {
        if (TextUtils.isEmpty(((AstResultPresenter2) presenter).getSectionsText())) {
            ToastUtil.showToast("文本为空，不可导出");
        } else {
            final List<IconItem> items = new ArrayList<>();
            if (TextUtils.equals(getPackageName(), "com.mobile.moanew")) {
                items.add(new IconItem(268, CommonUtils.getContactLabel()));
            }

            if (CommonUtils.isEmailExportEnabled()) {
                items.add(new IconItem(267, "邮件导出"));
            }

            items.add(new IconItem(266, "Word导出"));
            items.add(new IconItem(265, "TXT导出"));
            items.add(new IconItem(264, "复制文本"));
            CircularSelectDialog dialog = new CircularSelectDialog(context, items);
            dialog.selectListener = iconItem -> onExportItemClicked(record, iconItem);
            dialog.show();
        }
    }

    /**
     * Treats a bottom inset over 200 px between the root height and the visible frame as an open
     * keyboard. Example: root 2,000 px with visible bottom 1,300 px gives 700, so the keyboard is
     * open. On opening, the search input replaces the bottom bars unless isEditing is set. On
     * closing, the bars fade back in, and the search UI is reset if no search is active.
     */
    private void onKeyboardLayoutChanged(ValueAnimator fadeAnim) {
        Rect windowFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        int bottomInset = getWindow().getDecorView().getRootView().getHeight() - windowFrame.bottom;
        if (bottomInset > 200) {
            if (keyboardShown) {
                keyboardShown = false;
                // keyboardShown is already flipped before this return, so the closing branch still
                // runs when the dialog's keyboard hides.
                if (isEditing) return;
                searchInputView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                searchAndSwitchLayout.setVisibility(View.GONE);
                searchIconLayout.setVisibility(View.GONE);
            }
        } else if (!keyboardShown) {
            searchInputView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            searchAndSwitchLayout.setVisibility(View.VISIBLE);
            searchIconLayout.setVisibility(View.VISIBLE);
            fadeAnim.start();
            keyboardShown = true;
            // A search that found matches keeps its results and counter after the keyboard closes.
            if (!adapter.isSearching()) {
                searchIndexView.setVisibility(View.GONE);
                searchText.setText("搜索");
                adapter.clearSearch();
                searchIconView.setImageResource(DrawableResources.icon_ast_search);
                searchEditText.clearFocus();
                resetSearchUi();
            }
        }
    }

    /**
     * Handles only the IME search action, and consumes it. The keyword is trimmed and checked
     * against the presenter's whole section text first, so the adapter searches only when at least
     * one match exists. Example: "  meeting " searches for "meeting".
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showToast("搜索的内容不能为空");
                return true;
            } else {
                String text = ((AstResultPresenter2) presenter).getSectionsText();
                if (text.isEmpty()) {
                    ToastUtil.showToast("暂无可供搜索的文字");
                    return true;
                } else {
                    if (text.contains(keyword)) {
                        switchFilterLayout.setVisibility(View.INVISIBLE);
                        filterCheckBox.setEnabled(false);
                        searchIndexView.setVisibility(View.VISIBLE);
                        // A running search is cleared before the new keyword is applied.
                        if (adapter.isSearching()) {
                            adapter.clearSearch();
                        }
                        adapter.search(keyword);
                        ToastUtil.showToastWithGravity(String.format("本次搜索共 %d 条结果", adapter.getMatchCount()), Gravity.CENTER);
                    } else {
                        resetSearchUi();
                        ToastUtil.showToast("没有搜索到结果");
                        adapter.clearSearch();
                    }
                    // Hiding the keyboard triggers onKeyboardLayoutChanged, which brings the
                    // bottom bars back.
                    CommonUtils.hideKeyboard(this, searchEditText);
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Opens the export menu directly when storage permission is already granted. Otherwise it
     * shows the rationale dialog, whose next button requests the permission with code 102, so
     * onPermissionsGranted can open the menu.
     */
    void showSdcardRequestDialog() {
        if (EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
            exportWithPermission();
        } else {
            PermissionApplyDialog dialog = new PermissionApplyDialog(context, 102).setTitleRes(StringResources.permission_request_sdcard).setContentRes(StringResources.permission_person_sdcard);
            dialog.nextListener = view -> requestSdcardPermission(view);
            dialog.show();
        }
    }

    final void exportWithPermission() {
        showExportMenu(record);
    }

    /**
     * Every position write goes through here except playFrom's flagged clamp.
     */
    private void setLastPosition(int position) {
        lastPosition = position - offsetBase;
        new StringBuilder("lastPosition:").append(lastPosition);
    }

    /**
     * Toggles playback. If the path is not a file, the tickers stop and a toast is shown. If
     * playing, it pauses as stopEditing does. If idle, it keeps the screen on and either prepares
     * and starts the file, or, when pendingStart says the player is already prepared, seeks to
     * lastPosition and starts right away. Exceptions are printed and swallowed.
     */
    public final void playVoiceFile(String filePath) {
            if (!new File(filePath).isFile()) {
                handler.removeCallbacks(progressTicker);
                handler.removeCallbacks(waveTicker);
                ToastUtil.showToast("音频文件不存在");
            } else {
                try {
                    if (mediaPlayer.isPlaying()) {
                        setLastPosition(mediaPlayer.getCurrentPosition());
                        mediaPlayer.stop();
                        updatePlaybackUi(lastPosition);
                        handler.removeCallbacks(progressTicker);
                        handler.removeCallbacks(waveTicker);
                        allowScreenOff();
                        adapter.pauseAutoScroll();
                        playFile(filePath, false);
                    } else {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        adapter.resumeAutoScroll();
                        if (!pendingStart) {
                            playFile(filePath, true);
                        } else {
                            // Tickers are removed before posting, so a repeated start never runs
                            // two chains of either.
                            handler.removeCallbacks(progressTicker);
                            handler.removeCallbacks(waveTicker);
                            handler.post(progressTicker);
                            handler.post(waveTicker);
                            mediaPlayer.seekTo(lastPosition);
                            // On API 23 and up, setPlaybackParams with a nonzero speed also starts
                            // a prepared player, so start() is called only on older versions,
                            // where the chosen speed is not applied.
                            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
                                if (playbackParams == null) {
                                    playbackParams = mediaPlayer.getPlaybackParams();
                                }

                                playbackParams.setSpeed(playbackSpeed);
                                mediaPlayer.setPlaybackParams(playbackParams);
                            } else {
                                mediaPlayer.start();
                            }
                        }

                        // On completion the position is parked at the end. The error listener
                        // returns true, which tells MediaPlayer the error was handled, so the
                        // completion listener is not called for it.
                        mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                return true;
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
    }

    private void playCurrentVoice() {
        playVoiceFile(record.getVoiceFilePath());
    }

    /**
     * Any ConstantsHolder event reloads the record data on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ConstantsHolder event) {
        ((AstResultPresenter2) presenter).refreshData();
    }

    /**
     * Routes a download event by file name: the record's appFileID means the audio, and any other
     * name is treated as the wave file. A failure still leaves the loading state, so the player
     * area is shown again.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    @SuppressLint("SetTextI18n")
    public void onEvent(AstDownloadEvent astDownloadEvent) {

        if (TextUtils.equals(record.getAppFileID(), astDownloadEvent.getFileName())) {
            if (astDownloadEvent.isError()) {
                setLoadingState(false);
                ToastUtil.showToast("文件下载失败");
            } else if (astDownloadEvent.isCompleted()) {
                voiceReady = true;
                if (waveReady) {
                    setLoadingState(false);
                }
                // The voice-exists flag is recomputed now that the file is on disk, and the play
                // icon follows it.
                record.initVoiceExists();
                if (!record.voiceExists()) {
                    playButton.setImageResource(DrawableResources.ic_record_can_not_play);
                } else {
                    playButton.setImageResource(DrawableResources.ic_record_play);
                }
            }
        } else {
            if (astDownloadEvent.isError()) {
                setLoadingState(false);
                ToastUtil.showToast("波形文件下载失败");
            } else if (astDownloadEvent.isCompleted()) {
                waveReady = true;
                if (voiceReady) {
                    setLoadingState(false);
                }
            }
        }
    }

    /**
     * With true, the download spinner replaces the waveform, time label and line. With false,
     * those come back and playback is set up.
     */
    private void setLoadingState(boolean loading) {
        if (loading) {
            progressView.setVisibility(View.GONE);
            pcmLineView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadLoadingView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            pcmLineView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.GONE);
            downloadLoadingView.setVisibility(View.GONE);
            ((AstResultPresenter2) presenter).loadWave(new File(record.getVoiceFilePath()), record.getVoiceTime());
            // After the wave is loaded from the audio file, the player is prepared and the
            // duration measured synchronously, replacing any cached value, before the waveform is
            // moved to the section start.
            initMusicPlayer();
            durationMs = measureVoiceDuration();
            scrollWaveTo((double) ((AstResultPresenter2) presenter).sectionStartPos / getDurationMs());
            setLastPosition(((AstResultPresenter2) presenter).sectionStartPos);
            // -1 shows as 0 seconds because -1 / 1000 is 0 in integer division.
            updatePlaybackUi(-1L);
        }
    }

    /**
     * reset() puts the shared player back in its idle state so a new data source can be set.
     * Preparation is asynchronous, and onPlayerPrepared only refreshes the UI without starting
     * playback.
     */
    private void initMusicPlayer() {
        try {
            mediaPlayer.reset();// reset 方法与方法 release 截然不同 用于重置MediaPlayer
            mediaPlayer.setDataSource(record.getVoiceFilePath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> onPlayerPrepared(mp));

        } catch (IOException e) {
            e.printStackTrace();
            "initMusic:".concat(String.valueOf(e));
        }
    }

    /**
     * Success path of a flagged-record save. It rebuilds the section's word index from the saved
     * words, refreshes that row and the row offsets, closes the editor, and posts a
     * NameUpdateEvent carrying the title and the joined text.
     */
    private void onEditSaved(List<ResultVoice.ResultDtoListBean> words, SectionBean section, int position, String msg) {
        SentenceEditDialog.buildSectionIndex(words, section);
        adapter.notifyItemChanged(position);
        refreshItemOffsets();
        editDialog.dismiss();
        dismissLoadingDialog();
        EventBus.getDefault().post(new NameUpdateEvent(record.getId(), record.getAppFileID(), getTitleText(), CommonUtils.joinContent(words)));
        ToastUtil.showToast("保存成功");

    }

    /**
     * Same steps as onEditSaved for the editFlag 1 path, with the toast shown before the event.
     */
    private void onEditSavedSuccess(List<ResultVoice.ResultDtoListBean> words, SectionBean section, int position, String msg) {
        SentenceEditDialog.buildSectionIndex(words, section);
        adapter.notifyItemChanged(position);
        refreshItemOffsets();
        editDialog.dismiss();
        dismissLoadingDialog();
        ToastUtil.showToast("保存成功");
        EventBus.getDefault().post(new NameUpdateEvent(record.getId(), record.getAppFileID(), getTitleText(), CommonUtils.joinContent(words)));

    }

    private void onEditError(String value) {
        ToastUtil.showToast(value);
        dismissLoadingDialog();
    }

    private void onEditFailed(String value) {
        ToastUtil.showToast(value);
        dismissLoadingDialog();
    }

    private void onSubmitError(String value) {
        ToastUtil.showToast(value);
        dismissLoadingDialog();
    }

    /**
     * Success path of the local save. An emptied section is removed and the adapter's
     * play-position maps rebuilt; otherwise the row is reindexed and refreshed. The editor is
     * dismissed only if still showing, and the reference is cleared in either case.
     */
    private void onSectionSaved(String plainText, int position, List<ResultVoice.ResultDtoListBean> words, SectionBean section, String msg) {
        if (TextUtils.isEmpty(plainText)) {
            adapter.removeAt(position);
            adapter.buildPlayPosMaps();
        } else {
            SentenceEditDialog.buildSectionIndex(words, section);
            adapter.notifyItemChanged(position);

        }

        refreshItemOffsets();
        if (editDialog != null) {
            editDialog.hideKeyboard();
            if (editDialog.isShowing()) {
                editDialog.dismiss();
            }

            editDialog = null;
        }

        isEditing = false;
        dismissLoadingDialog();
    }

    private void onSectionError(String value) {
        dismissLoadingDialog();
        ToastUtil.showToast(value);
    }

    /**
     * Rejects an empty name, or one over 24 characters, with a toast and returns false. A
     * 24-character name passes; 25 fails.
     */
    private boolean renameRecord(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastRes(StringResources.please_input_a_new_file_name);
            return false;
        }
        if (name.length() > 24) {
            ToastUtil.showToastRes(StringResources.please_input_a_file_name_not_more_than_24_char);
            return false;
        }
        clearInput();
        AstResultPresenter2 presenter = (AstResultPresenter2) this.presenter;
        String id = record.getId();
        // Without a server id, one is first resolved on the io scheduler by ConvertIdResolver, and
        // RenameConsumer then performs the rename. With an id, the presenter renames directly.
        if (TextUtils.isEmpty(id)) {
            Observable.just(Integer.valueOf(1)).map(new ConvertIdResolver(presenter, name)).doOnSubscribe(new TrackDisposableOnSync(presenter))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new RenameConsumer(presenter, name));
        } else {
            presenter.renameVoiceRemote(id, name);
        }
        // Handle status "4" is reported for every accepted name, before the rename result is
        // known.
        RecordApiHelper.reportHandleStatus(record.getId(), "4");
        return true;

    }

    /**
     * Parking lastPosition at the duration is what playFrom checks to rewind to 0 on the next
     * play.
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        allowScreenOff();
        adapter.pauseAutoScroll();
        setLastPosition(getDurationMs());
        mediaPlayer.seekTo(lastPosition);
        updatePlaybackUi(lastPosition);
    }

    /**
     * Re-prepares the shared player for voicePath asynchronously; when preparation finishes,
     * startPlaybackWhenReady decides whether to start. setDataSource may throw IOException, which
     * the callers catch.
     */
    private void playFile(String voicePath, boolean startPlayback) throws IOException {
        // Cleared first, so a play press during preparation does not treat the player as ready.
        pendingStart = false;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(voicePath);
        currentVoicePath = voicePath;
        mediaPlayer.prepareAsync();
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnPreparedListener(mp -> startPlaybackWhenReady(startPlayback, mp));
    }

    /**
     * If not starting, pendingStart records that the player is prepared and idle. If starting, the
     * tickers restart, the player seeks to lastPosition and starts at playbackSpeed, through
     * setPlaybackParams on API 23 and up.
     */
    private void startPlaybackWhenReady(boolean shouldStart, MediaPlayer mp) {
        if (!shouldStart) {
            pendingStart = true;
        } else {
            handler.removeCallbacks(progressTicker);
            handler.removeCallbacks(waveTicker);
            handler.post(progressTicker);
            handler.post(waveTicker);
            mediaPlayer.seekTo(lastPosition);
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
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


    /**
     * Only refreshes the UI after the initial preparation. pendingStart is left unchanged, so the
     * first play prepares again through playFile.
     */
    private void onPlayerPrepared(MediaPlayer mp) {
        updatePlaybackUi(-1L);
        currentVoicePath = record.getVoiceFilePath();
    }

    /**
     * Draws one playback position. Once a flagged record reaches sectionStopPos, the play icon is
     * shown and playback paused, so play ends at the section end. Example: with stopPos 30,000 ms,
     * a tick at 30,200 ms pauses. Otherwise it updates the icon, time label, currentPosition and
     * the adapter highlight.
     */
    final void updatePlaybackUi(long position) {
        if (record.isFlag() && position >= ((AstResultPresenter2) presenter).sectionStopPos) {
            if (!record.voiceExists()) {
                playButton.setImageResource(DrawableResources.ic_record_can_not_play);
            } else {
                playButton.setImageResource(DrawableResources.ic_record_play);
            }

            timeView.setText(CommonUtils.formatSeconds(position / 1000L) + " / " + CommonUtils.formatSeconds((long) (getDurationMs() / 1000)));
            stopEditing();
        } else {
            if (!record.voiceExists()) {
                playButton.setImageResource(DrawableResources.ic_record_can_not_play);
            } else {
                playButton.setImageResource(mediaPlayer.isPlaying() ? DrawableResources.ic_record_pause : DrawableResources.ic_record_play);
            }

            // The label shows elapsed and total whole seconds; 65,400 ms becomes 65 before
            // formatting.
            timeView.setText(CommonUtils.formatSeconds(position / 1000L) + " / " + CommonUtils.formatSeconds((long) (getDurationMs() / 1000)));
            currentPosition = position;
            adapter.onPlayProgress(position);
            // While the editor is playing, its own time follows the main player as long as the
            // position stays inside the dialog's range. Leaving the range ends the dialog's
            // playback and pauses the main player.
            if (editDialog != null) {
                if (editDialog.playing && editDialog.isShowing()) {
                    boolean isSeek = editDialog.seekIfInRange((int) position);
                    if (isSeek) {
                        editDialog.updateTime(position);
                    } else if (editDialog.playing) {
                        editDialog.showPlayIcon();
                        editDialog.seekToEnd();
                        stopEditing();
                    }
                }
            }

        }
    }

    /**
     * After a full-text submit, it reloads data, greys out and disables the submit button, and
     * posts AsrConfig(positionIndex, true, true) followed by a RefreshEvent.
     */
    private void onSubmitSuccess(String value) {
        ((AstResultPresenter2) presenter).refreshData();
        refreshItemOffsets();
        dismissLoadingDialog();
        submitView.setText("已提交");
        submitView.setEnabled(false);
        submitView.setTextColor(ContextCompat.getColor(this, R.color.color_gray_909ab2));

        EventBus.getDefault().post(new AsrConfig(positionIndex, true, true));
        ToastUtil.showToast("提交成功");
        EventBus.getDefault().post(new RefreshEvent());

    }

    /**
     * Requires a server id. The request is built from all sections held by the adapter.
     */
    private void submitFullText() {
        if (TextUtils.isEmpty(record.getId())) {
            ToastUtil.showToast("数据异常");
            return;
        }
        clearInput();
        ((AstResultPresenter2) presenter).saveVoiceContent(adapter.buildEditRequest(record.getAppFileID(), record.getId()), null, false,
                value -> onSubmitSuccess(value), error -> onSubmitError(error));
    }

    private void showExportError(String value) {
        exportDialog.onLoadFailed(value);
    }

    private void showExportResult(String keyword, List emailList) {
        exportDialog.onSearchResult(emailList, keyword);
    }

    private void showExportList(List emailList) {
        exportDialog.addContacts(emailList);
    }

    /**
     * Shows the share dialog's loading state and searches contacts matching the typed text.
     * Results go to showExportResult together with that same text.
     */
    private void exportDocument(String email) {
        exportDialog.showLoading();
        ((AstResultPresenter2) presenter).searchEmails(email, list -> showExportResult(email, list), this::showExportError);
    }

    /**
     * Builds the email share request for the record. Its type is 0 when the filter flag saved
     * under AstResultActivity.filterKeyPrefix plus the record id is true (default true), otherwise
     * 1.
     */
    private void sendEmailExport(ConvertRecordEntity record, List recipients) {
        ShareWithEmail request = new ShareWithEmail();
        request.setShareName(CommonUtils.getShareName());
        request.setSourceDataType(1);
        request.setType((Boolean) ConfigStore.get(String.format("%s%s", AstResultActivity.filterKeyPrefix, record.getId()), Boolean.TRUE) ? 0 : 1);
        request.setSourceDataId(record.getId());
        request.setUserId(CommonUtils.getUserId());
        request.setDetails(recipients);
        ((AstResultPresenter2) presenter).shareWithEmail(request, this::onEmailSent, this::showShareError);
    }

    private void onEmailSent(List list) {
        exportDialog.markSentResults(list);
    }

    private void showShareError(String value) {
        exportDialog.onSendFailed(value);
    }

    /**
     * 以下是搜索方法
     */
    private void onNextSearchClick(View view) {
        adapter.stepSearch(true);
    }

    private void onPrevSearchClick(View view) {
        adapter.stepSearch(false);
    }

    /**
     * Saves one edited section in one of three ways. Flagged records send the section's words to
     * the server through saveVoiceContent. Records whose voice has editFlag 1 update the local
     * word list on the io thread and send updateVoiceContent in parallel. All others rebuild the
     * full word list and store it through ResultListSaver, finishing in onSectionSaved.
     */
    private void saveSection(String targetText, List words, SectionBean section, int position) {
        if (TextUtils.isEmpty(record.getId())) {
            ToastUtil.showToast("数据异常");
            return;
        }
        clearInput();
        if (record.isFlag()) {
            // An emptied text sends no words for the section.
            List tempWords = TextUtils.isEmpty(targetText) ? new ArrayList<>() : words;
            ((AstResultPresenter2) presenter).saveVoiceContent(SectionSearchAdapter.buildEditRequestWithWords(record.getAppFileID(), record.getId(), tempWords),
                    adapter.replaceSectionWords(position, words), true,
                    value -> onEditSaved(words, section, position, value), err -> onEditError(err));
            return;
        }
        if (((AstResultPresenter2) presenter).voice.getEditFlag() == 1) {
            List tempWords;
            if (TextUtils.isEmpty(targetText)) {
                tempWords = new ArrayList<>();
            } else {
                tempWords = words;
            }
            AstResultPresenter2 resultPresenter = (AstResultPresenter2) presenter;
            List<ResultVoice.ResultDtoListBean> changedWords = adapter.replaceSectionWords(position, tempWords);
            // The local list update runs on the io scheduler and PostChangeConsumer on the main
            // thread; the server update does not wait for either.
            Observable.just("").map(new ResultListUpdater(resultPresenter, changedWords)).doOnSubscribe(new TrackDisposable(resultPresenter))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PostChangeConsumer(resultPresenter, changedWords));
            ((AstResultPresenter2) presenter).updateVoiceContent(SectionSearchAdapter.buildEditRequestWithWords(record.getAppFileID(), record.getId(), tempWords),
                    value -> onEditSavedSuccess(words, section, position, value), err -> onEditFailed(err));
            return;
        }
        List<ResultVoice.ResultDtoListBean> tempWords;
        if (TextUtils.isEmpty(targetText)) {
            // Emptying a section's text removes its words from the full list.
            tempWords = adapter.collectWordsExcept(position);
            // If no words remain, one placeholder word with wp "g" and empty content is added, so
            // the saved list is never empty.
            if (tempWords.isEmpty()) {
                tempWords.add(new ResultVoice.ResultDtoListBean().setWp("g").setContent(""));
            }
        } else {
            tempWords = adapter.replaceSectionWords(position, words);
        }
        AstResultPresenter2 resultPresenter = (AstResultPresenter2) presenter;
        Observable.just("").map(new ResultListSaver(resultPresenter, tempWords)).doOnSubscribe(new TrackDisposableOnSave(resultPresenter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSuccessConsumer(resultPresenter, value -> onSectionSaved(targetText, position, words, section, (String) value),
                        tempWords, err -> onSectionError(err)));
    }

    /**
     * Registers a one-shot layout listener. It waits for a pass in which the RecyclerView has
     * height, then removes itself and rebuilds the offsets from the children laid out at that
     * moment. Example: row heights 120, 80 and 200 give offsets 0, 120 and 200.
     */
    private void refreshItemOffsets() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Passes with zero height are skipped, and the listener stays registered for the
                // next one.
                if (recyclerView.getHeight() > 0) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    itemOffsets.clear();
                    sectionViews.clear();
                    int accumulatedHeight = 0;
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        new StringBuilder("item height--->").append(i).append(":").append(recyclerView.getChildAt(i).getHeight());
                        itemOffsets.add(accumulatedHeight);
                        accumulatedHeight += recyclerView.getChildAt(i).getHeight();
                        sectionViews.add(recyclerView.getChildAt(i).findViewById(R.id.tv_section_content));
                    }

                }
            }
        });
    }

    /**
     * Saves the switch state per record and applies it to the presenter and the adapter, passing
     * true as the adapter's second argument where initPage passes false.
     */
    private void onFilterToggled(CompoundButton buttonView, boolean isChecked) {
        ((AstResultPresenter2) presenter).filterEnabled = isChecked;
        ConfigStore.put(String.format("%s%s", filterKeyPrefix, record.getId()), isChecked);
        adapter.setFilterMode(isChecked, true);
    }

    /**
     * Handles the export menu choice by id: copy to clipboard, a TXT file shared via
     * shareVoiceFile, Word export (FALSE) or OA export (TRUE) through the presenter, or the email
     * share dialog. Status "6" is reported for every id, unknown ones included, and true is
     * returned.
     */
    private boolean onExportItemClicked(ConvertRecordEntity record, IconItem iconItem) {
        switch (iconItem.getId()) {
            case 264: // 复制
                CommonUtils.copyToClipboard(context, ((AstResultPresenter2) presenter).getSectionsText());
                ToastUtil.showToast("内容已复制到剪切板");
                break;
            case 265: // 导出txt
                shareVoiceFile(FileUtils.writeTextFile(CommonUtils.sanitizeFileName(record.getVoiceName()), ((AstResultPresenter2) presenter).getSectionsText()));
                break;
            case 266:    //导出为word文档
                showLoadingMessage("正在生成word文件");
                ((AstResultPresenter2) presenter).exportWord(record, Boolean.FALSE);
                break;
            case 267:// 邮箱分享--弹出按键，选择邮箱分享方式
                // The email dialog sets isEditing, so the keyboard it raises does not bring up the
                // search bar. On dismiss, the dialog is released and the flag cleared.
                exportDialog = new ShareEmailDialog(this, s -> exportDocument(s), list -> sendEmailExport(record, list));
                exportDialog.show();
                isEditing = true;
                exportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isEditing = false;
                        ((ShareEmailDialog) dialog).release();
                    }
                });
                ((AstResultPresenter2) presenter).loadRecentEmails(list -> showExportList(list));
                break;
            case 268://导出OA 文档
                showLoadingMessage("正在生成word文件");
                ((AstResultPresenter2) presenter).exportWord(record, Boolean.TRUE);
                break;
            default:
                break;
        }

        RecordApiHelper.reportHandleStatus(record.getId(), "6");
        return true;
    }

    /**
     * Shows the newly chosen deadline text in the dispatch dialog.
     */
    private void onDispatchTimeUpdated(String text, Object later) {
        ToastUtil.showToast("分派截止时间修改成功");
        dispatchDialog.showDeadline(text);
        dismissLoadingDialog();
    }

    private void onDispatchTimeError(String err) {
        ToastUtil.showToast("分派截止时间修改失败");
        dismissLoadingDialog();
    }

    /**
     * 应用选择的分派任务截止时间
     */
    private void onDispatchTimeChanged(String selectedTime) {
        ((AstResultPresenter2) presenter).updateDeadline(selectedTime,
                value -> onDispatchTimeUpdated(selectedTime, value),
                error -> onDispatchTimeError(error));
    }

    /**
     * Uploads the audio using the dialog's upload URL and the dispatch request. Both outcomes hide
     * the panel and report back to the dialog if it still exists.
     */
    private void submitDispatch(DispatchRequest request) {
        ((AstResultPresenter2) presenter).submitDispatch(dispatchDialog.getUploadUrl(), record.getVoiceFilePath(), request,
                list -> onDispatchSubmitted(list), s -> onDispatchSubmitError(s));
    }

    private void onDispatchSubmitError(String message) {
        hidePanel();
        if (dispatchDialog != null) {
            dispatchDialog.onDispatchFailed(message);
        }
    }

    private void onDispatchSubmitted(List list) {
        hidePanel();
        if (dispatchDialog != null) {
            dispatchDialog.onDispatchFinished();
        }
        // Posts AsrConfig with false, true after a successful dispatch, then reloads data.
        EventBus.getDefault().post(new AsrConfig(positionIndex, false, true));
        ((AstResultPresenter2) presenter).refreshData();
    }

    /**
     * Asks the presenter to reset the record's dispatch with type "1". On success, onDispatchReset
     * reloads data, posts AsrConfig(positionIndex, false, false), clears the dialog's split
     * sections and reloads the member list.
     */
    private void fetchDispatchList() {
        ((AstResultPresenter2) presenter).resetDispatch(record.getId(), "1", value -> onDispatchReset(value), s -> onDispatchResetError(s));
    }

    private void onDispatchReset(Object value) {
        ((AstResultPresenter2) presenter).refreshData();
        EventBus.getDefault().post(new AsrConfig(positionIndex, false, false));
        dispatchDialog.clearSplitSections();
        ((AstResultPresenter2) presenter).loadDispatchMembers(list -> refreshSelectedMembers(list));
    }

    private void onDispatchResetError(String message) {
        DispatchDialog.Companion.showToast(message);
    }

    private void sendDispatchReminder(String content) {
        ((AstResultPresenter2) presenter).sendReminder(record.getId(), "1", content, value -> onRemindSent(value), err -> onRemindError(err));
    }

    /**
     * Gravity value 17 equals Gravity.CENTER.
     */
    private static void onRemindSent(Object value) {
        ToastUtil.showToastWithGravity("短信发送成功", 17);
    }

    /**
     * Both member callbacks pass the presenter's list straight to the dispatch dialog.
     */
    private void setSelectedMembers(List members) {
        dispatchDialog.setSelectedMembers(members);
    }

    private void refreshSelectedMembers(List members) {
        dispatchDialog.setSelectedMembers(members);
    }

    private static void setClearVisible(ImageView icon, String value) {
        icon.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    private void setWindowAlpha(WindowManager.LayoutParams lp) {
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    private void updateMaskAlpha(ValueAnimator anim) {
        bottomLayout.setAlpha((Float) anim.getAnimatedValue());
    }

    /**
     * Scrolls the outer NestedScrollView to the row's top. A row that is not currently laid out
     * yields null and is not scrolled to, but the popup is still dismissed. requireNonNull throws
     * if the RecyclerView has no layout manager.
     */
    private void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Objects.requireNonNull(layoutManager);
        View positionView = layoutManager.findViewByPosition(position);
        if (positionView != null) {
            scrollView.smoothScrollTo(0, positionView.getTop());
        }

        if (navigationPopup != null && navigationPopup.isShowing()) {
            navigationPopup.dismiss();
        }

    }

    private boolean onSpeedSelected(SpeedIconItem item) {
        setSpeed(item);
        return true;
    }

    /**
     * Requests storage with code 102; the result arrives in onPermissionsGranted or
     * onPermissionsDenied.
     */
    private void requestSdcardPermission(View view) {
        TranslateTextUtils.formatRationale(StringResources.sdcard);
        PermissionHelper.requestPermissions(this, 102, BaseActivity2.STORAGE_PERMISSION);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Re-checks every storage permission before exporting, because this callback also fires
        // when only part of the request was granted.
        if (requestCode == 102 && EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
            exportWithPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial for request 102 goes to the base class's requestPermissionsOrSettings with the
        // denied list.
        if (requestCode == 102) {
            requestPermissionsOrSettings(this, perms);
        }
    }

    private void requestSdcardPermissionFromPopup(View view) {
        TranslateTextUtils.formatRationale(StringResources.sdcard);
        PermissionHelper.requestPermissions(this, 102, BaseActivity2.STORAGE_PERMISSION);
    }

    /**
     * Shares one existing file through CommonUtils.shareFiles. An empty or missing path only shows
     * a toast.
     */
    public final void shareVoiceFile(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(filePath));
            CommonUtils.shareFiles(this, files);
            return;
        }
        ToastUtil.showToast("文件不存在");
    }

    /**
     * Track callback from the dispatch dialog. It reloads the dispatch detail with third argument
     * false and shows it only if the dialog is still open; errors become a toast.
     */
    @Override
    public void onTrack() {
        ((AstResultPresenter2) presenter).queryDispatchDetail(record.getId(), "1", false, this::showDispatchDetail, AstResultActivity2::logDispatchListError);
    }

    private void showDispatchDetail(DispatchDetailBean dispatchDetail) {
        // The detail may arrive after the dialog is closed; in that case it is dropped.
        if (dispatchDialog != null && dispatchDialog.isShowing()) {
            dispatchDialog.showDispatchDetail(dispatchDetail);
        }

    }

    /**
     * 展示分派对话框
     */
    void showDispatchDialog(PopupWindow window, int mode) {
        (dispatchDialog = new DispatchDialog(context, record.getId(), adapter.getData(), record.getVoiceFilePath(), mode,
                this, DefaultZdListener.INSTANCE, request -> submitDispatch(request), () -> fetchDispatchList(),
                s -> sendDispatchReminder(s), new ResultActivityCallback(this), s -> onDispatchTimeChanged(s)))
                .setOnDismissListener(new DispatchDismissListener(this));
        ((AstResultPresenter2) presenter).loadDispatchMembers(list -> setSelectedMembers(list));
        // showDispatchDialog builds the dialog with one callback per action, loads the selected
        // members and shows the dialog. TaskDispatchClickListener passes mode 4 when a detail with
        // edit entries exists, else 0. isEditing keeps the keyboard listener from showing the
        // search bar until DispatchDismissListener clears it, and the calling popup is dismissed
        // last.
        dispatchDialog.show();
        isEditing = true;
        window.dismiss();
    }

    private static void onRemindError(String err) {
        ToastUtil.showToastWithGravity(String.valueOf(err), 17);
    }

    /**
     * Returns search to idle: hides the index and input, empties the field, re-enables the filter
     * switch and clears the matches.
     */
    private void resetSearchUi() {
        searchIndexView.setVisibility(View.GONE);
        searchInputView.setVisibility(View.GONE);
        searchEditText.setText("");
        searchActive = false;
        switchFilterLayout.setVisibility(View.VISIBLE);
        filterCheckBox.setEnabled(true);
        adapter.clearSearch();
    }

    // 根据波形的滚动位置定位播放进度
    void seekToScrollPosition() {
        // Converts the waveform scroll offset back to milliseconds, the inverse of scrollWaveTo; a
        // negative overscroll counts as 0. Example: 500 px on a 2,000 px wave of a 40,000 ms file
        // gives 10,000 ms.
        int scrollX = progressView.getScrollX();
        int scrolled = scrollX < 0 ? 0 : scrollX;
        int duration = getDurationMs();
        int target = (int) ((double) scrolled / waveView.getWidth() * duration);
        // For flagged records, a target outside the section moves lastPosition to the section
        // start and returns without seeking or updating the UI.
        if (record.isFlag()) {
            AstResultPresenter2 resultPresenter = (AstResultPresenter2) presenter;
            if (target < resultPresenter.sectionStartPos) {
                setLastPosition(resultPresenter.sectionStartPos);
                return;
            }
            if (target > resultPresenter.sectionStopPos) {
                setLastPosition(resultPresenter.sectionStartPos);
                return;
            }
        }
        setLastPosition(target);
        // While paused, only lastPosition changes; the next start seeks to it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(target);
        }
        updatePlaybackUi(target);
    }

    /**
     * Dispatches clicks by view id for every control registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search_icon) {
            if (!((AstResultPresenter2) presenter).loaded) {
                ToastUtil.showToast("请稍后...");
            } else {
                // When not searching: opens the input, hides the bar, locks the filter switch and
                // shows the keyboard. When searching: closes the search UI and clears the results.
                if (!adapter.isSearching()) {
                    searchText.setText("关闭搜索");
                    searchIconView.setImageResource(DrawableResources.icon_ast_search_close);
                    searchInputView.setVisibility(View.VISIBLE);
                    searchAndSwitchLayout.setVisibility(View.GONE);
                    switchFilterLayout.setVisibility(View.INVISIBLE);
                    filterCheckBox.setEnabled(false);
                    CommonUtils.showKeyboard(context, searchEditText);
                } else {
                    searchIndexView.setVisibility(View.GONE);
                    searchInputView.setVisibility(View.GONE);
                    searchText.setText("搜索");
                    switchFilterLayout.setVisibility(View.VISIBLE);
                    filterCheckBox.setEnabled(true);
                    searchIconView.setImageResource(DrawableResources.icon_ast_search);
                    searchEditText.clearFocus();
                    CommonUtils.hideKeyboard(context, searchEditText);
                    adapter.clearSearch();
                    resetSearchUi();
                }
            }
        } else if (view.getId() == R.id.iv_ast_clear) {
            searchEditText.setText("");
        } else if (view.getId() == R.id.tv_cancel) {
            searchIndexView.setVisibility(View.GONE);
            searchInputView.setVisibility(View.GONE);
            searchText.setText("搜索");
            searchIconView.setImageResource(DrawableResources.icon_ast_search);
            searchEditText.clearFocus();
            CommonUtils.hideKeyboard(context, searchEditText);
            adapter.clearSearch();
            resetSearchUi();
        } else if (view.getId() == R.id.bt_ast_speed) {
            // Speed choices run from 2.0x down to 0.5x; picking one calls setSpeed.
            List<SpeedIconItem> speedOptions = new ArrayList<>();
            speedOptions.add(new SpeedIconItem("2.0x", 2.0F));
            speedOptions.add(new SpeedIconItem("1.5x", 1.5f));
            speedOptions.add(new SpeedIconItem("1.25x", 1.25f));
            speedOptions.add(new SpeedIconItem("1.0x", 1.0f));
            speedOptions.add(new SpeedIconItem("0.75x", 0.75f));
            speedOptions.add(new SpeedIconItem("0.5x", 0.5f));
            SpeedSelectDialog dialog = new SpeedSelectDialog(this, speedOptions);
            dialog.selectListener = speedItem -> onSpeedSelected(speedItem);
            dialog.show();
        } else if (view.getId() == R.id.bt_play) {//播放当前的文件
            // playFrom(false, 0) resumes from lastPosition, or pauses if already playing.
            playFrom(false, 0);
        } else if (view.getId() == R.id.ivRightMore) {
            // Non-OA users go straight to export. OA users get a popup with an export entry and,
            // for unflagged records, a task dispatch entry.
            if (!CommonUtils.isOaUser()) {
                if (EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
                    exportWithPermission();
                } else {
                    PermissionApplyDialog dialog = new PermissionApplyDialog(context, 102).setTitleRes(StringResources.permission_request_sdcard).setContentRes(StringResources.permission_person_sdcard);
                    dialog.nextListener = v -> requestSdcardPermissionFromPopup(v);
                    dialog.show();
                }

            } else {
                CommonUtils.hideKeyboard(this, view);
                View popupContent = LayoutInflater.from(this).inflate(R.layout.popup_ast_task_dispatch, null);
                TextView exportView = (TextView) popupContent.findViewById(R.id.tv_export);
                TextView dispatchView = (TextView) popupContent.findViewById(R.id.tv_task_dispatch);
                int popupHeight = 100;
                // Flagged records get a 50 dp popup that has only the export entry.
                if (record.isFlag()) {
                    popupHeight = 50;
                    popupContent.setBackgroundResource(DrawableRes2.svg_ic_ast_task_dispatch_popup_bg_50dp);
                    dispatchView.setVisibility(View.GONE);
                    popupContent.findViewById(R.id.view_line).setVisibility(View.GONE);
                }

                // Places the popup to the left of the icon. x is the icon's screen x minus half
                // the popup width minus 10 px; y is the icon's y plus a quarter of the popup
                // height. Example: at density 2, 110 dp is 220 px, so x = iconX − 120, and 100 dp
                // gives y = iconY + 50.
                PopupWindow window = new PopupWindow(popupContent, DisplayUtils.dpToPxRounded(110.0F), DisplayUtils.dpToPxRounded(popupHeight));
                window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                int[] loc = new int[2];
                rightMoreView.getLocationOnScreen(loc);
                window.showAtLocation(rightMoreView, Gravity.NO_GRAVITY, loc[0] - window.getWidth() / 2 - 10, loc[1] + window.getHeight() / 4);
                exportView.setOnClickListener(new ExportClickListener(this, window));
                dispatchView.setOnClickListener(new TaskDispatchClickListener(this, window));
            }
        } else if (view.getId() == R.id.tv_submit) {
            // The HintDialog's canDismiss hook calls submitFullText before returning the default
            // result.
            HintDialog dialog = new HintDialog(this).resetButtons().setCancelTextColor(R.color.color_blue_7FFF).setCancelText("取消").setConfirmText("确定").setTitleAndContent("提示", "全文提交后，将无法再次提交，\n请您确认所有文字均已校对完成");
            dialog.clickCallback = new HintDialog.ClickCallback() {
                @Override
                public boolean canDismiss() {
                    submitFullText();
                    return super.canDismiss();
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.bt_rename) {
            // The input is prefilled with the current title; renameRecord validates the new name.
            InputDialog dialog = (new InputDialog(context)).setInitialText(titleView.getText().toString());
            dialog.submitListener = name -> renameRecord(name);
            dialog.show();
        } else if (view.getId() == R.id.bt_player_prev) {
            skipSentence(false);
        } else if (view.getId() == R.id.bt_player_next) {
            skipSentence(true);
        } else if (view.getId() == R.id.ivBack) {
            CommonUtils.hideKeyboard(context, searchEditText);
            finish();
        } else if (view.getId() == R.id.tv_navigation) {
            // The navigation popup is created once and reused. Each open re-sends the presenter's
            // speaker list and scrolls to the chosen row.
            if (navigationPopup == null) {
                navigationPopup = new ResultNavigationPopup(this);
            }
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the window while the navigation popup is open; setWindowAlpha restores it on
            // dismiss.
            lp.alpha = 0.5F;
            getWindow().setAttributes(lp);
            navigationPopup.setOnDismissListener(() -> setWindowAlpha(lp));
            navigationPopup.setListener(position -> scrollToPosition(position));
            navigationPopup.setData(((AstResultPresenter2) presenter).speakerList);
            navigationPopup.showAtLocation(navigationView, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_result2;
    }

    @Override
    public final void parseIntent() {
        // Reads the record passed under "activity_data" and shares it with the presenter;
        // getExtras() is expected to be non-null here.
        record = (ConvertRecordEntity) getIntent().getExtras().getSerializable("activity_data");
        positionIndex = getIntent().getIntExtra("position", -1);
        ((AstResultPresenter2) presenter).record = record;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new AstResultPresenter2(this);
    }

    /**
     * Dismisses and releases every dialog and popup still held, stops the tickers, clears
     * keep-screen-on and releases the MediaPlayer. It then detaches the presenter's view and
     * disposes its stored subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (exportDialog != null) {
            if (exportDialog.isShowing()) {
                exportDialog.dismiss();
            }

            exportDialog.release();
            exportDialog = null;
        }

        if (dispatchDialog != null) {
            if (dispatchDialog.isShowing()) {
                dispatchDialog.dismiss();
            }

            dispatchDialog.dismissPopups();
            dispatchDialog = null;
        }

        if (editDialog != null) {
            if (editDialog.isShowing()) {
                editDialog.dismiss();
            }

            editDialog = null;
        }

        if (navigationPopup != null) {
            if (navigationPopup.isShowing()) {
                navigationPopup.dismiss();
            }

            navigationPopup = null;
        }

        allowScreenOff();
        adapter.pauseAutoScroll();
        handler.removeCallbacks(progressTicker);
        handler.removeCallbacks(waveTicker);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        AstResultPresenter2 presenter = (AstResultPresenter2) this.presenter;
        presenter.view = null;
        if (presenter.disposable != null) {
            presenter.disposable.dispose();
            presenter.disposable = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Leaving the screen pauses playback the same way stopEditing does, resets the editor's
        // icon to play, and closes any active search before the base onStop.
        if (editDialog != null) {
            if (editDialog.isShowing()) {
                editDialog.showPlayIcon();
            }
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                try {
                    setLastPosition(mediaPlayer.getCurrentPosition());
                    allowScreenOff();
                    mediaPlayer.stop();
                    updatePlaybackUi(lastPosition);
                    handler.removeCallbacks(progressTicker);
                    handler.removeCallbacks(waveTicker);
                    playFile(record.getVoiceFilePath(), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (adapter.isSearching()) {
            searchIndexView.setVisibility(View.GONE);
            searchInputView.setVisibility(View.GONE);
            searchText.setText("搜索");
            searchIconView.setImageResource(DrawableResources.icon_ast_search);
            searchEditText.clearFocus();
            CommonUtils.hideKeyboard(context, searchEditText);
            resetSearchUi();
            adapter.clearSearch();
        }

        super.onStop();
    }

    /**
     * Returns the duration in ms: the cached value if set, else the measured file duration, else
     * record.getVoiceTime() when the file is missing or unreadable. Example: a missing file with
     * getVoiceTime() 90,000 caches 90,000. A result of 0 is not cached, so it is recomputed on
     * every call.
     */
    final int getDurationMs() {
        if (durationMs == 0) {
            int duration = 0;
            if (record.voiceExists()) {
                duration =  measureVoiceDuration();
            }

            if (duration <= 0) {
                duration = (int)record.getVoiceTime();
            }

            durationMs = duration;

        }

        return durationMs;
    }

    /**
     * Uses a separate MediaPlayer prepared synchronously, which leaves the shared player's state
     * untouched. The temporary player is always released, and 0 is returned on IOException.
     */
    private int measureVoiceDuration() {
        int duration;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(record.getVoiceFilePath());
            player.prepare();
            duration = player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            duration = 0;
        } finally {
            player.release();
        }
        return duration;
    }

    // 设置播放速度
    @Override
    public final void setSpeed(SpeedIconItem speedItem) {
        playbackSpeed = (Float) speedItem.getValue();
        speedTextView.setText(speedItem.getName());
        // The chosen rate is kept for future starts and applied immediately only when audio is
        // playing on API 23 or later.
        if (mediaPlayer.isPlaying() && Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
            if (playbackParams == null) {
                playbackParams = mediaPlayer.getPlaybackParams();
            }

            playbackParams.setSpeed(playbackSpeed);
            mediaPlayer.setPlaybackParams(playbackParams);
        }

        tickInterval = (int) (50.0F / playbackSpeed);
    }

    /**
     * Hands the volume data to the wave view. Once progressView has a width, it sets left and
     * right margins of half that width, so the wave can be scrolled until its start or end sits in
     * the middle. Skipped when the width is still 0.
     */
    public final void setWaveData(VolumeData data) {
        waveView.setData(data);
        progressView.post(new Runnable() {
            @Override
            public void run() {
                if (progressView.getWidth() != 0) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) waveView.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                    lp.leftMargin = progressView.getWidth() / 2;
                    lp.rightMargin = progressView.getWidth() / 2;
                    waveView.setLayoutParams(lp);
                }
            }
        });
    }

    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 允许屏幕熄灭
    }

    /**
     * Scroll listener for the waveform. While paused, dragging seeks at most once every 100 ms;
     * the end of a scroll always seeks, even during playback.
     */
    public static final class WaveScrollListener implements AudioProgressView.ScrollListener {
        final AstResultActivity2 activity;

        public WaveScrollListener(AstResultActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public final void onScrolling() {
            if (!activity.mediaPlayer.isPlaying() && System.currentTimeMillis() - activity.lastScrollTime > 100L) {
                activity.seekToScrollPosition();
                activity.lastScrollTime = System.currentTimeMillis();
            }
        }

        @Override
        public final void onScrollEnd() {
            activity.seekToScrollPosition();
        }
    }
}
