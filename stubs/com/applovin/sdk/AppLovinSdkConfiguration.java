/* Stand-in for AppLovin's AppLovinSdkConfiguration: an empty configuration. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
