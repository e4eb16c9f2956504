/*
 * Shows the card application process as an image the user drags up and down with one finger.
 * initViews attaches a TouchListener that snapshots the image matrix at touch-down, shifts a copy
 * by the vertical distance on each move and applies it to the ImageView. A second finger leaves
 * drag mode and records the pinch distance and midpoint.
 */
package com.caldanor.czzgh3.activity.tradeUnionCard;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * 工会会员卡申领流程界面
 */
public class ProcessCardProcessActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_process_card_process;
    }

    @Override
    public void initViews(Context mContext, View rootView) {
        imageView = (ImageView) findViewById(R.id.process_card_process);
        imageView.setOnTouchListener(new TouchListener());
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {

    }

    private final class TouchListener implements View.OnTouchListener {

        /**
         * Set to drag on the first finger down and cleared when any finger lifts, so moves
         * translate the image only until that lift.
         */
        private int mode = 0;

        private static final int MODE_DRAG = 1;
        private static final int MODE_ZOOM = 2;

        private PointF startPoint = new PointF();

        /**
         * matrix is applied to the view, and currentMatrix is the touch-down snapshot each move
         * restarts from, so offsets do not pile up per event.
         */
        private Matrix matrix = new Matrix();
        private Matrix currentMatrix = new Matrix();

        private float startDis;
        private PointF midPoint;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MASK strips the pointer index bits so second-finger events match the POINTER
            // cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = MODE_DRAG;
                    currentMatrix.set(imageView.getImageMatrix());
                    // 只记录纵向起点，图片仅在竖直方向拖动
                    startPoint.set(0, event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = MODE_ZOOM;
                    startDis = distance(event);
                    // Fingers under 10 px apart give no midpoint or snapshot.
                    if (startDis > 10) {
                        midPoint = mid(event);
                        currentMatrix.set(imageView.getImageMatrix());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_DRAG) {
                        float dx = event.getX() - startPoint.x;
                        // A down at y=300 and a move to y=420 give dy=120, placing the image 120
                        // px below its touch-down position.
                        float dy = event.getY() - startPoint.y;
                        matrix.set(currentMatrix);
                        matrix.postTranslate(0, dy);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    mode = 0;
                    break;
                default:
                    break;
            }
            // Runs for every event, and setImageMatrix only takes effect when the scale type is
            // MATRIX.
            imageView.setImageMatrix(matrix);
            // Consuming the down keeps move and up events coming.
            return true;
        }

        private float distance(MotionEvent event) {
            // Called only on a second pointer's down, so index 1 exists; for example, (0,0) and
            // (30,40) give 50.
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        private PointF mid(MotionEvent event) {
            // For example, (10,20) and (30,60) give (20,40).
            float midX = (event.getX(1) + event.getX(0)) / 2;
            float midY = (event.getY(1) + event.getY(0)) / 2;
            return new PointF(midX, midY);
        }

    }

}
