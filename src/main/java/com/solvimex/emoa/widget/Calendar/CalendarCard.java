/*
 * Draws one month as a 6-by-7 grid of day numbers and turns taps into date selections. fillDays
 * rebuilds all 42 cells from the shared currentDate, marking days of the shown month, days
 * spilling in from the neighbouring months, today, and days still to come. onDraw then has each
 * WeekRow and DayCell paint itself. onSizeChanged sets the square cell size that both drawing and
 * tap hit-testing divide by. The listener, when set, hears of every refill and every selected
 * date.
 */
package com.solvimex.emoa.widget.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.norvavio.moffice.demo.R;

import com.solvimex.emoa.utils.ColorUtils;
import com.solvimex.emoa.utils.DateUtils;

public class CalendarCard extends View {

    //手指按下x的坐标
    private float downX;
    //手指按下y的坐标
    private float downY;
    //用户滑动的最小距离
    private int touchSlop;
    //是否初始化完画布
    private boolean sizeInitialized;
    //单元格的大小
    private int cellSize;
    //控件的宽度
    private int viewWidth;
    //控件的高度
    private int viewHeight;
    //画布中的元素都要使用到Paint
    private Paint circlePaint;
    private Paint textPaint;
    //日历有6行

    private WeekRow[] weeks = new WeekRow[6];
    //当前多少月
    private static CustomDate currentDate;
    //当前被选中的格子
    private DayCell selectedCell;
    //日历监听接口
    private OnCalendarListener listener;

    /**
     * Chooses the text colour in DayCell.draw; TODAY also gets a filled circle behind its number.
     */
    enum State {
        TODAY, //今天
        CURRENT_MONTH_DAY, //当前月日期
        PAST_MONTH_DAY, //过去一个月
        NEXT_MONTH_DAY,  //下个月
        UNREACH_DAY //还未到的天
    }

    /**
     * 日历上的一个格子
     */
    class DayCell {
        public CustomDate date; //DayCell所显示的日期
        public State state; //状态
        public int column; //7*6中元素的列索引，行索引（一维转二维的过程）
        public int row;

        public DayCell(CustomDate date, State state, int column, int row) {
            this.date = date;
            this.state = state;
            this.column = column;
            this.row = row;
        }

        /**
         * textPaint is shared by all cells, so each case sets its own colour before drawing; TODAY
         * draws its circle first so the white number lands on top.
         */
        public void draw(Canvas canvas) {
            switch (state) {
                case CURRENT_MONTH_DAY:
                    textPaint.setColor(Color.BLACK);
                    break;
                case NEXT_MONTH_DAY:
                case PAST_MONTH_DAY:
                    textPaint.setColor(ColorUtils.getColor(com.solvimex.emoa.zjyd.R.color.bg_common_page));
                    break;
                case TODAY:
                    //当是今日的时候，单元格是直接填成了圆形的
                    textPaint.setColor(ColorUtils.getColor(R.color.white));
                    // The circle is centred in the cell with a radius of a third of its side: with
                    // cellSize 90 at column 2, row 1, the centre is (225, 135) and the radius 30.
                    canvas.drawCircle((float) ((column + 0.5) * cellSize), (float) ((row + 0.5) * cellSize), cellSize / 3, circlePaint);
                    break;
                case UNREACH_DAY:
                    textPaint.setColor(Color.BLACK);
                    break;
            }

            String content = date.day + "";
            // x centres the number by its measured width; y puts the baseline at 0.7 of the cell,
            // raised by half the width of the first digit to roughly centre it vertically.
            canvas.drawText(content, (float) ((column + 0.5) * cellSize - textPaint.measureText(content) / 2), (float) ((row + 0.7) * cellSize - textPaint.measureText(content, 0, 1) / 2), textPaint);
        }
    }

    /**
     * 日历上的一行
     */
    class WeekRow {
        public int index; //代表第几行
        public DayCell[] cells = new DayCell[7];

        WeekRow(int mindex) {
            index = mindex;
        }

        public void draw(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].draw(canvas);
                }
            }
        }
    }

    /**
     * 用来向上级容器传递事件的接口
     */
    public interface OnCalendarListener {
        //日历数据填充后触发
        public void onDateChanged(CustomDate date);

        //日期选中时触发
        public void onDateSelected(CustomDate date);
    }

    public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * 填充日历数据
     */
    private void fillDays() {
        // lastDays is the length of the month before, used to count back the leading cells;
        // firstDay is used as the grid index where day 1 falls.
        int today = DateUtils.getCurrentDay();
        int lastDays = DateUtils.getDaysInMonth(currentDate.year, currentDate.month - 1);
        int days = DateUtils.getDaysInMonth(currentDate.year, currentDate.month);
        int firstDay = DateUtils.getFirstDayOfWeek(currentDate.year, currentDate.month);
        boolean inThisMonth = DateUtils.isCurrentMonth(currentDate);
        int n = 0;//当前月的遍历标识索引
        //从6行中分别创建7列
        for (int i = 0; i < 6; i++) {
            weeks[i] = new WeekRow(i);
            for (int j = 0; j < 7; j++) {

                //一维下标：i每加1相当于换了一行，j是行内的列
                int cellIndex = i * 7 + j;
                // Example with firstDay 3, days 30, lastDays 31: cells 0 to 2 get 29, 30 and 31 of
                // the previous month (31 - (3 - index - 1)), cells 3 to 32 get days 1 to 30, and
                // cell 33 becomes day 1 of the next month (33 - 3 - 30 + 1).
                if (cellIndex >= firstDay && cellIndex < firstDay + days) {
                    n++;
                    weeks[i].cells[j] = new DayCell(CustomDate.modifiDayForObject(currentDate, n), State.CURRENT_MONTH_DAY, j, i);
                    // Today and later days replace the plain cell only when the shown month is the
                    // current one; earlier days of that month keep CURRENT_MONTH_DAY.
                    if (inThisMonth && n == today) {
                        CustomDate date = CustomDate.modifiDayForObject(currentDate, n);
                        weeks[i].cells[j] = new DayCell(date, State.TODAY, j, i);
                    }
                    if (inThisMonth && n > today) {
                        weeks[i].cells[j] = new DayCell(CustomDate.modifiDayForObject(currentDate, n), State.UNREACH_DAY, j, i);
                    }

                } else if (cellIndex < firstDay) {
                    weeks[i].cells[j] = new DayCell(new CustomDate(currentDate.year, currentDate.month - 1, lastDays - (firstDay - cellIndex - 1)), State.PAST_MONTH_DAY, j, i);
                } else if (cellIndex >= firstDay + days) {
                    weeks[i].cells[j] = new DayCell(new CustomDate(currentDate.year, currentDate.month + 1, (cellIndex - firstDay - days + 1)), State.NEXT_MONTH_DAY, j, i);
                }
            }
        }


        // Runs at the end of every fill, including the one from the constructor and the one after
        // each tap.
        if (listener != null) {
            listener.onDateChanged(currentDate);
        }
    }

    /**
     * 初始化画笔
     */
    private void init(Context context) {
        //文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //绘画出今天的圆形背景
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ColorUtils.getColor(R.color.colorPrimary));

        //获取触发moved事件的最小距离
        ViewConfiguration conf = ViewConfiguration.get(context);
        // Taps are told apart from drags by this platform distance, in pixels.
        touchSlop = conf.getScaledTouchSlop();
        //初始化为当前日期
        resetDate();
    }

    /**
     * 重置日历
     */
    private void resetDate() {
        currentDate = new CustomDate();
        fillDays();
    }

    /**
     * 选中格子
     */
    private void selectCell(int column, int row) {
        // Indices past the grid are ignored, such as a tap below row 6 when the view is taller
        // than six cells.
        if (column >= 7 || row >= 6) {
            return;
        }

        if (selectedCell != null) {
            // Puts the earlier copy back into the slot it came from.
            weeks[selectedCell.row].cells[selectedCell.column] = selectedCell;
        }

        if (weeks[row] != null) {
            // The copy is made before refresh replaces the cell; the tapped date's week field is
            // set to its column, 0 to 6, before the listener receives it.
            selectedCell = new DayCell(weeks[row].cells[column].date, weeks[row].cells[column].state, weeks[row].cells[column].column, weeks[row].cells[column].row);
            weeks[row].cells[column].date.week = column;
            if (listener != null) {
                listener.onDateSelected(weeks[row].cells[column].date);
            }
            refresh();
        }
    }

    /**
     * 刷新日历
     */
    public void refresh() {
        // Rebuilding comes before invalidate so the next onDraw paints the fresh cells.
        fillDays();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 6; i++) {
            if (weeks[i] != null) {
                weeks[i].draw(canvas);
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        /**
         * 单元格
         */
        cellSize = Math.min(viewHeight / 6, viewWidth / 7);
        if (!sizeInitialized) {
            sizeInitialized = true;
        }

        textPaint.setTextSize(cellSize / 3);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //手指抬起时，判断移动距离是否在点击的范围内
                float upX = event.getX() - downX;
                float upY = event.getY() - downY;
                // Both offsets must stay under touchSlop; otherwise the gesture counts as a swipe
                // and nothing is selected.
                if (Math.abs(upX) < touchSlop && Math.abs(upY) < touchSlop) {
                    //按下与抬起的位置足够接近，按按下的坐标计算所在格子并触发点击事件
                    selectCell((int) (downX / cellSize), (int) (downY / cellSize));
                    break;

                }

        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
