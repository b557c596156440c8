/*
 * Subclasses Glide's RequestOptions so that chained option calls keep the GlideOptions type. Each
 * base setter is overridden to forward to a final typed method. Each typed method calls the base
 * implementation through super and casts the result back, so either name reaches the same base
 * logic once. The overrides keep the RequestOptions return type, so callers who want the typed
 * chain call the typed names directly. All option state lives in the base class, and this class
 * adds no fields.
 */
package com.valrevio.news.service;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose methods return {@link GlideOptions} instead of the base type.
 * The base overrides below forward to the typed variants.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * The cast assumes the base clone produces an instance of the runtime class, which is a copy
     * of this object; any other type would throw ClassCastException.
     */
    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.clone();
    }

    public final GlideOptions dontAnimateOptions() {
        return (GlideOptions) super.dontAnimate();
    }

    public final GlideOptions dontTransformOptions() {
        return (GlideOptions) super.dontTransform();
    }

    /**
     * The flag is fixed to true; flagOptions takes it as an argument, so false can be passed
     * there.
     */
    public final GlideOptions onlyRetrieveFromCacheOptions() {
        return (GlideOptions) super.onlyRetrieveFromCache(true);
    }

    /**
     * The flag is fixed to true; otherFlagOptions takes it as an argument instead.
     */
    public final GlideOptions skipMemoryCacheOptions() {
        return (GlideOptions) super.skipMemoryCache(true);
    }

    public final GlideOptions centerCropOptions() {
        return (GlideOptions) super.centerCrop();
    }

    public final GlideOptions fitCenterOptions() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public RequestOptions sizeMultiplier(float f) {
        return sizeMultiplierOptions(f);
    }

    /**
     * timeout(int) is overridden by the typed variant itself; error(int) goes to errorRes,
     * onlyRetrieveFromCache(boolean) to flagOptions and skipMemoryCache(boolean) to otherFlagOptions.
     */

    @Override
    public RequestOptions override(int i, int i1) {
        return overrideOptions(i, i1);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return priorityOptions(priority);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return downsampleOptions(strategy);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return setOption(option, value);
    }

    /**
     * Generics are erased, so the raw transformation is handed to the Bitmap-typed variant without
     * any runtime type check.
     */
    @Override
    public RequestOptions transform(Transformation transformation) {
        return bitmapTransformOptions(transformation);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean z) {
        return flagOptions(z);
    }

    @Override
    public RequestOptions error(int i) {
        return errorRes(i);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return diskCacheStrategyOptions(strategy);
    }

    @Override
    public RequestOptions signature(Key key) {
        return signatureOptions(key);
    }

    @Override
    public RequestOptions decode(Class c) {
        return decodeOptions(c);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean z) {
        return otherFlagOptions(z);
    }

    /**
     * This calls super.sizeMultiplier, not this.sizeMultiplier, because the override above
     * forwards here. Going through this would make the two call each other until
     * StackOverflowError. Every typed variant follows the same rule.
     */
    public final GlideOptions sizeMultiplierOptions(float f) {
        return (GlideOptions) super.sizeMultiplier(f);
    }

    public final GlideOptions overrideOptions(int i, int i1) {
        return (GlideOptions) super.override(i, i1);
    }

    /**
     * Merges the given options into this one through the base apply. GlideRequestBuilder and
     * GlideRequestManager use this to copy a plain RequestOptions into a new GlideOptions before
     * setting more fields.
     */
    public final GlideOptions applyOptions(RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    public final GlideOptions priorityOptions(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public final GlideOptions downsampleOptions(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    /**
     * T ties the value type to the option, but the raw set override above reaches this through an
     * unchecked call, so that link is not enforced there.
     */
    public final <T> GlideOptions setOption(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    public final GlideOptions bitmapTransformOptions(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    public final GlideOptions timeout(int i) {
        return (GlideOptions) super.timeout(i);
    }

    public final GlideOptions diskCacheStrategyOptions(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    public final GlideOptions signatureOptions(Key key) {
        return (GlideOptions) super.signature(key);
    }

    public final GlideOptions decodeOptions(Class<?> c) {
        return (GlideOptions) super.decode(c);
    }

    public final GlideOptions flagOptions(boolean z) {
        return (GlideOptions) super.onlyRetrieveFromCache(z);
    }

    /**
     * clone is routed through cloneOptions, so it returns a GlideOptions.
     */
    @Override
    public RequestOptions clone() {
        return cloneOptions();
    }

    @Override
    public RequestOptions dontAnimate() {
        return dontAnimateOptions();
    }

    public final GlideOptions errorRes(int i) {
        return (GlideOptions) super.error(i);
    }

    public final GlideOptions otherFlagOptions(boolean z) {
        return (GlideOptions) super.skipMemoryCache(z);
    }

    @Override
    public RequestOptions dontTransform() {
        return dontTransformOptions();
    }

    @Override
    public RequestOptions centerCrop() {
        return centerCropOptions();
    }

    @Override
    public RequestOptions fitCenter() {
        return fitCenterOptions();
    }
}
