// Stand-in for the host platform's RegistryValueListener: told after a registry value changes.
package com.intellij.openapi.util.registry;

public interface RegistryValueListener {
  default void afterValueChanged(RegistryValue value) { }
}
