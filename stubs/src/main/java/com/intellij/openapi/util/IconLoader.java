// Stand-in for the host platform's IconLoader: icons are not drawn, every one is a blank 16x16 icon.
package com.intellij.openapi.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class IconLoader {
  private IconLoader() { }

  private static final java.util.List<IconPathPatcher> PATCHERS = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Makes later loads of icons go through [patcher]. */
  public static void installPathPatcher(IconPathPatcher patcher) { PATCHERS.add(patcher); }

  /** [path] as the installed patchers map it. */
  private static String patched(String path, ClassLoader classLoader) {
    for (IconPathPatcher patcher : PATCHERS) {
      String newPath = patcher.patchPath(path, classLoader);
      if (newPath != null) return newPath;
    }
    return path;
  }

  public static Icon getIcon(String path, Class<?> aClass) { return new Blank(patched(path, aClass == null ? null : aClass.getClassLoader())); }

  public static Icon getIcon(String path, ClassLoader classLoader) { return new Blank(patched(path, classLoader)); }

  public static Icon findIcon(String path, Class<?> aClass) { return new Blank(path); }

  public static Icon getDisabledIcon(Icon icon) { return icon; }

  public static Icon createLazy(java.util.function.Supplier<? extends Icon> producer) { return new Blank("lazy"); }

  public static final class Blank extends com.intellij.ui.icons.CachedImageIcon {
    private final String path;

    public Blank(String path) {
      super(path);
      this.path = path;
    }

    @Override public String toString() { return "icon " + path; }
  }
}
