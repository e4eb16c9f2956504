// Stands in for in.srain.cube.views.ptr.PtrUIHandler of the ultra-ptr pull-to-refresh library:
// told by PtrFrameLayout about each state of a pull (the position callback is reduced to what a header needs).
package in.srain.cube.views.ptr;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, boolean overRefreshLine);
}
