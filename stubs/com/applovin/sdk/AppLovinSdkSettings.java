/* Stand-in for AppLovin's AppLovinSdkSettings: keeps the test device ids. */
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {
    private List<String> testDeviceAdvertisingIds;

    public List<String> getTestDeviceAdvertisingIds() { return testDeviceAdvertisingIds; }
    public void setTestDeviceAdvertisingIds(List<String> ids) { testDeviceAdvertisingIds = ids; }
}
