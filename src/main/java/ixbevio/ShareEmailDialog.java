/*
 * Bottom-sheet dialog for picking email recipients and sending to them. Text typed in the search
 * box is debounced and either filtered locally against contacts given through addContacts, or sent
 * to SearchCallback, whose answer comes back through onSearchResult or onLoadFailed. A search row
 * or the keyboard's Done action adds an entry to the added list. Send checks the address format
 * and passes the list to SendCallback; markSentResults or onSendFailed then report the outcome. A
 * global layout listener watches the keyboard and switches between the search view and the
 * added-list view, and release, run on dismiss, removes that listener and the text subscription.
 */
package ixbevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.ShareWithEmail.SharewithDto;
import com.evledex.asrsdk.DrawableRes2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ShareEmailDialog extends BaseDialog {

    private SearchCallback searchListener;
    private SendCallback sendCallback;
    EditText searchEditText;
    RecyclerView searchList;
    View addedLayout;
    RecyclerView addedList;
    TextView emptyAddedText;
    View alreadyAddedLayout;
    View searchLayout;
    View searchContentLayout;
    View addTextView;
    View footerLayout;
    TextView matchedCountText;
    View emailDescView;
    TextView sendButton;
    ImageView closeButton;
    EmailSearchAdapter searchAdapter;
    private EmailAddedItemProvider addedAdapter;
    private int screenHeight = DisplayUtils.getScreenHeight();
    /**
     * Position in the added list waiting for delete confirmation; -1 means none has been chosen.
     */
    private int selectedIndex = -1;
    private int keyboardHeight = 0;
    private int statusBarHeight;
    private Disposable searchDisposable;
    /**
     * Send progress: 0 unsent, 1 sending, 2 done. The send button reads it to choose between
     * validating and sending, ignoring the click, or closing.
     */
    private int limit = 10;
    // 0: 未发送, 1: 发送中, 2: 发送完成
    private int sendState = 0;
    /**
     * Guard for resetSearch: it only does work while this is false and sets it back to true.
     * Callers set it to false first to force a reset.
     */
    boolean isSearchIdle = true;
    /**
     * Pixels of window covered at the bottom above which the soft keyboard counts as open.
     */
    final int keyboardThreshold = 200;
    private boolean keyboardShown = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Latest search keyword. onSearchResult compares against it to drop late answers for older
     * keywords.
     */
    private String keyword;
    private DeleteConfirmDialog confirmDialog;
    /**
     * Contacts supplied through addContacts. They are the source for local filtering and the
     * default suggestion list after a reset.
     */
    private List<ContactUserEntity> addedUsers = new ArrayList<>();
    LoadService loadService;
    /**
     * When remote search is disabled, each keyword is filtered locally and SearchCallback is never
     * called.
     */
    private boolean localSearchOnly;

    /**
     * Results for the keyword are only shown when passed back through onSearchResult with the same
     * keyword string.
     */
    public interface SearchCallback {
        void onQuery(String keyword);
    }

    public interface SendCallback {
        void onSend(List<ShareWithEmail.SharewithDto> emails);
    }

    public ShareEmailDialog(@NonNull Context context,
                            SearchCallback listener, SendCallback sendListener) {
        super(context);
        localSearchOnly = !CommonUtils.isRemoteSearchEnabled();
        searchListener = listener;
        sendCallback = sendListener;
        searchAdapter = new EmailSearchAdapter();
        addedAdapter = new EmailAddedItemProvider();
        statusBarHeight = DisplayUtils.getStatusBarHeight(context);
    }

    /**
     * Binds every view field; initData uses these views, so they must be bound before it runs.
     */
    @Override
    public void initView(View root) {
        super.initView(root);
        searchEditText = findViewById(R.id.et_search);
        searchList = findViewById(R.id.rv_search_list);
        addedLayout = findViewById(R.id.rl_added);
        addedList = findViewById(R.id.rv_added);
        emptyAddedText = findViewById(R.id.tv_empty_added);
        alreadyAddedLayout = findViewById(R.id.rl_already_added);
        searchLayout = findViewById(R.id.ll_search);
        searchContentLayout = findViewById(R.id.ll_search_content);
        addTextView = findViewById(R.id.tv_add_text);
        footerLayout = findViewById(R.id.fl_footer);
        matchedCountText = findViewById(R.id.tv_matched_count);
        emailDescView = findViewById(R.id.tv_email_desc);
        sendButton = findViewById(R.id.tv_send);
        closeButton = findViewById(R.id.iv_close);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_sent_email_dialog;
    }

    @Override
    protected void initData() {
        // 监听键盘高度的变化
        final Activity activity = (Activity) context;
        // Measures the keyboard on every layout pass. Only the change from hidden to shown, or
        // back, triggers view changes, tracked by keyboardShown.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Covered height is the decor height minus the visible frame's bottom. For a decor
                // of 2000 and a frame bottom of 1200 that gives 800, which is above the 200
                // threshold, so the keyboard counts as open.
                int height = activity.getWindow().getDecorView().getHeight()-rect.bottom;
                if (height > keyboardThreshold) {
                    keyboardHeight = height;
                    if (!keyboardShown) {
                        "软键盘高度:".concat(String.valueOf(keyboardHeight));
                        keyboardShown = true;
                        addedLayout.setVisibility(View.GONE);
                        searchList.setVisibility(View.VISIBLE);
                        // Opening the keyboard swaps the added list for the search list and its
                        // loading container.
                        loadService.getLoadLayout().setVisibility(View.VISIBLE);
                        if (searchAdapter.getData().isEmpty()) {
                            searchLayout.setBackground(null);
                        } else {
                            searchLayout.setBackgroundResource(DrawableRes2.email_sent_edit_bg);
                        }
                        if (!searchAdapter.getData().isEmpty()) {
                            footerLayout.setVisibility(View.VISIBLE);
                        } else {
                            footerLayout.setVisibility(View.INVISIBLE);
                        }
                        // Cleared so that the following resetSearch actually runs and reloads the
                        // suggestions.
                        isSearchIdle = false;
                        resetSearch();
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        showAddedState();
                    }
                }
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The load container wraps the search content and switches between loading, empty, error
        // and success views. Retry clicks go to a no-op.
        loadService = new LoadSir.Builder()
            .addCallback(new LoadingCallback())
            .addCallback(new EmptyCallback())
            .addCallback(new ErrorCallback())
            .build()
            .register(searchContentLayout, ShareEmailDialog::onEmptyClick);
        loadService.showCallback(LoadingCallback.class);

        searchAdapter.bindToRecyclerView(searchList);
        addedList.setAdapter(addedAdapter);
        addedList.addItemDecoration(new TopSpaceDecoration(DisplayUtils.dpToPxRounded(5), context));
        // 监听输入框变化

        searchDisposable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(searchEditText)
            .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter(new Predicate() {
                @Override
                public final boolean test(Object text) {
                    // Empty text resets the search and is dropped. resetSearch itself sets the
                    // text to "", and that event does nothing because isSearchIdle is already
                    // true, which stops a loop.
                    if (TextUtils.isEmpty((CharSequence) text)) {
                        resetSearch();
                        return false;
                    }
                    return true;
                }
            })
            .subscribe(new Consumer() {
                @Override
                public final void accept(Object value) {
                    CharSequence keyword = (CharSequence) value;
                    isSearchIdle = false;
                    ShareEmailDialog.this.keyword = keyword.toString();
                    if (localSearchOnly) {
                        footerLayout.setVisibility(View.INVISIBLE);
                        // Local mode filters the supplied contacts by keyword and shows the result
                        // right away, together with a count line or a prompt to add the address
                        // directly.
                        List<ContactUserEntity> contacts = AsrHelper.INSTANCE.filterContacts(ShareEmailDialog.this.keyword, addedUsers);
                        TextView textView;
                        int textColor;
                        if (contacts.isEmpty()) {
                            matchedCountText.setText("找不到该用户，点击键盘回车键可直接添加");
                            textView = matchedCountText;
                            textColor = ContextCompat.getColor(context, R.color.color_blue_7FFF);
                        } else {
                            matchedCountText.setText("共找到" + contacts.size() + "条匹配内容");
                            textView = matchedCountText;
                            textColor = Color.parseColor("#ff878787");
                        }
                        textView.setTextColor(textColor);

                        searchLayout.setBackgroundResource(DrawableRes2.email_sent_edit_bg);
                        searchAdapter.setNewData(contacts);
                        adjustListHeight();
                        footerLayout.setVisibility(View.VISIBLE);
                        loadService.showSuccess();
                    } else {
                        // Remote mode hides the footer until onSearchResult or onLoadFailed
                        // answers the query.
                        if (searchListener != null) {
                            footerLayout.setVisibility(View.INVISIBLE);
                            searchListener.onQuery(ShareEmailDialog.this.keyword);
                        }
                    }
                }
            });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String addEmail = textView.getText().toString();
                // Only the Done action is handled. It returns true to consume it, and any other
                // action returns false so default handling proceeds.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    SharewithDto preAddedRecord = null;
                    // An address that matches an added entry exactly is rejected with a toast, so
                    // the same address is never added twice.
                    for (SharewithDto record : addedAdapter.getData()) {
                        if (TextUtils.equals(record.getEmail(), addEmail)) {
                            preAddedRecord = record;
                            break;
                        }
                    }
                    String tip;
                    if (preAddedRecord != null) {
                        tip = "该邮箱已被添加";
                    } else {
                        if (!TextUtils.isEmpty(addEmail)) {
                            SharewithDto entity = new SharewithDto();
                            entity.emailSourceType = 2;
                            entity.setEmail(addEmail);
                            entity.setUserName(addEmail.split("@")[0]);
                            addedAdapter.addData(entity);
                            sendButton.setBackgroundResource(DrawableRes2.ast_email_sent_btn_finished_bg);
                            isSearchIdle = false;
                            resetSearch();
                            showAddedState();
                            return true;
                        }
                        tip = "邮箱地址不能为空";
                    }
                    ToastUtil.showToastWithGravity(tip, Gravity.CENTER);
                    return true;
                }
                return false;
            }
        });
        // 点击列表中的记录添加到已添加列表中
        searchAdapter.onRowClickListener = new BaseAdapter2.OnRowClickListener() {
            @Override
            final public void onRowClick(BaseAdapter2 adapter, View view, int position) {
                // A search result is added unless its email is already in the added list. The
                // entry copies email, uid and name, and takes the department from the absolute
                // path when it is non-empty, otherwise from deptName.
                ContactUserEntity user = searchAdapter.getData().get(position);
                SharewithDto preAddedRecord = null;
                for (SharewithDto record : addedAdapter.getData()) {
                    if (TextUtils.equals(record.getEmail(), user.getEmail())) {
                        preAddedRecord = record;
                        break;
                    }
                }
                if (preAddedRecord != null) {
                    ToastUtil.showToastWithGravity("该邮箱已被添加", Gravity.CENTER);
                } else {
                    SharewithDto sharewithDto = new SharewithDto();
                    sharewithDto.setEmail(user.getEmail());
                    sharewithDto.setSmapUid(user.getSmapUid());
                    sharewithDto.setUserName(user.getUserName());
                    sharewithDto.setDeptName(!TextUtils.isEmpty(user.getAbsolutePath())
                        ? user.getAbsolutePath() : user.deptName);
                    addedAdapter.addData(sharewithDto);
                    sendButton.setBackgroundResource(DrawableRes2.ast_email_sent_btn_finished_bg);
                    isSearchIdle = false;
                    resetSearch();
                    showAddedState();
                }
            }
        };
        // 点击已添加列表删除按钮删除对应的记录
        addedAdapter.onItemClickListener = new BaseAdapter2.OnItemClickListener() {
            @Override
            final public void onItemClick(BaseAdapter2 adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    // The position is stored in a field because the confirm dialog is built once
                    // and reused. Its listener reads selectedIndex at the moment of confirming,
                    // not the position from the first click.
                    selectedIndex = position;
                    if (confirmDialog == null) {
                        confirmDialog = new DeleteConfirmDialog(getContext(), new DeleteConfirmDialog.ConfirmListener() {
                            @Override
                            public final void onConfirm() {
                                if (selectedIndex != -1) {
                                    addedAdapter.removeAt(selectedIndex);
                                    // When the last entry is removed, the empty-state text and the
                                    // initial button background come back.
                                    if (addedAdapter.getData().isEmpty()) {
                                        alreadyAddedLayout.setVisibility(View.GONE);
                                        emptyAddedText.setVisibility(View.VISIBLE);
                                        sendButton.setBackgroundResource(DrawableRes2.ast_email_sent_btn_sending_bg);
                                    } else {
                                        sendButton.setBackgroundResource(DrawableRes2.ast_email_sent_btn_finished_bg);
                                    }
                                } else {
                                    ToastUtil.showToast("删除失败");
                                }
                            }
                        });
                    }
                    if (!confirmDialog.isShowing()) {
                        confirmDialog.show();
                    }
                }
            }
        };
        // 点击发送按钮
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View v) {
                String text;
                // State 1 (sending) has no case, so clicks while sending do nothing; the button is
                // also disabled then.
                switch (sendState) {
                    case 2:
                        dismiss();
                        break;
                    case 0:
                        if (!addedAdapter.getData().isEmpty()) {
                            StringBuilder inValidEmails = new StringBuilder();
                            for (SharewithDto entity : addedAdapter.getData()) {
                                // Accepts one or more characters, '@', one or more characters,
                                // with optional whitespace around them. "a@b" passes and "ab"
                                // fails. Failing entries are marked unusable and their addresses
                                // collected in quotes for the warning.
                                if (TextUtils.isEmpty(entity.getEmail()) || !entity.getEmail().matches("^\\s*?(.+)@(.+?)\\s*$")) {
                                    entity.isEmailCanUse = false;
                                    inValidEmails.append("\"" + entity.getEmail() + "\" ");
                                }
                            }
                            addedAdapter.notifyDataSetChanged();
                            text = inValidEmails.toString();
                            // An empty collection means every address passed, so the dialog locks
                            // into sending mode: search hidden, list moved to the top, all entries
                            // flagged 3, input made unfocusable.
                            if (TextUtils.isEmpty(text)) {
                                // 将数据通过回调传递给调用者
                                sendButton.setEnabled(false);
                                sendButton.setText("发送中");
                                sendState = 1;
                                searchLayout.setVisibility(View.GONE);
                                addTextView.setVisibility(View.GONE);
                                FrameLayout.LayoutParams setLayout
                                    = (FrameLayout.LayoutParams) addedLayout.getLayoutParams();
                                setLayout.topMargin = 0;
                                addedLayout.setLayoutParams(setLayout);
                                sendButton.setBackgroundResource(DrawableRes2.ast_email_sent_btn_sending_bg);
                                setAllFlags(3);

                                // Receives the adapter's own data list, the same object that
                                // markSentResults later updates by email.
                                sendCallback.onSend(addedAdapter.getData());
                                searchEditText.setFocusable(false);
                                searchEditText.setFocusableInTouchMode(false);
                                searchEditText.setBackgroundResource(DrawableRes2.email_sent_edit_invaild_bg);
                            } else {
                                WarnDialog warnDialog = new WarnDialog(context);
                                warnDialog.titleText = "提示";
                                warnDialog.contentText = text + "的邮件地址不符合规则";
                                warnDialog.buttonText = "我知道了";
                                warnDialog.show();
                            }
                        } else {
                            ToastUtil.showToast("请先添加邮箱地址");
                        }
                        break;
                }
            }
        });
        // 点击关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View v) {
                dismiss();
            }
        });
        // 弹窗界面关闭的时候清理资源
        setOnDismissListener(new OnDismissListener() {
            @Override
            final public void onDismiss(DialogInterface dialog) {
                release();
            }
        });
        // 初始状态未添加邮箱地址
        sendButton.setBackgroundResource(DrawableRes2.ast_email_sent_btn_sending_bg);
        // Starts in the added-list view with the search cleared.
        showAddedState();

        loadService.showSuccess();
    }

    /**
     * 调整列表高度
     */
    private void adjustListHeight() {
        // Space left for results below the bars and the keyboard. Screen 2000, status bar 60,
        // keyboard 800, input 100, description 40, footer 60, minus 20 gives 920 px.
        int totalHeight = screenHeight-statusBarHeight-keyboardHeight-searchEditText.getHeight()
            -emailDescView.getHeight()-footerLayout.getHeight()-20;
        "totalHeight:".concat(String.valueOf(totalHeight));
        ViewGroup.LayoutParams listParams = searchList.getLayoutParams();
        // Up to three results wrap their content; more get the fixed height so the list scrolls
        // above the keyboard.
        listParams.height = searchAdapter.getData().size() <= 3 ? ViewGroup.LayoutParams.WRAP_CONTENT : totalHeight;
        searchList.setLayoutParams(listParams);
    }

    /**
     * 设置所有已添加邮箱的发送状态
     *
     * @param flag 状态
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setAllFlags(int flag) {
        // Overwrites the flag on every added entry and redraws the whole list.
        for (SharewithDto contact : addedAdapter.getData()) {
            contact.flag = flag;
        }
        addedAdapter.notifyDataSetChanged();
    }

    /**
     * Returns to state 0 with flags cleared and the button enabled again, so the next click
     * re-validates and resends.
     */
    public void onSendFailed(String message) {
        sendState = 0;
        setAllFlags(0);
        ToastUtil.showToast(message);
        sendButton.setText("发送失败");
        sendButton.setEnabled(true);
    }

    /**
     * Null or empty input is ignored. Contacts are appended without removing duplicates.
     */
    public void addContacts(List<ContactUserEntity> emails) {
        if (emails != null && !emails.isEmpty()) {
            addedUsers.addAll(emails);
        }
    }

    public void showLoading() {
        loadService.showCallback(LoadingCallback.class);
    }

    /**
     * 清理资源
     */
    public void release() {
        // Each step checks for null, and the layout listener is set to null after removal, so
        // repeated calls are harmless.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (layoutListener != null) {
            ((Activity) context).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
    }

    /**
     * 未搜索已添加邮箱地址的状态展示
     */
    public void showAddedState() {
        // Shows the added list or its empty text, hides the search list and the keyboard, and
        // forces a search reset.
        addedLayout.setVisibility(View.VISIBLE);
        if (addedAdapter.getData().isEmpty()) {
            alreadyAddedLayout.setVisibility(View.GONE);
            emptyAddedText.setVisibility(View.VISIBLE);
        } else {
            alreadyAddedLayout.setVisibility(View.VISIBLE);
            emptyAddedText.setVisibility(View.GONE);
        }
        searchList.setVisibility(View.GONE);
        loadService.getLoadLayout().setVisibility(View.GONE);
        searchLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        CommonUtils.hideKeyboard(context, searchEditText);
        isSearchIdle = false;
        resetSearch();
    }

    @Override
    protected void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels - (DisplayUtils.getStatusBarHeight(context)
            + DisplayUtils.dpToPxRounded(50));
        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(layoutParams);
    }

    static private void onEmptyClick(View view) {
        // do nothing
    }

    /**
     * Clears the input and shows all supplied contacts as suggestions again. The list height is
     * only adjusted when there are contacts; otherwise the search background is removed.
     */
    final void resetSearch() {
        if (!isSearchIdle) {
            isSearchIdle = true;
            searchEditText.setText("");
            loadService.showSuccess();
            searchAdapter.setNewData(addedUsers);
            if (addedUsers == null || addedUsers.isEmpty()) {
                searchLayout.setBackground(null);
            } else {
                searchLayout.setBackgroundResource(DrawableRes2.email_sent_edit_bg);
                adjustListHeight();
            }
            searchAdapter.loadComplete();
            footerLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void onSearchResult(List<ContactUserEntity> users, String keyword) {
        // 防止重复的搜索结果覆盖显示
        boolean isResponseResult = TextUtils.equals(keyword, this.keyword);
        if (!isResponseResult) {
            return;
        }

        // 匹配已添加的邮件账户
        List<ContactUserEntity> contacts = AsrHelper.INSTANCE.filterContacts(this.keyword, addedUsers);
        // Local matches fill in when the remote result is empty. Otherwise they are inserted at
        // the front of the passed list and duplicates by email are removed.
        if (users == null || users.isEmpty()) {
            users = contacts;
        } else {
            if (!contacts.isEmpty()) {
                // 添加已经在列表中的查询结果覆盖显示
                users.addAll(0, contacts);
                // 列表去重
                users = AsrHelper.INSTANCE.distinctByEmail(users);
            }
        }
        TextView textView;
        int textColor;
        if (users == null || users.isEmpty()) {
            matchedCountText.setText("找不到该用户，点击键盘回车键可直接添加");
            textView = matchedCountText;
            textColor = ContextCompat.getColor(context, R.color.color_blue_7FFF);
        } else {
            matchedCountText.setText("共找到" + users.size() + "条匹配内容");
            textView = matchedCountText;
            textColor = Color.parseColor("#ff878787");
        }
        textView.setTextColor(textColor);

        searchLayout.setBackgroundResource(DrawableRes2.email_sent_edit_bg);
        searchAdapter.setNewData(users);
        adjustListHeight();
        footerLayout.setVisibility(View.VISIBLE);
        loadService.showSuccess();
    }

    @SuppressLint("SetTextI18n")
    public void onLoadFailed(String errorMsg) {
        ToastUtil.showToast(String.valueOf(errorMsg));
        loadService.showCallback(ErrorCallback.class);
        footerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Copies each returned flag onto the added entry with the same email; entries without a match
     * keep their flag. State 2 makes the next click on the button close the dialog.
     */
    public void markSentResults(List<SharewithDto> sentStatus) {
        for (SharewithDto contact : addedAdapter.getData()) {
            SharewithDto status = findByEmail(contact.getEmail(), sentStatus);
            if (status != null) {
                contact.flag = status.flag;
            }
        }
        addedAdapter.notifyDataSetChanged();
        sendState = 2;
        sendButton.setText("完成");
        sendButton.setEnabled(true);
        sendButton.setBackgroundResource(DrawableRes2.ast_email_sent_btn_finished_bg);
    }

    static
    private SharewithDto findByEmail(String email, List<SharewithDto> list) {
        // A null list gives null; otherwise the first entry with an equal email is returned.
        if (list == null) {
            return null;
        }
        for (SharewithDto sharewithDto : list) {
            boolean isEmailEqual = TextUtils.equals(email, sharewithDto.mail);
            if (isEmailEqual) {
                return sharewithDto;
            }
        }
        return null;
    }
}
