// Stand-in for the ad SDK's InitializationStatus: nothing here reads it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
