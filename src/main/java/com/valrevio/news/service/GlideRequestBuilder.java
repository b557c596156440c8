/*
 * A Glide RequestBuilder whose load, apply and clone calls return GlideRequestBuilder. It adds
 * setters for the disk cache strategy, the error resource, the timeout and center crop. The
 * options it edits are held in the inherited requestOptions field, which each setter replaces with
 * a GlideOptions so that the typed option methods can be used. As in GlideOptions, each override
 * forwards to a typed method that calls super. The result is then cast back, which assumes the
 * base method returns an instance of this class.
 */
package com.valrevio.news.service;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * The constructor is package-private, so builders are created from within this package, as
     * GlideRequestManager.asType does.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder apply(RequestOptions options) {
        return applyRequest(options);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadObject(model);
    }

    @Override
    public RequestBuilder load(String model) {
        return loadString(model);
    }

    /**
     * Sets the disk cache strategy on the request options and returns this same builder for
     * chaining.
     */
    public GlideRequestBuilder<TranscodeType> placeholderDrawable(DiskCacheStrategy cacheStrategy) {
        // If the current options are already GlideOptions, they are updated directly. Otherwise a
        // new GlideOptions first takes in requestOptions through applyOptions, so earlier settings carry over
        // before the typed setter runs. The setters below follow the same pattern.
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategyOptions(cacheStrategy);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(requestOptions).diskCacheStrategyOptions(cacheStrategy);
        }

        return this;
    }

    /**
     * Sets the error drawable resource through GlideOptions.errorRes, which calls the base
     * error(int).
     */
    public GlideRequestBuilder<TranscodeType> placeholderRes(int placeHolder) {
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).errorRes(placeHolder);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(requestOptions).errorRes(placeHolder);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }
    public GlideRequestBuilder<TranscodeType> loadString(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> applyRequest(RequestOptions options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }
    /**
     * Sets the load timeout through GlideOptions.timeout, using the same replace-or-wrap step as
     * the setters above.
     */
    public GlideRequestBuilder<TranscodeType> timeoutRequest(int timeout) {

        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).timeout(timeout);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(requestOptions).timeout(timeout);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerCropRequest() {

        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).centerCropOptions();
        } else {
            this.requestOptions = new GlideOptions().applyOptions(requestOptions).centerCropOptions();
        }
        return this;
    }

    @Override
    public RequestBuilder clone() {
        return cloneRequest();
    }

    /**
     * The cast assumes the base clone keeps the runtime class; clone() above forwards here, so
     * both names return the same kind of copy.
     */
    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
