// Stand-in for the host platform's IconManager: icons are not drawn here, so there is nothing to activate.
package com.intellij.ui;

public final class IconManager {
  private IconManager() { }

  public static void activate(Object loader) { }
}
