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
    private HashMap _$_findViewCache;
    private boolean active;
    private AppCompatActivity hostActivity;
    private ArrayList<Integer> itemIds;
    /**
     * A single receiver instance lasts the fragment's life, so the same object is both registered
     * and unregistered. Its onReceive runs on the main thread.
     */
    private BroadcastReceiver receiver = (BroadcastReceiver)new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            LogUtils.INSTANCE.info("onReceive");
            ReceiverFragment.this.onReceiveEvent();
        }
    };

    protected final void setActive(boolean paramBoolean) {
        this.active = paramBoolean;
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must follow a matching onResume() on the same host. Replacing the host in
        // between through setHostActivity breaks that pairing.
        AppCompatActivity localAppCompatActivity =  hostActivity;
        if (localAppCompatActivity != null) {
            localAppCompatActivity.unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity localAppCompatActivity =  hostActivity;
        if (localAppCompatActivity != null) {
            // Any broadcast with the action "adload" that reaches the host triggers
            // onReceiveEvent.
            localAppCompatActivity.registerReceiver(this.receiver, new IntentFilter("adload"));
        }
    }

    @Override
    public void onAttach(Context paramContext) {
        super.onAttach(paramContext);
        // A context that is not an AppCompatActivity leaves the host null, and then registration
        // and unregistration are both skipped.
        if ((paramContext instanceof AppCompatActivity)) {
            this.hostActivity = ((AppCompatActivity)paramContext);
        }
    }

    public abstract void onReceiveEvent();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared so later lookups search again instead of returning views cached
        // earlier.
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

    protected final void setHostActivity(AppCompatActivity paramAppCompatActivity)
    {
        this.hostActivity = paramAppCompatActivity;
    }

    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int paramInt) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View localView2 = (View)this._$_findViewCache.get(paramInt);
        View localView1 = localView2;
        if (localView2 == null) {
            // Without a root view, null is returned and nothing is cached, so a later call tries
            // again.
            View localView3 = getView();
            localView1 = localView2;
            if (localView3 != null) {
                localView1 = localView3.findViewById(Integer.valueOf(paramInt));
                this._$_findViewCache.put(Integer.valueOf(paramInt), localView1);
            }
        }
        return localView1;
    }

    public final ArrayList<Integer> getItemIds() {
        return this.itemIds;
    }
    public final void setItemIds(ArrayList<Integer> paramArrayList) {
        this.itemIds = paramArrayList;
    }
}
