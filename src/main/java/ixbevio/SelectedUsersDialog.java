/*
 * A bottom sheet lists the selected contacts in a wrapping flexbox. Tapping a contact's close icon
 * sends its id to the listener, removes it from the adapter and updates the count in the title.
 * The save button asks for a group name in a rename dialog and passes the name and the current
 * list to ContactPicker. ContactPicker reports the outcome through the success and failure
 * callbacks, which close the rename dialog or show a message.
 */
package ixbevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.utils.ast.MyFlexboxLayoutManager;

import java.util.List;

/**
 * 已选成员底部弹窗：可移除成员，或将其保存为常用成员组合
 */
public final class SelectedUsersDialog extends BaseDialog {
    ImageView closeButton;
    RecyclerView userList;
    public TextView titleView;
    TextView saveButton;

    public SelectedUsersDialog(
        @NonNull Context context,
        List<ContactUserEntity> data,
        ContactPicker handler,
        OnUserRemovedListener listener
    ) {
        super(context);
        // Field initializers run after super returns, so userAdapter already exists at this point.
        userAdapter.setData(data);
        removeListener = listener;
        saveHandler = handler;
        // This empty view appears once the list has no entries, for example after the user removes
        // every contact.
        userAdapter.setEmptyView(View.inflate(context, R.layout.layout_loadsir_empty, null));
    }

    private ContactPicker saveHandler;
    private OnUserRemovedListener removeListener;
    public ContactUserAstDelegate userAdapter = new ContactUserAstDelegate();

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        userList = view.findViewById(R.id.rv_user);
        titleView = view.findViewById(R.id.tv_title);
        saveButton = view.findViewById(R.id.tv_save);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ast_contact_show_user_dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        titleView.setText("已选（" + userAdapter.getData().size() + "）");
        FlexboxLayoutManager layoutManager = new MyFlexboxLayoutManager(context);
        // These are the Flexbox library constants for start justification, wrapping and row
        // direction, so chips flow left to right and wrap onto new lines.
        layoutManager.setJustifyContent(0);
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        userList.setLayoutManager(layoutManager);
        userList.setAdapter(userAdapter);
        userAdapter.onItemClickListener = (adapter, view, position) -> {
            // Only taps on an item's close icon remove it; a tap anywhere else on the item does
            // nothing.
            if (view.getId() == R.id.iv_close) {
                if (removeListener != null) {
                    // The id is read before removeAt, because removing first would shift positions
                    // and read the wrong item or go past the end.
                    removeListener.onUserRemoved(userAdapter.getData().get(position).getId());
                }
                userAdapter.removeAt(position);
                // The title count is refreshed after each removal, for example from 3 to 2.
                titleView.setText("已选（" + userAdapter.getData().size() + "）");
            }
        };
        closeButton.setOnClickListener((view) -> {
            dismiss();
        });
        saveButton.setOnClickListener((view) -> {
            // With no contacts left there is nothing to save, so a toast is shown and no rename
            // dialog opens.
            if (userAdapter.getData().isEmpty()) {
                ToastUtil.showToast("请添加成员");
                return;
            }
            RenameDialog renameDialog = new RenameDialog(context, "");
            renameDialog.title = "建立新的常用成员组合";
            renameDialog.hint = "请为新的组合命名";
            // The caller's length rule is checked again at save time by CommonUtils.isOverLength.
            renameDialog.maxLength = 32;
            // The validator returns false in every branch. On success the rename dialog is closed
            // explicitly inside the success callback.
            renameDialog.callback = new RenameDialog.RenameValidator() { @Override public boolean validate(String input) {
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast("请输入组合名称");
                } else {
                    // A name that CommonUtils.isOverLength rejects gets a toast, and the dialog
                    // stays open so the user can edit the name.
                    if (!CommonUtils.isOverLength(input)) {
                        if (saveHandler != null) {
                            // The adapter's current list is passed, so contacts removed in this
                            // sheet are not saved.
                            saveHandler.onContactsSelected(
                                userAdapter.getData(),
                                input,
                                () -> {
                                    renameDialog.dismiss();
                                    ToastUtil.showToast("保存成功");
                                },
                                (message) -> {
                                    // The handler's failure message is shown as it is, and the
                                    // rename dialog stays open so the user can try again.
                                    ToastUtil.showToast(message);
                                }
                            );
                        }
                    } else {
                        ToastUtil.showToast("请输入16个字符以内的组合名称");
                    }
                }
                return false;
            } };
            renameDialog.show();
        });
    }

    @Override
    protected void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window sits at the bottom of the screen at full width and half height, for example
        // 1080 by 1170 on a 1080 by 2340 display.
        layoutParams.gravity = Gravity.BOTTOM;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels / 2;
        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(layoutParams);
    }

    public interface OnUserRemovedListener {
        /**
         * Receives the id of the contact just removed, before it leaves the adapter.
         */
        void onUserRemoved(String id);
    }
}
