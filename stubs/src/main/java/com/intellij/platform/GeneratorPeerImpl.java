// Stand-in for the host platform's GeneratorPeerImpl: fixed settings of a new project shown in a given component.
package com.intellij.platform;

import javax.swing.JComponent;

public class GeneratorPeerImpl<T> implements ProjectGeneratorPeer<T> {
  private final T settings;
  private final JComponent component;

  public GeneratorPeerImpl(T settings, JComponent component) {
    this.settings = settings;
    this.component = component;
  }

  @Override public T getSettings() { return settings; }

  @Override public JComponent getComponent() { return component; }
}
