/*
 * Logs the device's refreshed Firebase instance ID token each time Firebase issues a new one. The
 * method does nothing else with the token.
 */
package com.valrevio.news.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valrevio.news.helpers.LogUtils;

public final class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtils.INSTANCE.info("Refreshed token: " + refreshedToken);
    }
}
