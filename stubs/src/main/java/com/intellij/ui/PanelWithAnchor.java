// Stand-in for the host platform's PanelWithAnchor: a panel whose label lines up with other panels' labels.
package com.intellij.ui;

import javax.swing.JComponent;

public interface PanelWithAnchor {
  JComponent getAnchor();

  void setAnchor(JComponent anchor);

  /** The component this panel lines up by when it is given no anchor. */
  default JComponent getOwnAnchor() { return getAnchor(); }
}
