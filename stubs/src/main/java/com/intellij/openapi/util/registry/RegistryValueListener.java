// Stand-in for the host platform's RegistryValueListener: told after a registry value changes.
package com.intellij.openapi.util.registry;

public interface RegistryValueListener {
  /** The application's topic of every registry change: plugin.xml may register listeners for it. */
  com.intellij.util.messages.Topic<RegistryValueListener> TOPIC = new com.intellij.util.messages.Topic<>(RegistryValueListener.class);

  default void afterValueChanged(RegistryValue value) { }
}
