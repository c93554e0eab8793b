// Stand-in for the host platform's JBInsets: insets scaled for the screen.
package com.intellij.util.ui;

import java.awt.Insets;

public class JBInsets extends Insets {
  public JBInsets(int top, int left, int bottom, int right) { super(JBUI.scale(top), JBUI.scale(left), JBUI.scale(bottom), JBUI.scale(right)); }

  public static JBInsets create(int topBottom, int leftRight) { return new JBInsets(topBottom, leftRight, topBottom, leftRight); }
}
