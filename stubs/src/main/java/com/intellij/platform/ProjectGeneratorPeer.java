// Stand-in for the host platform's ProjectGeneratorPeer: the settings of a new project and their form.
package com.intellij.platform;

import javax.swing.JComponent;

public interface ProjectGeneratorPeer<T> {
  T getSettings();

  JComponent getComponent();
}
