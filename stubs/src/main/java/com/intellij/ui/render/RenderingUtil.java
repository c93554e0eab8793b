// Stand-in for the host platform's RenderingUtil: the colours a table's cell renderer uses.
package com.intellij.ui.render;

import java.awt.Color;
import javax.swing.JTable;

public final class RenderingUtil {
  public static Color getBackground(JTable table, boolean selected) { return selected ? table.getSelectionBackground() : table.getBackground(); }

  public static Color getForeground(JTable table, boolean selected) { return selected ? table.getSelectionForeground() : table.getForeground(); }
}
