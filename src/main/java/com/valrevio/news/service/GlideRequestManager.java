/*
 * A Glide RequestManager that hands out GlideRequestBuilder instances and stores its default
 * options as GlideOptions. The as(Class) method is routed to asType, which builds the builder from
 * the inherited glide and context fields, with this manager as its owner. The load, asBitmap and
 * asDrawable methods call the base versions and cast their results. Those casts work when the base
 * methods create their builders through as().
 */
package com.valrevio.news.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder load(String string) {
        return loadString(string);
    }

    // Stored options are always kept as GlideOptions.
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions((GlideOptions) options);
        } else {
            // A plain RequestOptions is copied into a new GlideOptions through applyOptions, so
            // its settings carry over.
            super.setRequestOptions(new GlideOptions().applyOptions(options));
        }
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * The builder is created directly, without the base as(), so every type requested through as()
     * yields a GlideRequestBuilder.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide,this,resourceClass,context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return  ((GlideRequestBuilder<Bitmap>)super.asBitmap());
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }
}
