/*
 * Callback the hosting activity implements to receive the selector items when the user saves.
 */
package com.solvimex.emoa.ui.common;

import com.solvimex.emoa.ui.common.adapter.SelectorItem;

import java.util.List;

public interface SelectorResultListener {
    void onChoicesSaved(List<SelectorItem> selections);
}
