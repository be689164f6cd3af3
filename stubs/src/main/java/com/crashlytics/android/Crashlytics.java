/*
 * Stand-in for Crashlytics, which no package registry serves (crash reporting, a plain stand-in):
 * a Kit that Fabric.with accepts; it sends no report.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
