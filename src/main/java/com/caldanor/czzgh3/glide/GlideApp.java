/*
 * Caches a single GlideRequests and rebuilds it only when Glide.get returns a different Glide
 * object than the one it was built for. Every caller of with shares that one manager.
 */
package com.caldanor.czzgh3.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry point to {@link GlideRequests}. There is no generated app module, so instead of
 * Glide.with's per-screen managers this hands out one GlideRequests per Glide instance, bound
 * to the application's lifecycle (always started), as Glide.with does for an application
 * context: its loads are not paused or cleared with a screen.
 */
public final class GlideApp {
  private static GlideRequests requests;
  /**
   * The Glide object that requests was built with, compared by identity on each call.
   */
  private static Glide requestsGlide;

  private GlideApp() {
  }

  @NonNull
  public static synchronized GlideRequests with(@NonNull Context context) {
    Glide glide = Glide.get(context);
    if (requests == null || requestsGlide != glide) {
      requestsGlide = glide;
      requests = new GlideRequests(glide, new Lifecycle() {
        @Override
        public void addListener(@NonNull LifecycleListener listener) {
          // Reports the lifecycle as started at once, so a listening request manager starts its
          // requests immediately. Nothing here ever calls onStop, so they are never paused.
          listener.onStart();
        }

        // Nothing to remove, because no listeners are kept.
        @Override
        public void removeListener(@NonNull LifecycleListener listener) {
        }
      }, new RequestManagerTreeNode() {
        @NonNull
        @Override
        public Set<RequestManager> getDescendants() {
          // No child request managers, so any operation that walks descendants reaches only this
          // one.
          return Collections.emptySet();
        }
      }, context.getApplicationContext());
    }
    return requests;
  }
}
