// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics: the crash-reporting Fabric kit. No
// crash-reporting service is reachable here, so it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
