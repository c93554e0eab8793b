// Stand-in for the host platform's text antialiasing setting: greyscale antialiasing in the UI and the editor.
package com.intellij.ide.ui;

import java.awt.RenderingHints;

public enum AntialiasingType {
  SUBPIXEL, GREYSCALE, OFF;

  /** The AWT hint of the setting for the editor ([inEditor]) or for the rest of the UI. */
  public static Object getKeyForCurrentScope(boolean inEditor) { return RenderingHints.VALUE_TEXT_ANTIALIAS_ON; }
}
