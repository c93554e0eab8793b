// Stand-in for the host platform's PressureShortcut: a force click of a given stage on a touch pad.
package com.intellij.openapi.actionSystem;

public class PressureShortcut extends Shortcut {
  private final int stage;

  public PressureShortcut(int stage) { this.stage = stage; }

  public int getStage() { return stage; }

  @Override public boolean isKeyboard() { return false; }

  @Override public boolean equals(Object o) { return o instanceof PressureShortcut p && stage == p.stage; }

  @Override public int hashCode() { return stage; }
}
