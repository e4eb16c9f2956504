/*
 * Supplies the base task type for the image workers and a fixed pool of four threads that bitmap
 * loads are submitted to.
 */
package com.android.bitmapfun;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The AsyncTask the image workers run on. Bitmap loads go to {@link #FOUR_THREAD_EXECUTOR},
 * so at most four images are fetched and decoded at once; cache jobs use plain execute().
 */
public abstract class BitmapAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Created once per process and never shut down; a fifth load waits in the pool's queue until
     * one of the four threads is free.
     */
    public static final Executor FOUR_THREAD_EXECUTOR = Executors.newFixedThreadPool(4);
}
