// Stands in for in.srain.cube.views.ptr.PtrFrameLayout of the ultra-ptr pull-to-refresh library, load-more fork
// (Mode, footer view, PtrHandler2): the content child moves with the finger; a pull at the top past the header
// line calls onRefreshBegin, a pull at the end past the footer line calls onLoadMoreBegin; refreshComplete() closes.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {

    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    public static final byte PTR_STATUS_INIT = 1, PTR_STATUS_PREPARE = 2, PTR_STATUS_LOADING = 3, PTR_STATUS_COMPLETE = 4;

    View mContent, mHeader, mFooter;
    byte mStatus = PTR_STATUS_INIT;
    boolean mUp; // the pull (or load) in progress is at the end, shown by the footer
    boolean mPullToRefresh;
    private PtrHandler mHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private Mode mMode = Mode.REFRESH;
    private float mResistance = 1.7f, mRatio = 1.2f, mDownY;
    private int mDurationToClose = 200, mDurationToCloseHeader = 1000, mOffset;
    private boolean mKeepHeader = true, mDragging;
    private ValueAnimator mAnim;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        // attrs are passed on, but no ptr_ attributes are read, so resistance, durations and the
        // other settings keep their defaults; ultra-ptr reads them from the XML.
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 always becomes the content. When ultra-ptr is given two children in XML, it
        // takes the first as the header and the second as the content, and it also honours the
        // ptr_header and ptr_content ids.
        if (getChildCount() > 0) mContent = getChildAt(0);
    }

    public void setMode(Mode mode) { mMode = mode; }
    public void setPtrHandler(PtrHandler handler) { mHandler = handler; }
    public void addPtrUIHandler(PtrUIHandler handler) { if (!mUIHandlers.contains(handler)) mUIHandlers.add(handler); }
    public void setPullToRefresh(boolean pullToRefresh) { mPullToRefresh = pullToRefresh; }
    public void setResistance(float resistance) { mResistance = resistance; }
    public void setRatioOfHeaderHeightToRefresh(float ratio) { mRatio = ratio; }
    public void setDurationToClose(int duration) { mDurationToClose = duration; }
    public void setDurationToCloseHeader(int duration) { mDurationToCloseHeader = duration; }
    public void setKeepHeaderWhenRefresh(boolean keep) { mKeepHeader = keep; }

    public void setHeaderView(View header) {
        if (mHeader != null) removeView(mHeader);
        addView(mHeader = header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (mFooter != null) removeView(mFooter);
        addView(mFooter = footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Ends the refresh or load that is running: the header (or footer) shows it is done and closes. */
    public void refreshComplete() {
        // The frame closes at once here; ultra-ptr waits until the loading has lasted its minimum
        // time (setLoadingMinTime) before it completes.
        if (mStatus != PTR_STATUS_LOADING) return;
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshComplete(this);
        animateTo(0, mDurationToCloseHeader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int l = getPaddingLeft(), t = getPaddingTop(), b = bottom - top - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int h = c.getMeasuredHeight(), y;
            if (c == mHeader) y = t + mOffset - h;
            else if (c == mFooter) y = b + mOffset;
            else y = t + lp.topMargin + mOffset;
            c.layout(l + lp.leftMargin, y, l + lp.leftMargin + c.getMeasuredWidth(), y + h);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || mHandler == null || mMode == Mode.NONE) return super.dispatchTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mDownY;
                if (!mDragging && mStatus == PTR_STATUS_INIT && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && (dy > 0 ? canRefresh() : canLoadMore())) {
                    mDragging = true;
                    mUp = dy < 0;
                    mDownY = e.getY();
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel); // the content stops handling this gesture
                    cancel.recycle();
                    return true;
                }
                if (mDragging) {
                    int off = (int) ((e.getY() - mDownY) / mResistance);
                    moveTo(mUp ? Math.min(0, off) : Math.max(0, off));
                    if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && overLine()) startLoading();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mStatus == PTR_STATUS_PREPARE && overLine()) startLoading();
                    int keep = mUp ? -height(mFooter) : height(mHeader);
                    animateTo(mStatus == PTR_STATUS_LOADING && mKeepHeader ? keep : 0, mDurationToClose);
                    return true;
                }
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean canRefresh() {
        return (mMode == Mode.REFRESH || mMode == Mode.BOTH) && mHandler.checkCanDoRefresh(this, mContent, mHeader);
    }

    private boolean canLoadMore() {
        return (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH) && mHandler instanceof PtrHandler2
                && ((PtrHandler2) mHandler).checkCanDoLoadMore(this, mContent, mFooter);
    }

    private static int height(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    private boolean overLine() {
        return Math.abs(mOffset) >= (mUp ? height(mFooter) : height(mHeader)) * mRatio;
    }

    private void startLoading() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshBegin(this);
        if (mUp) ((PtrHandler2) mHandler).onLoadMoreBegin(this);
        else mHandler.onRefreshBegin(this);
    }

    private void moveTo(int offset) {
        if (offset == mOffset) return;
        boolean fromStart = mOffset == 0;
        mOffset = offset;
        if (fromStart && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIRefreshPrepare(this);
        }
        for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIPositionChange(this, mDragging, mStatus, overLine());
        requestLayout();
    }

    private void animateTo(final int target, int duration) {
        if (mAnim != null) mAnim.cancel();
        mAnim = ValueAnimator.ofInt(mOffset, target).setDuration(duration);
        mAnim.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        mAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOffset != target || target != 0 || mStatus == PTR_STATUS_LOADING || mDragging) return;
                mStatus = PTR_STATUS_INIT; // closed after a finished load, or after a pull that did not reach the line
                for (PtrUIHandler h : new ArrayList<>(mUIHandlers)) h.onUIReset(PtrFrameLayout.this);
            }
        });
        mAnim.start();
    }
}
