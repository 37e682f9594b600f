// Stand-in for Google Mobile Ads: the SDK's initialization status (no adapters here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
