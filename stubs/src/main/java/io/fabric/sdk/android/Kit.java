/*
 * Stand-in for Fabric's Kit, which no package registry serves (crash reporting, a plain stand-in).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
