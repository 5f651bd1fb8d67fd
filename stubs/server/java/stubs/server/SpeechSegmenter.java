// Stand-in for the speech engine behind the realtime speech socket and the file conversion (the real one can't be
// had): speech recognition is not rebuilt. 16 kHz 16-bit mono PCM is cut into 10 ms frames; a sentence runs from
// its first loud frame to its last one and ends at 600 ms of silence. Each sentence's text is computed from it:
// its index and its times ("第2句，1.5秒至3.2秒。"). Test class path only.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SpeechSegmenter {
    static final int BYTES_PER_MS = 32;
    private static final int FRAME_MS = 10;
    private static final int FRAME_BYTES = FRAME_MS * BYTES_PER_MS;
    private static final int SILENCE_END_MS = 600;
    private static final double LOUD_RMS = 500;
    private static final int PARTIAL_EVERY_MS = 1000;

    /** One sentence: times in ms from the start of the audio, final or still growing. */
    static final class Sentence {
        final int index;
        final long bg;
        final long ed;
        final boolean fin;

        Sentence(int index, long bg, long ed, boolean fin) {
            this.index = index;
            this.bg = bg;
            this.ed = ed;
            this.fin = fin;
        }

        /** The text of a converted file's sentence, in the language the conversion was asked in (English: targeLan 2). */
        String text(boolean english) {
            return String.join("", words(english)) + (fin ? (english ? "." : "。") : "");
        }

        /** The sentence's words, in English or Chinese: its number, a comma, its times ("第2句", "，", "1.5秒至3.2秒"). */
        private String[] words(boolean english) {
            return english ? new String[]{"Sentence " + index, ", ", seconds(bg) + " s to " + seconds(ed) + " s"}
                    : new String[]{"第" + index + "句", "，", seconds(bg) + "秒至" + seconds(ed) + "秒"};
        }

        /** The sentence in the engine's result format (cn.st with bg/ed/type and rt/ws/cw words), in English or Chinese. */
        Map<String, Object> result(List<String> extraWords, boolean english) {
            List<Map<String, Object>> cw = new ArrayList<>();
            String[] words = words(english);
            cw.add(word(words[0], "n"));
            cw.add(word(words[1], "p"));
            cw.add(word(words[2], "n"));
            for (String w : extraWords) {
                cw.add(word(w, "n"));
            }
            if (fin) {
                cw.add(word(english ? ". " : "。", "p"));
            }
            Map<String, Object> ws = new LinkedHashMap<>();
            ws.put("wb", 0);
            ws.put("we", (int) ((ed - bg) / 10));
            ws.put("cw", cw);
            List<Object> wsList = new ArrayList<>();
            wsList.add(ws);
            Map<String, Object> rt = new LinkedHashMap<>();
            rt.put("ws", wsList);
            List<Object> rtList = new ArrayList<>();
            rtList.add(rt);
            Map<String, Object> st = new LinkedHashMap<>();
            st.put("bg", String.valueOf(bg));
            st.put("ed", String.valueOf(ed));
            st.put("type", fin ? "0" : "1");
            st.put("rt", rtList);
            Map<String, Object> cn = new LinkedHashMap<>();
            cn.put("st", st);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("cn", cn);
            return result;
        }

        private static Map<String, Object> word(String w, String wp) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("w", w);
            m.put("wp", wp);
            return m;
        }

        private static String seconds(long ms) {
            return String.format(java.util.Locale.ROOT, "%.1f", ms / 1000.0);
        }
    }

    private final byte[] frame = new byte[FRAME_BYTES];
    private int frameFill;
    private long position;
    private int sentences;
    private long start = -1;
    private long lastLoud;
    private long lastPartial;

    /** Takes more audio; returns the sentences that ended in it and, while one grows, its partial result. */
    List<Sentence> feed(byte[] pcm) {
        List<Sentence> out = new ArrayList<>();
        for (byte b : pcm) {
            frame[frameFill++] = b;
            if (frameFill == FRAME_BYTES) {
                frameFill = 0;
                frame(out);
            }
        }
        return out;
    }

    /** The end of the audio: the growing sentence, if any, ends here. */
    Sentence finish() {
        if (start < 0) {
            return null;
        }
        Sentence s = new Sentence(++sentences, start, lastLoud, true);
        start = -1;
        return s;
    }

    long positionMs() {
        return position;
    }

    /** Cuts a whole recording (16-bit mono PCM) into its sentences. */
    static List<Sentence> split(byte[] pcm) {
        SpeechSegmenter seg = new SpeechSegmenter();
        List<Sentence> all = new ArrayList<>();
        for (Sentence s : seg.feed(pcm)) {
            if (s.fin) {
                all.add(s);
            }
        }
        Sentence last = seg.finish();
        if (last != null) {
            all.add(last);
        }
        return all;
    }

    private void frame(List<Sentence> out) {
        double sum = 0;
        for (int i = 0; i + 1 < FRAME_BYTES; i += 2) {
            int sample = (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
            sum += (double) sample * sample;
        }
        boolean loud = Math.sqrt(sum / (FRAME_BYTES / 2)) > LOUD_RMS;
        long frameStart = position;
        position += FRAME_MS;
        if (loud) {
            if (start < 0) {
                start = frameStart;
                lastPartial = frameStart;
            }
            lastLoud = position;
            if (position - lastPartial >= PARTIAL_EVERY_MS) {
                lastPartial = position;
                out.add(new Sentence(sentences + 1, start, lastLoud, false));
            }
        } else if (start >= 0 && position - lastLoud >= SILENCE_END_MS) {
            out.add(finish());
        }
    }
}
