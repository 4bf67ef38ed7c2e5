// Stand-in for Google Mobile Ads' InitializationStatus (an ad service, not served by Maven Central).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
