/*
 * Stand-in for Fabric, which no package registry serves (crash reporting, a plain stand-in):
 * with() takes the kits and reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Kits are never initialized.
     */
    public static void with(Context context, Kit... kits) {
    }
}
