// Stand-in for the host platform's RelativeRectangle: a component's bounds, convertible to another component.
package com.intellij.ui.awt;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Rectangle;

public class RelativeRectangle {
  private final Component component;
  private final Rectangle rectangle;

  public RelativeRectangle(JComponent component) {
    this.component = component;
    this.rectangle = new Rectangle(0, 0, component.getWidth(), component.getHeight());
  }

  public Rectangle getRectangleOn(Component target) { return SwingUtilities.convertRectangle(component, rectangle, target); }
}
