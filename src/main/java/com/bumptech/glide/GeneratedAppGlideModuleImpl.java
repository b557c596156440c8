package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.valrevio.news.service.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, which Glide 4.8 loads by this name: its factory makes Glide.with return
 * a GlideRequestManager, as GlideUtil.with expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
