/*
 * Displays one image that the user can drag with one finger and pinch-zoom with two. TouchListener
 * snapshots the image matrix when a gesture starts. On each move it rebuilds matrix from that
 * snapshot plus the offset or scale measured since the start. It applies the result to the
 * ImageView after every event, and mode records whether the current gesture drags, zooms or does
 * nothing.
 */
package com.caldanor.czzgh3.activity.HerFamily;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * 采购流程
 */

public class BiddingProcessActivity extends BaseActivity {
    private ImageView imageView;

    @Override
    public void initViews(Context mContext1, View mView) {
        imageView = (ImageView) findViewById(R.id.process_card_process);
        imageView.setOnTouchListener(new TouchListener());
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.avtivity_bidding_process;
    }

    private final class TouchListener implements View.OnTouchListener {
        private static final int MODE_DRAG = 1;
        private static final int MODE_ZOOM = 2;
        /**
         * 记录模式
         */
        private int mode = 0;
        /**
         * 拖动开始的位置
         */
        private PointF startPoint = new PointF();
        private Matrix matrix = new Matrix();
        /**
         * 记录图片是显示矩阵
         */
        private Matrix currentMatrix = new Matrix();
        /**
         * 起始距离
         */
        private float startDis;
        /**
         * 中心点
         */
        private PointF midPoint;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking drops the pointer-index bits, so second-finger down and up events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = MODE_DRAG;
                    // The snapshot is the matrix left by the last gesture, so a new drag continues
                    // from where the image was.
                    currentMatrix.set(imageView.getImageMatrix());
                    startPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDis = distance(event);
                    // Fingers 10 px apart or less are too close to zoom from: the gesture stays a
                    // drag, and zoom moves under 10 px are ignored below.
                    if (startDis > 10f) {
                        mode = MODE_ZOOM;
                        midPoint = mid(event);
                        currentMatrix.set(imageView.getImageMatrix());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_DRAG) {
                        // Offsets are measured from the start point and applied to the snapshot
                        // each time, so they never pile up. For example, a start of (100, 200) and
                        // a finger at (130, 180) translate the image by (30, -20).
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        matrix.set(currentMatrix);
                        matrix.postTranslate(dx, dy);
                    }
                    else if (mode == MODE_ZOOM) {
                        // The view draws with the matrix set on it only while the scale type is
                        // MATRIX.
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        float endDis = distance(event);
                        if (endDis > 10f) {
                            // Divides the current finger gap by the starting one. Fingers going
                            // from 100 px to 200 px apart give a scale of 2, centred on the
                            // midpoint fixed when the second finger went down.
                            float scale = endDis / startDis;
                            matrix.set(currentMatrix);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture; later moves change nothing until a new
                    // down event.
                    mode = 0;
                    break;
            }
            // Runs for every event, so each one re-applies the latest matrix even when it did not
            // change.
            imageView.setImageMatrix(matrix);
            // Consuming ACTION_DOWN is what makes the view receive the rest of the gesture.
            return true;
        }
        /**
         * Gap between the first two pointers. It is only called on a second-finger down or during
         * a zoom, so two pointers are present.
         */
        private float distance(MotionEvent event) {
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * Average of the first two pointer positions; (0, 0) and (100, 40) give (50, 20).
         */
        private PointF mid(MotionEvent event) {
            float midx = event.getX(1) + event.getX(0);
            float midy = event.getY(1) + event.getY(0);
            return new PointF(midx / 2, midy / 2);
        }
    }
}
