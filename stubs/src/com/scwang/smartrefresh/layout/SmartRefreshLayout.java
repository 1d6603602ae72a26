/*
 * Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
 * the registry does not serve. Its members keep the obfuscated names the app calls. It wraps one
 * scrolling content view (the first child from the layout): dragging down at the top and
 * releasing past the trigger distance reports a refresh, dragging up at the bottom (or, with auto
 * load-more on, scrolling to the end) reports load-more; the screens end either with the finish
 * calls. A text header and footer say what is going on.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.e;

public class SmartRefreshLayout extends FrameLayout implements l {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean noMoreData;
    private int state = IDLE;

    private b loadMoreListener;
    private e refreshListener;

    private final TextView header;
    private final TextView footer;
    private final int triggerDistance;
    private final int touchSlop;

    private float downY;
    /** 1 while dragging down from the top, -1 while dragging up from the bottom, else 0. */
    private int dragDirection;
    private boolean touching;
    private boolean couldScrollUp;
    private boolean couldScrollDown;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onContentScrolled();
        }
    };

    private final RecyclerView.OnScrollListener listScrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onContentScrolled();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator(Gravity.TOP);
        footer = makeIndicator(Gravity.BOTTOM);
    }

    private TextView makeIndicator(int gravity) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setVisibility(INVISIBLE);
        // Index 0 keeps it under the content, which uncovers it as it moves aside.
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        return view;
    }

    /** The scrolling view this layout moves: its first child other than the header and footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    // ---- settings (names as the app calls them) ----

    /** setEnableLoadMore */
    public void a(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** setEnableRefresh */
    public void b(boolean enabled) {
        enableRefresh = enabled;
    }

    /** setEnableAutoLoadMore: load more as soon as the content is scrolled to its end. */
    public void h(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** setEnableOverScrollBounce: bounce the content when a scroll runs into its top or end. */
    public void l(boolean enabled) {
        enableOverScrollBounce = enabled;
    }

    /** setNoMoreData */
    public void r(boolean noMore) {
        noMoreData = noMore;
    }

    /** setOnLoadMoreListener */
    public void a(b listener) {
        loadMoreListener = listener;
        refreshListener = null;
    }

    /** setOnRefreshLoadMoreListener */
    public void a(e listener) {
        loadMoreListener = listener;
        refreshListener = listener;
    }

    // ---- finishing ----

    /** finishRefresh */
    public void g() {
        if (state == REFRESHING) {
            settle();
        }
    }

    /** finishLoadMore */
    public void h() {
        if (state == LOADING) {
            settle();
        }
    }

    /** finishLoadMoreWithNoMoreData: ends the load and asks for no more pages until r(false). */
    public void i() {
        noMoreData = true;
        if (state == LOADING) {
            settle();
        }
    }

    private void settle() {
        state = IDLE;
        moveContent(0, true);
    }

    // ---- dragging ----

    private boolean canPullDown(View content) {
        return enableRefresh && refreshListener != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        return enableLoadMore && loadMoreListener != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown(content)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && canPullUp(content)) {
                    dragDirection = -1;
                }
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == IDLE && content() != null;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && state == IDLE && content() != null) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && canPullDown(content())) {
                        dragDirection = 1;
                    } else if (dy < -touchSlop && canPullUp(content())) {
                        dragDirection = -1;
                    }
                }
                if (dragDirection != 0) {
                    // Half of the finger's way, and never past the edge it started from.
                    float offset = (ev.getY() - downY) / 2;
                    moveContent(dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                dragDirection = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release(boolean up) {
        float offset = content().getTranslationY();
        if (up && dragDirection > 0 && offset >= triggerDistance) {
            startRefresh();
        } else if (up && dragDirection < 0 && -offset >= triggerDistance && !noMoreData) {
            startLoadMore();
        } else {
            moveContent(0, true);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        moveContent(triggerDistance, true);
        refreshListener.b(this);
    }

    private void startLoadMore() {
        state = LOADING;
        moveContent(-triggerDistance, true);
        loadMoreListener.a(this);
    }

    /** Moves the content to offset and shows the header (offset > 0) or footer (offset < 0). */
    private void moveContent(float offset, boolean animate) {
        final View content = content();
        if (content == null) {
            return;
        }
        header.setText(state == REFRESHING ? "正在刷新..." : offset >= triggerDistance ? "释放立即刷新" : "下拉刷新");
        footer.setText(noMoreData ? "没有更多数据了"
                : state == LOADING ? "正在加载..." : -offset >= triggerDistance ? "释放立即加载" : "上拉加载更多");
        if (offset > 0) {
            header.setVisibility(VISIBLE);
        } else if (offset < 0) {
            footer.setVisibility(VISIBLE);
        }
        content.animate().cancel();
        if (!animate) {
            content.setTranslationY(offset);
            return;
        }
        content.animate().translationY(offset).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (content.getTranslationY() == 0) {
                    header.setVisibility(INVISIBLE);
                    footer.setVisibility(INVISIBLE);
                }
            }
        });
    }

    // ---- scrolling of the content ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = content();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(listScrollWatcher);
        } else {
            getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        View content = content();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).removeOnScrollListener(listScrollWatcher);
        }
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private void onContentScrolled() {
        View content = content();
        if (content == null || state != IDLE || dragDirection != 0) {
            return;
        }
        boolean canScrollUp = content.canScrollVertically(-1);
        boolean canScrollDown = content.canScrollVertically(1);
        boolean hitEnd = couldScrollDown && !canScrollDown;
        boolean hitTop = couldScrollUp && !canScrollUp;
        couldScrollUp = canScrollUp;
        couldScrollDown = canScrollDown;
        // At the end of a list longer than the view: load more without waiting for a pull.
        if (canScrollUp && !canScrollDown && enableAutoLoadMore && !noMoreData && canPullUp(content)) {
            startLoadMore();
        } else if ((hitEnd || hitTop) && enableOverScrollBounce && !touching) {
            bounce(content, hitTop ? 1 : -1);
        }
    }

    private void bounce(final View content, int direction) {
        float distance = direction * triggerDistance / 3f;
        content.animate().cancel();
        content.animate().translationY(distance).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) {
                    content.animate().translationY(0).setDuration(150);
                }
            }
        });
    }
}
