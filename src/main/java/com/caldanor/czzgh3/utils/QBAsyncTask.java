package com.caldanor.czzgh3.utils;

import android.os.AsyncTask;

/**
 * The app's background task type: the platform AsyncTask, run on the executor its caller gives.
 */
public abstract class QBAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
