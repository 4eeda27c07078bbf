/*
 * Exposes the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.dalvonia.whosthis;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dalvonia.whosthis.woices.permission.C2D_MESSAGE";
  }
}
