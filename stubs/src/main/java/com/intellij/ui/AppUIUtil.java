package com.intellij.ui;

import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.EmptyIcon;
import javax.swing.Icon;

// Stand-in for the host platform's AppUIUtil: the stand-in host has no application icon; it is a blank one.
public final class AppUIUtil {
  /** The fractional metrics hint of the UI: off. */
  public static Object getAdjustedFractionalMetricsValue() { return java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF; }

  public static Icon loadApplicationIcon(ScaleContext ctx, int size) { return new EmptyIcon(size, size); }
}
