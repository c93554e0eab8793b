// Stand-in for the host platform's JBUIScale: sizes scaled for the screen (scale 1: the host draws at 100 %).
package com.intellij.ui.scale;

public final class JBUIScale {
  private JBUIScale() { }

  public static float scale(float size) { return size; }

  public static int scale(int size) { return size; }
}
