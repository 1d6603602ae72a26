/*
 * Shows a list of strings as TextView tags in a grid with a fixed column count, on a rounded,
 * bordered background. setTags and addTag create styled TextViews, kept index-for-index in
 * tagViews and as child views, and each view's tag holds its index for the click listener.
 * onMeasure measures the children and computes the row count and the shared rowHeight. onLayout
 * then places each child in an equal-width cell aligned by gravity. Touch goes to a
 * ViewDragHelper, which lets children be dragged only when dragEnable is set.
 */
package com.peldavan.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签布局类
 */
public class XTTagContainerLayout extends ViewGroup {

    private ViewDragHelper dragHelper;

    private RectF bounds;            //绘图区域
    private Paint paint;             //画笔
    private float strokeWidth = 0.5f; //边框宽度
    private float cornerRadius = 5f; //圆角半径
    private float dragSensitivity = 1f;
    private int borderColor = Color.parseColor("#F5F5F5");
    private int backgroundColor = Color.parseColor("#FFFFFF");
    /**
     * Read only in onLayout: RIGHT fills rows from the right, CENTER centers each row, and any
     * other value fills from the left.
     */
    private int gravity = Gravity.LEFT; //标签的对齐方式

    /**
     * Longest tag text kept by styleTag; setTagMaxLength never lets it go below 3.
     */
    private int tagMaxLength = 100;  //标签的最大长度

    private float tagBdDistance = 5.5f;

    private float unusedRadius = 5.0F;
    private float textSize = 14F;  //标签的字体大小
    private int textDirection = View.TEXT_DIRECTION_LTR;
    /**
     * Field initializers run after the ViewGroup constructor returns, so getContext() is already
     * set here. These paddings are applied to each tag when it is created.
     */
    private int horizontalPadding = Utils.dip2px(getContext(), 5),verticalPadding = Utils.dip2px(getContext(), 8);
    private int selectedTextColor = Color.parseColor("#4182FA");
    private int normalBackgroundColor = Color.parseColor("#F5F5F5");
    private int normalTextColor = Color.parseColor("#AAAAAA");
    private Typeface typeface = Typeface.DEFAULT;
    private static final float defaultStrokeWidth = 5.0F;
    private static final int defaultColumns = 3;

    /**
     * Same order as the child views; addTagAt and removeTagAt change both at the same index.
     */
    private List<TextView> tagViews;
    /**
     * Last list given to setTags. The varargs form stores a fixed-size Arrays.asList view.
     */
    private List<String> tags;             //使用setTags方法添加的标签
    /**
     * An x,y pair for each child index, rebuilt on every layout: entry 2i is the left edge and
     * entry 2i+1 is the top.
     */
    private int[] tagPositions;          //标签的坐标
    private boolean dragEnable;

    private OnTagClickListener onTagClickListener;

    /**
     * Gap in pixels between rows; horizontalInterval is the gap between cells and is also taken
     * off each cell's width.
     */
    private int verticalInterval = Utils.dip2px(getContext(),15);
    private int horizontalInterval = Utils.dip2px(getContext(),8);

    private int tagViewState = ViewDragHelper.STATE_IDLE;

    /**
     * Set in computeRowCount to the smallest measured child height, and used as the height of
     * every row.
     */
    private int rowHeight;// 子页面高度
    /**
     * Divides the usable width, so zero makes measure and layout throw ArithmeticException.
     * Changing it requests no layout.
     */
    private int column = 4; // 列数
    public int getmClumn() {
        return column;
    }

    public void setmClumn(int mClumn) {
        this.column = mClumn;
    }
    private int theme = 1;

    public XTTagContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs,defStyle);
    }

    public XTTagContainerLayout(Context context) {
        this(context, null);
    }

    public XTTagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        tagViews = new ArrayList<TextView>();

        dragHelper = ViewDragHelper.create(this, dragSensitivity, new DragCallback());

        // A ViewGroup skips onDraw by default; clearing the flag lets the rounded background and
        // border draw.
        setWillNotDraw(false); //该函数的作用是当View不需要绘制时不需要重写onDraw()

        setTagMaxLength(tagMaxLength);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth, which computeRowCount reads, holds this
        // pass's width. measureChildren then gives each child the measured height used for
        // rowHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec); //测量所有子视图

        int numChildren = getChildCount();
        int rowCount = (numChildren == 0 ? 0 : computeRowCount(numChildren));

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec); //测量模式

        /**
         * MeasureSpec.EXACTLY:精确尺寸。当我们将控件的layout_width和layout_height指定为具体数值时（如100dp）。
         * 或者设置为match_parent都是属于EXACTLY类型。
         * MeasureSpec.AT_MOST:最大尺寸。当控件的layout_width和layout_height指定为wrap_content时，
         * 控件大小随着控件的子控件或内容进行变化。此时控件尺寸只要不超过父控件允许的最大尺寸即可。
         * 因此，此时的mode是AT_MOST，size给出了父控件允许的最大尺寸。
         * MeasureSpec.UNSPECIFIED:未指定尺寸。这种情况不多，一般都是父控件是AdapterView
         * 通过measure方法传入的模式。
         *
         * 如果高度为精确模式，则使用给定的数值，否则使用计算出的行数*（标签高度+垂直间隔）+上下内边距
         */
        if (numChildren == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // A wrapped or unspecified height becomes rows times (gap plus row height) plus
            // vertical padding, not clamped to the given size. E.g. two rows of 40 px with a 15 px
            // gap and no padding give 110.
            if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
                setMeasuredDimension(sizeWidth, rowCount * (verticalInterval + rowHeight) + getPaddingTop() + getPaddingBottom());
            }else {
                setMeasuredDimension(sizeWidth, sizeHeight);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // bounds covers the whole view and is what onDraw fills and strokes.
        bounds.set(0, 0, w, h);
    }

    /**
     * Compares trimmed text. A match only gets the selected text color and keeps its background;
     * the others get the normal background and text color. A null name throws NullPointerException
     * when any tag exists.
     */
    public void setSelectedTagBackground(String name){
        //  设置标签的选择状态
        for(TextView view : getTagViews()){
            if( name.equals(view.getText().toString().trim())==true)
            {
                view.setTextColor(Color.parseColor("#4182FA"));
            }
            else
            {
                view.setBackgroundResource(R.drawable.bg_tagview_normal);
                view.setTextColor(normalTextColor);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int numChildren = getChildCount();

        if (numChildren <= 0) {
            return;
        }

        // usableWidth subtracts only the left padding. Each cell is usableWidth/column minus
        // horizontalInterval wide, the same width computeRowCount uses.
        int usableWidth = getMeasuredWidth() - getPaddingLeft();
        int x = getMeasuredWidth() - getPaddingRight();
        int y = getPaddingTop();
        int left = getPaddingLeft();

        int limit = 0;
        View child;
        int cWidth;
        tagPositions = new int[numChildren * 2];
        for (int i = 0; i < numChildren; i++) {
            child = getChildAt(i);
            // GONE children get no position, so their entries stay 0,0.
            if (child.getVisibility() == GONE) {//判断是否显示
                continue;
            }
            cWidth = usableWidth/getmClumn() - this.horizontalInterval;

            if (gravity == Gravity.RIGHT) {
                // Wraps when the next cell would start left of the left padding, then restarts at
                // the right edge.
                if (x - cWidth < getPaddingLeft()) {

                    x = (getMeasuredWidth() - getPaddingRight());
                    y += rowHeight + verticalInterval;
                }

                tagPositions[i*2] = x - cWidth;
                tagPositions[i*2+1] = y;

                x-= (cWidth + horizontalInterval);
            } else if (gravity == Gravity.CENTER) {
                // Once a row is complete, all of its tags shift right by half of the space left
                // after the previous child's column width.
                if (left + cWidth - getPaddingLeft() > usableWidth) {//（当前元素最右侧点 - 起始点）大于容器的宽度 换行

                    // E.g. with a measured width of 400, no padding, 92 px cells and the previous
                    // row's last cell at 200, the margin is 108, so that row's cells move right by
                    // 54.
                    int margin = getMeasuredWidth() - tagPositions[(i-1)*2] - cWidth - getPaddingRight();
                    for (int in = limit; in < i; in++) {
                        tagPositions[in*2] = tagPositions[in*2] + margin/2;
                    }

                    left = getPaddingLeft();
                    y += rowHeight + verticalInterval;//换行
                    // limit marks the first index of the new row, where the next centering shift
                    // starts.
                    limit = i;

                }

                tagPositions[i*2] = left;//第几个元素的坐标0、2、4...  元素左侧的X点
                tagPositions[i*2+1] = y;//第几个元素的坐标1、3、5...   元素上侧的Y点
                left += (cWidth + horizontalInterval);//一行添加元素  left为下一个元素的左侧坐标X

                // No later wrap follows the final row, so it is centered here once the last child
                // is placed.
                if(i == numChildren-1) {// 最后一个
                    int margin = getMeasuredWidth() - tagPositions[i*2] - cWidth -getPaddingRight();
                    for(int in = limit; in < numChildren; in ++) {
                        tagPositions[in*2] = tagPositions[in*2] + margin/2;
                    }
                }
            } else {

                // Wraps when the cell's right edge passes the usable width, measured from the left
                // padding. With a usableWidth of 400 and an 8 px gap, cells are 92 wide at steps
                // of 100, so four fit and the fifth starts a new row.
                if (left + cWidth - getPaddingLeft() > usableWidth) {

                    left = getPaddingLeft();
                    y += rowHeight + verticalInterval;
                }

                tagPositions[i*2] = left;
                tagPositions[i*2+1] = y;
                left += cWidth + horizontalInterval;
            }
        }

        // Each child is laid out in its cell with the cell width and rowHeight, not its own
        // measured size.
        for (int i = 0; i < tagPositions.length/2; i++) {
            child = getChildAt(i);
            //设置view的位置和大小，参数为left top,right ,bottom的值
            child.layout(tagPositions[i*2], tagPositions[i*2+1], tagPositions[i*2] + usableWidth/getmClumn() -this.horizontalInterval, tagPositions[i*2+1] + rowHeight);
            // Children that are not TextViews fail the cast and are left unchanged.
            try{
                ((TextView)child).setGravity(Gravity.CENTER);
            }
            catch (Exception e){

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置绘制填充的画笔
        paint.setStyle(Paint.Style.FILL);
        //设置画笔颜色
        paint.setColor(backgroundColor);
        //绘制圆角矩形填充
        //参数一为圈定绘图内容的矩形选区
        //参数二、三为圆角的x、y半径
        //参数四为画笔
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        //设置绘制边框的画笔
        paint.setStyle(Paint.Style.STROKE);
        //画笔宽度
        paint.setStrokeWidth(strokeWidth);
        //设置画笔的颜色
        paint.setColor(borderColor);
        // The border is stroked after the fill so it stays on top of it.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //判断是否中断一个事件
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);//将事件委托给viewdraghelper
        // Returning true keeps the rest of the gesture coming to this layout, so the helper sees
        // the whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the helper is still settling a released view, each frame requests layout, and
        // onLayout puts the children back at their grid positions.
        if (dragHelper.continueSettling(true)) {
            requestLayout();
        }
    }

    /**
     * 计算行数
     * @param numChildren
     * @return
     */
    private int computeRowCount(int numChildren) {
        // Follows the same wrap rule as the left-aligned layout: x is the right end of the row so
        // far plus one gap, and a row breaks when x minus that gap exceeds the usable width. It
        // also counts GONE children.
        int usableWidth = getMeasuredWidth() - getPaddingLeft();// 有宽度
        int x = 0;
        int rowCount = 1;
        View child;
        int cWidth;
        for (int i = 0; i <numChildren; i++) {
            child = getChildAt(i);
            cWidth = usableWidth/getmClumn() - this.horizontalInterval;
            int cMeasuredHeight = child.getMeasuredHeight();// 子view的高度

            rowHeight = (i == 0 ? cMeasuredHeight : Math.min(rowHeight, cMeasuredHeight));// 最小的
            x += cWidth + this.horizontalInterval;// 子view的宽度

            if (x - this.horizontalInterval > usableWidth) {// 减掉一个间隔值，能放下就放下，放不下就是换一行
                rowCount++;
                x = cWidth + this.horizontalInterval;
            }
        }
        return rowCount;
    }
    /**
     * 设置所有标签
     */
    private void addAllTags() {
        // A null list throws; an empty one leaves the layout cleared.
        if (tags == null) {
            throw new RuntimeException("NullPointer exception!");
        }
        removeAllTags();
        if(tags.size()==0)return;

        //添加所有标签
        for (int i = 0; i < tags.size(); i++) {
            // Appending at the current size keeps the tags in list order.
            addTagAt(tags.get(i), tagViews.size());
        }

        //刷新
        postInvalidate();
    }
    /**
     * 设置标签给定文本和指定位置
     * @param text
     * @param position
     */
    private void addTagAt(String text, int position) {
        //判断坐标范围
        if (position < 0 || position > tagViews.size()) {
            // Positions from 0 to the current size inclusive are accepted, and the size itself
            // appends.
            throw new RuntimeException("Illegal position!");
        }

        TextView tv = new TextView(getContext());
        //设置文本
        tv.setText(text);
        //设置标签样式
        styleTag(tv);

        tagViews.add(position, tv); //添加到tag

        // After the insert, every view from position on is renumbered, so each tag again equals
        // its index.
        if (position < tagViews.size()) {
            for (int i = position; i < tagViews.size(); i++) {
                tagViews.get(i).setTag(i);
            }
        } else {
            tv.setTag(position);
        }

        addView(tv, position);//添加到group（control）
        // Listeners are rebound on every tag, so a new tag gets one if a listener is already set.
        bindClickListeners();

    }
    /**
     * 设置标签样式
     * @param tv
     */
    private void styleTag(final TextView tv) {
        //TextView颜色状态数组
        int[] cacheColors = new int[]{
                normalBackgroundColor,
                selectedTextColor,
                normalTextColor
        };

        //设置字体颜色
        tv.setTextColor(normalTextColor);
        tv.setTextDirection(textDirection); //这个在4.2才有
        tv.setTypeface(typeface);
        // setTextSize with one argument takes sp, so the size follows the user's font scale.
        tv.setTextSize(textSize);

        //处理标签文本
        String str = tv.getText().toString().trim();
        // Over-long text is cut to tagMaxLength-3 characters plus three dots, so the result is
        // exactly tagMaxLength long. E.g. a limit of 10 turns a 12-letter tag into 7 letters and
        // "...". The clamp to at least 3 keeps the substring end from going negative.
        if (str.length() > tagMaxLength) {
            str = str.substring(0, tagMaxLength-3) + "...";
        }
        tv.setText(str);
        tv.setBackgroundResource(R.drawable.bg_tagview_normal);

        //内边距
        tv.setPadding(horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding);
    }

    private void setLayoutParams(TextView tv) {
        //设布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);
    }

   /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        for(final TextView tv : tagViews) {
            if (onTagClickListener != null) {
                //设置点击事件
                tv.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View view) {
                        //点击标签时，触发监听器的标签点击事件
                        onTagClickListener.onTagClick((Integer) tv.getTag() , tv.getText().toString().trim());
                    }
                });
            }
        }
    }

    /**
     * 移除指定坐标的标签
     * @param position
     */
    private void removeTagAt(int position) {
        if (position < 0 || position >= tagViews.size()) {
            throw new RuntimeException("Illegal position!");
        }

        // The list entry and the child view are removed at the same index, then the later tags are
        // renumbered.
        tagViews.remove(position);
        removeViewAt(position);
        for (int i = position; i<tagViews.size(); i++) {
            tagViews.get(i).setTag(i);
        }
    }


    /**
     * 获取标签的拖拽状态
     * @return
     */
    public int getTagViewState() {
        return tagViewState;
    }

    /**
     * @return
     */
    public float getTagBdDistance() {
        return tagBdDistance;
    }

    public void setTagBdDistance(float distance) {
        // Converted from dp to px through toPx.
        this.tagBdDistance = toPx(getContext(), distance);
    }

    /**
     * 设置所有标签
     * @param tagList
     */
    public void setTags(List<String> tagList) {
        this.tags = tagList;
        addAllTags();
    }

    /**
     * 设置所有标签
     * @param tagList
     */
    public void setTags(String...tagList) {
        this.tags = Arrays.asList(tagList);
        addAllTags();
    }

    /**
     * 添加一个标签
     * @param text
     */

    public void addTag(String text) {
        addTag(text,tagViews.size());
    }

    /**
     * 增加标签
     * @param text
     * @param position
     */
    public void addTag(String text, int position) {

        addTagAt(text,position);
        //刷新
        postInvalidate();
    }

    /**
     * 删除指定坐标的标签
     * @param position
     */
    public void removeTag(int position) {
        removeTagAt(position);
        //刷新
        postInvalidate();
    }

    /**
     * 删除所有标签
     */
    public void removeAllTags() {
        // Clears the list and the child views together so their indices stay aligned; the stored
        // tags list is left as it is.
        tagViews.clear();
        removeAllViews();
        postInvalidate();
    }

    /**
     * 设置标签点击事件监听器
     * @param onTagClickListener
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
        //绑定点击事件
        bindClickListeners();
    }


    /**
     * 标签点击事件监听器
     */
    public interface OnTagClickListener {
        /**
         * 标签点击时触发该方法
         * @param position
         * @param text
         */
        void onTagClick(int position, String text);
    }

    /**
     * 获得所有的标签
     * @return
     */
    public List<String> getTags() {
        // Builds a new list of trimmed texts, so editing it does not change the tags.
        List<String> tags = new ArrayList<String>();
        for (View view : tagViews) {
            if (view instanceof TextView) {
                tags.add(((TextView) view).getText().toString().trim());
            } //取标签的文字
        }
        return tags;
    }

    /**
     * 获得所有标签View
     * @return
     */
    public List<TextView> getTagViews(){
        // Returns the live list when it holds tags, otherwise a new empty list that the layout
        // does not see.
        return tagViews!=null&&tagViews.size()>0?tagViews:new ArrayList<TextView>();
    }

    /**
     * 获得指定坐标的标签
     * @param position
     * @return
     */
    public String getTagText(int position){
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return tagViews.get(position).getText().toString().trim();
    }

    /**
     * 设置标签是否可以拖拽
     * @param dragEnable
     */
    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    /**
     *  获取拖拽判定
     */

    public boolean getDragEnable() {
        return this.dragEnable;
    }

    /**
     * 设置标签的上下间距
     *
     * @param verticalInterval
     */
    public void setVerticalInterval(float verticalInterval) {
        // Converted from dp and truncated: at density 2, 7.5 becomes 15.5 and then 15.
        this.verticalInterval = (int) toPx(getContext(), verticalInterval);
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置控件的背景色
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Stores the color for onDraw and redraws. It does not call super.
        this.backgroundColor = color;
        invalidate();
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        // No relayout is requested; the new alignment applies at the next layout.
        this.gravity = gravity;
    }

    /**
     * 设置标签的最大长度
     * @param tagMaxLength
     */
    public void setTagMaxLength(int tagMaxLength) {
        this.tagMaxLength = tagMaxLength<3?3:tagMaxLength;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void setTagHorizontalPadding(int horizontalPadding) {
        // Applies only to tags created afterwards, because styleTag sets the padding once.
        this.horizontalPadding = horizontalPadding;
    }

    public void setTagVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    /**
     * dp转px
     * @param context
     * @param dp
     * @return
     */
    public float toPx(Context context, float dp){
        // The added 0.5 rounds to the nearest pixel when the caller casts to int.
        return (context.getResources().getDisplayMetrics().density*dp+0.5f);
    }

    /**
     * sp转px
     * @param context
     * @param sp
     * @return
     */
    public float toSp(Context context, float sp){
        // Multiplies by scaledDensity, turning an sp value into pixels.
        return context.getResources().getDisplayMetrics().scaledDensity*sp;
    }
    //拖放的回调
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public void onViewDragStateChanged(int state) {

            super.onViewDragStateChanged(state);
            // Stored so getTagViewState can report the helper's current state.
            tagViewState = state;
        }

        /**
         * 指定那个子view可以拖动
         */
        @Override
        public boolean tryCaptureView(View view, int i) {
            // Asks the parent to stop intercepting only when dragging is enabled.
            if (dragEnable) {
                requestDisallowInterceptTouchEvent(true);//请求父布局不拦截touch事件
            }
            // Returning false refuses the capture, so no drag starts.
            return dragEnable==true;
       }

        //限制水平方向的拖动范围
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            final int rightBound = getWidth() - child.getWidth() - getPaddingRight();

            // Keeps the dragged view inside the padded area. E.g. a width of 400, a 92 px child
            // and no padding clamp left to 0 through 308.
            return Math.min(Math.max(left, leftBound), rightBound);

        }

        //限制垂直方向的拖动范围
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        //可拖动的范围
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper start horizontal drags on the child.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }
    }
}
