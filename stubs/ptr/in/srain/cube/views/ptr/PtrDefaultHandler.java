// Stands in for in.srain.cube.views.ptr.PtrDefaultHandler of the ultra-ptr pull-to-refresh library.
package in.srain.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the content is scrolled to its top, so a pull down belongs to the frame. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canScroll(content, -1);
    }

    static boolean canScroll(View v, int direction) {
        return v instanceof AbsListView ? ((AbsListView) v).canScrollList(direction) : v.canScrollVertically(direction);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
