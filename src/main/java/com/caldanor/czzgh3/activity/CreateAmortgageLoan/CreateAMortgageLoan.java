/*
 * Lets the user drag a process image up and down. The screen inflates its layout, finds the
 * ImageView and attaches a touch listener that turns finger movement into a vertical shift of the
 * image matrix. The listener saves the image matrix at touch-down and rebuilds the drawn matrix
 * from that saved copy on every move, so offsets never pile up. Once a second finger goes down,
 * moves leave the image where it is until all fingers lift and a new touch begins.
 */
package com.caldanor.czzgh3.activity.CreateAmortgageLoan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

public class CreateAMortgageLoan extends BaseActivity {
    /**
     * Starts this screen from the given Context, putting url, subUrl and title into the Intent
     * extras; this class itself reads none of them.
     */
    public static void skipCreateAMortgageLoan(Context context, String url, String subUrl, String title) {
        Intent intent = new Intent(context, CreateAMortgageLoan.class);
        intent.putExtra("url", url);
        intent.putExtra("subUrl", subUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_a_mortgage_loan;
    }

    @Override
    public void initViews(Context mContext, View mRootView) {
        imageView = (ImageView) findViewById(R.id.process_card_process);

        // The listener reads and writes imageView, so it is attached only after the view has been
        // looked up on the line above.
        imageView.setOnTouchListener(new TouchListener());
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {

    }


    /**
     * Assigned in initViews before the touch listener is registered, so no touch event can reach
     * the listener while this is still null.
     */
    private ImageView imageView;

    /**
     * Tracks one gesture at a time. mode says whether the image follows the finger, currentMatrix
     * is the image matrix captured at touch-down, and matrix is the one that gets drawn.
     */
    private final class TouchListener implements View.OnTouchListener {

        /**
         * 记录是拖拉照片模式还是放大缩小照片模式
         */
        private int mode = 0;// 初始状态
        /**
         * 拖拉照片模式
         */
        private static final int MODE_DRAG = 1;
        /**
         * 放大缩小照片模式
         */
        private static final int MODE_ZOOM = 2;

        /**
         * 用于记录开始时候的坐标位置
         */
        private PointF startPoint = new PointF();
        /**
         * 用于记录拖拉图片移动的坐标位置
         */
        private Matrix matrix = new Matrix();
        /**
         * 用于记录图片要进行拖拉时候的坐标位置
         */
        private Matrix currentMatrix = new Matrix();

        /**
         * 两个手指的开始距离
         */
        private float startDis;
        /**
         * 两个手指的中间点
         */
        private PointF midPoint;

        /**
         * Masking drops the pointer-index bits, so a second finger going down or up reports
         * POINTER_DOWN or POINTER_UP whichever finger it is. Returning true claims the whole
         * gesture, which is needed to keep getting MOVE and UP events after DOWN.
         */
        public boolean onTouch(View v, MotionEvent event) {
            /** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // 手指压下屏幕
                case MotionEvent.ACTION_DOWN:
                    mode = MODE_DRAG;

                    currentMatrix.set(imageView.getImageMatrix());// 记录ImageView当前的移动位置
                    // Only y is kept because moves translate along y alone.
                    startPoint.set(0, event.getY());
                    break;
                // 手指在屏幕上移动，改事件会被不断触发
                case MotionEvent.ACTION_MOVE:
                    float dy = 0;
                    // 拖拉图片，只在竖直方向移动
                    if (mode == MODE_DRAG) {
                        // The ImageView draws the custom matrix only in MATRIX scale type, so this
                        // is switched on before a translation is shown.
                        imageView.setScaleType(ImageView.ScaleType.MATRIX); //直接将矩阵绘制到视图中
                        dy = event.getY() - startPoint.y; // 得到y轴的移动距离
                        // 在没有移动之前的位置上进行移动
                        matrix.set(currentMatrix);
                        // Example: touch-down at y=200 with the finger now at y=260 gives dy 60,
                        // so the drawn matrix is the saved one moved 60 px down. With the finger
                        // at y=180 it would be moved 20 px up.
                        matrix.postTranslate(0, dy);
                    }
                    break;
                // 手指离开屏幕
                case MotionEvent.ACTION_UP:
                    // 当触点离开屏幕，但是屏幕上还有触点(手指)
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends dragging. After a second finger lifts, the remaining
                    // finger no longer moves the image until every finger is released and the
                    // screen is touched again.
                    mode = 0;
                    break;
                // 当屏幕上已经有触点(手指)，再有一个触点压下屏幕
                case MotionEvent.ACTION_POINTER_DOWN:
                    // No MOVE branch handles zoom mode, so moving two fingers leaves matrix
                    // unchanged.
                    mode = MODE_ZOOM;
                    /** 计算两个手指间的距离 */
                    startDis = distance(event);
                    /** 计算两个手指间的中间点 */
                    if (startDis > 10f) { // 两个手指并拢在一起的时候像素大于10
                        midPoint = mid(event);
                        //记录当前ImageView的缩放倍数
                        currentMatrix.set(imageView.getImageMatrix());
                    }
                    break;
            }
            // Runs for every event, including DOWN. Before the first drag, matrix is still the
            // identity; after that, it holds the result of the latest drag.
            imageView.setImageMatrix(matrix);
            return true;
        }

        /**
         * 计算两个手指间的距离
         */
        private float distance(MotionEvent event) {
            // Pointers 0 and 1 both exist because this is only called on POINTER_DOWN. Fingers at
            // (0,0) and (30,40) give 50.
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            /** 使用勾股定理返回两点之间的距离 */
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * 计算两个手指间的中间点
         */
        private PointF mid(MotionEvent event) {
            // For fingers at (0,0) and (30,40) this gives (15,20).
            float midX = (event.getX(1) + event.getX(0)) / 2;
            float midY = (event.getY(1) + event.getY(0)) / 2;
            return new PointF(midX, midY);
        }
    }

}
