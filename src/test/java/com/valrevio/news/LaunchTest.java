/*
 * Checks the launcher splash under Robolectric: setting it up starts DataSyncService, and
 * HomeActivity is started only once three seconds of main-looper time have passed, after which the
 * splash is finishing and an "rt : " line has been logged.
 */
package com.valrevio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrevio.news.service.DataSyncService;
import com.valrevio.news.view.HomeActivity;
import com.valrevio.news.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashStartsSyncAndOpensHomeAfterThreeSeconds() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent service = shadowOf(splash.get()).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), service.getComponent().getClassName());

        // 2900 ms is just short of the delay, so no activity may have started yet; the next 200 ms
        // crosses the three-second mark, and the home intent must then be there.
        idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(splash.get()).peekNextStartedActivity() == null);
        idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("rt : ")));
    }
}
