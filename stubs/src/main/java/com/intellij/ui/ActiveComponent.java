// Stand-in for the host platform's ActiveComponent: a component of a popup header that can be switched on and off.
package com.intellij.ui;

import javax.swing.JComponent;

public interface ActiveComponent {
  void setActive(boolean active);

  JComponent getComponent();
}
