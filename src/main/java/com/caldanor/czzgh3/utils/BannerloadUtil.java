/*
 * Adapts Glide to the banner's ImageLoader. A String path such as "/img/a.png" becomes
 * ServerUrl.IMAG_URL + "/img/a.png", and any other path or object goes to Glide unchanged.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldanor.czzgh3.net.ServerUrl;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner pictures; a path starting with "/" is relative to the server's image base.
 */
public class BannerloadUtil extends ImageLoader {
	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		Object url = path instanceof String && ((String) path).startsWith("/") ? ServerUrl.IMAG_URL + path : path;
		Glide.with(context).load(url).into(imageView);
	}
}
