/*
 * A stand-in for Fabric's Kit (io.fabric.sdk.android), which is not served by any registry: the
 * type Fabric.with takes. Crash reporting servers are outside this project.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
