// Stand-in for the host platform's ExternalSystemUiUtil: grid-bag constraints for the rows of build-system settings.
package com.intellij.openapi.externalSystem.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public final class ExternalSystemUiUtil {
  private static final int INDENT = 16;

  private ExternalSystemUiUtil() { }

  /** A label at the start of a row, indented by [indentLevel]. */
  public static GridBagConstraints getLabelConstraints(int indentLevel) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0, INDENT * indentLevel, 0, 4);
    return c;
  }

  /** A component that fills the rest of its row. */
  public static GridBagConstraints getFillLineConstraints(int indentLevel) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = GridBagConstraints.RELATIVE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0, INDENT * indentLevel, 0, 0);
    return c;
  }
}
