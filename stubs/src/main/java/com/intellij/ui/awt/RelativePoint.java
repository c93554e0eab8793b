// Stand-in for the host platform's RelativePoint: a point in a component's coordinates.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class RelativePoint {
  private final Component component;
  private final Point point;

  public RelativePoint(Component component, Point point) {
    this.component = component;
    this.point = point;
  }

  public RelativePoint(MouseEvent event) { this(event.getComponent(), event.getPoint()); }

  /** A point of the screen. */
  public RelativePoint(Point screenPoint) { this(null, screenPoint); }

  /** This point in the coordinates of [target]. */
  public Point getPoint(Component target) {
    Point p = new Point(point);
    if (component != null) javax.swing.SwingUtilities.convertPointToScreen(p, component);
    if (target != null) javax.swing.SwingUtilities.convertPointFromScreen(p, target);
    return p;
  }

  public Component getOriginalComponent() { return component; }

  public Component getComponent() { return component; }

  public Point getPoint() { return point; }

  public Point getOriginalPoint() { return point; }
}
