// Stand-in for the host platform's ScreenUtil: the screen's size.
package com.intellij.ui;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class ScreenUtil {
  private ScreenUtil() { }

  public static Rectangle getMainScreenBounds() {
    if (GraphicsEnvironment.isHeadless()) return new Rectangle(0, 0, 1280, 800);
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
  }
}
