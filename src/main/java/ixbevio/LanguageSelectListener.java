/*
 * Handles the language chosen for a record's transcription. It reports handle status "6" and
 * uploads with "en" for item 2 and "cn" otherwise. The row, offset by header count, is redrawn
 * only when uploadRecord returns true. The menu is always dismissed.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;

final class LanguageSelectListener implements CircularSelectDialog.SelectionFilter {
    final AstListFragment2 fragment;
    final ConvertRecordEntity entity;
    final int position;

    LanguageSelectListener(AstListFragment2 fragment, ConvertRecordEntity entity, int position) {
        this.fragment = fragment;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public boolean shouldDismiss(IconItem item) {
        ApiClient.updateHandleStatus(entity.getId(), "6");
        if (((RecordListPresenter) fragment.presenter).uploadRecord(entity, item.getId() == 2 ? "en" : "cn")) {
            fragment.adapter.notifyItemChanged(position + fragment.adapter.getHeaderLayoutCount());
        }
        return true;

    }
}
