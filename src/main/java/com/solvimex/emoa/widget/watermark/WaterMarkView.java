/*
 * Draws a watermark by repeating one text along slanted lines over a grid twice the view's size.
 * XML attributes, or later the setParams overloads, set the text, spacing, angle, colors and size.
 * onLayout derives the grid size from the laid-out size, and onDraw walks the grid on each draw.
 * onMeasure uses that size only for wrap_content dimensions, so before the first layout it falls
 * back to 300 pixels.
 */
package com.solvimex.emoa.widget.watermark;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.res.styleable.StyleableAttrs;
import com.solvimex.emoa.utils.LogUtils;

/**
 * 水印底图
 */
public class WaterMarkView extends View{
    private static final String TAG = WaterMarkView.class.getSimpleName();

    /**
     * The area the grid must cover: the view size times scale after each layout, and 300 before
     * the first layout.
     */
    private int scaledWidth = 300;//拉伸后的尺寸
    private int scaledHeight = 300;
    private int viewWidth;//view的尺寸
    private int viewHeight;

    private String text = "可乐";//内容
    private float horizontalSpacing = 50;//x轴间隔
    private float verticalSpacing = 20;//y轴间隔
    private int scale = 2;                  //拉伸程度
    private int angle = -30;                //倾斜程度
    private int backgroundColor = 0x00000000;
    private int textColor = 0xff000000;
    private float textSize = 13;
    /**
     * Paint alpha on the 0 to 255 scale; 50 is about 20 percent opacity. It is set after setColor,
     * so it replaces any alpha in textColor.
     */
    private int alpha = 50;

    public WaterMarkView(@NonNull Context context) {
        this(context,null);
    }

    public WaterMarkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    private void drawWatermark(Canvas canvas){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds(text,0,text.length(),bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        LogUtils.log("watermark","y轴间隔"+verticalSpacing);
        /*底图有缩放，所以对于底图来说有按原图算出的合适值*/
        int xNum = (int) (scaledWidth / horizontalSpacing + 0.5);//所需原图x轴绘制次数
        int yNum = (int) (scaledHeight / verticalSpacing + 0.5);//同上
        canvas.drawColor(backgroundColor);
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        paint.setDither(true);      //抖动，防止使用一般不同质量的图片等情况下的图像失真
        paint.setFilterBitmap(true);    //增加位图过滤，使用双线性滤波
        canvas.save();
        // Shifts the grid 200 pixels left and 50 up, so drawing starts outside the top-left
        // corner; restore undoes the shift.
        canvas.translate(-200,-50);

        for(int i=0; i < xNum; i++){
            for (int j = 0; j < yNum; j++){
                Path mPath = new Path();
                // Each cell's path runs from its grid point along the angle for the text's
                // measured width. At -30 degrees, cos 0.866 and sin -0.5 make the path rise to the
                // right, and the text follows it.
                mPath.moveTo(horizontalSpacing * i, verticalSpacing * j);
                mPath.lineTo(
                        (float) (horizontalSpacing * i + textWidth * Math.cos(Math.PI * angle / 180 )),
                        (float) (verticalSpacing * j + textWidth * Math.sin(Math.PI * angle / 180)));
                canvas.drawTextOnPath(text,mPath,0,0,paint);
            }
        }

        canvas.restore();
    }


    /**
     * 初始化属性
     */
    public void initAttributes(Context context, AttributeSet attrs){
        // Without attributes the field defaults stay. The indexes are 0 text, 1 text color, 2 text
        // size, 3 background, 4 angle, 5 and 6 the x and y spacing; the dimension defaults are raw
        // pixels, and a missing text keeps the current one.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.WaterMarkViewC);
            if (ta.getString(0) != null) text = ta.getString(0);
            horizontalSpacing = ta.getDimension(5, 50);
            verticalSpacing = ta.getDimension(6, 20);
            angle = ta.getInteger(4, -30);
            backgroundColor = ta.getColor(3,0x00000000);
            textColor = ta.getColor(1,0xff000000);
            textSize  = ta.getDimension(2,13);
            ta.recycle();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWatermark(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // A 400-pixel width gives 800 at scale 2; setParams never changes this, since it only
        // invalidates.
        scaledWidth = viewWidth * scale;
        scaledHeight = viewHeight * scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only AT_MOST dimensions are replaced, using the size from the latest layout; when
        // neither dimension is AT_MOST, the superclass measurement stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(scaledWidth,scaledHeight);
        }else if (widthMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(scaledWidth,heightSize);
        }else if (heightMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(widthSize,scaledHeight);
        }
    }


    /**
     * 一只属性设置方法
     */
    public void setParams(String s){
        // The shorter overloads pass current field values for missing arguments and end in the
        // seven-argument form, which leaves alpha unchanged.
        setParams(s,horizontalSpacing,verticalSpacing);
    }
    public void setParams(String s, float xmp,float ymp){
        setParams(s,xmp,ymp,angle);
    }
    public void setParams(String s, float xmp,float ymp,int a){
        setParams(s,xmp,ymp,a,backgroundColor,textColor,textSize);
    }
    public void setParams(String s, float xmp,float ymp,int a,int backC,int textC,float textS){
        text = s;
        horizontalSpacing = xmp;
        verticalSpacing = ymp;
        angle = a;
        backgroundColor = backC;
        textColor = textC;
        textSize = textS;
        invalidate();
    }
    /**
     * Only this overload also sets alpha; like the others, it redraws through invalidate without a
     * new layout.
     */
    public void setParams(String s, float xmp,float ymp,int a,int backC,int textC,float textS,int alpha){
        text = s;
        horizontalSpacing = xmp;
        verticalSpacing = ymp;
        angle = a;
        backgroundColor = backC;
        textColor = textC;
        textSize = textS;
        this.alpha = alpha;
        invalidate();
    }

}
