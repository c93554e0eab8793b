// Stand-in for the language backend's ids of its highlighting attributes, as it names them in its highlighters.
package com.jetbrains.rider.daemon.generated;

public final class ReSharperAttributesIds {
  private ReSharperAttributesIds() { }

  public static final String DEAD_CODE = "ReSharper Dead Code";
  public static final String RECURSION = "ReSharper Recursion";
}
