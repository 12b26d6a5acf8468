// Stand-in for the ad service's AdSize: only the member SettingScreen uses.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
