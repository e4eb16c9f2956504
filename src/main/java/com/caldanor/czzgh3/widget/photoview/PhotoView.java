/*
 * Puts a PhotoViewAttacher, created in the constructor, behind an ImageView: zoom settings, taps
 * and zoomTo are passed on to it, and every image change or resize asks it to fit the image again.
 */
package com.caldanor.czzgh3.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with pinch, double-tap and drag zoom (see PhotoViewAttacher). A new image or a new
 * size fits the image to the view again.
 */
public class PhotoView extends ImageView {
	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attacher sets the MATRIX scale type and installs itself as the touch listener, so
		// another listener set on this view replaces it.
		attacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can call this for an src attribute before attacher is assigned,
		// so it may still be null here.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Size changes come from layout after construction, so attacher is set by now.
		attacher.update();
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	public void setMidScale(float midScale) {
		attacher.setMidScale(midScale);
	}

	public void setMaxScale(float maxScale) {
		attacher.setMaxScale(maxScale);
	}

	public void zoomTo(float scale, float focalX, float focalY, boolean animate) {
		attacher.zoomTo(scale, focalX, focalY, animate);
	}
}
