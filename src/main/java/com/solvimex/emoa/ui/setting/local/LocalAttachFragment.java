/*
 * Shows files from local storage as a searchable, paged list and lets the user open or delete
 * them. The presenter is not created here: it arrives through setPresenter, and onViewCreated
 * calls load at once, so the presenter must be set before the view is created. Loads start from
 * the first display, the search key, the refresh and load-more callbacks, and a result with
 * request code 200; all of them except load-more pass cover true to replace the rows, and
 * load-more appends. Opening a row maps its extension to a MIME type and starts a view intent, and
 * removing a row deletes its file on disk and rebuilds the adapter without it.
 */
package com.solvimex.emoa.ui.setting.local;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.solvimex.emoa.base.common.fragment.RefreshListFragment;
import com.solvimex.emoa.utils.AttachmentUtils;
import com.solvimex.emoa.utils.FileUtils;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalAttachFragment extends RefreshListFragment implements LocalAttachView, LocalAttachAdapter.RemoveListener{

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.lv_history)
    ListView mLvHistory;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    private AttachPresenter presenter;
    private LocalAttachAdapter adapter;

    private List<Map<String, String>> attachments;

    public static LocalAttachFragment newInstance() {

        return new LocalAttachFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has built the view, so mLvHistory exists before it is handed
        // to attachListView.
        ButterKnife.bind(this, view);

        attachListView(mLvHistory);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is only created here, so showAttachments must not run before the view is
        // created.
        adapter = new LocalAttachAdapter(getContext());
        mLvHistory.setAdapter(adapter);
        adapter.setRemoveListener(this);

        // The first load replaces any rows with page one and uses no keyword.
        presenter.load(true, null);

        mEtSearch.setHint("搜索");

        // Only the search action starts a load; returning false leaves the keyboard's default
        // handling in place.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // A search replaces the rows with page one of the files whose name contains
                    // the text, matched case-sensitively.
                    presenter.load(true, textView.getText().toString());
                }
                return false;
            }
        });
    }

    @Override
    public void showAttachments(List<Map<String, String>> attachments, boolean cover) {
        // Keeps the last list passed in.
        this.attachments = attachments;
        // cover true swaps in the new rows, and false appends them below the existing ones.
        if (cover) {
            adapter.replaceAll(attachments);
        } else {
            adapter.addAll(attachments);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public ListCallback createCallback() {
        return new ListCallback() {
            @Override
            public void loadMore() {
                // Load-more passes no keyword, so after a search it pages through the unfiltered
                // list.
                presenter.load(false, null);
            }

            @Override
            public void refresh() {
                presenter.load(true, null);
            }
        };
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_doc_list;
    }

    @Override
    public void setPresenter(AttachPresenter presenter) {
        this.presenter = PresenterFactory.requireNonNull(presenter);
    }

    @OnItemClick(R.id.lv_history)
    public void itemClick(int position, View view) {
        Map<String, String> item = adapter.getItem(position);
        String attachType = item.get("fFileType");
        // Only these ten exact extensions open, and a null type shows the toast; xlsx and pptx get
        // an icon in the adapter but are not in this set.
        if (!"jpg".equals(attachType) && !"gif".equals(attachType) && !"png".equals(attachType)
                && !"jpeg".equals(attachType) && !"bmp".equals(attachType) && !"doc".equals(attachType)
                && !"docx".equals(attachType) && !"xls".equals(attachType) && !"pdf".equals(attachType)
                && !"ppt".equals(attachType)) {

            ToastUtil.showBottomToast("该附件不支持在客户端打开！");
        } else {

            final String ext = attachType;
            String type = "";
            // When the extension as given has no MIME type, the lookup is tried again in lower
            // case.
            if (ext != null) {
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                type = myMime.getMimeTypeFromExtension(ext);
                if (type == null) {
                    type = myMime.getMimeTypeFromExtension(ext.toLowerCase());
                }
            }

            Intent intent = AttachmentUtils.buildViewIntent(adapter.getItem(position).get("fPath"), type);
            // Checks that some app can handle the intent before starting it, so a missing viewer
            // shows a toast.
            if (AttachmentUtils.canResolveIntent(getContext(), intent)) {
                getContext().startActivity(intent);
            } else {
                ToastUtil.showBottomToast("附件打开失败！");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 reloads from page one; every result still goes on to the base class.
        if (requestCode == 200) {
            presenter.load(true, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRemove(int position, List<Map<String, String>> attach) {
        // The path comes from the adapter's row at position, and the rows are changed only when
        // the delete returns true.
        boolean rst = FileUtils.deleteRecursively(adapter.getItem(position).get("fPath"));

        if ( rst == true) {
            // Copies every row except the removed index; for example, with 3 rows and position 1,
            // rows 0 and 2 are kept.
            List<Map<String, String>> rest = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i != position) {
                    rest.add(adapter.getItem(i));
                }
            }
            adapter.replaceAll(rest);
        }
    }
}
