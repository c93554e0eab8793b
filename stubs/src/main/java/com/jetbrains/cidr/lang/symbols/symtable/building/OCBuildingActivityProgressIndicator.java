// Stand-in for the C/C++ engine's OCBuildingActivityProgressIndicator: the host stand-in builds no symbol tables, so
// no time has gone into building them.
package com.jetbrains.cidr.lang.symbols.symtable.building;

public final class OCBuildingActivityProgressIndicator {
  private OCBuildingActivityProgressIndicator() { }

  /** The time spent building symbols so far, in milliseconds. */
  public static long getTotalTime() { return 0; }
}
