/* Stand-in for AppLovin's AppLovinSdk: one instance keeping settings and mediation provider; no network, initialising just reports done. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /**
     * Leaves the instance and its settings untouched and only posts an empty configuration, where
     * AppLovin's SDK sets itself up before calling back.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public AppLovinSdkSettings getSettings() { return settings; }
    public String getMediationProvider() { return mediationProvider; }
    public void setMediationProvider(String provider) { mediationProvider = provider; }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
