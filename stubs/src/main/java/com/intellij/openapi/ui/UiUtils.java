// Stand-in for the host platform's UiUtils: keeps a value on a Swing component under a key.
package com.intellij.openapi.ui;

import com.intellij.openapi.util.Key;

import javax.swing.JComponent;

public final class UiUtils {
  private UiUtils() { }

  public static <T> void putUserData(JComponent component, Key<T> key, T value) { component.putClientProperty(key, value); }

  @SuppressWarnings("unchecked")
  public static <T> T getUserData(JComponent component, Key<T> key) { return (T)component.getClientProperty(key); }
}
