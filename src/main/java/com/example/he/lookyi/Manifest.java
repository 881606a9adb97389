/*
 * Holds permission names as string constants: the system flashlight permission and one permission
 * under this app's package.
 */
package com.example.he.lookyi;

public final class Manifest {
  public static final class permission {
    /**
     * 允许当前APP使用闪光灯
     */
    public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    public static final String MIPUSH_RECEIVE = "com.example.he.lookyi.permission.MIPUSH_RECEIVE";
  }
}
