/*
 * Handles a choice from a record's option menu by item id. Item 261 opens a rename dialog. Item
 * 263 asks for confirmation and then deletes only the local audio. Item 262 asks for confirmation
 * and then deletes the record together with its audio. Any other id does nothing. Every choice
 * returns true.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;

final class RecordOptionListener implements CircularSelectDialog.SelectionFilter {

    final AstListFragment2 fragment;
    final ConvertRecordEntity entity;

    RecordOptionListener(AstListFragment2 fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean shouldDismiss(IconItem item) {
        switch (item.getId()) {
            // 重命名
            case 261: {

                RenameDialog dialog = new RenameDialog(fragment.context, entity.getVoiceName());
                dialog.callback = new RenameListener(fragment, entity);
                dialog.show();
                break;
            }
            // 仅删除录音
            case 263: {

                AlertDialog2 dialog = new AlertDialog2(fragment.context)
                        .setTitleAndContent("提示", "删除音频将导致无法播放录音，确定吗？");
                dialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                    @Override
                    public boolean onConfirm() {
                        // Confirming reports handle status "11" and deletes by app file id only.
                        // The row itself stays in the list.
                        ApiClient.updateHandleStatus(entity.getId(), "11");
                        ((RecordListPresenter) fragment.presenter).deleteLocalFile(entity.getAppFileID());
                        return true;
                    }
                };
                dialog.show();
                break;
            }

            // 删除转写记录和录音
            case 262: {
                AlertDialog2 dialog = new AlertDialog2(fragment.context)
                        .setTitleAndContent("提示", "即将删除记录（包括音频），确定吗？");
                dialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                    @Override
                    public boolean onConfirm() {
                        // Loading is shown before status "9" is reported and the delete is
                        // requested with both id and app file id, the same pair removeRecord
                        // matches on.
                        fragment.showLoading();
                        ApiClient.updateHandleStatus(entity.getId(), "9");
                        ((RecordListPresenter) fragment.presenter).deleteRecord(entity.getId(), entity.getAppFileID());
                        return true;
                    }
                };
                dialog.show();
                break;
            }
        }
        return true;
    }
}
