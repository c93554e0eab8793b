// Stand-in for the host platform's ColorChooserService: picks a colour with Swing's colour chooser, and tells the
// listeners what was picked; with no screen nothing is picked.
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.picker.ColorListener;
import com.intellij.ui.picker.ColorPickerPopupCloseListener;
import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.List;
import javax.swing.JColorChooser;

public class ColorChooserService {
  public static ColorChooserService getInstance() { return ApplicationManager.getApplication().getService(ColorChooserService.class); }

  public Color showDialog(Project project, Component parent, String caption, Color preselectedColor, boolean enableOpacity,
                          List<? extends ColorListener> listeners, boolean opacityInPercent) {
    Color color = pick(parent, caption, preselectedColor);
    if (color != null) for (ColorListener l : listeners) l.colorChanged(color, this);
    return color;
  }

  public void showPopup(Project project, Color currentColor, ColorListener listener, Object location, boolean showAlpha,
                        boolean showAlphaAsPercent, ColorPickerPopupCloseListener popupCloseListener) {
    Color color = pick(null, null, currentColor);
    if (color != null) listener.colorChanged(color, this);
    if (popupCloseListener != null) popupCloseListener.popupClosed();
  }

  private static Color pick(Component parent, String caption, Color initial) {
    if (GraphicsEnvironment.isHeadless()) {
      System.out.println("[host] colour chooser " + (caption == null ? "" : caption) + " (no screen to show it)");
      return null;
    }
    return JColorChooser.showDialog(parent, caption, initial);
  }
}
