// Stand-in for the host platform's ColoredTextContainer: something that shows text fragments with attributes and an icon.
package com.intellij.ui;

import javax.swing.Icon;

public interface ColoredTextContainer {
  void append(String fragment, SimpleTextAttributes attributes);

  default void setIcon(Icon icon) { }

  default void setToolTipText(String text) { }
}
