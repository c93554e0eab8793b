// Stand-in for the host's short-named holder of this machine's identity: the object itself stands for it.
package com.jetbrains.rd.platform.codeWithMe.T.i;

public final class p {
  private static final p INSTANCE = new p();

  private p() { }

  public static p T() { return INSTANCE; }
}
