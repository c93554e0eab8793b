// Stand-in for the host platform's ColorListener: told of each colour picked.
package com.intellij.ui.picker;

import java.awt.Color;

@FunctionalInterface
public interface ColorListener {
  void colorChanged(Color color, Object source);
}
