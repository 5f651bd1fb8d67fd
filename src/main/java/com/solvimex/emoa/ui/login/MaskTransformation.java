/*
 * Masks password characters in a text field while the character just typed shows through.
 * getTransformation tags the text with an ObscureSpan that holds a weak reference to the view, and
 * returns a MaskedCharSequence that substitutes a bullet for hidden characters. As a TextWatcher,
 * onTextChanged puts a RevealHandler span over a single inserted character. The handler removes
 * its own span when its posted run executes, which ends the reveal, and losing focus clears all
 * reveals.
 */
package com.solvimex.emoa.ui.login;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 密码转换
 */
public class MaskTransformation implements TransformationMethod, TextWatcher {
    /**
     * The bullet returned for each hidden position.
     */
    private static char maskChar = '\u2022';

    /**
     * Callers run this before adding a new reveal, so only the newest one-character reveal
     * remains.
     */
    private static void removeRevealSpans(Spannable spannable) {
        RevealHandler[] revealHandlers = spannable.getSpans(0, spannable.length(),
                RevealHandler.class);
        for (int i = 0; i < revealHandlers.length; i++) {
            spannable.removeSpan(revealHandlers[i]);
        }
    }

    @Override
    public CharSequence getTransformation(CharSequence sequence, View view) {
        // Only spannable text can carry the markers; old ObscureSpan and reveal spans are removed
        // so repeated calls leave one marker for the current view. Plain text is still masked, but
        // never revealed.
        if (sequence instanceof Spannable) {
            Spannable sp = (Spannable) sequence;
            ObscureSpan[] spans = sp.getSpans(0, sp.length(), ObscureSpan.class);
            for (int i = 0; i < spans.length; i++) {
                sp.removeSpan(spans[i]);
            }
            removeRevealSpans(sp);
            // A zero-length point span at 0 ties the text to this view without covering any
            // character.
            sp.setSpan(new ObscureSpan(view), 0, 0, Spanned.SPAN_POINT_MARK);
        }
        return new MaskedCharSequence(sequence);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sequence, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus hides any character that is still revealed.
        if (!focused && sequence instanceof Spannable) {
            removeRevealSpans((Spannable) sequence);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s instanceof Spannable) {
            Spannable text = (Spannable) s;
            // The ObscureSpan shows the text is displayed through this transformation; without
            // one, or once every referenced view is collected, nothing is revealed.
            ObscureSpan[] spans = text.getSpans(0, s.length(), ObscureSpan.class);
            if (spans.length == 0) {
                return;
            }
            View v = null;
            for (int i = 0; v == null && i < spans.length; i++) {
                v = spans[i].get();
            }
            if (v == null) {
                return;
            }

            // Any insertion clears earlier reveals, and only a single inserted character gets a
            // new reveal, so pasted text stays fully masked. Deletions have count 0 and leave
            // existing reveals alone.
            if (count > 0) {
                removeRevealSpans(text);
                if (count == 1) {
                    text.setSpan(new RevealHandler(text, this), start, start + count,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * The weak reference keeps the span in the text from holding the view alive, and NoCopySpan
     * keeps it from being copied with the text.
     */
    private static class ObscureSpan extends WeakReference<View> implements
            NoCopySpan {
        public ObscureSpan(View v) {
            super(v);
        }
    }

    /**
     * Marks the range to reveal and, as a Runnable, removes that span when its posted run
     * executes.
     */
    private static class RevealHandler extends Handler implements UpdateLayout,
            Runnable {
        private Spannable text;
        private MaskTransformation transformation;

        public RevealHandler(Spannable text, MaskTransformation trans) {
            this.text = text;
            this.transformation = trans;
            // Posted at the current uptime, so the reveal lasts only until the handler's looper
            // runs it.
            postAtTime(this, SystemClock.uptimeMillis());
        }

        public void run() {
            text.removeSpan(this);
        }
    }

    private static class MaskedCharSequence implements CharSequence, GetChars {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        /**
         * Returns the real character when the index lies inside maskSpan, or inside a reveal span
         * whose transformation is attached to the same text, and the bullet otherwise. An
         * unattached maskSpan reports -1 for start and end, giving an empty range.
         */
        public char charAt(int index) {

            if (source instanceof Spanned) {
                Spanned sp = (Spanned) source;
                int off = sp.getSpanStart(maskSpan);
                int len = sp.getSpanEnd(maskSpan);
                if (index >= off && index < len)
                    return source.charAt(index);

                RevealHandler[] handlers = sp.getSpans(0, sp.length(),
                        RevealHandler.class);
                for (int i = 0; i < handlers.length; i++) {
                    if (sp.getSpanStart(handlers[i].transformation) >= 0) {
                        off = sp.getSpanStart(handlers[i]);
                        len = sp.getSpanEnd(handlers[i]);
                        if (index >= off && index < len)
                            return source.charAt(index);
                    }
                }
            }
            return maskChar;
        }

        public int length() {
            return source.length();
        }

        /**
         * Built through getChars, so the copy is masked exactly as charAt would mask it.
         */
        public CharSequence subSequence(int start, int end) {
            char[] sub = new char[end - start];
            getChars(start, end, sub, 0);
            return new String(sub);
        }

        public void getChars(int start, int end, char[] dest, int off) {
            // Copies the real characters, then overwrites with the bullet each position outside
            // maskSpan and outside every reveal range. Example: source abc with a reveal span over
            // 2..3 gives getChars(0, 3) = two bullets followed by c.
            TextUtils.getChars(source, start, end, dest, off);
            int[] starts = null;
            int[] ends = null;
            int maskStart = -1;
            int maskEnd = -1;
            int nb = 0;
            if (source instanceof Spanned) {
                Spanned sp = (Spanned) source;
                maskStart = sp.getSpanStart(maskSpan);
                maskEnd = sp.getSpanEnd(maskSpan);
                RevealHandler[] handlers = sp.getSpans(0, sp.length(),
                        RevealHandler.class);
                nb = handlers.length;
                starts = new int[nb];
                ends = new int[nb];
                // A handler whose transformation is not attached keeps start and end at 0, an
                // empty range that reveals nothing.
                for (int i = 0; i < nb; i++) {
                    if (sp.getSpanStart(handlers[i].transformation) >= 0) {
                        starts[i] = sp.getSpanStart(handlers[i]);
                        ends[i] = sp.getSpanEnd(handlers[i]);
                    }
                }
            }
            for (int i = start; i < end; i++) {
                if (i < maskStart || i >= maskEnd) {
                    boolean reveal = false;
                    for (int j = 0; j < nb; j++) {
                        if (i >= starts[j] && i < ends[j]) {
                            reveal = true;
                            break;
                        }
                    }
                    if (!reveal)
                        dest[i - start + off] = maskChar;
                }
            }
        }

        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }
    }

    /**
     * Positions covered by this shared marker are returned unmasked; while it is not attached its
     * bounds are -1 and nothing is exempt.
     */
    private static final Object maskSpan = new NoCopySpan.Concrete();
}
