// Replacement for SmartRefreshLayout (com.scwang.smartrefresh, served only as an AndroidX build):
// wraps one content view (with an optional header child before it and footer child after it).
// Pulling the content down past the header's height and letting go calls onRefresh; pulling it up
// past the footer's height at the end of the content calls onLoadMore (or reaching the end does,
// with auto load-more); finishRefresh / finishLoadMore put the content back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private View header;
    private View content;
    private View footer;
    private final RefreshHeader refreshHeader = new RefreshHeader() {
        @Override
        public View getView() {
            return header;
        }
    };
    private final int touchSlop;
    private int offset;
    private int state = IDLE;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    private boolean enableLoadMore = true;
    private boolean enableOverScrollDrag = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull;
    private float dragRate = 0.5f;
    private OnRefreshLoadMoreListener refreshLoadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (enableAutoLoadMore && state == IDLE && content != null
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1) && loadMoreAllowed()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count == 1) {
            content = getChildAt(0);
        } else if (count > 1) {
            header = getChildAt(0);
            content = getChildAt(1);
            footer = count > 2 ? getChildAt(2) : null;
        }
        if (header == null) {
            // A missing header or footer child becomes a plain text label here, whereas the
            // library makes its default header and footer from its registered creators.
            header = label("下拉刷新");
            addView(header);
        }
        if (footer == null) {
            footer = label("上拉加载更多");
            addView(footer);
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60)));
        return view;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshLoadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Whether the content may be dragged past its ends when that pull starts nothing. */
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    /** Whether reaching the end of the content starts a load-more by itself. */
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** Whether content shorter than the layout may be pulled up to load more. */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    /** How far the content moves per pixel of finger movement. */
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(REFRESHING, delayed);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finish(LOADING, delayed);
    }

    private RefreshLayout finish(final int which, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == which) {
                    state = IDLE;
                    animateTo(0);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    private boolean loadMoreAllowed() {
        return enableLoadMore && (content.canScrollVertically(-1) || enableLoadMoreWhenContentNotFull);
    }

    private void startLoadMore() {
        state = LOADING;
        animateTo(-footer.getMeasuredHeight());
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (content == null || state != IDLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = startsDrag(event);
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    private boolean startsDrag(MotionEvent event) {
        float dy = event.getY() - downY;
        if (dy > touchSlop) {
            return !content.canScrollVertically(-1);
        }
        return dy < -touchSlop && !content.canScrollVertically(1) && (loadMoreAllowed() || enableOverScrollDrag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            if (content == null || state != IDLE) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                return true;
            }
            dragging = event.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(event);
            if (!dragging) {
                return true;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = (int) ((event.getY() - downY) * dragRate);
                // Here the drag moves the content in a straight line and stops at half the
                // layout's height, whereas the library damps the pull and limits it by a multiple
                // of the header height.
                moveTo(Math.max(-getHeight() / 2, Math.min(getHeight() / 2, target)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int headerHeight = header.getMeasuredHeight();
                int footerHeight = footer.getMeasuredHeight();
                // Refresh cannot be switched off here, whereas the library offers
                // setEnableRefresh.
                if (offset >= headerHeight && headerHeight > 0) {
                    state = REFRESHING;
                    animateTo(headerHeight);
                    if (refreshLoadMoreListener != null) {
                        refreshLoadMoreListener.onRefresh(this);
                    }
                } else if (offset <= -footerHeight && footerHeight > 0 && loadMoreAllowed()) {
                    startLoadMore();
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void moveTo(int newOffset, boolean pulling) {
        offset = newOffset;
        requestLayout();
        // Only header pulling and releasing reach the multi-purpose listener here; the library
        // also sends it footer movement, state changes and the refresh and load-more calls.
        if (multiPurposeListener != null && offset >= 0) {
            int headerHeight = header.getMeasuredHeight();
            float percent = headerHeight == 0 ? 0 : offset / (float) headerHeight;
            if (pulling) {
                // The last argument repeats the header height, where the library passes the extra
                // drag room beyond the header.
                multiPurposeListener.onHeaderPulling(refreshHeader, percent, offset, headerHeight, headerHeight);
            } else {
                multiPurposeListener.onHeaderReleasing(refreshHeader, percent, offset, headerHeight, headerHeight);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
        }
    }
}
