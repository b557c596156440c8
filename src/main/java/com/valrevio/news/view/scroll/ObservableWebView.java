/*
 * onTouchEvent keeps the touch state in firstScroll and dragging. onScrollChanged passes each new
 * offset with those two flags to the listener, then compares it with lastScrollY to detect a
 * change of direction. A down event sets both flags, and an up or cancel event clears dragging and
 * reports onScrollStopped.
 */
package com.valrevio.news.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling to one ScrollListener: every offset change, each change of
 * direction, and the end of a touch scroll.
 */
public class ObservableWebView extends WebView {
    private ScrollListener callbacks;
    private int lastScrollY;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollDirection direction;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ScrollListener listener) {
        callbacks = listener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // With no listener the method returns before lastScrollY is updated, so the first
        // direction check after a listener is set compares against an older offset.
        if (callbacks == null) {
            return;
        }
        callbacks.onScroll(top, firstScroll, dragging);
        firstScroll = false;
        // Example: with lastScrollY 100, top 140 gives UP and top 90 gives DOWN. An equal offset
        // keeps the current direction, so nothing is reported. direction starts null, so the first
        // real movement is always reported.
        ScrollDirection now = top > lastScrollY ? ScrollDirection.UP : top < lastScrollY ? ScrollDirection.DOWN : direction;
        lastScrollY = top;
        if (now != direction) {
            direction = now;
            callbacks.onDirectionChanged(now);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (callbacks != null) {
                callbacks.onScrollStopped();
            }
        }
        return super.onTouchEvent(event);
    }
}
