/*
 * Makes the items of a flow layout reorderable by long press and drag. A first long press only
 * puts the WorkManagerAdapter into edit mode; a later long press, while moving is allowed, hides
 * the pressed item and shows a scaled bitmap copy of it in a separate window that follows the
 * finger. onInterceptTouchEvent drives the sequence: ACTION_DOWN records the press and installs
 * the long-click handler, ACTION_MOVE moves the copy, and ACTION_UP or ACTION_CANCEL removes the
 * copy and asks the adapter to swap the start and drop items. A non-null dragItemView marks a drag
 * in progress.
 */
package com.caldanor.czzgh3.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.caldanor.czzgh3.activity.workmanager.WorkManagerAdapter;
import com.caldanor.czzgh3.utils.DisplayMetricsUtils;
import com.caldanor.czzgh3.widget.FlowLayout;

public class DragFlowLayout extends FlowLayout {

	private static final int INVALID_POSITION = -1;// 选择无效

	int dragOffsetX;
	int dragOffsetY;
	public int dragPosition;
	private int dropPosition;
	private int startPosition;

	/**
	 * Offset of the finger from the pressed item's top-left corner at ACTION_DOWN; subtracting it
	 * from raw coordinates keeps the grab point under the finger. Example: a press at x=130 on an
	 * item whose left is 100 gives 30, so at raw x=500 the copy is placed at 470.
	 */
	private int win_view_x, win_view_y;
	public int windowX;
	public int windowY;
	public int downX;
	public int downY;

	private View dragItemView;
	private Vibrator mVibrator;

	private WindowManager windowManager = null;// 窗口管理类
	private WindowManager.LayoutParams windowParams = null;// 窗口管理类参数
	private boolean isMoving = false;// 是否移动的标志

	private View dragImageView = null;
	private double dragScale = 1.1;

	private boolean isCanMove = true;

	public void setIsCanMove(boolean isCanMove) {
		this.isCanMove = isCanMove;
	}

	public DragFlowLayout(Context context) {
		super(context);
		init(context);
	}

	public DragFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 获取震动服务
	public void init(Context context) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a drag is in progress the parent is told not to take over the gesture, so the MOVE
		// and UP events keep arriving here.
		if (dragItemView != null && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(
					true);
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			windowX = (int) ev.getX();
			windowY = (int) ev.getY();
			// Reinstalls the long-click handler on every press, bound to this down event, whose
			// coordinates it reads when the long press fires.
			setOnItemClickListener(ev);
			break;
		case MotionEvent.ACTION_MOVE:// 当屏幕触点移动的动作
			onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());
			onMove(x, y);
			pointToPosition(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:// 当触点抬起,取消的动作
			// The copy is removed before onDrop, which does nothing if no drag was started.
			stopDrag();
			onDrop(x, y);
			requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnItemClickListener(final MotionEvent ev) {
		setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, int position) {
				WorkManagerAdapter wA = (WorkManagerAdapter) getAdapter();
				// The first long press only turns on edit mode and consumes the event; dragging
				// needs another long press.
				if (!wA.getEditMode()) {
					wA.setEditModeToDragFlowLayout(true);
					return true;
				}
				if (!isCanMove) {
					return true;
				}
				// 绑定触摸点的坐标
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				startPosition = position;
				dragPosition = position;
				dragItemView = view;

				if (dragPosition != INVALID_POSITION) {
					// 获取window到被点击的view距离
					win_view_x = windowX - view.getLeft();
					win_view_y = windowY - view.getTop();

					// 屏幕坐标与控件内坐标的偏移量
					dragOffsetX = (int) (ev.getRawX() - x);
					dragOffsetY = (int) (ev.getRawY() - y);

					Bitmap bitmap = convertViewToBitmap(dragItemView);
					// 手机震动
					mVibrator.vibrate(50);
					// 绑定拖放图像
					startDrag(bitmap, (int) ev.getRawX(), (int) ev.getRawY());

					// 设置该View不可见
					dragItemView.setVisibility(View.INVISIBLE);

					// 当触摸view的时候，标记变为未移动
					isMoving = false;
					return true;
				}
				return true;
			}
		});

	}

	private Bitmap convertViewToBitmap(View view) {

		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true); // 允许当前窗口保存缓存信息，这样getDrawingCache()方法才会返回一个Bitmap
		Bitmap bitmap = view.getDrawingCache(); // 获得View的缓存图像
		bitmap = Bitmap.createBitmap(bitmap); // 复制缓存图像
		return bitmap;
	}

	private void onDrag(int x, int y, int rawx, int rawy) {

		if (dragImageView != null) {
			windowParams.x = rawx - win_view_x;
			windowParams.y = rawy - win_view_y;
			windowManager.updateViewLayout(dragImageView, windowParams); // 时刻更新可视化图像的位置
		}
	}

	private void onDrop(int x, int y) {

		if (dragItemView != null) {
			dropPosition = pointToPosition(x, y);
			// Items are exchanged only when released over a different valid position; releasing on
			// the start item just restores it.
			if (dropPosition != INVALID_POSITION
					&& dropPosition != startPosition) {
				WorkManagerAdapter workManagerAdapter = (WorkManagerAdapter) getAdapter();
				workManagerAdapter.exchange(dragPosition, dropPosition);
				notifyDataChange();
			}
			// These resets run after every drag, so the hidden item reappears and the next gesture
			// starts clean.
			dragItemView.setVisibility(View.VISIBLE);
			dropPosition = INVALID_POSITION;
			dragPosition = INVALID_POSITION;
			requestLayout(); // 通知刷新自身
			dragItemView = null;
		}
	}

	public void startDrag(Bitmap bitmap, int x, int y) {

		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		windowParams.x = x - win_view_x;
		windowParams.y = y - win_view_y;

		// 设置拖动项图像的大小，即将功能框的大小*dragScale作为拖动时的图像大小
		windowParams.width = (int) (dragScale * bitmap.getWidth());
		windowParams.height = (int) (dragScale * bitmap.getHeight());

		// FLAG_NOT_TOUCHABLE lets touches pass through the copy to this layout, which must keep
		// receiving the MOVE and UP events.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不能得到焦点
											| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 事件不被当前窗口响应，即事件穿透
											| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持屏幕常亮
											| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;// 用Gravity确定原点，坐标起点为屏幕左上角

		windowParams.format = PixelFormat.TRANSLUCENT;// 拖动时图片透明
		windowParams.windowAnimations = 0;// 窗口所使用的动画设置
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		windowManager = (WindowManager) getContext()
								.getSystemService("window");// 获取窗口管理服务
		windowManager.addView(imageView, windowParams);

		dragImageView = imageView;
	}

	private void stopDrag() {

		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * Each child's hit rectangle is widened by half the spacing on every side, so gaps count
	 * toward the neighbouring item. A point to the right of child i within its vertical band
	 * selects i+1, with the last such child winning, then the result is capped at count-1. Example
	 * with 5 children: right of the last item gives 5, returned as 4. With no match, or no
	 * children, INVALID_POSITION is returned.
	 */
	public int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		final int count = getChildCount();
		int index = INVALID_POSITION;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.getHitRect(frame);
			// 去掉itemview间的间隙
			frame.left -= horizontalSpacing / 2;
			frame.top -= verticalSpacing / 2;
			frame.right += horizontalSpacing / 2;
			frame.bottom += verticalSpacing / 2;
			if (frame.contains(x, y)) {
				return i;
			} else {
				Rect rect = new Rect(frame.right - (child.getWidth() / 2), frame.top,
									(int) DisplayMetricsUtils.getwidth(), frame.bottom);
				if (rect.contains(x, y)) {
					index = i + 1;
				}
			}

		}
		if (index < count - 1) {
			return index;
		} else {
			return count - 1;
		}
	}

	public void onMove(int x, int y) {
		int itemNubmer = pointToPosition(x, y);
		// Only valid positions other than the dragged item are recorded; onDrop recomputes the
		// drop position from the release point.
		if (itemNubmer >= 0 && itemNubmer != dragPosition) {
			dropPosition = itemNubmer;
		}
	}
}
