// Stand-in for the host platform's PositionTracker: where a hint for a client should stand, relative to a component.
package com.intellij.util.ui;

import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;

public abstract class PositionTracker<T> {
  private final Component component;

  protected PositionTracker(Component component) { this.component = component; }

  public Component getComponent() { return component; }

  public abstract RelativePoint recalculateLocation(T object);

  /** A position that does not move. */
  public static final class Static<T> extends PositionTracker<T> {
    private final RelativePoint point;

    public Static(RelativePoint point) {
      super(point == null ? null : point.getComponent());
      this.point = point;
    }

    @Override public RelativePoint recalculateLocation(T object) { return point; }
  }
}
