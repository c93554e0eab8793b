// Stand-in for the host platform's ClientProperty: typed client properties of Swing components.
package com.intellij.ui;

import com.intellij.openapi.util.Key;
import javax.swing.JComponent;
import java.awt.Component;

public final class ClientProperty {
  private ClientProperty() { }

  @SuppressWarnings("unchecked")
  public static <T> T get(Component component, Key<T> key) {
    return component instanceof JComponent c ? (T)c.getClientProperty(key) : null;
  }

  public static boolean isTrue(Component component, Key<Boolean> key) { return Boolean.TRUE.equals(get(component, key)); }

  public static <T> void put(JComponent component, Key<T> key, T value) { component.putClientProperty(key, value); }
}
