/*
 * Contract that a voice quick-input screen implements so other code can drive it. Its methods show
 * results, toasts and empty or error states, switch recording and loading modes, edit the text
 * content, and expose the screen's widgets and Vibrator. Methods marked NotNull promise callers a
 * non-null widget or value, so the results need no null check.
 */
package ixbevio;

import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evledex.asrsdk.bean.VoiceQuickEntity;
import com.evledex.asrsdk.ui.voicequickinput.widgets.ActionEditText2;

import org.jetbrains.annotations.NotNull;

public interface VoiceQuickView {
    void showResult(boolean result, @NotNull String status, @NotNull String message, boolean flag);

    void showEmptyState();

    void showToast(@NotNull String message);

    void showQuickEntity(@NotNull VoiceQuickEntity quickEntity);

    void clearInput();

    void setLoading(boolean loading);

    long getDuration();

    int getState();

    void startRecording();

    void appendText(@NotNull String text, @NotNull String text2);

    void replaceText(@NotNull String oldText, @NotNull String newText);

    @NotNull
    String getContentText();

    void refresh();

    @NotNull
    LinearLayout getContainer();

    void setRecording(boolean flag);

    void setRecordingPanelShown(boolean flag);

    void setHint(@NotNull String text);

    void showLoadError(@NotNull String text);

    void setSubtitle(@NotNull String text);

    void setSpannableText(@NotNull SpannableStringBuilder text, int len);

    @NotNull
    ActionEditText2 getEditText();

    @NotNull
    TextView getPrimaryTextView();

    @NotNull
    TextView getSecondaryTextView();

    @NotNull
    TextView getTertiaryTextView();

    void restoreHistory(@NotNull HistoryOperation operation);

    @NotNull
    Vibrator getVibrator();

    void updateEntity(@NotNull VoiceQuickEntity quickEntity);

    void hidePanel();
}
