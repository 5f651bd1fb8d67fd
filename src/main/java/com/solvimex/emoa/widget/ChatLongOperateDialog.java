/*
 * Shows a popup of chat message actions (copy, delete, forward, recall) for a long-pressed
 * message, placed just above that message. The constructor does all setup: it inflates a left or
 * right layout from getInOrOut(), hides items that do not apply to the message type and direction,
 * and measures the menu to work out a vertical offset. onCreate then pins the window to the top of
 * the screen at that offset. A click dismisses the dialog and then calls the matching listener
 * method.
 */
package com.solvimex.emoa.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class ChatLongOperateDialog extends Dialog implements View.OnClickListener
{
    private View anchorView;
    private TextView recallView;
    private TextView deleteView;
    private TextView forwardView;
    private TextView copyView;
    private MsgContent message;

    /**
     * Holds the items still shown, in the order copy, delete, forward, recall; configureMenuItems
     * removes hidden items so that the last entry is the last visible one.
     */
    private List<TextView> menuItems = new ArrayList<>();

    /**
     * Exactly one method runs per click, after the dialog has been dismissed.
     */
    public interface ChatLongOperateListener{
        void onRecall();
        void onDelete();
        void onForward();
        void onCopy();
    }

    private ChatLongOperateListener operateListener;

    /**
     * Uses the default dialog style; anchorView must already be on screen, because its screen
     * position sets the menu's height offset.
     */
    public ChatLongOperateDialog(@NonNull Context context, View anchorView ,MsgContent message) {
        this(context, R.style.chat_opetate_dialog, anchorView, message);
    }


    private Context context;
    /**
     * Order matters: menuItems must be filled before configureMenuItems, which prunes the list and
     * styles its last element, and the view is measured only after hiding, so GONE items add no
     * height to the offset.
     */
    public ChatLongOperateDialog(@NonNull Context context, @StyleRes int themeResId ,View anchorView , MsgContent message) {
        super(context, themeResId);
        this.anchorView = anchorView;
        this.message = message;
        this.context = context;

        View view;
        // A value of 1 selects the left-hand layout, and the same test later removes recall.
        if (message.getInOrOut() == 1) {

            view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_long_operate_left, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_long_operate, null);
        }

        RelativeLayout layoutContainer = (RelativeLayout) view.findViewById(R.id.layout_container);

        // 拷贝按钮
        copyView = (TextView) view.findViewById(R.id.tv_copy);
        copyView.setOnClickListener(this);

        // 删除按钮
        deleteView = (TextView) view.findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);

        // 转发按钮
        forwardView = (TextView) view.findViewById(R.id.tv_forward);
        forwardView.setOnClickListener(this);

        // 撤回按钮
        recallView = (TextView) view.findViewById(R.id.tv_recall);
        recallView.setOnClickListener(this);

        // The list is rebuilt from all four items so that configureMenuItems starts from the full
        // set.
        menuItems.clear();
        menuItems.add(copyView);
        menuItems.add(deleteView);
        menuItems.add(forwardView);
        menuItems.add(recallView);

        configureMenuItems();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int y = location[1];
        // The inflated container has not been laid out yet, so it is measured here. For example,
        // an anchor top at y 800 with a menu 100 high gives 800 - 100 - 150 = 550.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Stored here and applied in onCreate, which runs later, when the dialog is first shown.
        yOffset = y - layoutContainer.getMeasuredHeight() - 150;

        // The content is set in the constructor, so it is ready before onCreate runs.
        super.setContentView(view);
    }


    /**
     * 配置menuItem
     *  一种消息类型 ： 消息发送人是自己：拷贝 / 删除 / 转发 / 撤回
     *             消息发送人是别人：拷贝 / 删除 / 转发
     */

    private void configureMenuItems(){
        // getMsg_type must not be null because equals is called on it; any unlisted type keeps
        // every item, just as "text" does.
        String msg_type = message.getMsg_type();
        if (msg_type.equals("text")) {
            // 文本消息保留全部菜单
        } else if (msg_type.equals("img")) {
            copyView.setVisibility(View.GONE);
            menuItems.remove(copyView);
        } else if (msg_type.equals("audio")) {
            copyView.setVisibility(View.GONE);
            forwardView.setVisibility(View.GONE);
            menuItems.remove(copyView);
            menuItems.remove(forwardView);
        } else if (msg_type.equals("file")) {
            copyView.setVisibility(View.GONE);
            forwardView.setVisibility(View.GONE);
            menuItems.remove(copyView);
            menuItems.remove(forwardView);
        }
        // 消息发送人不是自己
        if (message.getInOrOut() == 1) {
            recallView.setVisibility(View.GONE);
            if (menuItems.contains(recallView)){
                menuItems.remove(recallView);
            }
        }

        // 最后一个item 设置背景
        TextView lastItem = menuItems.get(menuItems.size()-1);
        lastItem.setBackgroundColor(context.getResources().getColor(R.color.black));
    }

    public void setOperateListener(ChatLongOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    private int yOffset;

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so setOperateListener must run before the
        // user can tap an item.
        switch (v.getId()) {
            case R.id.tv_copy:
                // 拷贝
                dismiss();
                operateListener.onCopy();
                break;
            case R.id.tv_delete:
                // 删除
                dismiss();
                operateListener.onDelete();
                break;
            case R.id.tv_forward:
                // 转发
                dismiss();
                operateListener.onForward();
                break;
            case R.id.tv_recall:
                // 撤回
                dismiss();
                operateListener.onRecall();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics d = new DisplayMetrics();
        Window window = getWindow();
        // With TOP gravity, the p.y set below is measured down from the top of the screen, which
        // puts the menu at yOffset.
        getWindow().setGravity(Gravity.TOP);
        this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = p.width;

        p.y = yOffset;
        getWindow().setAttributes(p);


        // Lets the popup window appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

}
