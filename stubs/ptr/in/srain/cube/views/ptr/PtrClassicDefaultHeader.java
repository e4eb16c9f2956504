// Stands in for in.srain.cube.views.ptr.PtrClassicDefaultHeader of the ultra-ptr pull-to-refresh library:
// a text line that tells the state of the pull; used as a footer it speaks of loading more.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This is a plain TextView here; ultra-ptr's classic header also shows a rotating arrow, a
 * progress bar and the time of the last update.
 */
public class PtrClassicDefaultHeader extends TextView implements PtrUIHandler {

    private static final String[] DOWN = {"下拉刷新", "松开刷新", "正在刷新...", "刷新完成"};
    private static final String[] UP = {"上拉加载更多", "松开加载", "正在加载...", "加载完成"};
    protected String mTitle;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText(DOWN[0]);
    }

    /** Shows state i (0 pull, 1 release, 2 loading, 3 done) in the words of this view's end of the frame. */
    protected void show(PtrFrameLayout frame, int i) {
        String state = (frame.mFooter == this ? UP : DOWN)[i];
        setText(mTitle == null ? state : mTitle + "  " + state);
    }

    private boolean mine(PtrFrameLayout frame) {
        return (frame.mFooter == this) == frame.mUp;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof PtrFrameLayout) show((PtrFrameLayout) getParent(), 0);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) { show(frame, 0); }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) { if (mine(frame)) show(frame, 0); }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) { if (mine(frame)) show(frame, 2); }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) { if (mine(frame)) show(frame, 3); }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, boolean overRefreshLine) {
        if (mine(frame) && status == PtrFrameLayout.PTR_STATUS_PREPARE) show(frame, overRefreshLine ? 1 : 0);
    }
}
