// Stand-in for the host platform's GridBag: GridBagConstraints with a fluent way to go from cell to cell.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  public GridBag() {
    gridx = -1;
    gridy = -1;
  }

  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    gridwidth = 1;
    return this;
  }

  public GridBag next() {
    gridx++;
    return this;
  }

  /** Sets the insets; a negative value keeps the side as it was. */
  public GridBag insets(int top, int left, int bottom, int right) {
    insets = new Insets(top < 0 ? insets.top : top, left < 0 ? insets.left : left, bottom < 0 ? insets.bottom : bottom, right < 0 ? insets.right : right);
    return this;
  }

  public GridBag coverLine() {
    gridx = 0;
    gridwidth = REMAINDER;
    fill = HORIZONTAL;
    weightx = 1;
    return this;
  }
}
