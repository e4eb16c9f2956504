package com.caldanor.czzgh3.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Jelly Bean APIs
 * 
 */
@TargetApi(16)
public class SDK16 {

    /**
     * wrapper View.postOnAnimation
     * 
     * @param view
     *            View
     * @param r
     *            Runnable
     */
    public static void 

    postOnAnimation(View view, Runnable r) {

        // Runs r on the next animation frame. Callers must check the API level is at least 16.
        view.postOnAnimation(r);

    }

}
