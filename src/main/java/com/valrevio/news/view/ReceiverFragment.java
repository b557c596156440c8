/*
 * Base fragment that listens for the "adload" broadcast while it is resumed and calls the
 * subclass's onReceiveEvent for each one. The receiver is registered on the host activity in
 * onResume and unregistered in onPause. The host is captured in onAttach when it is an
 * AppCompatActivity. The class also caches child views of the fragment's view until onDestroyView,
 * and it stores an active flag and a list of item ids for subclasses.
 */
package com.valrevio.news.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valrevio.news.helpers.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ReceiverFragment extends Fragment
{
    private HashMap viewCache;
    private boolean active;
    private AppCompatActivity hostActivity;
    private ArrayList<Integer> itemIds;
    /**
     * Created once with the fragment and reused on every resume and pause, so register and
     * unregister act on the same receiver object.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.INSTANCE.info("onReceive");
            ReceiverFragment.this.onReceiveEvent();
        }
    };

    protected final void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must follow a matching onResume() on the same host. Replacing the host in
        // between through setHostActivity breaks that pairing.
        AppCompatActivity activity = hostActivity;
        if (activity != null) {
            activity.unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = hostActivity;
        if (activity != null) {
            // Only intents whose action is "adload" match this filter.
            activity.registerReceiver(this.receiver, new IntentFilter("adload"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other kind of context leaves hostActivity null or at its earlier value. If it is
        // null, onResume and onPause skip the receiver entirely.
        if (context instanceof AppCompatActivity) {
            this.hostActivity = (AppCompatActivity) context;
        }
    }

    public abstract void onReceiveEvent();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here stops findCachedViewById from returning views of the
        // destroyed hierarchy once the view is recreated.
        clearViewCache();
    }


    protected final boolean isActive()
    {
        return this.active;
    }

    protected final AppCompatActivity getHostActivity()
    {
        return this.hostActivity;
    }

    protected final void setHostActivity(AppCompatActivity activity)
    {
        this.hostActivity = activity;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // Before onCreateView or after onDestroyView, getView returns null. Nothing is then cached
        // and null is returned, so a later call tries again.
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    public final ArrayList<Integer> getItemIds() {
        return this.itemIds;
    }
    public final void setItemIds(ArrayList<Integer> itemIds) {
        this.itemIds = itemIds;
    }
}
