/*
 * Text helpers for translated result segments. They build highlighted HTML or plain text with
 * paragraph indents, concatenate raw contents, and fetch or format string resources through the
 * application context.
 */
package ixbevio;

import com.evledex.asrsdk.StringResources;
import com.evledex.asrsdk.bean.ast.HignLightHtml;
import com.evledex.asrsdk.bean.ast.TranslateResultEntity;

import java.util.List;

public final class TranslateTextUtils {

    /**
     * Segments whose time range contains duration, ends included, are wrapped in a blue font tag,
     * and index ends as the builder offset of the last such tag, or 0 if none match. Example: A
     * spans 0–1000, B spans 1000–2000 and duration is 1000. Both match, so index is the length of
     * A's wrapped text, where B's tag starts.
     */
    public static HignLightHtml buildHighlightHtml(int duration, List<TranslateResultEntity> items) {
        int index = 0;
        StringBuilder builder = new StringBuilder("");
        if (!CommonUtils.isEmpty(items)) {
            // True at the start of each paragraph, where two ideographic spaces are added as an
            // indent.
            boolean isFromSecond = true;
            for (TranslateResultEntity item : items) {
                if (duration >= item.getBeginTime() && duration <= item.getEndTime()) {
                    index = builder.length();
                    builder.append("<font color=\"#477BFF\">");
                    builder.append(isFromSecond ? "\u3000\u3000" : "").append(item.getContent());
                    builder.append("</font>");
                } else {
                    builder.append(isFromSecond ? "\u3000\u3000" : "").append(item.getContent());
                }
                if (isFromSecond) {
                    isFromSecond = false;
                }
                // A wp of g, in any case, closes the paragraph with a line break, so the next
                // segment is indented again.
                if ("g".equalsIgnoreCase(item.getWp())) {
                    builder.append("<br />");
                    isFromSecond = true;
                }
            }
        }
        return new HignLightHtml(builder.toString(), index);
    }

    public static String getStringRes(int resId) {
        return AppContextHolder.getContext().getResources().getString(resId);
    }

    /**
     * Applies the same paragraph rules as buildHighlightHtml, with CRLF breaks and no
     * highlighting.
     */
    public static String toPlainText(List<TranslateResultEntity> items) {
        StringBuilder builder = new StringBuilder();
        if (!CommonUtils.isEmpty(items)) {
            boolean isFromSecond = true;
            for (TranslateResultEntity item : items) {
                builder.append(isFromSecond ? "\u3000\u3000" : "").append(item.getContent());
                if (isFromSecond) {
                    isFromSecond = false;
                }
                if ("g".equalsIgnoreCase(item.getWp())) {
                    builder.append("\r\n");
                    isFromSecond = true;
                }
            }
        }
        return builder.toString();
    }

    public static String formatRationale(int resId) {
        // The rationale template receives the resource text for resId as its format argument.
        return String.format(getStringRes(StringResources.ast_permission_rationale), getStringRes(resId));
    }

    /**
     * Joins contents with no indent or breaks; an empty list gives an empty string.
     */
    public static String joinContents(List<TranslateResultEntity> items) {
        StringBuilder builder = new StringBuilder();
        if (!CommonUtils.isEmpty(items)) {
            for (TranslateResultEntity item : items) {
                builder.append(item.getContent());
            }
        }
        return builder.toString();
    }
}
