/*
 * Builds the display text and the time-to-sentence maps from a result's word list on a background
 * thread. It sorts the list, then walks it once: each word goes into plainText, and into
 * filteredText unless its wp tag is "s". A "g" word adds a line break with a full-width indent,
 * and a "p" word closes a sentence. Each closed sentence is stored under its start and end times
 * and under its start offset, and a trailing unclosed sentence is stored after the loop. It emits
 * plainText, but consumers read both buffers from the presenter.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Collections;

final class ResultParser implements Function<Object, ObservableSource<StringBuffer>> {
    final AstResultPresenter presenter;
    final ResultVoice voice;

    ResultParser(AstResultPresenter presenter, ResultVoice voice) {
        this.presenter = presenter;
        this.voice = voice;
    }

    @Override
    public final ObservableSource<StringBuffer> apply(Object resultVoice) {
        // Last non-"p" word seen so far; its bg and we give the end time of a sentence.
        ResultVoice.ResultDtoListBean endItem = null;

        long startTime = System.currentTimeMillis();
        presenter.resultGroups.clear();
        presenter.highlightHtml = null;
        // Sorts in place by the bean's natural order, and all offsets and times follow that order.
        Collections.sort(voice.getResultDtoList());
        // Both buffers start with the indent, so the first sentence, at offset 0, includes it.
        presenter.plainText = new StringBuffer("　　");
        presenter.filteredText = new StringBuffer("　　");
        // plain and filtered hold only the current sentence, while the presenter's buffers hold
        // the whole text.
        StringBuffer plain = new StringBuffer("　　");
        StringBuffer filtered = new StringBuffer("　　");

        long sentenceStartTime = 0;
        int sentenceStartIndex = 0;
        long filteredSentenceStartTime = 0;
        ResultVoice.ResultDtoListBean endFiltered = null;
        int filteredStartIndex = 0;
        for (ResultVoice.ResultDtoListBean item : voice.getResultDtoList()) {
            presenter.plainText.append(item.getContent());
            if (!"s".equals(item.getWp())) {
                presenter.filteredText.append(item.getContent());
            }
            if ("g".equals(item.getWp())) {
                presenter.plainText.append("\r\n　　");
                presenter.filteredText.append("\r\n　　");
                plain.append("\r\n　　");
                filtered.append("\r\n　　");
            }
            // A "p" word ends the sentence: its content is added to the sentence buffers, then the
            // sentence is recorded.
            if ("p".equals(item.getWp())) {
                plain.append(item.getContent());
                filtered.append(item.getContent());
                "sentence:--->".concat(String.valueOf(plain));
                // The end time comes from the last earlier word, or from the "p" word itself if
                // none came before it.
                ResultVoice.ResultDtoListBean rtBean = endItem == null ? item : endItem;
                ResultVoice.ResultDtoListBean filteredBean = endFiltered == null ? item : endFiltered;
                // we is scaled by 10 and added to bg: bg 1000 with we 150 gives an end time of
                // 2500.
                int sentenceEndTime = rtBean.getBg() + (rtBean.getWe() * 10);
                int filteredEndTime = filteredBean.getBg() + (filteredBean.getWe() * 10);
                "curBeginIndex:--->".concat(String.valueOf(sentenceStartIndex));
                "curFilterBeginIndex:--->".concat(String.valueOf(filteredStartIndex));
                // The start and end keys both map to the same value, the sentence text plus "-"
                // and its start offset, such as "text-2".
                presenter.timeToSentence.put(sentenceStartTime, plain.toString() + "-" + sentenceStartIndex);
                presenter.timeToSentence.put((long) sentenceEndTime, plain.toString() + "-" + sentenceStartIndex);
                presenter.filteredTimeToSentence.put(filteredSentenceStartTime, filtered.toString() + "-" + filteredStartIndex);
                presenter.filteredTimeToSentence.put((long) filteredEndTime, filtered.toString() + "-" + filteredStartIndex);
                presenter.indexToTime.put(sentenceStartIndex, (int) sentenceStartTime);
                presenter.filteredIndexToTime.put(filteredStartIndex, (int) filteredSentenceStartTime);

                // The next sentence starts at the current end of the whole text, which is already
                // past this punctuation and any break, and one millisecond after this end time,
                // for example 2501.
                sentenceStartIndex = presenter.plainText.length();
                filteredStartIndex = presenter.filteredText.length();
                sentenceStartTime = rtBean.getBg() + (rtBean.getWe() * 10L) + 1L;
                filteredSentenceStartTime = filteredBean.getBg() + (filteredBean.getWe() * 10L) + 1L;

                // Later sentence buffers start empty, without the indent.
                plain = new StringBuffer();
                filtered = new StringBuffer();
            } else {
                plain.append(item.getContent());
                if (!"s".equals(item.getWp())) {
                    filtered.append(item.getContent());
                    // endFiltered only follows words kept in the filtered text, so the filtered
                    // times skip "s" words.
                    endFiltered = item;
                }
                endItem = item;
            }
        }
        // Text after the last "p" is still recorded, ending at its last word's time; the plain and
        // filtered parts are checked separately.
        if (endItem != null && plain.length() > 0) {
            new StringBuilder("文末字符----->").append(endItem.getContent());
            int sentenceEndTime2 = endItem.getBg() + (endItem.getWe() * 10);
            presenter.timeToSentence.put(sentenceStartTime, plain.toString() + "-" + sentenceStartIndex);
            presenter.timeToSentence.put((long) sentenceEndTime2, plain.toString() + "-" + sentenceStartIndex);
            presenter.indexToTime.put(sentenceStartIndex, (int) sentenceStartTime);
        }
        if (endFiltered != null && filtered.length() > 0) {
            new StringBuilder("文末字符 过滤----->").append(endFiltered.getContent());
            int filteredEndTime2 = endFiltered.getBg() + (endFiltered.getWe() * 10);
            presenter.filteredTimeToSentence.put(filteredSentenceStartTime, filtered.toString() + "-" + filteredStartIndex);
            presenter.filteredTimeToSentence.put((long) filteredEndTime2, filtered.toString() + "-" + filteredStartIndex);
            presenter.filteredIndexToTime.put(filteredStartIndex, (int) filteredSentenceStartTime);
        }
        new StringBuilder("解析耗时：").append(System.currentTimeMillis() - startTime);
        // Uses Observable.just because this function is a flatMap step.
        return Observable.just(presenter.plainText);
    }
}
