// Stand-in for Volley's RequestQueue: runs requests on worker threads, answers on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HurlStack;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private final HurlStack stack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = new HashSet<Request<?>>();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-network");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Volley's RequestQueue is built from a cache and a network and must be started; this one
     * needs only a stack.
     */
    public RequestQueue(HurlStack stack) {
        this.stack = stack;
    }

    /**
     * Unlike Volley, no cache is looked up: every request goes straight to the network threads.
     */
    public <T> Request<T> add(final Request<T> request) {
        synchronized (current) {
            current.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    /** Cancels every request with this tag; their answers are dropped. */
    public void cancelAll(Object tag) {
        synchronized (current) {
            for (Request<?> r : current) {
                if (r.getTag() == tag) r.cancel();
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        Response<T> response = null;
        if (!request.isCanceled()) {
            try {
                response = request.parseNetworkResponse(stack.performRequest(request));
            } catch (VolleyError e) {
                response = Response.error(e);
            } catch (RuntimeException e) {
                response = Response.error(new VolleyError(e));
            }
        }
        final Response<T> result = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (current) {
                    current.remove(request);
                }
                if (result == null || request.isCanceled()) return;
                if (result.isSuccess()) request.deliverResponse(result.result);
                else request.deliverError(result.error);
            }
        });
    }
}
