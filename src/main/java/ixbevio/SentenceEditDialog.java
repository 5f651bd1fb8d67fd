/*
 * Full-screen dialog for editing one transcribed section's text together with a list of
 * per-character word beans. setSection loads either the full or the filtered text and words;
 * initData fills the editor, and a TextWatcher mirrors each deletion, replacement and insertion
 * into the word list by copying neighbouring beans. Playback buttons delegate to the PlayerControl
 * host, which must also be an Activity, while updateTime and seekIfInRange keep the time label
 * inside the section's bounds. Confirm passes the edited words and trimmed text to the save or
 * confirm listener; buildSectionIndex rebuilds a section's text, word lists and lookup caches from
 * a word list.
 */
package ixbevio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evledex.asrsdk.DrawableResources;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

final public class SentenceEditDialog extends BaseDialog {
    /**
     * Receives the result on a confirm click when saveOnly is false; it is called without a null
     * check.
     */
    public OnConfirmListener confirmCallback;
    private PlayerControl playerControl;
    private Activity activity;
    /**
     * When true, the confirm button reads 保存 and the result goes to saveCallback instead of
     * confirmCallback.
     */
    private boolean saveOnly = false;
    /**
     * Copied from saveOnly on every confirm click; the hint dialog's callback reads it to pick
     * between saveCallback and confirmCallback.
     */
    private boolean useFilterCallback = false;
    /**
     * Current position in the same units as sectionStart and sectionStop; a play click resets it
     * to sectionStart when it equals sectionStop and nothing is playing.
     */
    public int playPosition;
    /**
     * Local play state; each successful play click flips it, and showPauseIcon and showPlayIcon
     * set it directly.
     */
    public boolean playing = false;
    ImageView playButton;
    TextView timeText;
    View prevButton;
    View nextButton;
    View speedButton;
    TextView speedText;
    EditText contentEdit;
    TextView confirmText;
    TextView cancelText;
    View bottomView;
    private EmptyListener emptyListener;
    private SectionBean section;
    /**
     * Section bounds copied in setSection; elapsed time is measured from sectionStart, and
     * seekIfInRange accepts positions from sectionStart to sectionStop inclusive.
     */
    private int sectionStart;
    private int sectionStop;
    /**
     * Text as it stood after the previous change. The watcher takes deleted characters from it, so
     * it must match the editor's earlier contents, and it is replaced with the full new text after
     * each change.
     */
    private String sourceText;
    /**
     * The watcher uses each character offset in the text as an index into this list, so the list
     * is expected to hold one bean per character.
     */
    private List<ResultVoice.ResultDtoListBean> words;
    /**
     * Scratch list for a single deletion; it is filled, used and cleared within one onTextChanged
     * call.
     */
    private List<ResultVoice.ResultDtoListBean> deletedWords = new ArrayList();
    private OnSaveListener saveCallback;
    private boolean filterMode;
    /**
     * Hint asking whether to delete a whole paragraph; its callback finishes the edit the same way
     * a confirm click does, but without the empty-text check.
     */
    private HintDialog confirmDialog;
    private boolean unusedFlag = false;
    /**
     * Hidden decor-view height, in pixels, above which the soft keyboard counts as open; anything
     * up to 200 counts as closed.
     */
    final int keyboardThreshold = 200;

    public void hideKeyboard() {
        CommonUtils.hideKeyboard(this.context, this.contentEdit);
    }

    /**
     * Must run before initData, because it supplies the sourceText and words the editor starts
     * from. filterMode selects the filter content and filter word list instead of the full ones.
     * The text is trimmed but the word list is not, and words is appended to without being
     * cleared. Returns this for chaining.
     */
    public SentenceEditDialog setSection(SectionBean section, boolean filterMode) {
        this.section = section;
        this.playPosition = section.getSectionStartPlayPosition();
        this.sectionStart = section.getSectionStartPlayPosition();
        this.sectionStop = section.getSectionStopPlayPosition();
        this.filterMode = filterMode;
        if (!filterMode) {
            this.sourceText = section.getSectionContent().trim();
            this.words.addAll(this.section.getWordList());
        } else {
            this.sourceText = section.getSectionFilterContent().trim();
            this.words.addAll(this.section.getSectionFilterWords());
        }

        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ast_edit;
    }

    /**
     * Choices handed to SpeedSelectDialog, fastest first; each pairs the shown label with its
     * multiplier.
     */
    private ArrayList<SpeedIconItem> speedItems = new ArrayList<SpeedIconItem>() {
        {
            this.add(new SpeedIconItem("2.0x", 2.0F));
            this.add(new SpeedIconItem("1.5x", 1.5F));
            this.add(new SpeedIconItem("1.25x", 1.25F));
            this.add(new SpeedIconItem("1.0x", 1.0F));
            this.add(new SpeedIconItem("0.75x", 0.75F));
            this.add(new SpeedIconItem("0.5x", 0.5F));
        }
    };

    /**
     * playerControl is cast to both Context and Activity, so the host must be an Activity; the
     * keyboard listener reads that activity's decor view.
     */
    public SentenceEditDialog(PlayerControl playerControl, boolean saveOnly, OnConfirmListener confirmListener, EmptyListener emptyListener,  OnSaveListener saveListener) {
        super((Context)playerControl);
        HintDialog hintDialog = new HintDialog(this.context).setTitleAndContent("提示", "您确定要删除一整段吗？删除后将无法再次编辑本段落");
        // Accepting the hint dismisses it, hides the keyboard, stops editing and passes words and
        // the trimmed text to the listener chosen by useFilterCallback, then returns true.
        hintDialog.clickCallback = new HintDialog.ClickCallback() {
            @Override
            public final boolean canDismiss() {
                SentenceEditDialog.this.confirmDialog.dismiss();
                CommonUtils.hideKeyboard(SentenceEditDialog.this.context, SentenceEditDialog.this.contentEdit);
                SentenceEditDialog.this.playerControl.stopEditing();
                if (SentenceEditDialog.this.useFilterCallback) {
                    SentenceEditDialog.this.saveCallback.onSave(SentenceEditDialog.this.words, SentenceEditDialog.this.contentEdit.getText().toString().trim());
                } else {
                    SentenceEditDialog.this.confirmCallback.onConfirm(SentenceEditDialog.this.words, SentenceEditDialog.this.contentEdit.getText().toString().trim());
                }

                return true;
            }
        };
        this.confirmDialog = hintDialog;
        // Detects the soft keyboard from how much of the decor view lies below the visible frame.
        // With a decor height of 2400 and a visible bottom of 1500, the gap is 900, which is over
        // 200, so bottomView's bottom margin becomes 900. When the gap drops back to 200 or less,
        // the margin returns to 20dp.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                SentenceEditDialog.this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                int hiddenHeight = SentenceEditDialog.this.activity.getWindow().getDecorView().getHeight() - visibleFrame.bottom;
                if (hiddenHeight > SentenceEditDialog.this.keyboardThreshold) {
                    SentenceEditDialog.this.keyboardHeight = hiddenHeight;
                    // keyboardShown limits the margin change to the closed-to-open transition.
                    // Height changes while the keyboard stays open update keyboardHeight but are
                    // not applied.
                    if (!SentenceEditDialog.this.keyboardShown) {
                        "软键盘高度:".concat(String.valueOf(SentenceEditDialog.this.keyboardHeight));
                        SentenceEditDialog.this.keyboardShown = true;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)SentenceEditDialog.this.bottomView.getLayoutParams();
                        params.bottomMargin = SentenceEditDialog.this.keyboardHeight;
                        SentenceEditDialog.this.bottomView.setLayoutParams(params);
                    }
                } else if (SentenceEditDialog.this.keyboardShown) {
                    SentenceEditDialog.this.keyboardShown = false;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)SentenceEditDialog.this.bottomView.getLayoutParams();
                    params.bottomMargin = DisplayUtils.dpToPxRounded(20.0F);
                    SentenceEditDialog.this.bottomView.setLayoutParams(params);
                }

            }
        };
        this.keyboardShown = false;
        this.words = new ArrayList();
        this.activity = (Activity)playerControl;
        this.playerControl = playerControl;
        this.confirmCallback = confirmListener;
        this.saveOnly = saveOnly;
        this.emptyListener = emptyListener;
        this.saveCallback = saveListener;
    }

    /**
     * Returns the first non-null bean at or after index, or null when there is none; index must
     * not be negative.
     */
    private ResultVoice.ResultDtoListBean findNextWord( int index) {
        for(int i = index; i < words.size(); ++i ) {
            ResultVoice.ResultDtoListBean wordBean = words.get(i );
            if (wordBean != null) {
                return wordBean;
            }
        }
        return null;
    }

    /**
     * Scans backward from index to the first non-null bean. An index outside the list yields null
     * without scanning, so start - 1 = -1 at the beginning of the text returns null.
     */
    private ResultVoice.ResultDtoListBean findPrevWord( int index) {
        ResultVoice.ResultDtoListBean result = null;
        if (index >= 0 && index < words.size()) {
            for(int i = index; i >= 0 && i < words.size(); --i) {
                ResultVoice.ResultDtoListBean wordBean = words.get(i);
                if (wordBean != null) {
                    return wordBean;
                }
            }
        }
        return result;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private int keyboardHeight = 0;

    private boolean keyboardShown;



    /**
     * Rebuilds a section from wordList in one pass and stores the results on the section. For
     * every sentence it records the sentence text plus its start character index under both its
     * start time and its end time, and maps that start index back to the start time. Full and
     * filtered variants are built side by side. Both content builders and the first sentence
     * buffers begin with ConvertConfig.sectionSpace, so later character indices include that
     * prefix.
     */
    public static void buildSectionIndex( List<ResultVoice.ResultDtoListBean> wordList, SectionBean section) {
        section.getSectionContent();
        StringBuilder contentBuilder = new StringBuilder(ConvertConfig.sectionSpace);
        StringBuilder filterContentBuilder = new StringBuilder(ConvertConfig.sectionSpace);
        List allWords = new ArrayList();
        List filterWords = new ArrayList();
        long startPosition = section.getSectionStartPlayPosition();
        long filterStartPosition = section.getSectionStartPlayPosition();
        StringBuffer sentence = new StringBuffer(ConvertConfig.sectionSpace);
        StringBuffer filterSentence = new StringBuffer(ConvertConfig.sectionSpace);
        ConcurrentSkipListMap playTimeCaches = new ConcurrentSkipListMap();
        ConcurrentSkipListMap playTimeFilterCaches = new ConcurrentSkipListMap();
        ConcurrentSkipListMap indexCaches = new ConcurrentSkipListMap();
        ConcurrentSkipListMap filterIndexCaches = new ConcurrentSkipListMap();
        ResultVoice.ResultDtoListBean lastWord = null;
        ResultVoice.ResultDtoListBean lastFilterWord = null;
        int beginIndex = 0;
        int filterBeginIndex = 0;

        for (ResultVoice.ResultDtoListBean word : wordList) {
            contentBuilder.append(word.getContent());
            allWords.add(word);
            // Words whose wp is "s" are kept in the full text and list but left out of the
            // filtered ones.
            if (!"s".equals(word.getWp())) {
                filterContentBuilder.append(word.getContent());
                filterWords.add(word);
            }

            // A word whose wp is "p" ends the current sentence in both variants and is appended to
            // both sentence texts.
            if ("p".equals(word.getWp())) {
                sentence.append(word.getContent());
                filterSentence.append(word.getContent());
                "sentence:--->".concat(String.valueOf(sentence));
                ResultVoice.ResultDtoListBean endWord;
                if (lastWord != null) {
                    endWord = lastWord;
                } else {
                    endWord = word;
                }

                ResultVoice.ResultDtoListBean filterEndWord;
                if (lastFilterWord != null) {
                    filterEndWord = lastFilterWord;
                } else {
                    filterEndWord = word;
                }

                // The end time is bg plus ten times we of the last non-"p" word seen so far.
                // Because lastWord is never reset, the "p" word itself is used only while no
                // earlier non-"p" word exists. With bg 1000 and we 35, the end time is 1350.
                int endTime = endWord.getBg() + endWord.getWe() * 10;
                int filterEndTime = filterEndWord.getBg() + filterEndWord.getWe() * 10;
                "curBeginIndex:--->".concat(String.valueOf(beginIndex));
                "curFilterBeginIndex:--->".concat(String.valueOf(filterBeginIndex));

                // 组装定位的缓存
                playTimeCaches.put(startPosition, sentence.toString() + "-" + beginIndex);
                playTimeCaches.put((long) endTime, sentence.toString() + "-" + beginIndex);

                playTimeFilterCaches.put(filterStartPosition, filterSentence.toString() + "-" + filterBeginIndex);
                playTimeFilterCaches.put((long) filterEndTime, filterSentence.toString() + "-" + filterBeginIndex);

                indexCaches.put(beginIndex, (int) startPosition);

                filterIndexCaches.put(filterBeginIndex, (int) filterStartPosition);
                // The next sentence's character index is the builder length so far, which is where
                // its first character lands in the section content.
                beginIndex = contentBuilder.length();
                filterBeginIndex = filterContentBuilder.length();

                // The next sentence starts one past this end, so an end of 1350 makes the next
                // start key 1351.
                startPosition = endWord.getBg() + endWord.getWe() * 10L + 1L;
                filterStartPosition = filterEndWord.getBg() + filterEndWord.getWe() * 10L + 1L;
                // Later sentence buffers start empty, unlike the first ones, which begin with
                // sectionSpace.
                sentence = new StringBuffer();
                filterSentence = new StringBuffer();
            } else {
                sentence.append(word.getContent());
                if (!"s".equals(word.getWp())) {
                    filterSentence.append(word.getContent());
                    lastFilterWord = word;
                }
                lastWord = word;
            }
        }

        // Flushes a trailing sentence that has no closing "p" word, keyed the same way as inside
        // the loop. An empty wordList skips this because lastWord stays null.
        if (lastWord != null && !TextUtils.isEmpty(sentence)) {
            "文末字符----->".concat(String.valueOf(lastWord.getContent()));
            int endTime = lastWord.getBg() + lastWord.getWe() * 10;
            playTimeCaches.put(startPosition, sentence.toString() + "-" + beginIndex);
            playTimeCaches.put((long) endTime, sentence.toString() + "-" + beginIndex);
            indexCaches.put(beginIndex, (int) startPosition);
        }

        // Same flush for the filtered variant, based on the last word that was not "s".
        if (lastFilterWord != null && !TextUtils.isEmpty(filterSentence)) {
            "文末字符 过滤----->".concat(String.valueOf(lastFilterWord.getContent()));
            int filterEndTime = lastFilterWord.getBg() + lastFilterWord.getWe() * 10;
            playTimeFilterCaches.put(filterStartPosition, filterSentence.toString() + "-" + filterBeginIndex);
            playTimeFilterCaches.put((long) filterEndTime, filterSentence.toString() + "-" + filterBeginIndex);
            filterIndexCaches.put(filterBeginIndex, (int) filterStartPosition);
        }

        // When no sentence was recorded, both time maps get the end times of getLeftWordBean and
        // getRightWordBean, each mapped to an empty string, so playTimeCaches is never left empty.
        if (playTimeCaches.isEmpty()) {
            playTimeCaches.put(section.getLeftWordBean().getBg() + section.getLeftWordBean().getWe() * 10L, "");
            playTimeFilterCaches.put(section.getLeftWordBean().getBg() + section.getLeftWordBean().getWe() * 10L, "");
            playTimeCaches.put(section.getRightWordBean().getBg() + section.getRightWordBean().getWe() * 10L, "");
            playTimeFilterCaches.put(section.getRightWordBean().getBg() + section.getRightWordBean().getWe() * 10L, "");
        }

        // Each cache and word list is cleared before putAll, so keys and words from an earlier
        // build do not survive.
        section.setSectionContent(contentBuilder.toString());
        section.setSectionFilterContent(filterContentBuilder.toString());
        section.getPlayTimeCaches().clear();
        section.getPlayTimeCaches().putAll(playTimeCaches);
        section.getPlayTimeFilterCaches().clear();
        section.getPlayTimeFilterCaches().putAll(playTimeFilterCaches);
        section.getIndexCaches().clear();
        section.getIndexCaches().putAll(indexCaches);
        section.getFilterIndexCaches().clear();
        section.getFilterIndexCaches().putAll(filterIndexCaches);
        section.getWordList().clear();
        section.getWordList().addAll(allWords);
        section.getSectionFilterWords().clear();
        section.getSectionFilterWords().addAll(filterWords);
        section.getSectionContent();
    }

    /**
     * Keeps playing in step with the icon, so the next play click toggles from the correct state.
     */
    public void showPauseIcon() {
        this.playing = true;
        this.playButton.setImageResource(DrawableResources.ic_record_pause);
    }

    public void showPlayIcon() {
        this.playing = false;
        this.playButton.setImageResource(DrawableResources.ic_record_play);
    }

    @Override
    public void initView(View view) {
        this.playButton = view.findViewById(R.id.bt_play);
        this.timeText = view.findViewById(R.id.tv_time);
        this.prevButton = view.findViewById(R.id.bt_player_prev);
        this.nextButton = view.findViewById(R.id.bt_player_next);
        this.speedButton = view.findViewById(R.id.bt_ast_speed);
        this.speedText = view.findViewById(R.id.tv_ast_speed);
        this.contentEdit = view.findViewById(R.id.et_content);
        this.confirmText = view.findViewById(R.id.tv_confirm);
        this.cancelText = view.findViewById(R.id.tv_cancel);
        this.bottomView = view.findViewById(R.id.bottom_view);
    }

    @Override
    protected void initData() {
        // Registers the keyboard listener on the activity's decor view; onStop removes it again.
        this.activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.contentEdit.setText(this.sourceText);
        // Places the cursor after the last character.
        this.contentEdit.setSelection(this.contentEdit.length());
        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                "afterTextChanged----->".concat(String.valueOf(editable.toString()));
            }

            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
                "beforeTextChanged----->".concat(String.valueOf(text));
                "i:".concat(String.valueOf(start));
                "i1:".concat(String.valueOf(count));
                "i2:".concat(String.valueOf(after));
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                "onTextChanged----->".concat(String.valueOf(text));
                "start:".concat(String.valueOf(start));
                "lengthBefore:".concat(String.valueOf(lengthBefore));
                "lengthAfter:".concat(String.valueOf(lengthAfter));
                // Each edit is classified by its before and after lengths. A shrinking edit is a
                // deletion, possibly with replacement characters typed in. A non-shrinking edit
                // with lengthBefore > 0 is a replacement. lengthBefore 0 is an insertion.
                if (lengthBefore > lengthAfter) {
                    // 删除：移除被删字符对应的词
                    String deleted = SentenceEditDialog.this.sourceText.substring(start, lengthBefore + start);
                    "delete--->".concat(String.valueOf(deleted));

                    // Collects the beans at the deleted character offsets, skipping offsets past
                    // the end of words. Deleting 2 characters at offset 3 collects words[3] and
                    // words[4].
                    for(int offset = 0; offset < deleted.length(); ++offset) {
                        int wordIndex = start + offset;
                        if (wordIndex < SentenceEditDialog.this.words.size()) {
                            ResultVoice.ResultDtoListBean wordBean = SentenceEditDialog.this.words.get(wordIndex);
                            SentenceEditDialog.this.deletedWords.add(wordBean);
                        }
                    }

                    // Beans are removed only after collecting, so the offsets used above are not
                    // shifted mid-loop. Each call removes the first element equal to a collected
                    // bean.
                    for (ResultVoice.ResultDtoListBean deletedWord : SentenceEditDialog.this.deletedWords) {
                        SentenceEditDialog.this.words.remove(deletedWord);
                    }

                    // Characters typed over the removed range copy the first removed word.
                    if (lengthAfter > 0 && !SentenceEditDialog.this.deletedWords.isEmpty()) {
                        // Replacing 3 characters with 1 at offset 5 removes words 5 to 7, then
                        // inserts at index 5 one copy of the old words[5] carrying the new
                        // character.
                        ResultVoice.ResultDtoListBean template = SentenceEditDialog.this.deletedWords.get(0);
                        for (int charIndex = 0; charIndex < lengthAfter; ++charIndex) {
                            SentenceEditDialog.this.words.add(start + charIndex, template.copy("" + text.charAt(start + charIndex)));
                        }
                    }

                    // Empties the scratch list so the next deletion starts fresh.
                    SentenceEditDialog.this.deletedWords.clear();
                } else if (lengthBefore > 0) {
                    // 替换：以起始词为模板逐字替换
                    String updated = text.subSequence(start, start + lengthAfter).toString();
                    "update--->".concat(String.valueOf(updated));
                    if (!TextUtils.isEmpty(updated)) {
                        "updateWord:".concat(String.valueOf(updated));
                        // Here lengthBefore ≤ lengthAfter. The template is the old bean at start,
                        // captured before any change, so every new character copies it.
                        ResultVoice.ResultDtoListBean template = SentenceEditDialog.this.words.get(start);

                        // Each pass removes one old bean while lengthBefore remains, then inserts
                        // a copy at start and moves on. Replacing 2 characters with 3 at offset 4
                        // removes words 4 and 5 one at a time and inserts copies at 4, 5 and 6.
                        for(int charIndex = 0; lengthAfter > 0; ++start) {
                            if (lengthBefore > 0) {
                                SentenceEditDialog.this.words.remove(start);
                                --lengthBefore;
                            }

                            int nextCharIndex = charIndex + 1;
                            SentenceEditDialog.this.words.add(start, template.copy(updated.substring(charIndex, nextCharIndex)));
                            --lengthAfter;
                            charIndex = nextCharIndex;
                        }
                    }
                } else {
                    // 插入：按相邻词复制出新字的词
                    String inserted = text.subSequence(lengthBefore + start, lengthAfter + start).toString();
                    "insert--->".concat(String.valueOf(inserted));
                    if (!TextUtils.isEmpty(inserted)) {
                        "insert:".concat(String.valueOf(inserted));
                        // When the text was empty before this change, each new character copies
                        // the section's left word bean and is inserted in order from start.
                        if (TextUtils.isEmpty(SentenceEditDialog.this.sourceText)) {
                            int charIndex = 0;

                            while(charIndex < inserted.length()) {
                                SentenceEditDialog.this.words.add(start, SentenceEditDialog.this.section.getLeftWordBean().copy("" + inserted.charAt(charIndex)));
                                ++charIndex;
                                ++start;
                            }
                        } else {
                            // These are the nearest bean before the insertion point (null at
                            // offset 0) and the nearest bean at or after it.
                            ResultVoice.ResultDtoListBean prevWord = SentenceEditDialog.this.findPrevWord(start - 1);
                            ResultVoice.ResultDtoListBean nextWord = SentenceEditDialog.this.findNextWord(start);
                            ResultVoice.ResultDtoListBean newWord;
                            int charIndex;
                            if (prevWord != null) {
                                // buildSectionIndex treats a "p" bean as the end of a sentence.
                                // Characters typed right after one copy the following bean when
                                // one exists, or the section's right word bean at the end of the
                                // list.
                                if ("p".equals(prevWord.getWp())) {
                                    if (start < SentenceEditDialog.this.words.size()) {
                                        int position = start;

                                        for(charIndex = 0; charIndex < inserted.length(); ++position) {
                                            // words.get(start) is re-read on each pass, so after
                                            // the first pass it returns the copy just inserted.
                                            // Positions increase, so the characters keep their
                                            // order.
                                            SentenceEditDialog.this.words.add(position, SentenceEditDialog.this.words.get(start).copy("" + inserted.charAt(charIndex)));
                                            ++charIndex;
                                        }
                                    } else {
                                        charIndex = 0;

                                        while(charIndex < inserted.length()) {
                                            SentenceEditDialog.this.words.add(start, SentenceEditDialog.this.section.getRightWordBean().copy("" + inserted.charAt(charIndex)));
                                            ++charIndex;
                                            ++start;
                                        }
                                    }
                                } else {
                                    charIndex = 0;

                                    // Each character copies prevWord and is inserted in order
                                    // after it. Typing "ab" at offset 3 after an ordinary words[2]
                                    // inserts copies at 3 and 4.
                                    while(charIndex < inserted.length()) {
                                        newWord = prevWord.copy("" + inserted.charAt(charIndex));
                                        SentenceEditDialog.this.words.add(start, newWord);
                                        ++charIndex;
                                        ++start;
                                    }
                                }
                            } else if (nextWord != null) {
                                charIndex = 0;

                                for(int position = start; charIndex < inserted.length(); ++position) {
                                    newWord = nextWord.copy("" + inserted.charAt(charIndex));
                                    SentenceEditDialog.this.words.add(position, newWord);
                                    ++charIndex;
                                }
                            }
                        }
                    }
                }

                // Stored after every branch, so the next change reads deleted characters from the
                // text as it is now.
                SentenceEditDialog.this.sourceText = text.toString();
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without an audio file, only a toast is shown, and neither playing nor the icon
                // changes.
                if (!playerControl.hasAudioFile()) {
                    ToastUtil.showToast("音频文件不存在");
                    return;
                }

                // A section that has played to its end restarts from sectionStart.
                if (!SentenceEditDialog.this.playing && SentenceEditDialog.this.playPosition == SentenceEditDialog.this.sectionStop) {
                    SentenceEditDialog.this.playPosition = SentenceEditDialog.this.sectionStart;
                }

                SentenceEditDialog.this.playerControl.playFrom(true, SentenceEditDialog.this.playPosition);
                SentenceEditDialog.this.playing = !SentenceEditDialog.this.playing;
                SentenceEditDialog.this.playButton.setImageResource(SentenceEditDialog.this.playing ? DrawableResources.ic_record_pause : DrawableResources.ic_record_play);
            }
        });
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                playerControl.skipSentence(false);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                playerControl.skipSentence(true);
            }
        });
        // Choosing a speed in SpeedSelectDialog sets it on the host and shows its label;
        // onSpeedSelected returns true to the dialog.
        this.speedButton.setOnClickListener(new View.OnClickListener() {
            private boolean onSpeedSelected(SpeedIconItem item) {
                playerControl.setSpeed(item);
                speedText.setText(item.getName());
                return true;
            }

            @Override
            public final void onClick(View v) {
                SpeedSelectDialog dialog = new SpeedSelectDialog(context, speedItems);
                dialog.selectListener = item -> onSpeedSelected(item);
                dialog.show();
            }
        });
        this.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CommonUtils.hideKeyboard(context, v);
                // Stored for the hint dialog's callback, which picks its listener from
                // useFilterCallback.
                SentenceEditDialog.this.useFilterCallback = SentenceEditDialog.this.saveOnly;
                // Whitespace-only text counts as empty, so the edit is refused with a toast and no
                // listener is called.
                if (TextUtils.isEmpty(SentenceEditDialog.this.contentEdit.getText().toString().trim())) {
                    ToastUtil.showToast("不可删除一整段");
                } else {
                    playerControl.stopEditing();
                    // In save-only mode the hand-off is skipped when saveCallback is null. Neither
                    // branch dismisses the dialog here.
                    if (SentenceEditDialog.this.saveOnly) {
                        if (SentenceEditDialog.this.saveCallback != null) {
                            SentenceEditDialog.this.saveCallback.onSave(SentenceEditDialog.this.words, SentenceEditDialog.this.contentEdit.getText().toString().trim());
                        }
                    } else {
                        SentenceEditDialog.this.confirmCallback.onConfirm(SentenceEditDialog.this.words, SentenceEditDialog.this.contentEdit.getText().toString().trim());
                    }

                }
            }
        });
        if (this.saveOnly) {
            this.confirmText.setText("保存");
        }
        // Cancelling stops editing, hides the keyboard and dismisses the dialog without calling
        // any listener.
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SentenceEditDialog.this.playerControl.stopEditing();
                CommonUtils.hideKeyboard(SentenceEditDialog.this.context, v);
                SentenceEditDialog.this.dismiss();
            }
        });
        // Resets playPosition to sectionStart, so the label shows zero elapsed time against the
        // section's length.
        this.updateTime(this.playPosition = this.sectionStart);
        // The keyboard is requested 100 ms after setup rather than immediately.
        this.contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(context, SentenceEditDialog.this.contentEdit);
            }
        }, 100L);
    }

    /**
     * Sizes the window to the full display width and height in pixels and applies the animation
     * style from getAnimStyle.
     */
    @Override
    protected final void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        window.setWindowAnimations(this.getAnimStyle());
        window.setAttributes(params);
    }

    /**
     * Removing the listener pairs with its registration in initData; otherwise the activity's
     * decor view would keep calling back into this dialog after it stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.hideKeyboard(this.context, this.contentEdit);
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);

    }
    /**
     * Because a play click resets a position equal to sectionStop while not playing, this makes
     * the next play start over from sectionStart.
     */
    public void seekToEnd() {
        this.playPosition = this.sectionStop;
    }
    /**
     * Elapsed time and length are whole seconds, using integer division by 1000. Start 10000, stop
     * 75000 and pastTime 42500 show formatSeconds(32) / formatSeconds(65). Before initView sets
     * timeText, only the position is stored.
     */
    public void updateTime(long pastTime) {
        int totalTime = this.sectionStop - this.sectionStart;
        this.playPosition = (int) pastTime;
        if (this.timeText != null) {
            this.timeText.setText(CommonUtils.formatSeconds((this.playPosition - this.sectionStart) / 1000) + " / " + CommonUtils.formatSeconds(totalTime / 1000));
        }
    }
    /**
     * Both bounds are inclusive. A position out of range leaves playPosition unchanged and returns
     * false.
     */
    public boolean seekIfInRange(int position) {
        if (position >= this.sectionStart && position <= this.sectionStop) {
            this.updateTime(position);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Receives the edited word list and trimmed text in save-only mode, or from the hint dialog
     * when useFilterCallback is true.
     */
    public interface OnSaveListener {
        void onSave(List<ResultVoice.ResultDtoListBean> words, String text);
    }

    /**
     * Receives the edited word list and trimmed text when not in save-only mode.
     */
    public interface OnConfirmListener {
        void onConfirm(List<ResultVoice.ResultDtoListBean> words, String text);
    }


    public interface EmptyListener {
    }

    /**
     * Host for playback and editing; the implementing object must also be an Activity, because the
     * constructor casts it to one.
     */
    public interface PlayerControl {
        boolean hasAudioFile();

        void playFrom(boolean play, int position);

        void skipSentence(boolean forward);

        void setSpeed(SpeedIconItem item);

        void stopEditing();
    }


}
