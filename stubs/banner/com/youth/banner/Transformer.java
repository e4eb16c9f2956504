// Stands in for com.youth.banner.Transformer of the banner 1.x library: the page animations Banner can use.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    /**
     * Only Default is defined in this stub; the library also offers animations such as Accordion,
     * CubeIn and ZoomOut.
     */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The plain slide from one page to the next. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
