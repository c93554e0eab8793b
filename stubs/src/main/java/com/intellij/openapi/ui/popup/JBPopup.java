// Stand-in for the host platform's JBPopup: a popup shown at a point.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;

public interface JBPopup extends Disposable {
  void show(RelativePoint point);

  default void cancel() { dispose(); }

  @Override default void dispose() { }

  default void showUnderneathOf(java.awt.Component component) {
    show(new RelativePoint(component, new java.awt.Point(0, component.getHeight())));
  }

  default void showInCenterOf(java.awt.Component component) {
    show(new RelativePoint(component, new java.awt.Point(component.getWidth() / 2, component.getHeight() / 2)));
  }
}
