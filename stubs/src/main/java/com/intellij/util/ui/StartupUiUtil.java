// Stand-in for the host platform's StartupUiUtil: the look and feel's label font.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Font;

public final class StartupUiUtil {
  private StartupUiUtil() { }

  public static Font getLabelFont() {
    Font font = UIManager.getFont("Label.font");
    return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
  }
}
