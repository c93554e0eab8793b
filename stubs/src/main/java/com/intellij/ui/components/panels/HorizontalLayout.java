// Stand-in for the host platform's HorizontalLayout: components in a row with a gap between them.
package com.intellij.ui.components.panels;

import java.awt.FlowLayout;

public class HorizontalLayout extends FlowLayout {
  public HorizontalLayout(int gap) { super(FlowLayout.LEADING, gap, 0); }
}
