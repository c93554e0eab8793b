// Stand-in for the host platform's NamedBorder: a border that carries a name telling what it is.
package com.intellij.ui.border;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import java.awt.Insets;

public class NamedBorder extends EmptyBorder {
  private final String name;

  public NamedBorder(String name, Border border) {
    super(border instanceof EmptyBorder ? ((EmptyBorder)border).getBorderInsets() : new Insets(0, 0, 0, 0));
    this.name = name;
  }

  public String getName() { return name; }
}
