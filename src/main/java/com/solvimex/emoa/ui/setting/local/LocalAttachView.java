/*
 * The view side of the local attachment screen: the paging view contract plus a method that shows
 * one page, replacing the rows when cover is true and appending otherwise.
 */
package com.solvimex.emoa.ui.setting.local;

import com.solvimex.emoa.base.common.fragment.PagingView;

import java.util.List;
import java.util.Map;

public interface LocalAttachView extends PagingView<AttachPresenter> {
    void showAttachments(List<Map<String, String>> attachments, boolean cover);
}
