// Stand-in for Fabric's io.fabric.sdk.android.Fabric: no Fabric service is reachable here, so with()
// only keeps the kits it was given and returns the Fabric holding them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Context mContext;
    private final Kit[] mKits;

    private Fabric(Context context, Kit[] kits) {
        mContext = context;
        mKits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(context.getApplicationContext(), kits);
    }
}
