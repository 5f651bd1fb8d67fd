/*
 * Loads local attachments for a LocalAttachView. Each call scans the base storage directory again,
 * copies each file record into string fields, filters by keyword and hands the view one page of
 * ten. The constructor registers this presenter with the view, and the next page number comes from
 * the view's own paging state. Refreshing is switched off at once when nothing is found, and
 * otherwise after a 1.5 second delay.
 */
package com.solvimex.emoa.ui.setting.local;

import android.os.Handler;

import bridge.callback.BridgeBase;

import com.solvimex.emoa.utils.FileQueryService;
import com.solvimex.emoa.utils.FileStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalAttachPresenter extends BridgeBase implements AttachPresenter {
    private LocalAttachView view;

    public LocalAttachPresenter(LocalAttachView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void load(boolean cover, String keyword) {
        // cover starts again at page 1; otherwise the page after the view's current one, so page 2
        // becomes 3.
        long page = cover ? 1 : view.getPage() + 1;

        String path = FileStorage.getBaseDir();
        List<Map<String, Object>> datas = FileQueryService.instance().queryFiles(path);

        // A null or empty scan only shows a message, and the rows already shown stay as they were.
        if (datas == null || datas.size() == 0) {
            view.showMessage("您没有存在本地附件");
            view.setRefreshing(false);
            return;
        }

        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            Map<String, String> map = new HashMap<>();

            // Each of these keys must be present in the record, since toString is called on its
            // value.
            map.put("fName", datas.get(i).get("fName").toString());
            map.put("fIsDir", datas.get(i).get("fIsDir").toString());
            map.put("fFileType", datas.get(i).get("fFileType").toString());
            map.put("fSonDirs", datas.get(i).get("fSonDirs").toString());
            map.put("fPath", datas.get(i).get("fPath").toString());
            map.put("fSize", datas.get(i).get("fSize").toString());
            map.put("fCreationDate", datas.get(i).get("fCreationDate").toString());
            map.put("fSonFiles", datas.get(i).get("fSonFiles").toString());

            // a keyword keeps only files whose name contains it
            if (keyword != null) {
                if (datas.get(i).get("fName").toString().contains(keyword)) {
                    data.add(map);
                }
            } else {
                data.add(map);
            }
        }

        // The total is the filtered count, with a page size of 10.
        view.setPageInfo(Long.valueOf(data.size()), page, 10);
        // Both bounds are clamped to the count: with 23 matches, page 3 gives 20 to 23 and page 4
        // gives an empty 23 to 23 slice.
        int from = (int) Math.min((page - 1) * 10, data.size());
        int to = (int) Math.min(page * 10, data.size());
        // The page is copied into a new list so the view does not keep a subList backed by data.
        view.showAttachments(new ArrayList<>(data.subList(from, to)), cover);
        // new Handler() uses the calling thread's looper, so load must run on a looper thread such
        // as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setRefreshing(false);
            }
        }, 1500);
    }
}
