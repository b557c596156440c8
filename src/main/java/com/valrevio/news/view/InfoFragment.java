/*
 * Shows one web page in a WebView, chosen by an id passed in the fragment's arguments.
 * Companion.newInstance stores the id under the shared argument key, and onViewCreated configures
 * the WebView, attaches a progress client, builds the page address from a fixed base, the package
 * name without dots, the id and ".php", and loads it. All view lookups go through
 * findCachedViewById, which memoizes them per id in a HashMap that onDestroyView clears.
 * WebProgressClient updates the progress bar as the page loads and hides it once progress passes
 * 80.
 */
package com.valrevio.news.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.androidlive.news.hindi.R;
import com.valrevio.news.ResourceIds;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class InfoFragment extends Fragment {

    static {
        // Both newInstance and onViewCreated read this one key, so the id written into the bundle
        // is the one read back.
        argumentKey = "id";
        companion = new Companion(null);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_info, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        WebView webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
        if (webView != null) {
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        }
        // After the first lookup, each repeated call is answered from the cache map rather than by
        // searching the view tree.
        webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
        if (webView != null) {
            webView.setScrollbarFadingEnabled(true);
        }
        webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
        if (webView != null) {
            webView.setInitialScale(1);
        }
        webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
        // settings stays null if no WebView was found, and then every setter below is skipped.
        WebSettings settings = webView != null ? webView.getSettings() : null;
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        if (settings != null) {
            settings.setLoadWithOverviewMode(true);
        }
        if (settings != null) {
            settings.setBuiltInZoomControls(true);
        }
        if (settings != null) {
            settings.setSupportZoom(true);
        }
        if (settings != null) {
            settings.setDisplayZoomControls(false);
        }
        if (settings != null) {
            settings.setAllowFileAccess(false);
        }
        if (settings != null) {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        if (settings != null) {
            settings.setAppCacheEnabled(true);
        }
        if (settings != null) {
            settings.setUseWideViewPort(true);
        }
        if (settings != null) {
            settings.setCacheMode(-1);
        }
        if (settings != null) {
            settings.setDomStorageEnabled(true);
        }
        if (settings != null) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (settings != null) {
            settings.setDatabaseEnabled(true);
        }
        // These two setters exist only from API 16 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && settings != null) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
        if (webView != null) {
            // This client drives the progress bar from the page's load progress.
            webView.setWebChromeClient(new WebProgressClient());
        }
        // API 19 and up draws on a hardware layer, and API 11 to 18 on a software layer.
        // Below 11 there is no setLayerType, so nothing is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
            if (webView != null) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
            if (webView != null) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        // package name with its dots removed, used as the page name prefix
        String compactPackageName = StringsKt.replace("com.androidlive.news.hindi", ".", "", false);
        StringBuilder urlBuilder = new StringBuilder().append("https://infopages.example/phase_2/info/").append(compactPackageName).append("_");
        Bundle arguments = getArguments();
        // For an id of "sports", the address ends in the compact package name followed by
        // "_sports.php"; if there are no arguments or no id, StringBuilder appends the text "null"
        // in its place.
        this.url = urlBuilder.append(arguments != null ? arguments.getString(InfoFragment.companion.getArgumentKey()) : null).append(".php").toString();
        String pageUrl = this.url;
        webView = (WebView) findCachedViewById(ResourceIds.Id.webview);
        if (webView != null) {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Set again on every onViewCreated call and read only here.
     */
    private String url;

    /**
     * Maps an Integer view id to its View; created lazily on the first lookup.
     */
    private HashMap viewCache;


    public static final Companion companion;

    private static String argumentKey;

    public static final String getArgumentKey() {
        return argumentKey;
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A String is Serializable, so the getString call in onViewCreated reads this value back.
         */
        public final InfoFragment newInstance(String id) {
            InfoFragment fragment = new InfoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(getArgumentKey(), id);
            fragment.setArguments(bundle);
            return fragment;
        }

        private final String getArgumentKey() {
            return InfoFragment.getArgumentKey();
        }


    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * A cache hit returns at once; on a miss it searches the fragment's root view and stores the
     * result. Before the root view exists it returns null without caching. A null found in the
     * tree is stored, but it counts as a miss, so the search is repeated next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so they must be dropped before a new
        // view is created.
        this.clearViewCache();
    }

    /**
     * Moves the progress bar to the current load progress and hides it after 80; any exception
     * while doing so, such as a missing bar giving a NullPointerException, is swallowed. For
     * example, 80 leaves the bar visible and 81 hides it, and nothing here shows it again.
     */
    public final class WebProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            Intrinsics.checkParameterIsNotNull(webView, "view");
            super.onProgressChanged(webView, newProgress);
            try {
                ProgressBar progressBar = (ProgressBar) InfoFragment.this.findCachedViewById(ResourceIds.Id.pb);
                progressBar.setProgress(newProgress);
                if (newProgress > 80) {
                    progressBar = (ProgressBar) InfoFragment.this.findCachedViewById(ResourceIds.Id.pb);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "pb");
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // failures while updating the progress bar are ignored
            }
        }
    }
}
