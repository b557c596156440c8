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
     * The cast holds only while the base method returns an instance of this class; anything else
     * fails here with ClassCastException.
     */
    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.a();
    }

    public final GlideOptions dontAnimateOptions() {
        return (GlideOptions) super.d();
    }

    public final GlideOptions dontTransformOptions() {
        return (GlideOptions) super.e();
    }

    public final GlideOptions onlyRetrieveFromCacheOptions() {
        return (GlideOptions) super.f();
    }

    public final GlideOptions skipMemoryCacheOptions() {
        return (GlideOptions) super.g();
    }

    public final GlideOptions centerCropOptions() {
        return (GlideOptions) super.h();
    }

    public final GlideOptions fitCenterOptions() {
        return (GlideOptions) super.i();
    }

    /**
     * Base-typed overrides hand off to the typed variants, which call super. If a variant called
     * the override instead, the two would recurse until the stack overflows.
     */
    @Override
    public RequestOptions a() {
        return cloneOptions();
    }

    @Override
    public RequestOptions sizeMultiplier(float f) {
        return sizeMultiplierOptions(f);
    }

    /**
     * The pairs go by position, not by name: a(int) goes to timeout, b(int) to errorRes,
     * a(boolean) to flagOptions and b(boolean) to otherFlagOptions.
     */
    @Override
    public RequestOptions a(int i) {
        return timeout(i);
    }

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
        // Raw arguments reach the generic setOption unchecked, so the value's type is not matched
        // against the option here.
        return setOption(option, value);
    }

    @Override
    public RequestOptions a(Transformation transformation) {
        return bitmapTransformOptions(transformation);
    }

    @Override
    public RequestOptions a(boolean z) {
        return flagOptions(z);
    }

    @Override
    public RequestOptions b(int i) {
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
    public RequestOptions b(boolean z) {
        return otherFlagOptions(z);
    }

    public final GlideOptions sizeMultiplierOptions(float f) {
        return (GlideOptions) super.sizeMultiplier(f);
    }

    public final GlideOptions overrideOptions(int i, int i1) {
        return (GlideOptions) super.override(i, i1);
    }

    public final GlideOptions applyOptions(RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    public final GlideOptions priorityOptions(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public final GlideOptions downsampleOptions(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    public final <T> GlideOptions setOption(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    public final GlideOptions bitmapTransformOptions(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    public final GlideOptions timeout(int i) {
        return (GlideOptions) super.a(i);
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
        return (GlideOptions) super.a(z);
    }

    /**
     * Object.clone is routed through cloneOptions, so both entry points share one path and return
     * a GlideOptions.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @Override
    public RequestOptions d() {
        return dontAnimateOptions();
    }

    public final GlideOptions errorRes(int i) {
        return (GlideOptions) super.b(i);
    }

    public final GlideOptions otherFlagOptions(boolean z) {
        return (GlideOptions) super.b(z);
    }

    @Override
    public RequestOptions e() {
        return dontTransformOptions();
    }

    @Override
    public RequestOptions f() {
        return onlyRetrieveFromCacheOptions();
    }

    @Override
    public RequestOptions g() {
        return skipMemoryCacheOptions();
    }

    @Override
    public RequestOptions h() {
        return centerCropOptions();
    }

    @Override
    public RequestOptions i() {
        return fitCenterOptions();
    }
}
