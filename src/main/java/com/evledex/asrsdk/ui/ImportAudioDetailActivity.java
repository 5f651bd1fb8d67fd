/*
 * Plays an imported recording beside its transcribed paragraphs and keeps the time text, the
 * scrollable waveform and the adapter's highlight on one playback position. lastPosition holds
 * that position while the player is not running: pause, seekTo and completion write it, and
 * togglePlay resumes from it. initPage needs parseIntent to have set record. It prepares the
 * player only when the voice file exists, then either uploads the file or asks the presenter for
 * results. The public methods push loaded data into the views: wave levels, a start position,
 * tips, the title and an exported file to share.
 */
package com.evledex.asrsdk.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ixbevio.AudioDetailPresenter;
import ixbevio.BasePresenter;
import ixbevio.BaseTitleActivity;
import ixbevio.CircularSelectDialog;
import ixbevio.CommonUtils;
import ixbevio.ConvertUploadManager;
import ixbevio.FileUtils;
import ixbevio.InputDialog;
import ixbevio.SectionSearchAdapter;
import ixbevio.TaskCallback;
import ixbevio.ToastUtil;
import ixbevio.VolumeData;

import com.evledex.asrsdk.DrawableResources;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.widget.AsrWaveView;
import com.evledex.asrsdk.widget.AudioProgressView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 导入音频的转写详情：播放音频并同步波形和段落，可改名、导出。
 * 数据由 AudioDetailPresenter 读取（有网络时同步服务器结果，否则读本地缓存）。
 * 打开时 automaticUpload 为 true 表示已选好语种，需要先上传转写。
 */
public class ImportAudioDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /** 内容加载前的提示，加载完成后由 presenter 隐藏 */
    public TextView loadingView;
    /**
     * A section tap seeks to the position it reports, read as milliseconds, and starts playback if
     * it is stopped; if the player isn't prepared, togglePlay only shows a toast. The second
     * callback, given a current index and a match total, does nothing.
     */
    public SectionSearchAdapter contentAdapter = new SectionSearchAdapter(position -> {
        seekTo(position.intValue());
        if (!this.mediaPlayer.isPlaying()) {
            togglePlay();
        }
        return null;
    }, (currentIndex, totalMatches) -> null);
    NestedScrollView scrollView;
    AsrWaveView waveView;
    AudioProgressView progressView;
    TextView timeView;
    ImageView playButton;
    View renameButton;
    ConvertRecordEntity record;
    int positionIndex;
    boolean automaticUpload;
    MediaPlayer mediaPlayer;
    /** 暂停时的播放位置（毫秒） */
    int lastPosition;
    /**
     * Set only by the prepare listener; until then togglePlay refuses to play and seekTo moves
     * lastPosition without touching the player.
     */
    boolean prepared;
    /**
     * Cached by getDurationMs; zero means not yet known.
     */
    private int durationMs;
    /**
     * Both lists go to the adapter by reference in initPage, so refreshItemOffsets clears and
     * refills them in place instead of replacing them.
     */
    private final List<Integer> itemOffsets = new ArrayList<>();
    private final List<TextView> sectionViews = new ArrayList<>();
    final Handler handler = new Handler();
    /** 播放时每 100 毫秒刷新时间、波形和段落高亮 */
    final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the player is paused, finished or released, so a
            // leftover post ends after one run.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                updatePlaybackUi(mediaPlayer.getCurrentPosition());
                // The wave follows the position as a fraction of the duration, e.g. 30000 of
                // 120000 ms gives 0.25.
                scrollWaveTo((double) mediaPlayer.getCurrentPosition() / getDurationMs());
                handler.postDelayed(this, 100L);
            }
        }
    };

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_result2;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new AudioDetailPresenter(this);
    }

    @Override
    public final void parseIntent() {
        // initPage reads record, so this must run first; the record and its two ids are also
        // handed to the presenter here.
        record = (ConvertRecordEntity) getIntent().getExtras().getSerializable("activity_data");
        // -1 when the caller passed no position.
        positionIndex = getIntent().getIntExtra("position", -1);
        automaticUpload = getIntent().getBooleanExtra("automaticUpload", false);
        AudioDetailPresenter presenter = (AudioDetailPresenter) this.presenter;
        presenter.convertRecord = record;
        presenter.appFileId = record.getAppFileID();
        presenter.remoteFileId = record.getId();
    }

    @Override
    public void findView(View decorView) {
        super.findView(decorView);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingView = (TextView) findViewById(R.id.tvTip);
        progressView = (AudioProgressView) findViewById(R.id.layout_pcm_wave);
        waveView = (AsrWaveView) findViewById(R.id.pcm_wave_view);
        timeView = (TextView) findViewById(R.id.tv_time);
        playButton = (ImageView) findViewById(R.id.bt_play);
        playButton.setOnClickListener(this);
    }

    @Override
    public final void initPage() {
        // Same title bar as the transcription result, with a rename button next to the title.
        contentRoot.removeView(titleLayout);
        // The old title's layout params are kept so the inflated bar, added at index 0, takes the
        // same place and size.
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_title2, null, false);
        contentRoot.addView(titleLayout, 0, layoutParams);
        titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        renameButton = titleLayout.findViewById(R.id.bt_rename);
        rightMoreView = (ImageView) titleLayout.findViewById(R.id.ivRightMore);
        backView.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        setTitle(record.getVoiceName());

        // The list does not scroll by itself; the outer NestedScrollView scrolls it.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the scroll view and the two lists that refreshItemOffsets fills after
        // layout.
        contentAdapter.bindScrollViews(scrollView, itemOffsets, sectionViews);
        contentAdapter.bindToRecyclerView(recyclerView);
        refreshItemOffsets();
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the wave pauses playback; the drag end seeks (bindScrollListener).
                if (event.getAction() == MotionEvent.ACTION_DOWN && mediaPlayer.isPlaying()) {
                    pause();
                }
                // Returning false lets the view's own onTouchEvent still run, so dragging and its
                // userScrolling flag keep working.
                return false;
            }
        });

        mediaPlayer = new MediaPlayer();
        AudioDetailPresenter presenter = (AudioDetailPresenter) this.presenter;
        File voiceFile = new File(record.getVoiceFilePath());
        // Without the file the player is never prepared, so prepared stays false, play only shows
        // a toast and no waveform is loaded.
        if (voiceFile.isFile()) {
            preparePlayer();
            presenter.loadWaveform(voiceFile, record.getVoiceTime());
        } else {
            playButton.setImageResource(DrawableResources.ic_record_can_not_play);
        }
        // With automaticUpload the result is fetched after the upload; otherwise it is fetched at
        // once.
        if (automaticUpload) {
            uploadForTranscription();
        } else {
            presenter.syncResultVoice();
        }
    }

    /**
     * Uploads the imported file for transcription (the language is already on the record), then
     * loads the result.
     */
    private void uploadForTranscription() {
        showTip("音频上传中,请稍后");
        ConvertUploadManager.INSTANCE.submitTask(record, new TaskCallback() {
            @Override
            public void onTaskFinished(long taskId) {
            }

            @Override
            public void onError(@NotNull String fileUrl) {
                // Each view update goes through runOnUiThread, so these callbacks may arrive on
                // any thread.
                runOnUiThread(() -> {
                    showTip("音频上传成功，正在转写");
                    ((AudioDetailPresenter) presenter).syncResultVoice();
                });
            }

            @Override
            public void onResult(@NotNull String code, @NotNull String msg) {
                runOnUiThread(() -> showTip(msg));
            }

            @Override
            public void onProgress(long sendSize, long fileSize) {
                // A zero size is skipped to avoid dividing by zero; the percentage is truncated,
                // e.g. 3 of 8 MB sent shows 37%.
                if (fileSize > 0) {
                    runOnUiThread(() -> showTip("音频上传中 " + (sendSize * 100 / fileSize) + "%"));
                }
            }
        });
    }

    private void preparePlayer() {
        try {
            // reset lets the same player take a new data source even after earlier use.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(record.getVoiceFilePath());
            mediaPlayer.setOnPreparedListener(mp -> {
                // Draws the UI at the saved position, which seekTo may have set before preparation
                // finished.
                prepared = true;
                updatePlaybackUi(lastPosition);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // At the end the ticker stops, the screen may sleep again and the position rewinds
                // to 0, so the next play starts from the beginning.
                handler.removeCallbacks(progressTicker);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                lastPosition = 0;
                mediaPlayer.seekTo(0);
                contentAdapter.pauseAutoScroll();
                updatePlaybackUi(0);
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure prepared stays false and playing is refused.
            e.printStackTrace();
        }
    }

    private void togglePlay() {
        if (!prepared) {
            ToastUtil.showToast("音频文件不存在");
            return;
        }
        if (mediaPlayer.isPlaying()) {
            pause();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Seeking to lastPosition first picks up any seek made while paused or before the
            // first start.
            mediaPlayer.seekTo(lastPosition);
            mediaPlayer.start();
            contentAdapter.resumeAutoScroll();
            // Removing before posting keeps a single ticker loop even if one was already queued.
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
        }
    }

    private void pause() {
        // The ticker stops and the current position is saved for the next togglePlay.
        handler.removeCallbacks(progressTicker);
        lastPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contentAdapter.pauseAutoScroll();
        updatePlaybackUi(lastPosition);
    }

    private void seekTo(int position) {
        // Clamped into 0..duration, e.g. 75000 with a 60000 ms duration becomes 60000, and -500
        // becomes 0.
        lastPosition = Math.max(0, Math.min(position, getDurationMs()));
        // Before preparation only lastPosition changes; togglePlay seeks to it once playing is
        // allowed.
        if (prepared) {
            mediaPlayer.seekTo(lastPosition);
        }
        scrollWaveTo((double) lastPosition / getDurationMs());
        updatePlaybackUi(lastPosition);
    }

    final void updatePlaybackUi(long position) {
        // The file is checked on each refresh, so the button shows the can't-play icon if the file
        // has gone.
        if (!new File(record.getVoiceFilePath()).isFile()) {
            playButton.setImageResource(DrawableResources.ic_record_can_not_play);
        } else {
            playButton.setImageResource(mediaPlayer.isPlaying() ? DrawableResources.ic_record_pause : DrawableResources.ic_record_play);
        }
        // Both times are passed to formatSeconds in whole seconds, e.g. 65432 ms becomes 65.
        timeView.setText(CommonUtils.formatSeconds(position / 1000L) + " / " + CommonUtils.formatSeconds((long) (getDurationMs() / 1000)));
        // The adapter gets the raw millisecond position.
        contentAdapter.onPlayProgress(position);
    }

    /**
     * ratio 0..1 of the wave width; skipped while the user drags the wave.
     */
    final void scrollWaveTo(double ratio) {
        if (!progressView.userScrolling) {
            // The wave has margins of half the container width, so scrolling to x puts that point
            // of the wave on the centre line; e.g. width 2000 and ratio 0.25 give scrollX 500.
            progressView.scrollTo((int) (waveView.getWidth() * ratio), 0);
        }
    }

    /**
     * The player's duration once prepared, otherwise the record's voice time.
     */
    final int getDurationMs() {
        // The first positive value is kept, so a positive voice time read before preparation stays
        // in use afterwards.
        if (durationMs <= 0) {
            durationMs = prepared ? mediaPlayer.getDuration() : (int) record.getVoiceTime();
        }
        // Falls back to 1 so the ratios in the ticker, seekTo and onScrollEnd never divide by
        // zero.
        return durationMs <= 0 ? 1 : durationMs;
    }

    /**
     * Cumulative item tops, measured once after the list lays out, for the adapter's auto scroll.
     */
    private void refreshItemOffsets() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a layout with real height, then removes itself so the measuring runs
                // once per call.
                if (recyclerView.getHeight() > 0) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    itemOffsets.clear();
                    sectionViews.clear();
                    int top = 0;
                    // Offsets are running sums of child heights, e.g. heights 120, 80, 100 give 0,
                    // 120, 200; only children attached at this moment are counted.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        itemOffsets.add(top);
                        top += recyclerView.getChildAt(i).getHeight();
                        sectionViews.add((TextView) recyclerView.getChildAt(i).findViewById(R.id.tv_section_content));
                    }
                }
            }
        });
    }

    /** 段落加载后：播放位置回到 presenter 给出的起点 */
    public final void syncWaveWithPlayer() {
        int start = ((AudioDetailPresenter) presenter).startPlayPosition;
        // seekTo also moves the wave and refreshes the UI; the offsets are measured again for the
        // loaded paragraphs.
        seekTo(start);
        refreshItemOffsets();
    }

    /**
     * The share button is offered once the text is there; a submitted (statusFlag) record is
     * read-only and cannot be renamed.
     */
    public final void updateSubmitUi(boolean statusFlag, int editFlag) {
        renameButton.setVisibility(statusFlag ? View.GONE : View.VISIBLE);
        rightMoreView.setImageResource(DrawableResources.ic_share_blue);
        rightMoreView.setVisibility(View.VISIBLE);
        // The share button's click lands in onClick, which opens the export menu.
        rightMoreView.setOnClickListener(this);
    }

    /** 拖动波形结束后跳到对应位置 */
    public final void bindScrollListener() {
        progressView.setScrollChangeListener(new AudioProgressView.ScrollListener() {
            @Override
            public void onScrolling() {
            }

            @Override
            public void onScrollEnd() {
                // Negative overscroll counts as 0 and a zero wave width as 1; e.g. scrollX 500 on
                // a 2000 px wave of 120000 ms seeks to 30000 ms.
                int scrollX = Math.max(0, progressView.getScrollX());
                seekTo((int) ((double) scrollX / Math.max(1, waveView.getWidth()) * getDurationMs()));
            }
        });
    }

    public final void showLoading() {
        loadingDialog.show();
    }

    public final void hideLoading() {
        loadingDialog.dismiss();
    }

    public final void showTip(String tip) {
        // loadingView doubles as a status line for upload, rename and export messages.
        loadingView.setText(tip);
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideTip() {
        loadingView.setVisibility(View.GONE);
    }

    public final String getTitleText() {
        return titleView.getText().toString();
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    public final void showWordFile(String path) {
        // Shares only an existing file; an empty path or a missing file gets a toast.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            CommonUtils.shareFiles(this, Collections.singletonList(new File(path)));
        } else {
            ToastUtil.showToast("文件不存在");
        }
    }

    /**
     * Margins of half the container width let both ends of the wave reach the centre line.
     */
    public final void setWaveData(VolumeData data) {
        waveView.setData(data);
        // Posted so the container has been measured; if its width is still 0, the margins stay as
        // they were.
        progressView.post(() -> {
            if (progressView.getWidth() != 0) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) waveView.getLayoutParams();
                // E.g. a 1080 px container gives margins of 540 on each side.
                lp.leftMargin = progressView.getWidth() / 2;
                lp.rightMargin = progressView.getWidth() / 2;
                waveView.setLayoutParams(lp);
            }
        });
    }

    private void showExportMenu() {
        final String text = ((AudioDetailPresenter) presenter).getContentText();
        // Empty text ends here, so no menu is shown.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("文本为空，不可导出");
            return;
        }
        List<IconItem> items = new ArrayList<>();
        // Word export is offered only when the record has a server id.
        if (!TextUtils.isEmpty(record.getId())) {
            items.add(new IconItem(266, "Word导出"));
        }
        items.add(new IconItem(265, "TXT导出"));
        items.add(new IconItem(264, "复制文本"));
        CircularSelectDialog dialog = new CircularSelectDialog(context, items);
        dialog.selectListener = iconItem -> {
            // Dispatches on the item ids set above: copy to the clipboard, write and share a text
            // file named after the sanitised voice name, or start the Word export.
            if (iconItem.getId() == 264) {
                CommonUtils.copyToClipboard(context, text);
                ToastUtil.showToast("内容已复制到剪切板");
            } else if (iconItem.getId() == 265) {
                showWordFile(FileUtils.writeTextFile(CommonUtils.sanitizeFileName(record.getVoiceName()), text));
            } else if (iconItem.getId() == 266) {
                showTip("正在生成word文件");
                ((AudioDetailPresenter) presenter).exportWordFile(record, false);
            }
            return true;
        };
        dialog.show();
    }

    /** 名称为 1 到 24 个字；有服务器 id 时改服务器上的名称，否则只改本地缓存 */
    private boolean rename(String name) {
        // length counts UTF-16 units, so the 24 limit applies to those units.
        if (TextUtils.isEmpty(name) || name.length() > 24) {
            ToastUtil.showToast("请输入1到24个字的名称");
            return false;
        }
        showTip("正在修改名称");
        if (TextUtils.isEmpty(record.getId())) {
            ((AudioDetailPresenter) presenter).renameLocally(name);
        } else {
            ((AudioDetailPresenter) presenter).renameRemote(record.getId(), name);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_play) {
            togglePlay();
        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.bt_rename) {
            // The dialog opens with the current title and sends its text to rename.
            InputDialog dialog = new InputDialog(context).setInitialText(getTitleText());
            dialog.submitListener = this::rename;
            dialog.show();
        } else if (id == R.id.ivRightMore) {
            showExportMenu();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen pauses, which also saves the position and clears the keep-screen-on
        // flag.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pause();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticker and auto scroll stop before the player is released; nulling it makes the null
        // checks in the ticker and onStop skip it.
        handler.removeCallbacks(progressTicker);
        contentAdapter.pauseAutoScroll();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
