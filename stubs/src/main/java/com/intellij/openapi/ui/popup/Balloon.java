// Stand-in for the host platform's Balloon: a hint shown at a point.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;

public interface Balloon extends Disposable {
  enum Position { below, above, atLeft, atRight }

  void show(RelativePoint target, Position preferredPosition);

  void hide();

  default void showInCenterOf(javax.swing.JComponent component) {
    show(new RelativePoint(component, new java.awt.Point(component.getWidth() / 2, component.getHeight() / 2)), Position.below);
  }

  @Override default void dispose() { hide(); }

  /** [listener] hears when the balloon closes; this stand-in keeps no state, so it is told on hide() only if the implementation does. */
  default void addListener(JBPopupListener listener) { }

  default void show(com.intellij.util.ui.PositionTracker<Balloon> tracker, Position preferredPosition) {
    show(tracker.recalculateLocation(this), preferredPosition);
  }

  default void show(javax.swing.JLayeredPane pane) { show(new RelativePoint(pane, new java.awt.Point(0, 0)), Position.above); }

  default void hide(boolean ok) { hide(); }

  default java.awt.Dimension getPreferredSize() { return new java.awt.Dimension(0, 0); }

  default void setBounds(java.awt.Rectangle bounds) { }

  default void setAnimationEnabled(boolean enabled) { }

  default boolean wasFadedIn() { return false; }

  default boolean wasFadedOut() { return false; }

  default boolean isDisposed() { return false; }

  default void setTitle(String title) { }

  default void revalidate() { }

  default void revalidate(com.intellij.util.ui.PositionTracker<Balloon> tracker) { revalidate(); }
}
