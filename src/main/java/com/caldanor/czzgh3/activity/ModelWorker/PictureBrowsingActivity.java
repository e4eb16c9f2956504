/*
 * Full-screen viewer for one image whose address comes in the "url" intent extra; ImageFetcher
 * loads it, with default_bac shown until it arrives. The touch listener turns one-finger drags
 * into translations and two-finger pinches into scaling. Both gestures work on a copy of the image
 * matrix saved when the gesture starts.
 */
package com.caldanor.czzgh3.activity.ModelWorker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.bitmapfun.ImageFetcher;
import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.BaseActivity;

/**
 * 图片浏览
 * 
 */
public class PictureBrowsingActivity extends BaseActivity {
	String url;
	private ImageView iamgeView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_picture_browsing;
	}

	@Override
	public void initViews(Context context, View view) {
		url = getIntent().getStringExtra("url");
		iamgeView = (ImageView) findViewById(R.id.process_card_process);
		iamgeView.setOnTouchListener(new TouchListener());
	}

	@Override
	public void bindListener() {

	}

	@Override
	public void initData() {
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.addImageCache(this);
		mImageFetcher.loadImage(url, iamgeView, R.drawable.default_bac);
	}

	private final class TouchListener implements View.OnTouchListener {

		/** 记录是拖拉照片模式还是放大缩小照片模式 */
		private int mode = 0;// 初始状态
		/** 拖拉照片模式 */
		private static final int MODE_DRAG = 1;
		/** 放大缩小照片模式 */
		private static final int MODE_ZOOM = 2;

		/** 用于记录开始时候的坐标位置 */
		private PointF startPoint = new PointF();
		/** 用于记录拖拉图片移动的坐标位置 */
		private Matrix matrix = new Matrix();
		/** 用于记录图片要进行拖拉时候的坐标位置 */
		private Matrix currentMatrix = new Matrix();

		/** 两个手指的开始距离 */
		private float startDis;
		/** 两个手指的中间点 */
		private PointF midPoint;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下
			case MotionEvent.ACTION_DOWN:
				mode = MODE_DRAG;
				// Saves the matrix as it was at gesture start, so each move applies the total
				// offset from startPoint rather than adding up steps.
				currentMatrix.set(iamgeView.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				startDis = distance(event);
				// The 10-pixel threshold also keeps startDis well away from zero before it is used
				// as a divisor in the zoom branch.
				if (startDis > 10f) { // 如果连续两点距离大于10，则判定为多点模式
					mode = MODE_ZOOM;
					midPoint = mid(event);
					currentMatrix.set(iamgeView.getImageMatrix());
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; a finger still down does not resume dragging
			// until a new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;
			
			case MotionEvent.ACTION_MOVE:

				if (mode == MODE_DRAG) {
					// The image matrix only takes effect in MATRIX scale type, which is set on the
					// first drag move.
					iamgeView.setScaleType(ImageView.ScaleType.MATRIX);
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
					// 在没有移动之前的位置上进行移动
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				}
				else if (mode == MODE_ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) {
						// The ratio of current to starting finger distance: fingers that started
						// 100 px apart and are now 150 px apart give a scale of 1.5 around the
						// saved midpoint.
						float scale = endDis / startDis;// 得到缩放倍数
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}

				break;
			}
			// Applied after every event, including down and up, at which point matrix still holds
			// the last computed transform.
			iamgeView.setImageMatrix(matrix);
			// Consuming the event keeps the move and pointer events of the gesture coming to this
			// listener.
			return true;
		}

		/** 计算两个手指间的距离 */
		private float distance(MotionEvent event) {
			// Reads pointer indices 0 and 1, so it is only called while two fingers are down;
			// offsets of 30 and 40 give a distance of 50.
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			/** 使用勾股定理返回两点之间的距离 */
			return (float) Math.sqrt(x * x + y * y);
		}

		/** 计算两个手指间的中间点 */
		private PointF mid(MotionEvent event) {
			float midX = (event.getX(1) + event.getX(0)) / 2;
			float midY = (event.getY(1) + event.getY(0)) / 2;
			return new PointF(midX, midY);
		}

	}
}
