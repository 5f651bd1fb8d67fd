/*
 * Relays each change of the AstListActivity search field to that activity's list fragments,
 * choosing the refresh call by fragment type.
 */
package com.evledex.asrsdk.ui;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import ixbevio.AstListFragment;
import ixbevio.AstListFragment2;

final class SearchTextWatcher implements TextWatcher {
    final AstListActivity activity;

    SearchTextWatcher(AstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String line = s.toString();
        // Empty text becomes null; otherwise surrounding spaces are trimmed, so "  ab " gives "ab"
        // and "   " gives an empty string, not null.
        String key = TextUtils.isEmpty(line) ? null : line.trim();
        // The list is read on each change, and fragments of any other type are skipped.
        for (Fragment fragment : activity.fragments) {
            if (fragment instanceof AstListFragment) {
                AstListFragment listFragment = (AstListFragment) fragment;
                listFragment.filterRecords(key);
            } else if (fragment instanceof AstListFragment2) {
                AstListFragment2 listFragment = (AstListFragment2) fragment;
                listFragment.refreshRecordList(key);
            }
        }
    }
}
