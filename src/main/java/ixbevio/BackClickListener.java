/*
 * Handles a tap on the realtime header: posts a Counter event on the default EventBus, then
 * triggers back navigation on the hosting AstListActivity.
 */
package ixbevio;

import android.view.View;

import com.evledex.asrsdk.ui.AstListActivity;

import org.greenrobot.eventbus.EventBus;

final class BackClickListener implements View.OnClickListener {
    final AstListFragment fragment;

    BackClickListener(AstListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new Counter());
        ((AstListActivity) fragment.getActivity()).onBackPressed();
    }
}
