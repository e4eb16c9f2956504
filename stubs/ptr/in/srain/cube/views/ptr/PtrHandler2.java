// Stands in for in.srain.cube.views.ptr.PtrHandler2 of the ultra-ptr load-more fork.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    /** Whether a pull at the end may start; asked when the user starts pulling up. */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
