// Stands in for in.srain.cube.views.ptr.PtrHandler of the ultra-ptr pull-to-refresh library (load-more fork).
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    /** Whether a pull at the top may start; asked when the user starts pulling down. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
