// Stand-in for the host platform's IdeBorderFactory: Swing borders.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class IdeBorderFactory {
  private IdeBorderFactory() { }

  public static Border createTitledBorder(String title, boolean addIndent) {
    return BorderFactory.createTitledBorder(title);
  }

  public static javax.swing.border.Border createBorder(int borders) { return new SideBorder(java.awt.Color.GRAY, borders); }
}
