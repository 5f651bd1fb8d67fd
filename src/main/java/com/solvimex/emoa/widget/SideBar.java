/*
 * Draws a vertical A–Z plus # index and reports the letter under the finger. Touches map the Y
 * position to a slot in LETTERS. When the slot changes, the code notifies the listener, updates
 * the optional tip view and redraws. onDraw reads the same selectedIndex to highlight the current
 * letter. Lifting the finger clears the selection and hides the tip.
 */
package com.solvimex.emoa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvimex.emoa.utils.ColorUtils;
import com.solvimex.emoa.zjyd.R;

public class SideBar extends View
{
    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 26个字母及#
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" , "#"};
    /**
     * -1 means no letter is selected; no slot index can equal it.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    private TextView tipView;

    public SideBar(Context context , AttributeSet attrs , int defStyleAttr)
    {
        super(context , attrs , defStyleAttr);
    }

    public SideBar(Context context , AttributeSet attrs)
    {
        super(context , attrs);
    }

    public SideBar(Context context)
    {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // 根据Y坐标获得所点击的字母所在数组的位置
        final int newSelectedIndex = (int)(y / getHeight() * LETTERS.length);
        switch (action)
        {
            // Only ACTION_UP resets; down, move and cancel all reach default.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                // 重新绘画
                invalidate();
                if (tipView != null)
                {
                    tipView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundResource(R.drawable.shape_sidebar_background);

                // 只要移动了，就进行告知回调
                if (oldSelectedIndex != newSelectedIndex && newSelectedIndex >= 0 && newSelectedIndex < LETTERS.length)
                {
                    if (listener != null)
                    {
                        listener.onLetterChanged(LETTERS[newSelectedIndex]);
                    }
                    if (tipView != null)
                    {
                        tipView.setText(LETTERS[newSelectedIndex]);
                        tipView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = newSelectedIndex;
                    // 重新绘画
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    // 重写onDraw方法
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // 获取控件的高
        final int height = getHeight();
        // 获取控件的宽
        final int width = getWidth();
        // 获取单个字母所占的高度
        final int itemHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++)
        {
            // 默认颜色灰色
            paint.setColor(Color.GRAY);
            // 设置字体样式
            paint.setTypeface(Typeface.DEFAULT);
            // 抗锯齿
            paint.setAntiAlias(true);
            // 设置字体大小
            paint.setTextSize(30);

            // 如果当前字母与数组存储的字母相同，则改变单个字母的颜色
            if (i == selectedIndex)
            {
                paint.setColor(ColorUtils.getColor(R.color.gray));
                paint.setFakeBoldText(true);
            }

            // x坐标
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // y坐标
            float yPos = itemHeight * i + itemHeight;

            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // The reset drops the highlight colour and bold, so each letter starts from plain
            // settings that the loop sets again.
            paint.reset();
        }
    }

    /**
     * 设置对应字母的监听器
     * @param listener
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
    {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener
    {
        void onLetterChanged(String letter);
    }

    /**
     * tipView must not be null; it stays hidden until a letter is touched.
     */
    public void setTextView(TextView tipView)
    {
        this.tipView = tipView;
        tipView.setVisibility(View.INVISIBLE);
    }

}
