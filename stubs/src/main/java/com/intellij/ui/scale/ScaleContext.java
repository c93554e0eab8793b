package com.intellij.ui.scale;

// Stand-in for the host platform's ScaleContext: the stand-in host paints at scale 1.
public final class ScaleContext {
  public static ScaleContext create() { return new ScaleContext(); }

  public double getScale() { return 1.0; }
}
