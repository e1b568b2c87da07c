/*
 * Declares the app's custom push-message permission name as a compile-time string constant.
 */
package com.jalbetia.tubeassistantManage;

public final class Manifest {
 public static final class permission {
    public static final String JPUSH_MESSAGE = "com.jalbetia.tubeassistantManage.permission.JPUSH_MESSAGE";
  }
}
