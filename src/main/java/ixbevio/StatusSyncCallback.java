/*
 * Copies upload statuses from a server record list onto the presenter's records and onto the rows
 * in the view's adapter, matched by id. Status 4 is first rewritten to 5 wherever
 * UploadManager.canUpload allows, as in loadRecords. The adapter pass also redraws each row it
 * changes. Subscriptions are added to the presenter's disposables.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public final class StatusSyncCallback extends ApiCallback {
    
    final RecordListPresenter presenter;

    public StatusSyncCallback(RecordListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onRequestSubscribed(Disposable d) {
        this.presenter.addDisposable(d);
    }

    @Override
    public final void onSuccess(Object result) {
        List<ConvertRecordEntity> list = (List<ConvertRecordEntity>) result;
        for (ConvertRecordEntity remote : list) {
            if (remote.getVoiceStatus() == 4) {
                if (UploadManager.canUpload(remote.getId())) {
                    remote.setVoiceStatus(5);
                }
            }
        }
        // This covers records kept out of the adapter, such as the one shown as the list header.
        for (ConvertRecordEntity local : this.presenter.records) {
            for (ConvertRecordEntity remote : list) {
                if (local.getId().equals(remote.getId())) {
                    local.setVoiceStatus(remote.getVoiceStatus());
                }
            }
        }
        // The view and its adapter are checked for null before any row is touched.
        if (this.presenter.view != null) {
            AstListFragment2 fragment = this.presenter.view;
            if (fragment.adapter != null) {
                int i = 0;
                while (i < fragment.adapter.getData().size()) {
                    ConvertRecordEntity local = fragment.adapter.getData().get(i);
                    for (ConvertRecordEntity remote : list) {
                        if (local.getId().equals(remote.getId())) {
                            local.setVoiceStatus(remote.getVoiceStatus());
                            // Positions are offset by the header count; for example, data index 2
                            // with one header redraws position 3. A row matching several remote
                            // entries is redrawn once per match.
                            fragment.adapter.notifyItemChanged(fragment.adapter.getHeaderLayoutCount() + i);
                        }
                    }
                    i++;
                }
            }
        }
    }
}
