// Plain stand-in for the Baidu map search SDK (vendor map service): receives suggestion results.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
