/*
 * Casts Glide's request manager for a context to the app's GlideRequestManager type.
 */
package com.valrevio.news.service;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideUtil {

    public static GlideRequestManager with(Context context){
        return (GlideRequestManager) Glide.with(context);
    }

}
