/*
 * Handles the delete menu for one record. Choice 262 shows loading and asks the presenter to
 * delete by server id and app file id; 263 removes only local files; 261 opens the rename dialog.
 * Both delete choices report a status code. Every choice, known or not, returns true so the menu
 * closes.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;

final class RecordMenuListener implements CircularSelectDialog.SelectionFilter {
    final AstListFragment fragment;
    final ConvertRecordEntity entity;

    RecordMenuListener(AstListFragment fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean shouldDismiss(IconItem item) {
        switch (item.getId()) {
            case 262:
                // 删除录音和转写
                fragment.showLoading();
                ((RecordCache) fragment.presenter).deleteRecord(entity.getId(), entity.getAppFileID());
                ApiClient.reportHandleStatus(entity.getId(), "5");
                break;
            case 263:
                // 删除录音
                ((RecordCache) fragment.presenter).deleteLocalFiles(entity.getAppFileID());
                ApiClient.reportHandleStatus(entity.getId(), "13");
                break;
            case 261:
                fragment.showRenameDialog(entity);
                break;
            default:
                break;
        }
        return true;
    }
}
