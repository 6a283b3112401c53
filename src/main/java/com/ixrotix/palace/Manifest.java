/*
 * Holds the name of a custom permission declared for the app.
 */
package com.ixrotix.palace;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "tw.com.taomee.dywf.permission.C2D_MESSAGE";
  }
}
