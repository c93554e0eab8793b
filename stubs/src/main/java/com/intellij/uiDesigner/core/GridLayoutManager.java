// Stand-in for the host platform's form runtime GridLayoutManager: a grid of rows and columns, laid out by Swing's
// GridBagLayout from each component's GridConstraints.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridLayoutManager extends GridBagLayout {
  private static final int INDENT = 10;

  private final int myRowCount, myColumnCount, myHGap, myVGap;
  private final Insets myMargin;

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap,
                           boolean sameSizeHorizontally, boolean sameSizeVertically) {
    myRowCount = rowCount;
    myColumnCount = columnCount;
    myMargin = margin;
    myHGap = Math.max(hGap, 0);
    myVGap = Math.max(vGap, 0);
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    if (!(constraints instanceof GridConstraints c)) {
      super.addLayoutComponent(comp, constraints);
      return;
    }
    if (c.row + c.rowSpan > myRowCount || c.column + c.colSpan > myColumnCount) {
      throw new IllegalArgumentException("cell (" + c.row + ", " + c.column + ") is outside the " + myRowCount + "x" + myColumnCount + " grid");
    }
    GridBagConstraints g = new GridBagConstraints();
    g.gridx = c.column;
    g.gridy = c.row;
    g.gridwidth = c.colSpan;
    g.gridheight = c.rowSpan;
    g.weightx = (c.hSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    g.weighty = (c.vSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    boolean h = (c.fill & GridConstraints.FILL_HORIZONTAL) != 0, v = (c.fill & GridConstraints.FILL_VERTICAL) != 0;
    g.fill = h && v ? GridBagConstraints.BOTH : h ? GridBagConstraints.HORIZONTAL : v ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
    g.anchor = anchor(c.anchor);
    g.insets = new Insets(c.row == 0 ? myMargin.top : myVGap, (c.column == 0 ? myMargin.left : myHGap) + c.indent * INDENT,
                          c.row + c.rowSpan == myRowCount ? myMargin.bottom : 0, c.column + c.colSpan == myColumnCount ? myMargin.right : 0);
    if (c.preferredSize != null) comp.setPreferredSize(c.preferredSize);
    if (c.minimumSize != null) comp.setMinimumSize(c.minimumSize);
    if (c.maximumSize != null) comp.setMaximumSize(c.maximumSize);
    super.addLayoutComponent(comp, g);
  }

  private static int anchor(int bits) {
    boolean n = (bits & GridConstraints.ANCHOR_NORTH) != 0, s = (bits & GridConstraints.ANCHOR_SOUTH) != 0;
    boolean e = (bits & GridConstraints.ANCHOR_EAST) != 0, w = (bits & GridConstraints.ANCHOR_WEST) != 0;
    if (n) return w ? GridBagConstraints.NORTHWEST : e ? GridBagConstraints.NORTHEAST : GridBagConstraints.NORTH;
    if (s) return w ? GridBagConstraints.SOUTHWEST : e ? GridBagConstraints.SOUTHEAST : GridBagConstraints.SOUTH;
    return w ? GridBagConstraints.WEST : e ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
  }
}
