// Stand-in for the host platform's JBTabs: a tabbed component.
package com.intellij.ui.tabs;

import javax.swing.JComponent;

public interface JBTabs {
  JComponent getComponent();
}
