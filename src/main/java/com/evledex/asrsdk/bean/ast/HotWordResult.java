package com.evledex.asrsdk.bean.ast;

/**
 * 热词: the user's hot words as one comma separated string.
 */
public class HotWordResult {
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
