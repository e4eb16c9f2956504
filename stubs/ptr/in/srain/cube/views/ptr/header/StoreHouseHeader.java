// Stands in for in.srain.cube.views.ptr.header.StoreHouseHeader of the ultra-ptr pull-to-refresh library:
// shows its string in stroked letters, followed by the state of the pull.
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.graphics.Paint;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

public class StoreHouseHeader extends PtrClassicDefaultHeader {

    public StoreHouseHeader(Context context) {
        super(context);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Only sets the text here; the library draws the letters as animated line segments.
     */
    public void initWithString(String str) {
        mTitle = str;
        setText(str);
    }

    public StoreHouseHeader setLineWidth(int width) {
        getPaint().setStrokeWidth(width);
        invalidate();
        return this;
    }
}
