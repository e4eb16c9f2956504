// Stands in for com.youth.banner.listener.OnBannerListener of the banner 1.x library.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: index of the tapped image in the list given to setImages. */
    void OnBannerClick(int position);
}
