// Stand-in for LFilePicker (not served by Maven Central): starts LFilePickerActivity for a result,
// which comes back to the fragment with Constant.RESULT_INFO.
package com.leon.lfilepickerlibrary;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    private Fragment supportFragment;
    private int requestCode;
    private String title;
    private boolean multiMode = true;

    public LFilePicker withSupportFragment(Fragment fragment) {
        supportFragment = fragment;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /** The icon style of the picker's own list; the system picker used here has none. */
    public LFilePicker withIconStyle(int style) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean isMutily) {
        multiMode = isMutily;
        return this;
    }

    public void start() {
        Intent intent = new Intent(supportFragment.getActivity(), LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(LFilePickerActivity.EXTRA_MULTI, multiMode);
        supportFragment.startActivityForResult(intent, requestCode);
    }
}
