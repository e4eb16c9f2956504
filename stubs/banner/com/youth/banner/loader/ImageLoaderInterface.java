// Stands in for com.youth.banner.loader.ImageLoaderInterface of the banner 1.x library: makes each page's view
// and loads an image (an entry of the list given to Banner.setImages) into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
