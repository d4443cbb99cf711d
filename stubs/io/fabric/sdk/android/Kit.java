// Stand-in for Fabric's io.fabric.sdk.android.Kit: a part (such as Crashlytics) started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
