// Stand-in for the host platform's WizardPopup: a popup of steps shown at a point; nothing is drawn (see AbstractPopup).
package com.intellij.ui.popup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public abstract class WizardPopup extends AbstractPopup {
  public Dimension getPreferredContentSize() { return getContent().getPreferredSize(); }

  /** Shows the popup at ([x], [y]) on the screen; [considerForcedXY] is about screen fitting, which the stand-in skips. */
  public void show(Component owner, int x, int y, boolean considerForcedXY) {
    showInScreenCoordinates(owner, new Point(x, y));
  }
}
