/*
 * Declares the app's permission-name string constants as generated static fields.
 */
package com.qualetro.iot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.qualetro.iot.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.qualetro.iot.permission.MIPUSH_RECEIVE";
  }
}
