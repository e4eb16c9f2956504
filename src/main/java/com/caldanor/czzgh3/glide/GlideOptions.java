/*
 * Narrows RequestOptions' apply so that it returns GlideOptions, which keeps this type through a
 * chain of option calls.
 */
package com.caldanor.czzgh3.glide;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type of {@link GlideRequests}, in the form glide's annotation processor
 * generates (only the members used here).
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // super.apply returns this object or a clone of it, and both are GlideOptions, so the cast
    // holds.
    return (GlideOptions) super.apply(options);
  }
}
