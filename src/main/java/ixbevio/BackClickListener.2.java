package ixbevio;

import android.view.View;

import com.evledex.asrsdk.ui.AstListActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Assumes the fragment's host is an AstListActivity. Any other host fails the cast in onClick.
 */
final class BackClickListener implements View.OnClickListener {
    final AstListFragment2 fragment;

    BackClickListener(AstListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The Counter event of type 1 is posted before going back, so subscribers receive it
        // first.
        Counter counter = new Counter();
        counter.type = 1;
        EventBus.getDefault().post(counter);
        ((AstListActivity) fragment.getActivity()).onBackPressed();
    }
}
