// Plain stand-in for the Baidu map search SDK (vendor map service): no search service here, so a query answers
// at once with one suggestion: the typed keyword itself, in the query's city, at the query's point.
package com.baidu.mapapi.search.sug;

import java.util.Collections;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null) {
            return false;
        }
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo(option.keyword, option.city,
                "", "", option.location);
        listener.onGetSuggestionResult(new SuggestionResult(Collections.singletonList(info)));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
