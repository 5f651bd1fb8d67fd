/*
 * Drives a live speech transcription screen: it records audio, streams it to a recognition
 * session, and renders the returned text with search and filtering. The record button and the
 * recorder's state listener move the flow through the permission checks and
 * startOrResumeRecording. From there a RecordDataListener feeds AsrSession, and an AsrCallback
 * appends final results to the text buffers and to the persisted AudioRecordCache. The static
 * currentFileId marks a record in progress: it is set at start and cleared on save, reset and
 * teardown, and onResult drops results while it is null. Saving hands the finished record to
 * SaveRecordThread.
 */
package ixbevio;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import audio.recorder.core.manager.AudioRecorder;

import com.evledex.asrsdk.R;
import com.google.gson.Gson;
import com.evledex.asrsdk.DrawableRes2;
import com.evledex.asrsdk.DrawableResources;
import com.evledex.asrsdk.StringResources;
import com.evledex.asrsdk.bean.Aiist;
import com.evledex.asrsdk.bean.ast.AstRecordCache;
import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.AstStrResult;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.utils.AstLauncher;
import com.evledex.asrsdk.utils.ast.FloatWindowManager;
import com.evledex.asrsdk.widget.AbdeckschieberScrollView;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so grant and denial results for request code 104 come back to
 * onPermissionsGranted and onPermissionsDenied.
 */
public class RealtimeTranscribeFragment extends BaseMvpFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    private static final String TAG = RealtimeTranscribeFragment.class.getSimpleName();
    private RecordDataListener audioDataCallback;
    TextView timeText;
    TextView contentText;
    AbdeckschieberScrollView contentScroll;
    View tipLayout;
    View listButton;
    View logoView;
    TextView tipErrorText;
    CheckBox filterCheckBox;
    AudioManager audioManager;
    File recordFile;
    /**
     * Final-result text with and without filtering. Both buffers are replaced together at each
     * start and reset, and getTranscriptText picks one by filterMode.
     */
    StringBuffer fullTextBuffer;
    StringBuffer filteredTextBuffer;
    /**
     * Timestamps of recent language-button clicks. The capacity of 3 is set in initData and limits
     * switches to three per five seconds.
     */
    ArrayBlockingQueue<Long> clickTimes;
    /**
     * Latest non-final result. Each partial replaces it and a final result clears it;
     * SaveRecordThread closes it and appends it on save.
     */
    AstResult pendingResult;
    AlertDialog2 noResourceDialog;
    AlertDialog2 switchToRecordDialog;
    GuideDialog guidePopup;
    BroadcastReceiver networkReceiver;
    private String searchKeyword;
    public String recordTitle;

    View downView;
    View searchView;
    View inputRoot;
    EditText searchInput;
    TextView cancelSearch;
    ImageView clearIcon;
    private String pendingText;
    private RecordStateListener stateListener;
    /**
     * Static, so other classes and a new fragment instance can see whether a record is in
     * progress; null means none.
     */
    public static String currentFileId;
    public static String currentVoiceName;
    public AsrSession transcribeManager = new AsrSession();
    public AudioRecorder recorderController = AudioRecorder.getInstance();
    /**
     * Running count of captured audio bytes, mirrored from the session's totalBytes and posted
     * with the pause and resume events.
     */
    public static long byteCount;

    long recordStartTime = 0;
    List<AstResult> resultList = new ArrayList<>();
    Set<String> languageSet = new HashSet<>();
    /**
     * bottomLocked is set when the scroll view reports scrolling off the top, and it makes a touch
     * release clear userScrolling at once.
     */
    boolean bottomLocked = false;
    /**
     * While true, new text does not auto-scroll the view to the bottom.
     */
    boolean userScrolling = false;
    View bottomBar;
    ImageView prevIcon;
    ImageView nextIcon;
    /**
     * True when no record is active. In the idle state refreshUi hides the save button only while
     * this is set.
     */
    boolean recordStopped = true;
    TextView searchTextView;
    TextView findCountText;
    View indexLayout;
    ImageView searchIcon;
    AudioRecordCache recordCache = new AudioRecordCache(0);
    Handler handler = new Handler();
    boolean destroyed = false;
    public TextView titleView;
    public View saveBar;
    ImageView recordButton;
    ImageView saveButton;
    ImageView languageIcon;
    /**
     * Index into matchOffsets of the current match. It is -1 before the first step, so the first
     * forward step lands on 0.
     */
    private int searchIndex = -1;
    private boolean searchActive = false;
    private List<Integer> matchOffsets = new ArrayList<>();
    /**
     * Set at the end of initData; StartRecordEvent is ignored until then.
     */
    private boolean initialized = false;
    /**
     * Starts in filtered mode; the filter checkbox overwrites it.
     */
    private boolean filterMode = true;

    /**
     * Reposts itself every 500 ms until removed, but only advances recordStartTime and refreshes
     * the UI while recording. onDestroyView and resetTranscription remove it.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (recorderController.getState() == RecordHelper.RecordState.RECORDING) {
                recordStartTime += 500;
                refreshUi();
            }
            recordButton.postDelayed(this, 500);
        }
    };

    /**
     * Posts each view change to a view, so the change runs on the UI thread.
     */
    AsrCallback<Aiist> transcribeCallback = new AsrCallback() {
        // Last sid reported to the presenter, so each new sid triggers exactly one title update.
        String lastSid;
        Gson gson = new Gson();

        @Override
        public void onConnected() {
            if (tipLayout != null) {
                tipLayout.post(() -> hideTipLayout());
            }

        }

        private void hideTipLayout() {
            tipLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResult(Object value) {
            // Locks the same monitor that resetTranscription and the save click use, so buffers
            // are not swapped and currentFileId is not cleared halfway through a result.
            synchronized (RealtimeTranscribeFragment.this) {
            // No record is in progress, as after a save or reset, so late results are dropped.
            if (currentFileId == null) {
                return;
            }
            Aiist aiist = (Aiist) value;
            // Any result reopens the no-resource flow: the dialog is closed and allowed to show
            // again.
            noResourceShown = false;
            if (noResourceDialog != null) {
                noResourceDialog.dismiss();
            }
            // Passes true while no final result has been stored yet for this record.
            AstStrResult result = aiist.getTranslateContent(CommonUtils.isEmpty(resultList));
            boolean finalResult = aiist.isFinalResult();
            AstResult astResult = aiist.getResult();
            astResult.getCn().getSt().setCorrectionTime(transcribeManager.sentTime);
            // A final result is appended to both buffers and to resultList, and the cache is saved
            // at once so the stored cache tracks every final result.
            if (finalResult) {
                pendingResult = null;
                fullTextBuffer.append(result.getResultString());
                filteredTextBuffer.append(result.getResultFilterString());
                resultList.add(astResult);

                // Only results with text add their language, so an empty final result marks no
                // language.
                if (!TextUtils.isEmpty(result.getResultString())) {
                    String lang = aiist.getLang();
                    languageSet.add(lang);
                }
                recordCache.setLanStatus(languageSet);
                recordCache.setAstResultList(resultList);
                AsrRecordRepository.saveAudioCache(recordCache);
            } else {
                pendingResult = astResult;
            }

            // The in-progress text is drawn after the final text. A final result clears it, and
            // filterMode picks which form is shown.
            pendingText = finalResult ? "" : (filterMode ? result.getResultFilterString() : result.getResultString());

            // Re-renders on the UI thread and keeps match highlights when a search is active.
            contentText.post(() -> refreshSearchText());

            if (!TextUtils.isEmpty(aiist.getSid())) {
                if (presenter != null && !aiist.getSid().equals(lastSid)) {
                    lastSid = aiist.getSid();
                    ((AsrPresenter) presenter).updateRecordTitle(lastSid);
                }
            }
            }
        }

        private void refreshSearchText() {
            refreshText(searchActive);
        }

        @Override
        public void onClosed(String error) {
            // Only error code 30009 is handled; other close reasons are ignored here.
            String errorCode = AsrSession.parseErrorCode(error);
            switch (errorCode) {
                // no free realtime transcription resource
                case "30009":
                    tipLayout.post(() -> checkNoResource());
                    break;

            }


        }

        private void checkNoResource() {
            // With nothing transcribed yet, a dialog with a single confirm button and no cancel
            // says the screen will switch modes. Once text exists, a cancellable dialog instead
            // offers to wait or to switch.
            if (resultList.isEmpty() && pendingResult == null) {
                if (noResourceDialog != null) {
                    noResourceDialog.dismiss();
                }
                if (switchToRecordDialog == null) {
                    AlertDialog2 tipDialog = new AlertDialog2(context).setTitleAndContent("提示", "目前实时转写无空余资源\n将为您切换至录音转写模式");
                    tipDialog.nextVisibility = View.VISIBLE;
                    tipDialog.closeVisibility = View.GONE;
                    tipDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                        @Override
                        public boolean onConfirm() {
                            if (getActivity() instanceof TranscriptionActivity) {
                                // Confirm keeps the transcript, removes the record and its cache,
                                // then switches the activity's page.
                                saveTranscript();
                                deleteCurrentRecord();
                                AsrRecordRepository.deleteAudioCache(recordCache);
                                ((TranscriptionActivity) getActivity()).switchToPage(AppContext.class);
                            }
                            return true;
                        }

                    };
                    tipDialog.dialogHeight = DisplayUtils.dpToPxRounded(150.0F);
                    switchToRecordDialog = tipDialog;
                    switchToRecordDialog.setCancelable(false);
                }
                // The dialog is built once and reused, and isShowing prevents a second show on
                // repeated close events.
                if (!switchToRecordDialog.isShowing()) {
                    switchToRecordDialog.show();
                }
            } else {
                if (noResourceDialog == null) {
                    AlertDialog2 tipDialog = new AlertDialog2(context).setTitleAndContent("提示",
                            "目前实时转写无空余资源\n建议切换至录音转写模式").setCancelText("继续等待")
                            .setConfirmText("切换");
                    tipDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                        @Override
                        public boolean onConfirm() {
                            if (getActivity() instanceof TranscriptionActivity) {
                                saveTranscript();
                                deleteCurrentRecord();
                                AsrRecordRepository.deleteAudioCache(recordCache);
                                ((TranscriptionActivity) getActivity()).switchToPage(AppContext.class);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel() {
                            // Waiting suppresses this dialog until the next onResult clears
                            // noResourceShown.
                            noResourceShown = true;
                            return true;
                        }

                    };
                    tipDialog.dialogHeight = DisplayUtils.dpToPxRounded(150.0F);
                    noResourceDialog = tipDialog;
                }
                // Shows only when the dialog is not already up and the user has not chosen to
                // wait.
                if (!noResourceDialog.isShowing() && !noResourceShown) {
                    noResourceDialog.show();
                }
            }
        }

        @Override
        public void onError() {
            if (tipLayout != null) {
                tipLayout.post(() -> showTipLayout());
            }

        }

        private void showTipLayout() {
            tipLayout.setVisibility(View.VISIBLE);
        }
    };

    boolean bottomVisible = true;
    /**
     * Runs 20 s after a touch release. If search is off, it copies the scroll view's scrolledUp
     * flag into userScrolling, which decides whether new text scrolls to the bottom.
     */
    Runnable scrollResetTask = new Runnable() {
        @Override
        public void run() {
            if (contentScroll != null && !searchActive) {
                userScrolling = contentScroll.scrolledUp;
            }
        }
    };
    boolean noResourceShown = false;

    /**
     * Null until the first recording creates the buffers; onSearchAction checks for that.
     */
    private String getTranscriptText() {
        if (fullTextBuffer == null) {
            return null;
        }
        return filterMode ? filteredTextBuffer.toString() : fullTextBuffer.toString();
    }

    /**
     * Clearing the static record id makes onResult drop further results; search is reset as well.
     */
    private void resetTranscript() {
        recordTitle = null;
        currentFileId = null;
        resetSearch();
    }

    private void hideTipView() {
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the shared AudioRecorder for 16 kHz, 16-bit MP3 in the AST directory with no
     * maximum duration, and installs the data and state listeners. It must run before
     * recorderController.start, which startOrResumeRecording calls right after it.
     */
    private void startRecorder() {
        recorderController = AudioRecorder.getInstance();
        recorderController.changeFormat(RecordConfig.RecordFormat.MP3);
        recorderController.updateConfig(recorderController.getConfig().setSampleRate(16000));
        recorderController.updateConfig(recorderController.getConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        recorderController.setRecordDir(AudioPaths.getAstDir());
        recorderController.setMaxDuration(0);
        recorderController.setResultListener(null);
        recorderController.setDataListener(audioDataCallback = new RecordDataListener() {
            @Override
            public void onData(byte[] data) {
                // For each audio chunk this updates the byte totals, queues the bytes for the
                // session, retries a closed socket and appends the chunk to the wave file.
                AsrSession manager = transcribeManager;
                // The chained assignment keeps the static byteCount equal to the session total.
                byteCount = manager.totalBytes += data.length;
                // report the byte count at most once per second
                if (System.currentTimeMillis() - manager.lastAudioTime > 1000) {
                    manager.lastAudioTime = System.currentTimeMillis();
                    if (EventBus.getDefault().hasSubscriberForEvent(TimestampRecord.class)) {
                        TimestampRecord record = TimestampRecord.getInstance();
                        record.timestamp = manager.totalBytes;
                        EventBus.getDefault().post(record);
                    }
                }
                // keep only the newest audio when the queue is full
                for (int i = 0; i < data.length; i++) {
                    if (!manager.audioQueue.offer(data[i])) {
                        manager.audioQueue.poll();
                        manager.audioQueue.offer(data[i]);
                    }
                }
                // reconnect a closed socket, at most once per second
                WebSocketClient socket = manager.socket;
                // The retry is throttled by lastConnectTime. A socket that stays closed is
                // retried about once per second while audio flows.
                if ((socket == null || socket.isClosed() || manager.socket.isClosing()) && System.currentTimeMillis() - manager.lastConnectTime > 1000) {
                    manager.lastConnectTime = System.currentTimeMillis();
                    manager.connect();
                }
                // The chunk is written off the main thread on the shared executor; recordFile is
                // null only before the first recording.
                if (recordFile != null) {
                    AsrPresenter asrPresenter = (AsrPresenter) presenter;
                    String name = recordFile.getName();
                    QuietObserver observer = new QuietObserver(asrPresenter);
                    Observable.just("").map(new SaveWaveFunction(asrPresenter, data, name)).subscribeOn(Schedulers.from(AsyncTaskExecutor.executor))
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                }
            }
        });
        recorderController.setStateListener(stateListener = new RecordStateListener() {

            @Override
            public void onStateChange(RecordHelper.RecordState recordState) {
                // Every recorder state change redraws the buttons and the time.
                refreshUi();
            }

            @Override
            public void onError(String error) {
            }
        });
        refreshUi();
    }


    /**
     * Runs on each layout of the text. New text keeps the view at the bottom unless the user is
     * scrolling or a search is active.
     */
    private void scrollToBottomIfNeeded() {
        if (!userScrolling && !searchActive) {
            contentScroll.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Each choice switches the session language only if it differs, then reports the choice to the
     * presenter.
     */
    private void showLanguageDialog() {
        LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(context);
        languageSelectDialog.listener = new LanguageSelectDialog.LanguageSelectListener() {
            @Override
            public void onEnglishSelected() {
                switchLanguageIfChanged("en");
                ((AsrPresenter) presenter).updateRecordName("3");
            }

            @Override
            public void onChineseSelected() {
                switchLanguageIfChanged("cn");
                ((AsrPresenter) presenter).updateRecordName("2");
            }

        };
        languageSelectDialog.show();
    }

    /**
     * Choosing the language already in use never reaches setLanguage.
     */
    private void switchLanguageIfChanged(String language) {
        if (!transcribeManager.language.equals(language)) {
            recorderController.getState();
            RecordHelper.RecordState recordingState = RecordHelper.RecordState.RECORDING;
            setLanguage(language);
        }
    }

    /**
     * Returns the bounds of the text line holding a character offset. getLayout is null before the
     * text view has been laid out.
     */
    private Rect getLineRect(int offset) {
        Layout layout = contentText.getLayout();
        Rect rect = new Rect();
        layout.getLineBounds(layout.getLineForOffset(offset), rect);
        return rect;
    }


    /**
     * Checks the microphone first and storage second, and starts or resumes recording once both
     * are held; a dialog explains whichever permission is missing. An app targeting below API 23
     * on an API 23+ device is checked through PermissionChecker and sent to
     * requestPermissionsOrSettings. All other cases use EasyPermissions with request code 104,
     * whose grant returns to onPermissionsGranted.
     */
    private void checkPermissionsAndRecord() {
        AlertDialog2 tipDialog;
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        int deviceVersion = Build.VERSION.SDK_INT;
        if (targetSdkVersion < Build.VERSION_CODES.M && deviceVersion >= Build.VERSION_CODES.M) {
            int microphonePermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            int storePermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (microphonePermission == PackageManager.PERMISSION_GRANTED && storePermission == PackageManager.PERMISSION_GRANTED) {
                startOrResumeRecording();
                return;
            } else if (microphonePermission == PackageManager.PERMISSION_GRANTED) {
                if (storePermission != PackageManager.PERMISSION_GRANTED) {
                    tipDialog = new PermissionDialog(context).setTitleAndContent(context.getString(StringResources.per_ast_sdcard_title), context.getString(StringResources.per_ast_sdcard_desc));
                    tipDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                        @Override
                        public boolean onConfirm() {
                            List<String> perms = new ArrayList<String>();
                            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            requestPermissionsOrSettings(RealtimeTranscribeFragment.this, perms);
                            return true;
                        }

                    };
                    tipDialog.show();
                }
            } else {
                tipDialog = new PermissionDialog(context).setTitleAndContent(context.getString(StringResources.per_ast_microphone_title), context.getString(StringResources.per_ast_microphone_desc));
                tipDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                    @Override
                    public boolean onConfirm() {
                        List<String> perms = new ArrayList<String>();
                        perms.add(Manifest.permission.RECORD_AUDIO);
                        requestPermissionsOrSettings(RealtimeTranscribeFragment.this, perms);
                        return true;
                    }

                };
                tipDialog.show();
            }
        } else {
            if (EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startOrResumeRecording();
                return;
            } else if (EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
                if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    tipDialog = new PermissionDialog(context).setTitleAndContent(context.getString(StringResources.per_ast_sdcard_title), context.getString(StringResources.per_ast_sdcard_desc));
                    tipDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                        @Override
                        public boolean onConfirm() {
                            TrackUtils.track(StringResources.record_audio_sdcard);
                            PermissionHelper.requestPermissions(RealtimeTranscribeFragment.this, 104, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            return true;
                        }

                    };
                    tipDialog.show();
                }
            } else {
                tipDialog = new PermissionDialog(context).setTitleAndContent(context.getString(StringResources.per_ast_microphone_title), context.getString(StringResources.per_ast_microphone_desc));
                tipDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                    @Override
                    public boolean onConfirm() {
                        TrackUtils.track(StringResources.record_audio_sdcard);
                        PermissionHelper.requestPermissions(RealtimeTranscribeFragment.this, 104, Manifest.permission.RECORD_AUDIO);
                        return true;
                    }

                };
                tipDialog.show();
            }
        }
    }

    /**
     * Acts on the recorder state after the activity's canStartRecording gate. RECORDING goes to
     * resumeRecording, which pauses the recorder and sending. PAUSE goes to pauseRecording, which
     * resumes them. IDLE starts a new record, and other states do nothing.
     */
    private void startOrResumeRecording() {
        if (!((TranscriptionActivity) getActivity()).canStartRecording(true)) {
            return;
        }
        switch (recorderController.getState()) {
            case RECORDING:
                resumeRecording();
                break;
            case IDLE:
                // Checked before anything is reset, so a busy microphone only shows a toast and
                // leaves the screen as it was.
                if (CommonUtils.isMicrophoneAvailable()) {
                    FloatWindowManager.getInstance().setTabFirst();
                    FloatWindowManager.getInstance().startRecording();
                    ((TranscriptionActivity) getActivity()).keepScreenOn();
                    recordStopped = false;
                    // startRecorder must come before start so the format, rate and listeners apply
                    // to this recording.
                    startRecorder();
                    languageSet.clear();
                    String title = new SimpleDateFormat("M月d日实时转写HHmm").format(new Date());
                    recordFile = new File(AudioPaths.getAstDir() + File.separator + CommonUtils.generateFileName(".mp3"));
                    // Session counters are reset before the recorder starts, so the first audio
                    // chunk counts from zero.
                    transcribeManager.reset();
                    recorderController.start(recordFile.getAbsolutePath());
                    recordStartTime = 0;
                    recordButton.removeCallbacks(timerTask);
                    recordButton.postDelayed(timerTask, 500);
                    // The session callback stays cleared while the buffers are replaced and is set
                    // again just before connect.
                    if (transcribeManager != null) {
                        transcribeManager.pauseSending();
                        transcribeManager.callback = null;
                    }
                    contentText.setText("");
                    fullTextBuffer = new StringBuffer();
                    filteredTextBuffer = new StringBuffer();
                    resultList.clear();
                    pendingResult = null;
                    setTitle(title);
                    recordTitle = title;

                    showTipView();
                    AsrPresenter asrPresenter = (AsrPresenter) presenter;
                    asrPresenter.sessionId = title;
                    asrPresenter.recordId = recordFile.getName();
                    asrPresenter.setLanguage(transcribeManager.language);
                    asrPresenter.startTime = System.currentTimeMillis();
                    asrPresenter.endTime = System.currentTimeMillis();
                    // The callback is attached before connect so the first session events are
                    // delivered.
                    transcribeManager.callback = transcribeCallback;
                    transcribeManager.connect();
                    asrPresenter.submitAudio(transcribeManager.sid);
                    // Each record gets a new cache object. It is saved here, again by onResult on
                    // each final result, and again by SaveRecordThread.
                    recordCache = new AudioRecordCache(0);

                    recordCache.setId(null);
                    recordCache.setAppFileId(recordFile.getName());
                    recordCache.setUploadStartTime(asrPresenter.startTime);
                    recordCache.setUploadEndTime(asrPresenter.endTime);
                    recordCache.setVoiceName(asrPresenter.sessionId);
                    recordCache.setLanStatus(languageSet);
                    recordCache.setAstResultList(resultList);
                    recordCache.setCreateTime(DateUtils.format(new Date()));
                    recordCache.setVoiceId(null);
                    AsrRecordRepository.saveAudioCache(recordCache);
                    // Set last: until here currentFileId is null, and onResult drops any result
                    // that arrives.
                    currentFileId = recordCache.getAppFileId();
                    currentVoiceName = recordCache.getVoiceName();
                } else {
                    ToastUtil.showToast("其他APP正在使用麦克风录音！");
                }
                break;
            case PAUSE:
                if (CommonUtils.isMicrophoneAvailable()) {
                    pauseRecording();
                } else {
                    ToastUtil.showToast("其他APP正在使用麦克风录音！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The null checks make network events that arrive before initViews do nothing.
     */
    private void showNetworkTip(int visible, String tip) {
        if (tipLayout != null) {
            tipLayout.setVisibility(visible);
        }
        if (tipErrorText != null) {
            tipErrorText.setText(tip);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initData() {
        // Switching between filtered and full text moves character positions, so an active search
        // is recomputed on the new text. With no match left, the counter shows 0/0 and plain text
        // is drawn.
        filterCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            filterMode = isChecked;
            if (currentFileId != null) {
                if (searchActive) {
                    // Uses the same two full-width-space prefix as refreshText, so match offsets
                    // line up with the rendered text.
                    String text = "　　" + getTranscriptText();
                    if (text.contains(searchKeyword)) {
                        highlightMatches(text, false);
                    } else {
                        matchOffsets.clear();
                        findCountText.setText(String.format("%d/%d", 0, matchOffsets.size()));
                        refreshText(false);
                    }

                } else {
                    refreshText(false);
                }
            }
        });
        listButton.setVisibility(View.INVISIBLE);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Fades the bottom bar and logo from 0 to 1 over 300 ms when the keyboard closes; see
        // onKeyboardLayout.
        ValueAnimator animatorValue = ValueAnimator.ofFloat(0, 1);
        animatorValue.addUpdateListener(this::onAnimationUpdate);
        animatorValue.setDuration(300);
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        TextWatcherHelper.addTextChangedListener(searchInput, (text) -> updateClearIcon(text));
        clearIcon.setOnClickListener(view -> clearInput(view));
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(() -> onKeyboardLayout(animatorValue));
        contentScroll.setOnScroll((scrollOffTop) -> onScrollChanged(scrollOffTop));
        clickTimes = new ArrayBlockingQueue<Long>(3);
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(() -> scrollToBottomIfNeeded());
        contentScroll.setOnTouchListener((view, event) -> onTouchScroll(view, event));
        // The guide listener is attached only while the tracker allows the guide;
        // GuideLayoutListener removes itself after showing it.
        if (GuideShownTracker.shouldShow("guide_7")) {
            recordButton.getViewTreeObserver().addOnGlobalLayoutListener(new GuideLayoutListener(this));
        }

        // Default language: sets the icon and tells the presenter.
        setLanguage("cn");

        // Without network the tip shows. With network it is hidden, so the instability text set
        // here stays unseen until pingEvent shows the tip.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean netWorkOk = NetworkTypeUtil.isNetworkAvailable();
                int visible = View.VISIBLE;
                String netWorkTip = "无网络连接";
                if (!netWorkOk) {
                    netWorkTip = "无网络连接";
                } else {
                    netWorkTip = "当前网络不稳定";
                    visible = View.GONE;
                }
                showNetworkTip(visible, netWorkTip);


            }
        };
        CommonUtils.registerNetworkReceiver(context, networkReceiver);
        initialized = true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new AsrPresenter(this);
    }

    /**
     * Request 104 comes from checkPermissionsAndRecord. With both permissions held, recording
     * starts; otherwise the check runs again and asks for the one still missing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 104) {
            if (EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startOrResumeRecording();
                return;
            }
            checkPermissionsAndRecord();
        }


    }

    /**
     * Resets the screen for a finished record. When isWorking, a dialog offers to return to the
     * main activity, clearing the activity's foreground flag and posting a Reserved event first.
     */
    public void finishTranscription(boolean isWorking) {
        recordStopped = true;
        setTitle("实时转写");
        if (saveBar != null) {
            saveBar.setVisibility(View.GONE);
        }
        timeText.setText("00:00:00");
        resetTranscription();
        if (isWorking) {
            ReturnHomeDialog dialog = new ReturnHomeDialog(context);
            dialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                @Override
                public boolean onConfirm() {
                    TranscriptionActivity.isForeground = false;
                    EventBus.getDefault().post(new Reserved());
                    AstMainActivity.Launcher.startActivity(context);
                    return super.onConfirm();
                }

            };
            dialog.show();
        }
    }

    /**
     * Renames the current record everywhere it is kept: the title, the presenter's sessionId, the
     * stored cache and the static voice name.
     */
    public void saveTitle(String title) {
        ((AsrPresenter) presenter).updateRecordName("4");
        setTitle(title);
        ((AsrPresenter) presenter).sessionId = title;
        recordCache.setVoiceName(((AsrPresenter) presenter).sessionId);
        AsrRecordRepository.saveAudioCache(recordCache);
        recordTitle = title;
        currentVoiceName = title;
    }

    /**
     * The time comes from the session's recordedSeconds, not from recordStartTime. RECORDING shows
     * the pause icon, PAUSE and STOP show the play icon, and FINISH and IDLE show the start icon.
     */
    public void refreshUi() {
        timeText.setText(CommonUtils.formatSeconds(transcribeManager.recordedSeconds()));
        switch (recorderController.getState()) {
            case RECORDING:
                recordButton.setImageResource(DrawableRes2.bt_ast_record_pause);
                listButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                break;
            case PAUSE:
            case STOP:
                recordButton.setImageResource(DrawableRes2.bt_ast_record_play);
                listButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                break;
            case FINISH:
            case IDLE:
                recordButton.setImageResource(DrawableResources.ic_record_start);
                listButton.setVisibility(View.INVISIBLE);
                if (recordStopped) {
                    saveButton.setVisibility(View.GONE);
                } else {
                    saveButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * resetTranscription clears currentFileId but not recordCache, so the app file id read next
     * still names the record just ended. The lookup then runs on the computation scheduler and
     * delivers on the main thread.
     */
    public void saveTranscript() {
        resetTranscription();
        ((AsrPresenter) presenter).updateRecordName("10");
        AsrPresenter asrPresenter = (AsrPresenter) presenter;
        String appFileId = recordCache.getAppFileId();
        Observable.just("").map(new LoadRecordFunction(asrPresenter, appFileId)).compose(SchedulerTransformers.computationToMainTransformer())
                .subscribe(new RecordIdSubscriber(asrPresenter));
    }

    public void deleteCurrentRecord() {
        AsrRecordRepository.deleteByAppFileId(recordCache.getAppFileId());
    }

    public static boolean isTranscriptEmpty() {
        return currentFileId == null;
    }

    /**
     * Stores the joined transcript text and the audio file size as JSON under the record's app
     * file id. It needs recordFile set, so it can only run after a recording has started.
     */
    static void saveRecordIndex(RealtimeTranscribeFragment fragment) {
        long fileSize = FileUtils.getFileSize(fragment.recordFile.getAbsolutePath());
        ConfigStore.put(fragment.recordCache.getAppFileId(), new Gson().toJson(new AstRecordCache(CommonUtils.joinResultContent(fragment.resultList), fileSize)));
    }

    /**
     * With a record in progress, the user chooses between keeping recording in the background and
     * discarding it. With none, the activity finishes directly.
     */
    public void confirmExit() {
        if (!isTranscriptEmpty()) {
            AlertDialog2 tipDialog = new AlertDialog2(context).setTitleAndContent("提示", "是否在后台继续录音？").setConfirmText("继续录音")
                    .setCancelText("取消录音");
            tipDialog.dialogHeight = DisplayUtils.dpToPxRounded(150.0F);
            tipDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                @Override
                public boolean onConfirm() {
                    finishActivity(true);
                    return true;
                }

                @Override
                public boolean onCancel() {
                    // Discarding clears the record ids first so no more results are stored,
                    // deletes the record and its cache, and then resets through saveTranscript
                    // before finishing.
                    recordTitle = null;
                    currentFileId = null;
                    FloatWindowManager.getInstance().reset();
                    deleteCurrentRecord();
                    AsrRecordRepository.deleteAudioCache(recordCache);
                    saveTranscript();
                    finishActivity(false);
                    return true;
                }

            };
            tipDialog.show();
        } else {
            finishActivity(false);
        }
    }

    /**
     * Delegates to pauseRecording, which resumes the recorder and sending.
     */
    public void stopRecording() {
        pauseRecording();
    }

    /**
     * Resumes the recorder and the sending of audio, shows the recording state in the float
     * window, and posts a TimestampRecord with 0 and the current byte count.
     */
    private void pauseRecording() {
        ((AsrPresenter) presenter).updateRecordName("8");
        recorderController.resume();
        transcribeManager.resumeSending();
        FloatWindowManager.getInstance().showRecording();
        EventBus.getDefault().post(TimestampRecord.getInstance().setValues(0, byteCount));
    }

    public void finishActivity(boolean minimize) {
        ((TranscriptionActivity) getActivity()).handleOverlayPermission(minimize);
    }


    public void resumeFromUi() {
        resumeRecording();
    }

    /**
     * Pauses the recorder, the sending of audio and the float window, and posts a TimestampRecord
     * with 1 and the current byte count.
     */
    private void resumeRecording() {
        ((AsrPresenter) presenter).updateRecordName("7");
        recorderController.pause();
        transcribeManager.pauseSending();
        FloatWindowManager.getInstance().pause();
        EventBus.getDefault().post(TimestampRecord.getInstance().setValues(1, byteCount));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ast;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        tipLayout = view.findViewById(R.id.layout_tip);
        tipErrorText = view.findViewById(R.id.tv_error_tip);
        languageIcon = view.findViewById(R.id.iv_language);
        timeText = view.findViewById(R.id.tv_time);
        contentText = view.findViewById(R.id.tv_content);
        contentScroll = view.findViewById(R.id.layout_content);
        listButton = view.findViewById(R.id.bt_list);
        recordButton = view.findViewById(R.id.bt_record);
        saveButton = view.findViewById(R.id.bt_save);
        logoView = view.findViewById(R.id.ivLogo);
        downView = view.findViewById(R.id.cl_ast_down);
        searchView = view.findViewById(R.id.cl_ast_search);
        inputRoot = view.findViewById(R.id.root_ast_input);
        searchInput = view.findViewById(R.id.et_ast_input);
        cancelSearch = view.findViewById(R.id.tv_cancel);
        clearIcon = view.findViewById(R.id.iv_ast_clear);
        bottomBar = view.findViewById(R.id.bottom_ll);
        prevIcon = view.findViewById(R.id.iv_prev);
        nextIcon = view.findViewById(R.id.iv_next);
        searchTextView = view.findViewById(R.id.tvSearchText);
        findCountText = view.findViewById(R.id.tv_find_count);
        indexLayout = view.findViewById(R.id.rl_index);
        searchIcon = view.findViewById(R.id.iv_search_icon);
        filterCheckBox = view.findViewById(R.id.switch_filter);
    }

    @Override
    public void initListeners(View view) {
        super.initListeners(view);
        // Every listed view shares this listener, which forwards to onClick, where the click is
        // handled by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealtimeTranscribeFragment.this.onClick(v);
            }
        };
        view.findViewById(R.id.bt_record).setOnClickListener(listener);
        view.findViewById(R.id.bt_save).setOnClickListener(listener);
        view.findViewById(R.id.iv_language).setOnClickListener(listener);
        view.findViewById(R.id.bt_list).setOnClickListener(listener);
        view.findViewById(R.id.bt_tip).setOnClickListener(listener);
        searchView.setOnClickListener(listener);
        cancelSearch.setOnClickListener(listener);
        clearIcon.setOnClickListener(listener);
        downView.setOnClickListener(listener);
        prevIcon.setOnClickListener(listener);
        nextIcon.setOnClickListener(listener);
    }

    /**
     * On the search key, the trimmed query is rejected if it is empty or if there is no
     * transcript, and is matched otherwise. A miss turns search off and keeps plain text. Other
     * editor actions return false so their default handling runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword = v.getText().toString().trim();
            if (TextUtils.isEmpty(searchKeyword)) {
                ToastUtil.showToast("搜索的内容不能为空");
                return true;
            }
            // getTranscriptText is null before any recording, and the shown text is empty right
            // after a start.
            if (contentText.getText().toString().isEmpty() || getTranscriptText() == null) {
                ToastUtil.showToast("暂无可供搜索的文字");
                return true;
            }
            String text = "　　" + getTranscriptText();
            if (!text.contains(searchKeyword)) {
                searchActive = false;
                ToastUtil.showToast("没有搜索到结果");
            } else {
                highlightMatches(text, true);
            }
            CommonUtils.hideKeyboard(context, searchInput);
            updateSearchIcon();
            return true;
        }
        return false;
    }

    /**
     * An active search shows the close label, the close icon and the match counter; otherwise
     * everything goes back through resetSearch.
     */
    private void updateSearchIcon() {
        if (searchActive) {
            searchTextView.setText("关闭搜索");
            searchIcon.setImageResource(DrawableResources.icon_ast_search_close);
            indexLayout.setVisibility(View.VISIBLE);
        } else {
            resetSearch();
        }
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        bottomBar.setAlpha((Float) valueAnimator.getAnimatedValue());
        logoView.setAlpha((Float) valueAnimator.getAnimatedValue());
    }

    private void clearInput(View v) {
        searchInput.setText("");
    }

    /**
     * The keyboard counts as open when the visible frame ends more than 200 px above the root
     * view's bottom. bottomVisible makes each change run once: opening hides the bottom bar, logo
     * and jump-down button and shows the input row, and closing reverses this with the fade-in.
     */
    private void onKeyboardLayout(ValueAnimator valueAnimator) {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (heightDiff > 200) {
            if (bottomVisible) {
                inputRoot.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                bottomVisible = false;
                downView.setVisibility(View.GONE);
            }
        } else {
            if (!bottomVisible) {
                inputRoot.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                valueAnimator.start();
                bottomVisible = true;
            }
        }
    }

    /**
     * Acts only while search is off and the bottom bar is visible. scrollOffTop true scrolls to
     * the end and locks the bottom; false shows the jump-down button and unlocks.
     */
    private void onScrollChanged(boolean scrollOffTop) {
        if (!searchActive && bottomVisible) {
            if (scrollOffTop) {
                downView.setVisibility(View.GONE);
                contentScroll.scrollTo(0, contentText.getHeight());
                bottomLocked = true;
            } else {
                downView.setVisibility(View.VISIBLE);
                bottomLocked = false;
            }
        }
    }

    /**
     * Any touch marks the user as scrolling. On release, an unlocked view schedules
     * scrollResetTask 20 s later, restarting the delay on each release, while a locked view clears
     * the flag at once. Returns false so the scroll view still handles the touch.
     */
    private boolean onTouchScroll(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!searchActive) {
                    userScrolling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!bottomLocked) {
                    v.removeCallbacks(scrollResetTask);
                    v.postDelayed(scrollResetTask, 20000); // 20 seconds
                } else {
                    userScrolling = false;
                }
                break;
        }
        return false;
    }

    /**
     * The searchTextView check makes this a no-op before initViews has bound the views.
     */
    public void resetSearch() {
        if (searchTextView != null) {
            searchKeyword = null;
            searchTextView.setText("搜索");
            searchIcon.setImageResource(DrawableResources.icon_ast_search);
            indexLayout.setVisibility(View.GONE);
            searchInput.setText("");
            searchIndex = -1;
            searchActive = false;
            userScrolling = false;
            searchKeyword = null;
            CommonUtils.hideKeyboard(context, searchInput);
        }
    }

    /**
     * The icon follows the session's language after switchLanguage, so a value other than cn or en
     * leaves the icon unchanged.
     */
    private void setLanguage(String language) {
        transcribeManager.switchLanguage(language);
        switch (transcribeManager.language) {
            case "cn":
                languageIcon.setImageResource(DrawableResources.ic_chinese);
                break;
            case "en":
                languageIcon.setImageResource(DrawableResources.ic_english);
                break;
        }
        ((AsrPresenter) presenter).setLanguage(transcribeManager.language);
    }

    private void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void highlightMatches(String text, boolean updateInfo) {
        matchOffsets.clear();
        searchIndex = -1;
        int offset = text.indexOf(searchKeyword);
        while (offset != -1) {
            matchOffsets.add(offset);
            offset = text.indexOf(searchKeyword, offset + 1);
        }

        indexLayout.setVisibility(View.VISIBLE);
        // searchIndex was just set to -1, so this forward step lands on the first match.
        scrollToMatch(true);
        searchActive = true;
        userScrolling = true;
        if (updateInfo) {
            ToastUtil.showToastWithGravity(String.format("本次搜索共 %d 条结果", matchOffsets.size()), Gravity.CENTER);
        }
    }

    /**
     * Rebuilds the whole text: the prefix, the chosen buffer, the match spans when asked, then the
     * in-progress text in its own color. The spans are set before pendingText is appended, so
     * their offsets stay valid.
     */
    private void refreshText(boolean highlight) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("　　").append(getTranscriptText());
        if (highlight && searchKeyword != null) {
            int length = searchKeyword.length();
            for (int i = 0; i < matchOffsets.size(); i++) {
                int offset = matchOffsets.get(i);
                // the current match is red, the others black
                String color = i == searchIndex ? "#ff0000" : "#000000";
                applyHighlight(builder, color, offset, offset + length);
            }
        }
        if (pendingText != null) {
            builder.append(CommonUtils.colorText(pendingText, pendingText, -12092417));
        }
        contentText.setText(builder);
    }

    /**
     * Steps to the next or previous match, scrolls to the line holding it and redraws with the
     * current match in red. With no matches, nothing changes.
     */
    private void scrollToMatch(boolean forward) {
        if (matchOffsets.isEmpty()) {
            return;
        }
        final int i = nextMatchIndex(forward);
        "i:".concat(String.valueOf(i));
        Rect rect = getLineRect(i);
        contentScroll.scrollTo(rect.centerX(), rect.centerY());
        refreshText(true);
    }

    /**
     * Wraps in both directions. With 3 matches, forward from -1 gives 0, then 1, 2 and 0 again;
     * backward from 0 jumps to 3 and decrements to 2. Returns the match's character offset, not
     * its index.
     */
    private int nextMatchIndex(boolean forward) {
        if (forward) {
            searchIndex = ++searchIndex % matchOffsets.size();
        } else {
            if (searchIndex == 0) {
                searchIndex = matchOffsets.size();
            }
            searchIndex--;
        }
        updateSearchCount();
        String curIndex = "curIndex:" + searchIndex;
        return matchOffsets.get(Math.abs(searchIndex));
    }

    /**
     * Shows the one-based position, so index 1 of 3 matches reads 2/3.
     */
    private void updateSearchCount() {
        findCountText.setText(String.format("%d/%d", Math.abs(searchIndex) + 1, matchOffsets.size()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measures the network delay once a second on a plain thread until onDestroy sets
        // destroyed.
        new Thread() {
            @Override
            public void run() {
                while (!RealtimeTranscribeFragment.this.destroyed) {
                    AsrSession.measureNetworkDelay();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Ends the delay loop, clears the static record id, unregisters the network receiver and
     * closes the session socket.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        currentFileId = null;
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        if (transcribeManager != null) {
            transcribeManager.closeSocket();
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is posted on recordButton, so it is removed before that view goes away; the
        // static counters are cleared with it.
        recordButton.removeCallbacks(timerTask);
        byteCount = 0;
        currentFileId = null;
        super.onDestroyView();
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // Tapping search while it is active turns it off and redraws plain text; otherwise it
        // opens the keyboard for a query.
        if (viewId == R.id.cl_ast_search) {
            if (searchActive) {
                searchActive = false;
                updateSearchIcon();
                indexLayout.setVisibility(View.GONE);
                refreshText(false);
            } else {
                CommonUtils.showKeyboard(context, searchInput);
            }
        } else if (viewId == R.id.tv_cancel) {
            CommonUtils.hideKeyboard(context, searchInput);
            resetSearch();
        } else if (viewId == R.id.cl_ast_down) {
            contentScroll.scrollTo(0, contentText.getHeight());
            userScrolling = false;
        } else if (viewId == R.id.bt_save) {
            // Cleared under the fragment lock, so an onResult already running finishes first and
            // later ones are dropped before the record is saved.
            synchronized (this) {
                currentFileId = null;
            }
            recordTitle = null;
            resetTranscript();
            ((AsrPresenter) presenter).updateRecordName("9");
            // With recordStopped false, refreshUi keeps the save button visible in the idle state
            // while saving runs.
            recordStopped = false;
            releaseRecorder();
            showLoading();
            ((TranscriptionActivity) getActivity()).clearKeepScreenOn();
            FloatWindowManager.getInstance().reset();
            ((AsrPresenter) presenter).endTime = System.currentTimeMillis();
            recordCache.setUploadEndTime(((AsrPresenter) presenter).endTime);
            AsrRecordRepository.saveAudioCache(recordCache);
            // Finalizing the results, writing the cache and uploading run on SaveRecordThread.
            Thread saveRecordThread = new SaveRecordThread(this);
            saveRecordThread.start();
        } else if (viewId == R.id.bt_record) {
            checkPermissionsAndRecord();
        } else if (viewId == R.id.iv_language) {
            // at most three language switches within five seconds
            long currentMillis = System.currentTimeMillis();
            if (clickTimes.offer(currentMillis)) {
                showLanguageDialog();
            } else {
                if (currentMillis - clickTimes.peek() > 5000) {
                    clickTimes.poll();
                    clickTimes.offer(currentMillis);
                    showLanguageDialog();
                } else {
                    ToastUtil.showToast("请勿频繁切换语言");
                    return;
                }
            }
        } else if (viewId == R.id.bt_list) {
            AstLauncher.openAstList(context, 0);
        } else if (viewId == R.id.bt_tip) {
            if (getActivity() instanceof TranscriptionActivity) {
                ((TranscriptionActivity) getActivity()).showNamePopup(null);
            }
        } else if (viewId == R.id.iv_prev) {
            scrollToMatch(false);
        } else if (viewId == R.id.iv_next) {
            scrollToMatch(true);
        }
    }

    /**
     * Stops the recorder and detaches its listeners so no more data or state events reach this
     * fragment. It also pauses sending and hides the tip through the handler.
     */
    private void releaseRecorder() {
        if (recorderController != null) {
            recorderController.stop();
            recorderController.setStateListener(null);
            recorderController.setDataListener(null);
            stateListener = null;
            audioDataCallback = null;
        }
        if (transcribeManager != null) {
            transcribeManager.pauseSending();
        }

        handler.post(() -> hideTipView());
    }

    public void hideKeyboard() {
        if (context != null) {
            CommonUtils.hideKeyboard(context, searchInput);
        }
    }

    /**
     * Screen flags, ids, recorder, session and timer are reset before the text buffers. The
     * buffers are swapped under the fragment lock that onResult also uses.
     */
    private void resetTranscription() {
        FloatWindowManager.getInstance().reset();
        ((TranscriptionActivity) getActivity()).clearKeepScreenOn();
        resetTranscript();
        recordStopped = true;
        releaseRecorder();
        transcribeManager.reset();
        recordStartTime = 0;
        refreshUi();
        recordButton.removeCallbacks(timerTask);
        if (transcribeManager != null) {
            transcribeManager.pauseSending();
            transcribeManager.callback = null;
        }
        contentText.setText("");
        synchronized (this) {
            fullTextBuffer = new StringBuffer();
            filteredTextBuffer = new StringBuffer();
            resultList.clear();
            languageSet.clear();
            pendingResult = null;
        }
        setTitle("实时转写");
        if (saveBar != null) {
            saveBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the record title and the save bar only when the page is visible and a titled record is
     * in progress; any other case shows the default title and hides the bar.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && currentFileId != null) {
            if (recordTitle != null) {
                setTitle(recordTitle);
                showTipView();
                return;
            }
        }
        setTitle("实时转写");
        if (saveBar != null) {
            saveBar.setVisibility(View.GONE);
        }

    }

    private void showTipView() {
        if (saveBar != null) {
            saveBar.setVisibility(View.VISIBLE);
        }
    }

    private void updateClearIcon(String content) {
        if (TextUtils.isEmpty(content)) {
            clearIcon.setVisibility(View.GONE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (currentFileId != null) {
                showTipView();
            }
        }
    }

    /**
     * Only page 0 of the activity updates the title and the save bar here, based on whether a
     * record is in progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        TranscriptionActivity transcriptionActivity = (TranscriptionActivity) getActivity();
        if (transcriptionActivity != null) {
            int curPage = transcriptionActivity.position;
            if (0 == curPage) {
                setTitle(recordTitle == null ? "实时转写" : recordTitle);
                if (currentFileId != null) {
                    if (saveBar != null) {
                        saveBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (saveBar != null) {
                        saveBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Applies a grey background and the given text color over offset up to, but not including,
     * end.
     */
    private static void applyHighlight(SpannableStringBuilder builder, String color, int offset, int end) {
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#c8c8c8"));
        builder.setSpan(backgroundSpan, offset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(foregroundSpan, offset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Both request codes fall back to requestPermissionsOrSettings for the denied list.
        if (requestCode == 102 || requestCode == 104) {
            requestPermissionsOrSettings(this, perms);
        }
    }

    /**
     * Without network, the no-network tip shows. With network, the tip hides only for a delay
     * strictly between 0 and 1000, so a delay of 0, 1000 or 1500 shows the unstable-network tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pingEvent(TimestampHolder timestampRecord) {
        boolean netWorkOk = NetworkTypeUtil.isNetworkAvailable();
        int visible = View.VISIBLE;
        String netWorkTip;
        if (!netWorkOk) {
            netWorkTip = "无网络连接";
        } else {
            long delay = timestampRecord.timestamp;
            if (delay > 0 && delay < 1000) {
                visible = View.GONE;
            }
            netWorkTip = "当前网络不稳定";
        }
        showNetworkTip(visible, netWorkTip);
    }

    /**
     * Starts a record only after initData, only with an activity that allows it, and only when no
     * record is in progress here or in AppContext.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartRecordEvent event) {
        if (!initialized) {
            return;
        }
        TranscriptionActivity activity = (TranscriptionActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.canStartRecording(false)) {
            return;
        }
        if (currentFileId == null && AppContext.getCurrentFileId() == null) {
            startOrResumeRecording();
        }
    }
}
