// Stand-in for the host platform's UIUtil: Swing helpers.
package com.intellij.util.ui;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import java.awt.Component;

public final class UIUtil {
  private UIUtil() { }

  public static JRootPane getRootPane(Component component) { return component == null ? null : SwingUtilities.getRootPane(component); }

  public static java.awt.Color getTooltipSeparatorColor() { return new java.awt.Color(0xd1d1d1); }
}
