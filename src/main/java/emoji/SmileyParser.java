/*
 * Turns smiley text codes into inline images. The constructor loads the codes from a resource
 * array and pairs each with the icon id at the same index of EmoticonData.ICON_IDS. It then
 * compiles one alternation regex over all codes, and replaceSmileys overlays an ImageSpan on every
 * match. getInstance builds the shared instance on first use, and each init call replaces it.
 */
package emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.solvimex.emoa.zjyd.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser {
    private final HashMap<String, Integer> smileyIcons;
    private final String[] smileyTexts;
    private final Pattern pattern;
    private final Context context;

    private static SmileyParser instance;


    private SmileyParser(Context context) {
        this.context = context;
        smileyTexts = context.getResources().getStringArray(R.array.default_smiley_texts);
        smileyIcons = buildIconMap();
        pattern = buildPattern();
    }

    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            // Pattern.quote makes regex characters inside a code match literally.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for ')': codes [a] and [b] give (\Q[a]\E|\Q[b]\E).
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    private HashMap<String, Integer> buildIconMap() {
        // Codes and ids are paired by index, so unequal lengths make construction fail.
        if (EmoticonData.ICON_IDS.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        HashMap<String, Integer> iconMap = new HashMap<>(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            iconMap.put(smileyTexts[i], EmoticonData.ICON_IDS[i]);
        }
        return iconMap;
    }

    public static SmileyParser getInstance(Context context) {
        if (instance == null) SmileyParser.init(context);
        return instance;
    }

    public static void init(Context context) {
        instance = new SmileyParser(context);
    }

    public CharSequence replaceSmileys(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() <= 0) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
        Matcher matcher = pattern.matcher(charSequence);
        // Alternatives are tried in resource order, so when one code is a prefix of another at the
        // same position, the earlier-listed one wins.
        while (matcher.find()) {
            int id = smileyIcons.get(matcher.group());
            // The original text is kept, and the span draws the icon over the matched range.
            builder.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public String getSmileyText(int pos) {
        return smileyTexts[pos];
    }
}
