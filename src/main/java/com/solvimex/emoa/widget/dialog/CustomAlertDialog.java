/*
 * Wraps a Dialog built from an alert layout with optional title, message and one or two buttons.
 * build must be called before any setter, because the setters write into the views that build
 * creates. Setters only record what was set; show calls applyButtons to choose which views appear
 * and which button backgrounds they use, then shows the dialog.
 */
package com.solvimex.emoa.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvimex.emoa.zjyd.R;

public class CustomAlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout layout;
    private TextView titleView, messageView;
    private Button negativeButton,positiveButton;
    private ImageView dividerImage;
    private Display display;

    /**
     * Flags set by the setters and read by applyButtons; no shown method sets hasTitle.
     */
    private boolean hasTitle = false,
            hasMessage = false,
            hasPositive = false,
            hasNegative = false;

    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every part starts hidden so applyButtons alone decides what appears.
     */
    public CustomAlertDialog build(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_alertdialog, null);
        //获取dialog和layout控件，来对其宽度与大小进行后续设置
        layout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView)view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button)view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button)view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerImage = (ImageView) view.findViewById(R.id.img_line);
        dividerImage.setVisibility(View.GONE);
        dialog = new Dialog(context,R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The card is 85% of the display width: 918 px on a 1080 px display.
        layout.setLayoutParams(new FrameLayout.LayoutParams((int)(display.getWidth()*0.85),ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Runs on each show, so setters called between shows take effect the next time.
     */
    private void applyButtons() {
        // With neither title nor message flagged, a default title text is shown so the dialog is
        // not empty.
        if(!hasTitle&&!hasMessage){
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if(hasTitle){
            titleView.setVisibility(View.VISIBLE);
        }
        if(hasMessage){
            messageView.setVisibility(View.VISIBLE);
        }
        // With no buttons flagged, a single default positive button that only dismisses is added.
        if(!hasPositive&&!hasNegative){
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v){
                    dialog.dismiss();
                }
            });
        }
        //按键数量处理：根据设置的按钮数量确定显示哪些view
        if(hasPositive&&hasNegative){
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            dividerImage.setVisibility(View.VISIBLE);
        }
        if(hasPositive&&!hasNegative){
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if(!hasPositive&&hasNegative){
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        applyButtons();
        dialog.show();
    }

    public CustomAlertDialog setMessage(String message) {
        hasMessage = true;
        // An empty string gives placeholder text; a null message is passed to setText as it is.
        if ("".equals(message)){
            messageView.setText("内容");
        }else {
            messageView.setText(message);
        }
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener){
        hasNegative = true;
        if ("".equals(text)){
            negativeButton.setText("取消");
        }else {
            negativeButton.setText(text);
        }
        // The listener must be non-null, since the click handler calls it before dismissing the
        // dialog.
        negativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v){
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置右按钮
     */
    public CustomAlertDialog setPositiveButton(String text,final View.OnClickListener listener){
        hasPositive = true;
        // An empty text falls back to a default label; the click runs the listener, then
        // dismisses.
        if ("".equals(text)){
            positiveButton.setText("确定");
        }else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this ;

    }
}
