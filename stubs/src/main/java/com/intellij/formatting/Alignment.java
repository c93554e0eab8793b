// Stand-in for the host platform's formatter Alignment: blocks sharing one start in the same column when each starts a
// line.
package com.intellij.formatting;

public final class Alignment {
  private Alignment() { }

  public static Alignment createAlignment() { return new Alignment(); }
}
