// Stand-in for the host platform's IconManager: icons are not drawn here, so there is nothing to activate.
package com.intellij.ui;

public final class IconManager {
  private IconManager() { }

  public static void activate(Object loader) { }

  private static final IconManager INSTANCE = new IconManager();

  public static IconManager getInstance() { return INSTANCE; }

  public javax.swing.Icon loadRasterizedIcon(String path, String expUIPath, ClassLoader classLoader, int cacheKey, int flags) {
    return com.intellij.openapi.util.IconLoader.getIcon(path, classLoader);
  }

  public javax.swing.Icon loadRasterizedIcon(String path, ClassLoader classLoader, int cacheKey, int flags) {
    return com.intellij.openapi.util.IconLoader.getIcon(path, classLoader);
  }

  /** [icon] with a coloured dot; the stand-in draws icons blank, so it is the icon itself. */
  public javax.swing.Icon withIconBadge(javax.swing.Icon icon, java.awt.Color color) { return icon; }

  /** The icons drawn one over another; icons are not drawn here, so the first stands for all. */
  public javax.swing.Icon createLayered(javax.swing.Icon... icons) { return icons.length == 0 ? null : icons[0]; }
}
