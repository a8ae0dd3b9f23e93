// Stand-in for Fabric's entry point: with() accepts the kits and does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        // The context and kits are ignored here, while the real Fabric.with initializes each kit
        // it is given.
        return INSTANCE;
    }
}
