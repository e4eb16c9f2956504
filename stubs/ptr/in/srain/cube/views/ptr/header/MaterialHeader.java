// Stands in for in.srain.cube.views.ptr.header.MaterialHeader of the ultra-ptr pull-to-refresh library:
// shows the state of the pull in text, in the next of its scheme colours at each refresh.
package in.srain.cube.views.ptr.header;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MaterialHeader extends PtrClassicDefaultHeader {

    private int[] mColors = new int[0];
    private int mNext;

    public MaterialHeader(Context context) {
        super(context);
    }

    /**
     * Only tints the text here; the library's MaterialHeader gives these colours to its spinning
     * progress ring.
     */
    public void setColorSchemeColors(int[] colors) {
        mColors = colors;
        mNext = 0;
        if (colors.length > 0) setTextColor(colors[0]);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (mColors.length > 0) setTextColor(mColors[mNext++ % mColors.length]);
        super.onUIRefreshBegin(frame);
    }
}
