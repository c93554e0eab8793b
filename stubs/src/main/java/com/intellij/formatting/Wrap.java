// Stand-in for the host platform's formatter Wrap: whether a block may be moved to a new line (never done here).
package com.intellij.formatting;

public final class Wrap {
  private final WrapType type;

  private Wrap(WrapType type) { this.type = type; }

  public static Wrap createWrap(WrapType type, boolean wrapFirstElement) { return new Wrap(type); }

  public WrapType getType() { return type; }
}
