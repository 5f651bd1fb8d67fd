/*
 * Maps an emoticon index to its drawable resource id from a fixed table of eight icons.
 * getEmoticon throws ArrayIndexOutOfBoundsException for an index outside 0-7.
 */
package emoji;

import com.solvimex.emoa.zjyd.R;

/**
 * 表情图标，与R.array.default_smiley_texts按下标一一对应
 */
public class EmoticonData {
    public static final int[] ICON_IDS = {
            R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_3, R.mipmap.emoji_4,
            R.mipmap.emoji_5, R.mipmap.emoji_6, R.mipmap.emoji_7, R.mipmap.emoji_8
    };

    public static int getEmoticon(int index) {
        return ICON_IDS[index];
    }

    public static int getEmoticonCount() {
        return ICON_IDS.length;
    }
}
