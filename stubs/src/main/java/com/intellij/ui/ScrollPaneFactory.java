// Stand-in for the host platform's ScrollPaneFactory: Swing scroll panes.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JScrollPane;

public final class ScrollPaneFactory {
  private ScrollPaneFactory() { }

  public static JScrollPane createScrollPane(Component view) { return new JScrollPane(view); }

  /** A scroll pane of [view], without a border when [withoutBorder]. */
  public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
    JScrollPane pane = new JScrollPane(view);
    if (withoutBorder) pane.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    return pane;
  }
}
