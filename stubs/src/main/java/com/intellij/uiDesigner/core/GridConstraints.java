// Stand-in for the host platform's form runtime GridConstraints: a component's cell, span, anchor, fill and growth.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;

public class GridConstraints {
  /** Anchor bits: a cell side the component keeps to (none: the centre). */
  public static final int ANCHOR_NORTH = 1, ANCHOR_SOUTH = 2, ANCHOR_EAST = 4, ANCHOR_WEST = 8;
  /** Fill bits. */
  public static final int FILL_HORIZONTAL = 1, FILL_VERTICAL = 2;
  /** Size policy bits. */
  public static final int SIZEPOLICY_CAN_SHRINK = 1, SIZEPOLICY_CAN_GROW = 2, SIZEPOLICY_WANT_GROW = 4;

  public final int row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, indent;
  public final Dimension minimumSize, preferredSize, maximumSize;

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    this(row, column, rowSpan, colSpan, anchor, fill, hSizePolicy, vSizePolicy, minimumSize, preferredSize, maximumSize, 0);
  }

  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize, int indent) {
    this.row = row;
    this.column = column;
    this.rowSpan = rowSpan;
    this.colSpan = colSpan;
    this.anchor = anchor;
    this.fill = fill;
    this.hSizePolicy = hSizePolicy;
    this.vSizePolicy = vSizePolicy;
    this.minimumSize = minimumSize;
    this.preferredSize = preferredSize;
    this.maximumSize = maximumSize;
    this.indent = indent;
  }
}
